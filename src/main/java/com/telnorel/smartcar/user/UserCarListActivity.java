/*
 * Shows the logged-in user's cars as a list fetched from the server, keyed by the user id the
 * application object holds. loadCarList shows a loading dialog and sends a request whose reply
 * arrives in carCallback. On success, the JSON "data" array is parsed into CarVO objects; these
 * replace carList, and a new adapter is built around them. A handler message with what 1501 and a
 * row index in arg1, sent through the handler given to the adapter, makes setDefaultCar post that
 * car's id. A successful reply to that post reloads the list. Tapping a row opens
 * IllegalListActivity for that car, other views open related user screens, and StatService
 * brackets the page between onResume and onPause.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.IllegalListActivity;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.UserCarAdapter;
import com.telnorel.smartcar.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车辆列表
 */
public class UserCarListActivity extends BaseActivity implements View.OnClickListener {
    
    private ImageView backView;
    ListView listView;
    
    /**
     * Replaced whole by each successful list reply. Row clicks and the handler index into it by
     * position, which stays consistent because the adapter is rebuilt around the same list each
     * time.
     */
    List<CarVO> carList = new ArrayList<CarVO>();
    UserCarAdapter carAdapter;
    SmApplication app;
    /**
     * Shown by loadCarList and dismissed only when a GET_USERCARLIST reply arrives, so a
     * default-car request shows no dialog.
     */
    LoadingDialog loadingDialog;
    
    private LinearLayout licenseLayout;
    private LinearLayout carListLayout;
    private LinearLayout orderFormLayout;
    private LinearLayout vouchersLayout;
    private LinearLayout illegalLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_list);
        app = (SmApplication) getApplication();
        loadingDialog = new LoadingDialog(this);
        // Must run before loadCarList because the reply handler sets the adapter on listView, and
        // app and loadingDialog must already be assigned for the request and dialog.
        initViews();
        loadCarList();
    }
    
    /**
     * One listener serves both requests. The apiurl argument tells which request answered, and
     * only replies with type 1 are parsed.
     */
    ResponseListener carCallback = new ResponseListener() {
        @Override
        public void onResponse(int type, ServiceUrl apiurl, String result) {
            // Runs before the type check, so the dialog closes on failed replies too.
            if (apiurl == ServiceUrl.ApiUrl.GET_USERCARLIST)
                loadingDialog.dismissLoading();
            if (apiurl instanceof ServiceUrl.ApiUrl) {
                if (type == 1) {
                    try {
                        ServiceUrl.ApiUrl urlType = ((ServiceUrl.ApiUrl) apiurl);
                        switch (urlType) {
                        case GET_USERCARLIST:
                            // An empty body leaves the list as it was and shows no toast.
                            if (!"".equals(result)) {
                                JSONObject object = JsonParser.parseObject(result);
                                String statusStr = object.getString("status");
                                // Only status "1" counts as success. Any other value, including a
                                // missing one, falls to the failure toasts.
                                if ("1".equals(statusStr)) {
                                    String data = object.getString("data");
                                    
                                    JsonParser<CarVO> parser = new JsonParser<>(CarVO.class);
                                    // For example, a data array of three cars gives a carList of
                                    // size 3, with rows 0 to 2 matching the adapter's positions.
                                    carList = parser.parseList(data);
                                    carAdapter = new UserCarAdapter(UserCarListActivity.this, carList, handler);
                                    listView.setAdapter(carAdapter);
                                } else {
                                    // An empty user id selects the login prompt instead of the
                                    // generic failure message.
                                    if ("".equals(app.getUserId2()))
                                        Toast.makeText(UserCarListActivity.this, "请登录查询！", Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(UserCarListActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                        case UP_DEFAULTCAR:
                            if (!"".equals(result)) {
                                JSONObject object = JsonParser.parseObject(result);
                                String status1 = object.getString("status");
                                // A null or empty status fails this check and shows the failure
                                // toast.
                                if (status1 != null && !status1.equals("") && status1.equals("1")) {
                                    Toast.makeText(UserCarListActivity.this, "设置成功！", Toast.LENGTH_LONG).show();
                                    // Refetches the whole list so the rows reflect the new default
                                    // car.
                                    loadCarList();
                                } else {
                                    Toast.makeText(UserCarListActivity.this, "设置失败！", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                        default:
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    };
    
    /**
     * 设置默认车辆
     */
    private void setDefaultCar(Long id) {
        // Sends the car id and the user id; the reply comes back through carCallback under
        // UP_DEFAULTCAR.
        Map<String, String> params = new HashMap<>();
        params.put("carId", id + "");
        params.put("userId", app.getUserId2());
        HttpRequest request = new HttpRequest(UserCarListActivity.this);
        request
                .send(carCallback, ServiceUrl.ApiUrl.UP_DEFAULTCAR, ServiceUrl.ApiUrl.UP_DEFAULTCAR.getUrl(), params, RequestMode.DEFAULT,
                        false);
    }
    
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so messages
     * are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1501:
                // arg1 is a row position in carList; for example, arg1 2 picks the third car.
                Long id = carList.get(msg.arg1).getId();
                setDefaultCar(id);
                break;
            default:
                break;
            }
        };
    };
    
    private void initViews() {
        setPadding(findViewById(R.id.include_title));
        
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的车辆");
        
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {           
                Intent intent = new Intent(UserCarListActivity.this, IllegalListActivity.class);
                // The target screen reads the car under the key "carvo", so the cast relies on
                // CarVO being serializable.
                intent.putExtra("carvo", (Serializable)carList.get(position));
                startActivity(intent);
            }
        });

        licenseLayout = (LinearLayout) findViewById(R.id.user_license);
        licenseLayout.setOnClickListener(this);
        
        orderFormLayout = (LinearLayout) findViewById(R.id.ll_userorderform);
        orderFormLayout.setOnClickListener(this);
        
        vouchersLayout = (LinearLayout) findViewById(R.id.ll_user_vouchers);
        vouchersLayout.setOnClickListener(this);

        carListLayout = (LinearLayout) findViewById(R.id.user_carlist);
        carListLayout.setOnClickListener(this);
        
        illegalLayout = (LinearLayout) findViewById(R.id.my_illegal_linear);
        illegalLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called at creation and again after a successful default-car change. Each call makes a fresh
     * HttpRequest.
     */
    final void loadCarList() {
        loadingDialog.showLoading("加载中...");
        Map<String, String> params = new HashMap<>();
        // An empty user id is still sent, and the server's status then decides between the list
        // and the login prompt.
        params.put("userId", app.getUserId2());
        HttpRequest request = new HttpRequest(UserCarListActivity.this);
        request.send(carCallback, ServiceUrl.ApiUrl.GET_USERCARLIST, ServiceUrl.ApiUrl.GET_USERCARLIST.getUrl(), params,
                RequestMode.DEFAULT, false);
    }
    
    
    @Override
    public void onClick(View v) {
        Intent intent;
        // Back finishes the screen, while each other layout id opens its own user screen.
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
            
        case R.id.user_license:
            intent = new Intent(UserCarListActivity.this, UserCertificatesActivity.class);
            startActivity(intent);
            break;

        case R.id.ll_userorderform:
            intent = new Intent(UserCarListActivity.this, UserOrderformActivity.class);
            startActivity(intent);
            break;

        case R.id.ll_user_vouchers:
            intent = new Intent(UserCarListActivity.this, UserVouchersActivity.class);
            startActivity(intent);
            break;

        case R.id.user_carlist:
            intent = new Intent(UserCarListActivity.this, UserCarActivity.class);
            startActivity(intent);
            break;
            
        case R.id.my_illegal_linear:
            intent = new Intent(UserCarListActivity.this, IllegalLookDownListActivity.class);
            startActivity(intent);
            break;
            
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to trackBeginPage so the two calls pair up.
        StatService.trackEndPage(this, "我的车辆");
    }

    @Override
    protected void onResume() {   
        super.onResume();
        StatService.trackBeginPage(this, "我的车辆");
    }
}
