/*
 * Shows the signed-in user's cars in a pull-to-refresh list, and tapping a row opens
 * IllegalListActivity with that row's CarVO. Loading shows an animated dialog and sends a request
 * whose reply goes to UserCarResponseListener. That listener reads and replaces this activity's
 * package-visible fields (carList, carListView, includeView, loadingDialog, swipeRefreshLayout,
 * handler). A message with what 1501 from the list adapter marks a car as the default, and a
 * successful reply to that triggers a reload. onCreate must set app and loadingDialog before
 * initViews, because initViews starts the first load, which uses both.
 */
package com.telnorel.smartcar.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.IllegalListActivity;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCarActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private AnimationUtils2 loadingHelper;
    ListView carListView;
    /**
     * Backs the list; the response listener swaps in a freshly parsed list on each successful
     * load, so row clicks and 1501 messages index whatever list was set last.
     */
    List<CarVO> carList = new ArrayList<CarVO>();
    View includeView;
    SmApplication app;
    Dialog loadingDialog;

    /**
     * One listener serves both the car-list and default-car requests and tells them apart by the
     * ApiUrl passed back with each reply.
     */
    ResponseListener responseCallback = new UserCarResponseListener(this);
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sends the car id and the user id; the reply is handled in the listener's UP_DEFAULTCAR
     * branch, which reloads the list on success.
     */
    private void setDefaultCar(Long car) {
        ApiUrl name = ApiUrl.UP_DEFAULTCAR;
        String url = name.getUrl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("carId", car + "");
        params.put("userId", app.getUserId2());
        HttpRequest requestData = new HttpRequest(this);
        requestData.send(responseCallback, name, url, params,
                RequestMode.DEFAULT, false);
    }

    /**
     * Given to UserCarAdapter by the response listener, so the adapter can post default-car
     * requests back here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // make the car at position arg1 the default car
                case 1501:
                    // arg1 is a row position in carList; a position past the list's end throws
                    // IndexOutOfBoundsException.
                    Long id = carList.get(msg.arg1).getId();
                    setDefaultCar(id);
                    break;
                default:
                    break;
            }
        }

    };

    private void initViews() {
        setPadding(findViewById(R.id.include_title));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车辆列表");
        includeView = findViewById(R.id.include);
        // These are the empty-state texts; the listener makes includeView visible when a load
        // returns no cars.
        TextView tv_baoliao = (TextView) findViewById(R.id.tv_baoliao);
        tv_baoliao.setText("您还没有添加车辆");
        Button bt_baoliao = (Button) findViewById(R.id.bt_baoliao);
        bt_baoliao.setVisibility(View.GONE);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        carListView = (ListView) findViewById(R.id.listview);
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserCarActivity.this, IllegalListActivity.class);
                // The extra relies on CarVO being Serializable; otherwise this cast throws
                // ClassCastException.
                intent.putExtra("carvo", (Serializable) carList.get(position));
                startActivity(intent);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The listener stops the refresh spinner when the car-list reply arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                carList.clear();
                loadCarList();

            }
        });
        // The first load runs as soon as the views are wired.
        loadCarList();
    }


    /**
     * The dialog and animation started here are stopped by the listener's GET_USERCARLIST branch,
     * which also stops the pull-to-refresh spinner.
     */
    final void loadCarList() {
        Window window = loadingDialog.getWindow();
        // The window content is replaced before show() so the dialog opens with the
        // running-animation layout.
        window.setContentView(R.layout.xiong_running_window);
        window.setBackgroundDrawableResource(R.color.tongm);
        ImageView view = (ImageView) window.findViewById(R.id.iv_image);
        loadingDialog.show();
        AnimationUtils2.startAnimation(this, view);

        ApiUrl name = ApiUrl.GET_USERCARLIST;
        String url = name.getUrl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", app.getUserId2());
        HttpRequest requestData = new HttpRequest(this);
        requestData.send(responseCallback, name, url, params,
                RequestMode.DEFAULT, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        // app and loadingDialog are set before initViews because loadCarList needs both.
        app = (SmApplication) getApplication();
        loadingDialog = new Dialog(this);
        loadingHelper = new AnimationUtils2();
        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with trackBeginPage in onResume under the same page name, so each visible period
        // is recorded once.
        StatService.trackEndPage(this, "我的车辆列表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "我的车辆列表");
    }

}
