/*
 * Shows the signed-in user's vehicles in a list and opens a payment list for the vehicle that is
 * tapped. Each time the screen resumes, it posts the user id to the car-list endpoint. The shared
 * response listener parses the returned data into carList, builds a new adapter and attaches it to
 * the ListView. Item taps read carList by position, so carList must be replaced together with the
 * adapter. The back icon closes the screen, and resume and pause mark the start and end of
 * page-usage tracking.
 */
package com.telnorel.smartcar.carkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.adapter.MyCarAdapter;
import com.telnorel.smartcar.carkeeper.vo.MyCarVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车辆
 */
public class MyVehicleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	LoadingDialog loadingDialog;
	private SmApplication app;
	// 返回按钮
	private ImageView backButton;
	// 车辆列表
	ListView vehicleList;
	// 车辆数据源
	List<MyCarVO> carList = new ArrayList<MyCarVO>();

	// 网络接口返回的处理
	ResponseListener requestCallback = new ResponseListener() {
		private MyCarAdapter adapter;

		@Override
		public void onResponse(int tradeCode, ServiceUrl serviceUrl, String resultJson) {
			// Only successful calls (trade code 1) to ApiUrl endpoints are handled, and any other
			// response is ignored without notice.
			if (serviceUrl instanceof ApiUrl && tradeCode == 1) {
				try {
					ApiUrl apiUrl = (ApiUrl) serviceUrl;
					switch (apiUrl) {
					case HELPDO_MYCARLIST:
						// An empty body skips both the list update and the failure toast, so the
						// previous list stays on screen.
						if (!"".equals(resultJson)) {
							JSONObject jsonObject = JsonParser.parseObject(resultJson);
							// Only the status "1" counts as success, and any other value,
							// including a missing status, shows the failure toast.
							if ("1".equals(jsonObject.getString("status"))) {
								loadingDialog.dismiss();
								String jsonData = jsonObject.getString("data");
								JsonParser<MyCarVO> carJsonParser = new JsonParser<MyCarVO>(MyCarVO.class);
								// carList is replaced rather than appended to, so onItemClick
								// indexes exactly the rows that the new adapter shows.
								carList = carJsonParser.parseList(jsonData);
								adapter = new MyCarAdapter(MyVehicleActivity.this, carList);
								vehicleList.setAdapter(adapter);
							} else {
								Toast.makeText(MyVehicleActivity.this, "查询车辆列表失败！",Toast.LENGTH_LONG).show();
							}
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Parse or cast errors are only printed, and the screen keeps its previous
					// list.
					e.printStackTrace();
				}
			}
		}
	};
	private void initViews() {
		vehicleList = (ListView) findViewById(R.id.lv_my_vehicle);
		vehicleList.setOnItemClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
	}
	
	// 刷新车辆列表
	private void loadCarList(){
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		// app is set in onCreate, which runs before the onResume that calls this method.
		params.put("userId", app.getUserId2());
		// 请求车辆列表
		HttpRequest httpequest = new HttpRequest(this);
		// Passing HELPDO_MYCARLIST as the key is what lets requestCallback's switch route the
		// response.
		httpequest.send(requestCallback,ApiUrl.HELPDO_MYCARLIST,ApiUrl.HELPDO_MYCARLIST.getUrl(),params, RequestMode.POST,false);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vehicle);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在加载中..");
		app = (SmApplication) getApplication();
		// vehicleList must exist before the first onResume, because the response handler sets its
		// adapter.
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> arg, View v, int position, long id) {
		switch (arg.getId()) {
		case R.id.lv_my_vehicle:
			// 点击车辆进入支付列表
			Intent intent = new Intent(this, VehiclePayListActivity.class);
			// The position indexes carList directly, and MyCarVO must be Serializable or
			// Parcelable for this putExtra call to compile.
			intent.putExtra("carvo", carList.get(position));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "我的车辆列表");
	}

	/**
	 * The list reloads on every resume, so returning from the payment screen refreshes it. The
	 * page name matches the one in onPause so that the tracked visit pairs up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 请求车辆列表
		loadCarList();
		// 统计页面使用
		StatService.trackBeginPage(this, "我的车辆列表");
	}
}
