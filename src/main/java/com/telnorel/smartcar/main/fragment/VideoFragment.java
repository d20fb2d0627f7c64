/*
 * Shows live traffic videos in an expandable list, with a city picker panel that slides down over
 * it. Building the view starts two requests: one for the city list and one for the videos of city
 * id 1. Both replies go to one shared callback, which tells them apart by the ApiUrl they were
 * sent with. Picking a city sets the label, requests that city's videos and hides the panel.
 * Tapping the city label shows or hides the panel, and tapping the blank area hides it.
 */
package com.telnorel.smartcar.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.VideoVO;
import com.telnorel.smartcar.check.adapter.VideoExpandableAdapter;
import com.telnorel.smartcar.check.vo.VideocityPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.helper.AppExitHelper;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.video.adapter.VideocityAdapter;
import com.telnorel.smartcar.view.AnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频直播
 */
public class VideoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;// 返回按钮
    private ExpandableListView expandableList;// 直播列表
    private TextView cityText;// 城市筛选按钮
    private LinearLayout videoLayout;// 选择城市面板
    ListView cityListView;// 城市列表
    VideocityAdapter cityAdapter;// 城市列表适配器
    private LinearLayout goneLayout;// 添加一个空白
    /**
     * Replaced whole by each parsed city reply. onItemClick indexes it by list position, which
     * matches the rows because the adapter is built from this same list.
     */
    List<VideocityPO> cityList = new ArrayList<VideocityPO>();// 城市列表
    /**
     * Replaced on each successful video reply and handed to a new expandable adapter.
     */
    List<VideoVO> videoList = new ArrayList<VideoVO>();// 视频直播离表

    /**
     * 初始化控件
     *
     * @param view 对象
     */
    private void initViews(View view) {
        // Each view that gets a listener here gets this fragment, so onClick and onItemClick have
        // to dispatch on the view id.
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // 视频直播列表初始化
        expandableList = (ExpandableListView) view.findViewById(R.id.elv_view);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        cityText.setOnClickListener(this);
        // 选择城市面板
        videoLayout = (LinearLayout) view.findViewById(R.id.ll_video);
        // 城市列表
        cityListView = (ListView) view.findViewById(R.id.lv_videocity);
        cityListView.setOnItemClickListener(this);
        // 添加一个空白
        goneLayout = (LinearLayout) view.findViewById(R.id.ll_gone);
        goneLayout.setOnClickListener(this);
        // 获取视频列表
        loadCityList();
        // Both requests go out together with no set order between the replies. Videos for city id
        // 1 load by default before any city is picked, and the city label keeps its layout text
        // until a selection is made.
        loadVideos(1);
    }

    /**
     * 加载城市列表
     */
    public void loadCityList() {
        // The city list request sends no parameters (a null map). The shared callback recognises
        // its reply by TRAFFICVIDEOS_GETCITYLIST.
        HttpRequest request = new HttpRequest(getActivity());
        request.send(
                callback,
                ApiUrl.TRAFFICVIDEOS_GETCITYLIST,
                DeviceUtils.buildUrl(ApiUrl.TRAFFICVIDEOS_GETCITYLIST),
                null,
                RequestMode.DEFAULT,
                false);
    }

    /**
     * 加载相应城市的视频
     *
     * @param id 城市id
     */
    public void loadVideos(int id) {
        Map<String, String> param = new HashMap<String, String>();
        // The int id is sent as a string form value, so city 1 becomes "1".
        param.put("cityId", id + "");
        HttpRequest request = new HttpRequest(getActivity());
        request.send(
                callback,
                ApiUrl.TRAFFICVIDEOS_GETVIDEO,
                DeviceUtils.buildUrl(ApiUrl.TRAFFICVIDEOS_GETVIDEO),
                param,
                RequestMode.DEFAULT,
                false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // The panel toggles on its current state. A GONE panel is shown with the translate
                // running from -1000 to 0 over 200. A visible panel is hidden with the same
                // offsets reversed.
                if (videoLayout.getVisibility() == View.GONE) {
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, -1000, 0, 200));
                } else {
                    videoLayout.setVisibility(View.GONE);
                    videoLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, -1000, 200));
                }
                break;
            // Tapping the blank area hides the panel even when it is already hidden, replaying the
            // exit animation.
            case R.id.ll_gone:
                videoLayout.setVisibility(View.GONE);
                videoLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, -1000, 200));
                break;
            case R.id.iv_back:
                // Back is handed to the host activity.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment framework,
        // not here.
        View v = inflater.inflate(R.layout.video_activity, container, false);
        initViews(v);
        return v;
    }

    /**
     * 设置选中视频直播城市
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.lv_videocity:
                // 视频直播城市列表选中事件
                cityText.setText(cityList.get(position).getCityname());
                // The city id comes from the same list entry as the label, so the label and the
                // loaded videos always refer to one city.
                loadVideos(cityList.get(position).getCityid());
                videoLayout.setVisibility(View.GONE);
                videoLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, -1000, 200));
                break;
        }
    }

    ResponseListener callback = new ResponseListener() {

        @Override
        public void onResponse(int requestCode, ServiceUrl url, String result) {
            // Replies from both requests arrive here. Only ApiUrl replies with requestCode 1 are
            // handled; any other reply is dropped with no message.
            if ((url instanceof ApiUrl)) {

                try {
                    if (requestCode == 1) {
                        // status, info and msg are read once, up front, for both branches. Only a
                        // status of exactly "1" counts as success; anything else, including null
                        // or empty, shows msg as a toast.
                        JSONObject jsonObject = JsonParser.parseObject(result);
                        String status = jsonObject.getString("status");
                        String info = jsonObject.getString("info");
                        String msg = jsonObject.getString("msg");
                        switch ((ApiUrl) url) {

                            case TRAFFICVIDEOS_GETCITYLIST:
                                // 加载视频城市列表
                                if (!"".equals(result)) {
                                    if (status != null && !status.equals("") && status.equals("1")) {
                                        JsonParser<VideocityPO> jp3 = new JsonParser<VideocityPO>(VideocityPO.class);
                                        cityList = jp3.parseList(info);
                                        if (cityList.size() > 0) {
                                            cityAdapter = new VideocityAdapter(getActivity(), cityList);
                                            cityAdapter.setItems(cityList);
                                            cityListView.setAdapter(cityAdapter);
                                        } else {
                                            // An empty city list keeps the previous adapter and
                                            // shows no message.
                                            return;
                                        }
                                    } else {
                                        AppExitHelper.showToast(getActivity(), msg);
                                    }
                                } else {
                                    AppExitHelper.showToast(getActivity(), msg);
                                }
                                break;

                            case TRAFFICVIDEOS_GETVIDEO:
                                // 加载视频直播列表
                                if (!"".equals(result)) {

                                    if (status != null && !status.equals("") && status.equals("1")) {
                                        JsonParser<VideoVO> jsp = new JsonParser<VideoVO>(VideoVO.class);
                                        // info holds the array to parse. Each successful reply
                                        // replaces the whole expandable adapter rather than adding
                                        // to it.
                                        videoList = jsp.parseList(info);
                                        expandableList.setAdapter(new VideoExpandableAdapter(getActivity(), videoList));
                                        System.out.println(info);
                                    } else {
                                        AppExitHelper.showToast(getActivity(), msg);
                                    }
                                } else {
                                    AppExitHelper.showToast(getActivity(), msg);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure in parsing or in updating views is only printed, so the screen
                    // keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        }
    };
}
