/*
 * Hosts a chat conversation in the io.rong imkit ConversationFragment, set inside a decorated
 * screen of drifting clouds and moving cars whose day or night look depends on the current hour.
 * The intent's data URI drives everything: handleIntent reads the target and conversation type,
 * and loadConversation hands a rebuilt URI to the fragment. For any type other than private, a
 * posted handler message reveals a row of avatars and calls requestUserList, whose response lands
 * in userListCallback. That callback fills allUsers and loads up to five head images. onCreate
 * must inflate the layout before handling the intent, and all view changes are routed through the
 * main-thread handler so they run only after initViews has found the views.
 */
package com.telnorel.smartcar.rongyun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.AddVehicleAreaActivity;
import com.telnorel.smartcar.friends.CityheActivity;
import com.telnorel.smartcar.rongyun.vo.AllUserVO;
import com.telnorel.smartcar.tool.ImageLoaderUtil;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConversationActivity extends FragmentActivity implements OnClickListener {
    private ImageView backImage;
    private TextView titleText, cityText;
    private SmApplication app;
    /**
     * Both values come from query parameters of the launching intent's data URI; targetId is the
     * one passed on to the fragment.
     */
    private String targetId, targetIds;
    /**
     * Set only for non-private conversations, so it stays null for private chats; it is both the
     * chat group id for the user-list request and the extra passed when opening the user list.
     */
    String currentTargetId;
    private Conversation.ConversationType conversationType;
    private ImageView cloudImage1, carImage1;
    private ImageView cloudImage2, carImage2;
    private RelativeLayout cloudLayout1, cloudLayout2;
    private LinearLayout headList;
    private LinearLayout backgroundLayout;
    private Gallery gallery;
    TextView userListCount;
    /**
     * Refilled on each successful user-list response; it is cleared only after the data array has
     * been read.
     */
    List<AllUserVO> allUsers = new ArrayList<AllUserVO>();
    /**
     * Points at the most recently created instance, assigned at the end of onCreate.
     */
    public static ConversationActivity instance = null;


    /**
     * Created while the activity's fields are initialised on the main thread, so it is bound to
     * the main looper. Every message posted from the helper threads below is therefore handled on
     * the UI thread, and only after onCreate has returned. By then initViews has assigned the
     * views these cases touch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Daytime: only the background changes, and clouds and cars keep their layout
                // defaults.
                case 1:
                    backgroundLayout.setBackgroundResource(R.drawable.duliao_bg_day);
                    break;
                // Night: the clouds are hidden entirely and both cars switch to their night
                // artwork.
                case 2:
                    backgroundLayout.setBackgroundResource(R.drawable.duliao_bg_night);
                    cloudLayout1.setVisibility(View.GONE);
                    cloudLayout2.setVisibility(View.GONE);
                    carImage1.setImageResource(R.drawable.duliao_night_car_red_1);
                    carImage2.setImageResource(R.drawable.duliao_night_car_yellow_1);
                    break;
                // Posted only by loadConversation for non-private conversations; currentTargetId
                // has been set before this message is sent.
                case 3:
                    headList.setVisibility(View.VISIBLE);
                    //查询聊天室用户列表
                    requestUserList(currentTargetId);
                    break;
            }
        }

    };
    ImageView image1, image2, image3, image4, image5;

    /**
     * Handles the user-list reply; the tag check ignores replies to any other request that may
     * share this listener.
     */
    ResponseListener userListCallback = new ResponseListener() {

        @SuppressWarnings("static-access")
        @Override
        public void onResponse(int code, ServiceUrl tag, String response) {

            if (tag.equals(ServiceUrl.ApiUrl.RONGYUN_CGETALLUSER)) {
                JSONObject jsonObject;
                try {

                    jsonObject = new JSONObject(response);
                    // Code 1 means success; any other code leaves allUsers and the avatars
                    // untouched. A response that is not JSON, or lacks code or data, ends in the
                    // JSONException catch below.
                    int errCode = jsonObject.getInt("code");

                    // 返回成功
                    if (errCode == 1) {
                        JSONArray array = jsonObject.getJSONArray("data");

                        AllUserVO allUserVO = null;
                        allUsers.clear();
                        for (int i = 0; i < array.length(); i++) {
                            jsonObject = array.getJSONObject(i);
                            // The raw value is captured as a string before any rewrite, so the two
                            // checks below test the original value. getString throws if the key is
                            // missing, which aborts the whole loop and leaves allUsers holding
                            // only the entries parsed so far.
                            String isminecha = jsonObject.getString("isminecha");
                            // A numeric 2 is replaced by the entry's index. For example, the third
                            // entry with isminecha 2 is stored with 2, since i is 2. optInt gives
                            // 0 for non-numeric text such as "true", so the two rewrites never
                            // both apply.
                            if (jsonObject.optInt("isminecha") == 2) {
                                jsonObject.put("isminecha", i);
                            }
                            // The text "true" becomes the number 5 before the entry is converted.
                            if ("true".equals(isminecha)) {
                                jsonObject.put("isminecha", 5);
                            }
                            // fromJson is called through the variable, which is still null on the
                            // first pass; the static-access suppression on this method covers that
                            // call form.
                            allUserVO = allUserVO.fromJson(jsonObject);
                            allUsers.add(allUserVO);
                        }

                        try {
                            // One branch per list size from 1 to 5 reveals and fills exactly that
                            // many slots. Larger lists fall to the last branch and show only the
                            // first five users, so a list of 7 fills slots 1 to 5. An empty list
                            // matches no branch and changes nothing.
                            if (allUsers.size() == 5) {
                                image1 = (ImageView) findViewById(R.id.iv_image1);
                                image2 = (ImageView) findViewById(R.id.iv_image2);
                                image3 = (ImageView) findViewById(R.id.iv_image3);
                                image4 = (ImageView) findViewById(R.id.iv_image4);
                                image5 = (ImageView) findViewById(R.id.iv_image5);
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.VISIBLE);
                                image4.setVisibility(View.VISIBLE);
                                image5.setVisibility(View.VISIBLE);
                                // All slots share the same options, with head_ico_defalt_dl as the
                                // placeholder image.
                                DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptionsHead(R.drawable.head_ico_defalt_dl);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(0).getHeadpath()), image1, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(1).getHeadpath()), image2, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(2).getHeadpath()), image3, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(3).getHeadpath()), image4, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(4).getHeadpath()), image5, options);


                            } else if (allUsers.size() == 4) {
                                image1 = (ImageView) findViewById(R.id.iv_image1);
                                image2 = (ImageView) findViewById(R.id.iv_image2);
                                image3 = (ImageView) findViewById(R.id.iv_image3);
                                image4 = (ImageView) findViewById(R.id.iv_image4);
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.VISIBLE);
                                image4.setVisibility(View.VISIBLE);
                                DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptionsHead(R.drawable.head_ico_defalt_dl);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(0).getHeadpath()), image1, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(1).getHeadpath()), image2, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(2).getHeadpath()), image3, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(3).getHeadpath()), image4, options);
                            } else if (allUsers.size() == 3) {
                                image1 = (ImageView) findViewById(R.id.iv_image1);
                                image2 = (ImageView) findViewById(R.id.iv_image2);
                                image3 = (ImageView) findViewById(R.id.iv_image3);
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.VISIBLE);
                                DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptionsHead(R.drawable.head_ico_defalt_dl);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(0).getHeadpath()), image1, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(1).getHeadpath()), image2, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(2).getHeadpath()), image3, options);
                            } else if (allUsers.size() == 2) {
                                image1 = (ImageView) findViewById(R.id.iv_image1);
                                image2 = (ImageView) findViewById(R.id.iv_image2);
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptionsHead(R.drawable.head_ico_defalt_dl);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(0).getHeadpath()), image1, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(1).getHeadpath()), image2, options);
                            } else if (allUsers.size() == 1) {
                                image1 = (ImageView) findViewById(R.id.iv_image1);
                                image1.setVisibility(View.VISIBLE);
                                DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptionsHead(R.drawable.head_ico_defalt_dl);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(0).getHeadpath()), image1, options);
                            } else if (allUsers.size() > 0) {  //N个
                                image1 = (ImageView) findViewById(R.id.iv_image1);
                                image2 = (ImageView) findViewById(R.id.iv_image2);
                                image3 = (ImageView) findViewById(R.id.iv_image3);
                                image4 = (ImageView) findViewById(R.id.iv_image4);
                                image5 = (ImageView) findViewById(R.id.iv_image5);
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.VISIBLE);
                                image4.setVisibility(View.VISIBLE);
                                image5.setVisibility(View.VISIBLE);
                                DisplayImageOptions options = ImageLoaderUtil.getDisplayImageOptionsHead(R.drawable.head_ico_defalt_dl);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(0).getHeadpath()), image1, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(1).getHeadpath()), image2, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(2).getHeadpath()), image3, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(3).getHeadpath()), image4, options);
                                ImageLoaderUtil.getInstance(getApplicationContext()).display(ConversationActivity.this,
                                        ApiUrl.toImgUrl(allUsers.get(4).getHeadpath()), image5, options);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * 展示聊天界面
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {

        // The data URI is required, because getData() is dereferenced without a check here and
        // again in initViews.
        targetId = intent.getData().getQueryParameter("targetId");

        targetIds = intent.getData().getQueryParameter("targetIds");

        // The last path segment is upper-cased to match the enum constant names. For example, a
        // segment "group" becomes GROUP. A segment that names no constant makes valueOf throw.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

        loadConversation(conversationType, targetId);
    }

    private void loadConversation(Conversation.ConversationType type, final String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        // Private chats get no user list. Every other type stores the target id and posts message
        // 3, which shows the avatar row and starts the request from the main thread.
        if (!type.getName().equals("private")) {
            new Thread() {
                @Override
                public void run() {
                    currentTargetId = targetId;
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }.start();
        }
        fragment.setUri(uri);
    }

    /**
     * Binds the views, picks the title, starts the decorative animations and chooses the day or
     * night look. It runs after handleIntent, but any handler messages already posted are
     * processed only after this method has finished.
     */
    public void initViews() {

        // The title query parameter must be present; when it is absent, getQueryParameter returns
        // null and this line throws.
        String targetIdIntent = getIntent().getData().getQueryParameter("title").toString();
        System.out.println("-----targetId::" + targetIdIntent);

        titleText = (TextView) findViewById(R.id.text_title);
        cityText = (TextView) findViewById(R.id.text_city);
        cityText.setOnClickListener(this);
        // The literal "聊天室" marks a chat room. That shows the application's current city as the
        // title and keeps the city label clickable. Any other title is shown as-is, with the city
        // label hidden.
        if (targetIdIntent.equals("聊天室")) {
            titleText.setText(SmApplication.city);
        } else {
            titleText.setText(targetIdIntent);
            cityText.setVisibility(View.GONE);
        }
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        gallery = (Gallery) findViewById(R.id.gallery);
        userListCount = (TextView) findViewById(R.id.tv_userListCount);
        userListCount.setOnClickListener(this);
        cloudImage1 = (ImageView) findViewById(R.id.iv_yun1);
        // The clouds drift at different speeds: one pass takes 40 seconds for the first and 55
        // seconds for the second.
        startTranslateAnimation(40 * 1000, 100, cloudImage1);
        cloudImage2 = (ImageView) findViewById(R.id.iv_yun2);
        startTranslateAnimation(55 * 1000, 100, cloudImage2);
        cloudLayout1 = (RelativeLayout) findViewById(R.id.rl_yun1);
        cloudLayout2 = (RelativeLayout) findViewById(R.id.rl_yun2);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);

        headList = (LinearLayout) findViewById(R.id.ll_headlist);
        carImage1 = (ImageView) findViewById(R.id.iv_che1);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.che_donghua1);
        // setAnimation only attaches the animation; when it plays depends on the animation
        // resource and the view being drawn.
        carImage1.setAnimation(animation);
        carImage2 = (ImageView) findViewById(R.id.iv_che2);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.che_donghua2);
        carImage2.setAnimation(animation2);

        // Formats the hour as 00 to 23. The day case covers hours 7 to 17, so 06:59 gives 6 and is
        // night, 07:00 is day, and 18:00 is night again.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        int hour = Integer.parseInt(sdf.format(new Date()));
        if (hour > 6 && hour < 18) {
            new Thread() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }.start();
        }
        // Resets the five avatar fields to the layout's views; the response callback looks them up
        // again before using them.
        image1 = (ImageView) findViewById(R.id.iv_image1);
        image2 = (ImageView) findViewById(R.id.iv_image2);
        image3 = (ImageView) findViewById(R.id.iv_image3);
        image4 = (ImageView) findViewById(R.id.iv_image4);
        image5 = (ImageView) findViewById(R.id.iv_image5);
    }

    /**
     * Slides the view horizontally from 500 to -400 pixels relative to its position, and never
     * vertically. REVERSE makes each repeat run back the other way, so count 100 gives 101 passes
     * that swing back and forth. The decelerate interpolator slows each pass toward its end.
     */
    public void startTranslateAnimation(int animTime, int count, View path) {
        TranslateAnimation mAnim = new TranslateAnimation(500, -400, 0, 0);
        mAnim.setDuration(animTime);
        mAnim.setRepeatCount(count);
        mAnim.setRepeatMode(Animation.REVERSE);
        mAnim.setInterpolator(new DecelerateInterpolator());
        path.startAnimation(mAnim);
    }

    @SuppressWarnings("static-access")
    public void requestUserList(String chatGroupId) {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("chatgroupid", chatGroupId);

        new HttpRequest(this).send(userListCallback,
                ServiceUrl.ApiUrl.RONGYUN_CGETALLUSER, ServiceUrl.ApiUrl.RONGYUN_CGETALLUSER.getUrl(), mMap,
                RequestMode.DEFAULT, false);
    }

    /**
     * The fragment gets the first chance to consume the back press; the activity finishes only
     * when the fragment returns false.
     */
    @Override
    public void onBackPressed() {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because handleIntent looks up the conversation fragment
        // and initViews looks up every view by id.
        setContentView(R.layout.conversation);

        // handleIntent runs before initViews. Its only view-dependent work, showing the avatar
        // row, is deferred through the handler.
        handleIntent(getIntent());
        // 初始化 view
        initViews();
        app = (SmApplication) getApplication();
        instance = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the user list with type 1 and the current target id; for a private chat that
            // id is still null.
            case R.id.tv_userListCount:
                Intent intent = new Intent(ConversationActivity.this, CityheActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("targetid", currentTargetId);
                startActivity(intent);
                break;
            // Opens the area picker with type 6; the city label is only visible and usable in the
            // chat-room case.
            case R.id.text_city:
                Intent i = new Intent(this, AddVehicleAreaActivity.class);
                i.putExtra("type", 6);
                startActivity(i);
                break;
            default:
                break;

        }

    }


}
