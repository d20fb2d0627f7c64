/*
 * Shows a list of people, either a paged "same city" list fetched from the server with the user's
 * location, or every member of one chat room when the intent's "type" extra is 1. Both requests
 * report to one shared RequestCallback, which parses the JSON reply into cityheList and either
 * builds a new FriendsAdapter or refreshes the existing one. The scroll listener, the
 * pull-to-refresh listener, the handler and the callback all read or change the same fields:
 * cityheList, offset and listMode. The adapter is given the handler, so follow actions arrive as
 * messages 1401 and 1402 and end with a reload from the first page.
 */
package com.telnorel.smartcar.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.vo.CityheVO;
import com.telnorel.smartcar.rongyun.vo.AllUserVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.FriendsAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

//=========================================
// PURPOSE: 同城的TA列表
//=========================================
public class CityheActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView backButton;
    // 同城的TA的列表
    ListView cityHeListView;
    // 获得数据
    List<CityheVO> cityheList = new ArrayList<CityheVO>();
    private SmApplication app;
    SwipeRefreshLayout refreshLayout;
    // 来到此页面的原因
    private int entryType;

    // 当前版本，此页面使用同城的TA列表聊天室列表
    // 聊天室的id
    private String targetId;
    // 这个聊天室的用户的列表
    private List<AllUserVO> allUsers = new ArrayList<AllUserVO>();

    // 分页起始位置，每页15条
    int offset = 0;
    // 列表模式，1：刷新列表，2：修改列表,添加元素
    int listMode = 1;
    private TextView titleView;

    private AnimationUtils2 loadingHelper;
    // 加载条
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityhe);
        app = (SmApplication) getApplication();
        // Only 1 selects chat-room mode; any other value, including the default 2 when the extra
        // is absent, selects the paged same-city list.
        entryType = getIntent().getIntExtra("type", 2);
        targetId = getIntent().getStringExtra("targetid");
        // One dialog is created here and reused for every same-city request, which resets its
        // content and shows it again each time.
        loadingDialog = new Dialog(this);
        loadingHelper = new AnimationUtils2();
        initViews();
    }

    /**
     * 获取同城的TA的列表
     */
    private void requestCityheList(int page, int pageSize) {
        // Only the same-city reply dismisses this dialog, so chat-room loads never show it.
        Window window = loadingDialog.getWindow();
        window.setContentView(R.layout.xiong_running_window);
        window.setBackgroundDrawableResource(R.color.tongm); // 窗口背景设置透明
        ImageView image = (ImageView) window.findViewById(R.id.iv_image);
        loadingDialog.show();
        // The animation is started through a static call and stopped by the static stopAnimation
        // in the callback.
        AnimationUtils2.startAnimation(CityheActivity.this, image);

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The location and city come from static fields on the application class, and the
        // longitude is sent under the key "lang".
        paramsMap.put("userId", app.getUserId2());
        paramsMap.put("lang", SmApplication.longitude + "");
        paramsMap.put("lat", SmApplication.latitude + "");
        paramsMap.put("city", SmApplication.city);
        // pagestart carries an item offset, not a page number, so the third page sends pagestart
        // 30 with pages 15.
        paramsMap.put("pagestart", page + "");
        paramsMap.put("pages", pageSize + "");
        // The ApiUrl constant goes in with the request so the shared callback can tell which reply
        // it is handling.
        new HttpRequest(CityheActivity.this).send(requestCallback,
                ApiUrl.ATTENTION_ATTENTIONSAMECITY,
                ApiUrl.ATTENTION_ATTENTIONSAMECITY.getUrl(), paramsMap,
                RequestMode.DEFAULT, false);
    }

    /**
     * 加载界面
     */
    private void initViews() {
        setPadding(findViewById(R.id.include_title));

        ((ImageView) findViewById(R.id.iv_add_friends)).setVisibility(View.GONE);

        cityHeListView = (ListView) findViewById(R.id.lv_cityhelist);
        // 设置监听器
        cityHeListView.setOnItemClickListener(this);

        // 滑动到底部时加载更多
        cityHeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging runs only in same-city mode, once scrolling stops with the last row
                // visible. With 15 rows, the last visible position 14 equals count-1, so offset
                // becomes 15 and items 15 to 29 are requested.
                if (entryType != 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                    // Mode 2 makes the callback append to the list and notify the existing adapter
                    // instead of building a new one.
                    listMode = 2;
                    offset += 15;
                    requestCityheList(offset, 15);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("同城的TA");
        // 获取数据、初始化界面
        if (entryType == 1) {
            // The title set just above is replaced in chat-room mode.
            titleView.setText("聊天室好友列表");
            loadGroupUsers(targetId);
        } else {
            requestCityheList(0, 15);
        }

        // 下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list is emptied and the offset reset before the request, so the
                        // reply rebuilds the list from the first item; the callback clears the
                        // refresh spinner.
                        cityheList.clear();
                        offset = 0;
                        if (entryType == 1) {
                            loadGroupUsers(targetId);
                        } else {
                            requestCityheList(0, 15);
                        }
                    }
                });
    }

    /**
     * 获取聊天室全部成员
     * 
     * @param chatGroupId
     */
    public void loadGroupUsers(String chatGroupId) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("chatgroupid", chatGroupId);
        new HttpRequest(CityheActivity.this).send(requestCallback,
                ApiUrl.RONGYUN_CGETALLUSER, ApiUrl.RONGYUN_CGETALLUSER.getUrl(),
                paramsMap, RequestMode.DEFAULT, false);
    }

    // 网络请求回调
    ResponseListener requestCallback = new RequestCallback(this);

    /**
     * The back icon returns result code 502 with an empty intent, the same result the hardware
     * back key gives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            setResult(502, new Intent());
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
        case R.id.lv_cityhelist:
            Intent intentTo = new Intent(CityheActivity.this,
                    OthersActivity.class);
            // The position indexes cityheList directly because that same list backs the adapter,
            // so each row matches its record.
            intentTo.putExtra("touserid", cityheList.get(position)
                    .getToUserId());
            startActivity(intentTo);
            break;
        default:
            break;
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // arg1 holds the row index. addAttention receives this handler and code 1402, the
            // message this handler treats as the end of a follow.
            case 1401:
                CityheVO cityheVO = cityheList.get(msg.arg1);
                AddFriendsActivity.addAttention(CityheActivity.this, cityheVO.getToUserId(),
                        CityheActivity.this.app.getUserId2(), this, 1402);
                break;
            case 1402:
                // 关注后重新加载当前列表
                cityheList.clear();
                offset = 0;
                if (entryType == 1) {
                    loadGroupUsers(targetId);
                } else {
                    requestCityheList(0, 15);
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * 捕捉物理返回键，回退到上级界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first back event, with repeat count 0, finishes the page; other keys return
        // false and are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && keyEvent.getRepeatCount() == 0) {
            setResult(502, new Intent());
            finish();
            return true;
        }
        return false;
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Begin and end tracking use the same page name in onResume and onPause, so each visible
    	// period is counted.
    	StatService.trackBeginPage(this, "同城的他");
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	StatService.trackEndPage(this, "同城的他");
    }

    /**
     * A static class holding an explicit activity reference. The adapter field persists across
     * replies so a later page can notify the adapter an earlier reply built.
     */
    static class RequestCallback implements ResponseListener
    {
        final CityheActivity activity;
        private FriendsAdapter adapter;

        RequestCallback(CityheActivity cityheActivity)
        {
            activity = cityheActivity;
        }

        @Override
        public void onResponse(int key, ServiceUrl url, String result)
        {
            // Replies for URLs that are not ApiUrl constants are ignored.
            if (!(url instanceof ServiceUrl.ApiUrl))
                return;
            // Only key 1 is handled; any other key leaves the switch with no action.
            switch (key) {
                case 1:
                    try {
                        ApiUrl ur = (ApiUrl) url;
                        switch (ur) {
                            case ATTENTION_ATTENTIONSAMECITY:
                                // The dialog, animation and refresh spinner are stopped before
                                // parsing, so they end even when the reply is empty or parsing
                                // throws.
                                activity.loadingDialog.dismiss();
                                AnimationUtils2.stopAnimation();
                                activity.refreshLayout.setRefreshing(false);
                                // An empty same-city reply shows no message and leaves the list
                                // unchanged.
                                if (!"".equals(result)) {
                                    // 反序列化的过程
                                    JSONObject ite = JsonParser.parseObject(result);
                                    String status = ite.getString("status");
                                    String attention = ite.getString("attention");
                                    String msg = ite.getString("msg");
                                    // Status "1" counts as success, and the records under
                                    // "attention" are appended; any other status shows the
                                    // server's msg text.
                                    if (status != null && !status.equals("") && status.equals("1")) {
                                        JsonParser<CityheVO> parser = new JsonParser(CityheVO.class);
                                        List<CityheVO> vos = new ArrayList<CityheVO>();
                                        vos = parser.parseList(attention);
                                        for (CityheVO vo : vos) {
                                            activity.cityheList.add(vo);
                                        }
                                        // In mode 1 a new adapter wraps the shared list; in mode 2
                                        // the existing adapter is told the list grew.
                                        if (activity.listMode == 1) {
                                            adapter = new FriendsAdapter(activity, activity.cityheList, activity.handler);
                                            activity.cityHeListView.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    }

                                }
                                break;
                            case RONGYUN_CGETALLUSER:
                                activity.refreshLayout.setRefreshing(false);
                                if (!"".equals(result)) {
                                    // 反序列化的过程
                                    JSONObject object = JsonParser.parseObject(result);
                                    String status = object.getString("status");
                                    if ("1".equals(status)) {
                                        String members = object.getString("members");
                                        JsonParser<CityheVO> json = new JsonParser(CityheVO.class);
                                        // The chat-room reply replaces the whole list object
                                        // instead of appending, so the new adapter and onItemClick
                                        // both read this new list.
                                        activity.cityheList = json.parseList(members);
                                        FriendsAdapter friendsadpter = new FriendsAdapter(activity, activity.cityheList,
                                                activity.handler);
                                        activity.cityHeListView.setAdapter(friendsadpter);
                                    }
                                } else {
                                    // An empty chat-room reply shows a failure toast.
                                    Toast.makeText(activity, "数据请求失败！", Toast.LENGTH_LONG).show();
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
            }
        }
    }
}
