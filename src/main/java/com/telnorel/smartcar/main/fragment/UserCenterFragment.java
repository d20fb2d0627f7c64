/*
 * Shows the user's profile screen. On creation it finds the views, wires them to one click handler
 * and posts a USER_GETALL request keyed by the stored user id. The static ResponseCallback parses
 * the reply into this fragment's count and profile fields, copies profile values into the
 * application object and then calls updateUserInfo to draw them. onResume repeats the request and
 * redraws the name and pictures from the application object, so the screen shows stored values
 * until the reply arrives. Clicks open other screens, and the chat icon connects to RongIM before
 * opening the conversation list.
 */
package com.telnorel.smartcar.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.AddFriendsActivity;
import com.telnorel.smartcar.friends.BaoLiaoActivity;
import com.telnorel.smartcar.friends.FansActivity;
import com.telnorel.smartcar.friends.TianKongActivity;
import com.telnorel.smartcar.friends.VisitorActivity;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.user.IllegalLookDownListActivity;
import com.telnorel.smartcar.user.UserCarListActivity;
import com.telnorel.smartcar.user.UserLandActivity;
import com.telnorel.smartcar.user.UserLoginActivity;
import com.telnorel.smartcar.user.UserRewardActivity;
import com.telnorel.smartcar.user.UserSetupActivity;
import com.telnorel.smartcar.user.model.UserInfos;
import com.telnorel.smartcar.view.MyScrollView3;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 描述:个人中心页面
 *
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, MyScrollView3.ScrollListener {

    private LinearLayout illegalLayout, userCarLayout, tianKongLayout, rewardLayout, baoLiaoLayout, backgroundLayout;
    // java类中定义页面中的组件
    private TextView nicknameText, followCountText, toFansCountText, helpCountText, ageText, carNumberText,
            rzCarNumberText, skyCountText;
    private ImageView headImage, setupIcon, sexIcon, flagIcon, searchIcon, backgroundImage, chatListIcon;// 用户头像
    /**
     * Application object shared with other screens; it holds the user id, nickname, photo, phone
     * number and RongIM token read here, and the callback writes profile values back into it. It
     * is assigned in onCreate, so every use below needs onCreate to have run first.
     */
    SmApplication app3;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Last profile parsed from a reply with status 1; it stays null until then, and the drawing
     * code reads the copied fields rather than this object.
     */
    UserInfos userInfo;

    /**
     * Set from the reply key carCount, while carCount below is set from the key cars.
     */
    int friendCount = 0;
    int carCount = 0; // 定义请求的全局变量:车辆
    int certifiedCarCount = 0; // 定义请求的全局变量:认证车辆数
    /**
     * A nonzero value shows the V badge in updateUserInfo; 0 hides it.
     */
    int flag = 0;// 定义请求的全局变量:V标
    /**
     * pendingCount and unreadCount are set from the reply keys mark and money.
     */
    int pendingCount = 0;
    int unreadCount = 0;
    int followCount = 0;// 定义请求的全局变量:关注
    int fansCount = 0;// 定义请求的全局变量:粉丝
    int helpCount = 0;// 定义请求的全局变量:帮助
    int sex = 0;// 定义请求的全局变量:性别
    /**
     * Kept as text because it is copied straight from UserInfos.getAge into the age label.
     */
    String age = "0";// 定义请求的全局变量:年龄
    /**
     * albumCount, roadCount and skyCountValue are set from every parsed reply before the status
     * check, so they change even when status is not 1.
     */
    String albumCount;
    String roadCount;
    String skyCountValue;// 定义请求的全局变量:天空币总数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app3 = (SmApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_center_main, container, false);
        // initViews ends by sending the first profile request, so the layout must be inflated
        // first; onResume sends another request shortly after.
        initViews(view);
        return view;
    }

    /**
     * 描述：找控件并给控件注册监听
     * @param view
     */
    private void initViews(View view) {
    	// img背景img
        backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_background);
        backgroundImage = (ImageView) view.findViewById(R.id.iv_backgrout);

        // iv_chatlist   消息图标
        chatListIcon = (ImageView) view.findViewById(R.id.iv_chatlist);
        chatListIcon.setOnClickListener(this);
        // my_text_nickname  显示用户名字 已登录显示昵称 未登录 请登录/注册
        nicknameText = (TextView) view.findViewById(R.id.my_text_nickname);
        nicknameText.setOnClickListener(this);

        // my_iamge_setup  进入我的设置界面
        setupIcon = (ImageView) view.findViewById(R.id.my_iamge_setup);
        setupIcon.setOnClickListener(this);
        // iv_flage
        flagIcon = (ImageView) view.findViewById(R.id.iv_flage);
        // my_image_user_head
        headImage = (ImageView) view.findViewById(R.id.my_image_user_head);
        headImage.setOnClickListener(this);

        // my_illegal_linear  我的违章
        illegalLayout = (LinearLayout) view.findViewById(R.id.my_illegal_linear);
        illegalLayout.setOnClickListener(this);
        // user_car_layout  我的车辆
        userCarLayout = (LinearLayout) view.findViewById(R.id.user_car_layout);
        userCarLayout.setOnClickListener(this);
        // my_text_nickname
        nicknameText = (TextView) view.findViewById(R.id.my_text_nickname);
        nicknameText.setOnClickListener(this);
        //usercount   关注的人数
        followCountText = (TextView) view.findViewById(R.id.usercount);
        followCountText.setOnClickListener(this);
        //tousercount   粉丝
        toFansCountText = (TextView) view.findViewById(R.id.tousercount);
        toFansCountText.setOnClickListener(this);
        // helpcount  帮助
        helpCountText = (TextView) view.findViewById(R.id.helpcount);
        helpCountText.setOnClickListener(this);

        sexIcon = (ImageView) view.findViewById(R.id.iv_sex);
        ageText = (TextView) view.findViewById(R.id.tv_age);

        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);

        carNumberText = (TextView) view.findViewById(R.id.car_number_text);
        rzCarNumberText = (TextView) view.findViewById(R.id.rz_carnumber_text);

        // ll_tiankong  填空
        tianKongLayout = (LinearLayout) view.findViewById(R.id.ll_tiankong);
        tianKongLayout.setOnClickListener(this);
        // ll_baoliao
        baoLiaoLayout = (LinearLayout) view.findViewById(R.id.ll_baoliao);
        baoLiaoLayout.setOnClickListener(this);

        // ll_reward
        rewardLayout = (LinearLayout) view.findViewById(R.id.ll_reward);
        rewardLayout.setOnClickListener(this);
        // tv_skycount
        skyCountText = (TextView) view.findViewById(R.id.tv_skycount);

        // Sent once the listeners are set; the reply may arrive only after onResume has drawn its
        // placeholder text.
        requestUserInfo();
    }

    /**
     * 描述:获取用户信息
     */
    private void requestUserInfo() {
        Map<String, String> parmas = new HashMap<String, String>();
        // The server looks the user up by the stored user id under the key name; an empty id is
        // still sent.
        parmas.put("name", app3.getUserId2());

        HttpRequest request = new HttpRequest(getActivity());
        // ResponseCallback recognises this reply by the USER_GETALL constant passed here.
        request.send(responseCallback, ServiceUrl.ApiUrl.USER_GETALL,
                ServiceUrl.ApiUrl.USER_GETALL.getUrl(), parmas, RequestMode.DEFAULT, false);
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreate and before
     * any request is sent.
     */
    ResponseListener responseCallback = new ResponseCallback(this);

    /**
     * 描述：主界面刷新数据
     */
    public void updateUserInfo() {
        // Called from ResponseCallback after a status 1 reply. Name and photo come from the
        // application object the callback just wrote, and the other labels come from this
        // fragment's fields. Sex 1 picks the men icon, and any other value, including the default
        // 0, picks the women icon. Example: followCount 3 and fansCount 5 give the labels 关注  3/
        // and 粉丝5/.
        nicknameText.setText(app3.getNickName2());//用户名字
        ImageUtils.loadThumbnail(app3.getUserPhoto(), headImage);
        //关注人数
        followCountText.setText("关注  " + followCount + "/   ");
        //粉丝数
        toFansCountText.setText("粉丝" + fansCount + "/   ");
        //帮助数
        helpCountText.setText("帮助" + helpCount + "   ");
        //年龄
        ageText.setText(age);
        //性别
        if (sex == 1)
            sexIcon.setImageResource(R.drawable.icon_men);
        else
            sexIcon.setImageResource(R.drawable.icon_women);
        //V标
        if (flag == 0)
            flagIcon.setVisibility(View.GONE);
        else
            flagIcon.setVisibility(View.VISIBLE);
        // 行驶车辆数
        carNumberText.setText(carCount + "辆");
        // 认证车辆数
        rzCarNumberText.setText(certifiedCarCount + "辆车已认证");
        // 天空币数量
        skyCountText.setText(skyCountValue + "");
    }

    /**
     * Required by MyScrollView3.ScrollListener; scroll positions are ignored.
     */
    @Override
    public void onScrollChanged(MyScrollView3 scrollView) {
    }

    /**
     * 连接融云服务器
     *
     * @param token
     */
    public void connectRongIm(String token) {
        // Only onSuccess acts, opening the conversation list for the current activity. An expired
        // or wrong token and other errors are only logged, so the chat icon then shows nothing
        // new.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                Log.d("LoginActivity", "--onTokenIncorrectToken 已经过期");
            }

            @Override
            public void onSuccess(String userId) {
                Log.d("LoginActivity", "--onSuccess连接成功" + userId);
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().startConversationList(getActivity());

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("LoginActivity", "--onError错位" + errorCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in initViews.
        switch (v.getId()) {
            case R.id.iv_search:// 搜索添加好友
                startActivity(new Intent(getActivity(), AddFriendsActivity.class));
                break;
            case R.id.ll_baoliao:// 进入爆料
                Intent intent = new Intent(activity,BaoLiaoActivity.class);
                // The extra mark is 5 here and 1 for TianKongActivity below; the receiving screens
                // read it.
                intent.putExtra("mark", 5);
                startActivity(intent);
                break;
            case R.id.ll_reward:// 天空币
                startActivity(new Intent(activity, UserRewardActivity.class));
                break;
            case R.id.ll_tiankong:// 补充信息
                Intent intens = new Intent(activity,TianKongActivity.class);
                intens.putExtra("mark", 1);
                startActivity(intens);
                break;
            case R.id.my_illegal_linear:
                startActivity(new Intent(activity, IllegalLookDownListActivity.class));
                break;
            case R.id.my_text_nickname:// 登录
                // Only a user whose stored phone number is empty is sent to login; tapping the
                // name with a number stored does nothing.
                if ("".equals(app3.getPhoneNumber()))
                    startActivity(new Intent(activity, UserLoginActivity.class));
                break;
            case R.id.my_iamge_setup:
            case R.id.my_image_user_head:// 跳转页面
                // The setup icon and the avatar share this branch: a non-null, non-empty user id
                // opens settings, and anything else opens UserLandActivity.
                if (app3.getUserId2() != null && !"".equals(app3.getUserId2()))
                    startActivity(new Intent(activity, UserSetupActivity.class));
                else
                    startActivity(new Intent(activity, UserLandActivity.class));
                break;
            case R.id.usercount:// 我的关注页面
                Intent myFans = new Intent(getActivity(), FansActivity.class);
                // Both counts open FansActivity; type 3 is sent for the follow count, and the fans
                // tap sends no type.
                myFans.putExtra("type", 3);
                startActivity(myFans);
                break;
            case R.id.tousercount: // 我的粉丝页面
                startActivity(new Intent(getActivity(), FansActivity.class));
                break;
            case R.id.helpcount: // 谁访问过我
                startActivity(new Intent(getActivity(), VisitorActivity.class));
                break;
            case R.id.user_car_layout: // 我的车辆
                startActivity(new Intent(activity, UserCarListActivity.class));
                break;
            case R.id.iv_chatlist:
                // Connects with the stored token on each tap; the list opens from the connect
                // callback, not here.
                connectRongIm(app3.getRongyunToken2());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume so the counts refresh after returning from another screen; the
        // request is asynchronous, so the lines below draw before the reply.
        requestUserInfo();
        // Only an empty id is treated as signed out here; a null id falls to the else branch and
        // shows the stored nickname.
        if (app3.getUserId2() != null && "".equals(app3.getUserId2())) {
            // 未登录
            nicknameText.setText("请登陆/注册");
            followCountText.setText("关注  0/   ");
            toFansCountText.setText("粉丝  0/   ");
            helpCountText.setText("帮助  0   ");
        } else
            nicknameText.setText(app3.getNickName2());
        // The avatar and the blurred background both use the stored photo URL, which the callback
        // may replace later.
        ImageUtils.loadThumbnail(app3.getUserPhoto(), headImage);
        ImageUtils.loadImageAndBlur(app3.getUserPhoto(), backgroundImage);
        // Paired with StatService.onPause in onPause so that each visit to the screen is measured.
        StatService.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so it reaches the fragment only through the explicit field below.
     */
    static class ResponseCallback
      implements ResponseListener
    {
      final UserCenterFragment fragment;

      ResponseCallback(UserCenterFragment paramUserCenterFragment)
      {
        this.fragment = paramUserCenterFragment;
      }

      @Override
      public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
      {
        // Only ApiUrl replies with code 1 are handled; other codes are dropped without any
        // message.
        if (((paramServiceUrl instanceof ServiceUrl.ApiUrl)) && (paramInt == 1)) {
          try
          {
            switch ((ServiceUrl.ApiUrl)paramServiceUrl)
            {
            case USER_GETALL: 
              // An empty body is skipped, leaving every field as it was.
              if (!"".equals(paramString))
              {
                JSONObject localJSONObject = JsonParser.parseObject(paramString);
                String str = localJSONObject.getString("status");
                this.fragment.skyCountValue = localJSONObject.getString("skycount");
                this.fragment.albumCount = localJSONObject.getString("albumcount");
                this.fragment.roadCount = localJSONObject.getString("roadcount");
                // Only status 1 fills the profile and counts; any other status keeps the earlier
                // counts.
                if ("1".equals(str))
                {
                  String userInfoJson = localJSONObject.getString("userInfo");
                  JsonParser localJsonParser = new JsonParser(UserInfos.class);
                  this.fragment.userInfo = (UserInfos)localJsonParser.parseBean(userInfoJson);
                  // getInteger returns an Integer that is unboxed into an int field. A missing key
                  // gives null, so the unboxing throws, the catch below prints it, fields after
                  // that key keep their old values and the screen is not redrawn.
                  this.fragment.friendCount = localJSONObject.getInteger("carCount");
                  this.fragment.carCount = localJSONObject.getInteger("cars");
                  this.fragment.certifiedCarCount = localJSONObject.getInteger("crdcars");
                  this.fragment.flag = localJSONObject.getInteger("flag");
                  this.fragment.pendingCount = localJSONObject.getInteger("mark");
                  this.fragment.unreadCount = localJSONObject.getInteger("money");
                  this.fragment.followCount = localJSONObject.getInteger("userCount");
                  this.fragment.fansCount = localJSONObject.getInteger("toUserCount");
                  this.fragment.helpCount = localJSONObject.getInteger("helpCount");
                  // Without a parsed profile the counts are stored but updateUserInfo is not
                  // called, so the screen keeps its old values until a later reply.
                  if (this.fragment.userInfo != null)
                  {
                    this.fragment.app3.setNickName2(this.fragment.userInfo.getNickname());
                    this.fragment.app3.setUserPhoto(this.fragment.userInfo.getHeadUrl());
                    // getSex is unboxed, so a profile without a sex value throws here and is
                    // caught below.
                    this.fragment.app3.setSex2(this.fragment.userInfo.getSex().byteValue());
                    this.fragment.age = this.fragment.userInfo.getAge();
                    this.fragment.sex = this.fragment.userInfo.getSex().byteValue();
                    this.fragment.app3.setAddress2(this.fragment.userInfo.getAddress());
                    // The redraw comes last, after the application object holds the new nickname
                    // and photo that updateUserInfo reads.
                    this.fragment.updateUserInfo();
                  }
                }
              }
              break;
            default:
              break;
            }
          }
          catch (Exception paramException)
          {
            // Any parse or unboxing failure ends handling here without a redraw.
            paramException.printStackTrace();
          }
        }
      }
    }
}
