/*
 * Shows the vehicles for the user id held by the application in a list, and opens
 * VehiclePayListActivity for the tapped vehicle. onCreateView creates the loading dialog, stores
 * the application object and wires the views. Each onResume then requests the vehicle list, and
 * resultListener parses the JSON reply into the shared vehicles field and sets a new adapter on
 * the list. onItemClick reads that same field by position, so taps always refer to the last list
 * that was parsed.
 */
package com.telnorel.smartcar.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.VehiclePayListActivity;
import com.telnorel.smartcar.carkeeper.adapter.MyCarAdapter;
import com.telnorel.smartcar.carkeeper.vo.MyCarVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVehicleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	LoadingDialog progressDialog;
	/**
	 * Starts empty and is replaced as a whole by resultListener, never appended to, so its
	 * positions match the adapter built from it.
	 */
	List<MyCarVO> vehicles = new ArrayList<MyCarVO>();
	ListView listView;
	private TextView titleView;

	private ImageView backButton;

	private void loadVehicleList(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId2());
		// The reply comes back through resultListener.onResponse with HELPDO_MYCARLIST as the url.
		new HttpRequest(getActivity()).send(resultListener,ApiUrl.HELPDO_MYCARLIST,ApiUrl.HELPDO_MYCARLIST.getUrl(), map, RequestMode.DEFAULT, false);
	}

	private void initViews(View view) {
		listView = (ListView)view.findViewById(R.id.lv_my_vehicle);
		listView.setOnItemClickListener(this);	
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		titleView = (TextView)view.findViewById(R.id.tv_title);
		titleView.setText("智行车·违章处理");
		backButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_vehicle, container,false);
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.setMessage("正在加载中..");
		// Must be set before onResume runs, because loadVehicleList reads the user id from app.
		app = (SmApplication)getActivity().getApplication();
		initViews(view);
		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
		case R.id.lv_my_vehicle:
			Intent intent = new Intent(getActivity(), VehiclePayListActivity.class);
			// The chosen MyCarVO goes to the next screen under the key "carvo".
			intent.putExtra("carvo", vehicles.get(position));
			startActivity(intent);
			break;
		}
	}
	
	// Fills the list with the user's vehicles once the request has returned.
	ResponseListener resultListener = new ResponseListener() {
		private MyCarAdapter adapter;

		@Override
		public void onResponse(int method, ServiceUrl url, String result) {
			if (url instanceof ApiUrl) {
				// Only method 1 is handled; any other value is ignored.
				if (method == 1){
					try {
						ApiUrl apiUrl = (ApiUrl) url;
						switch (apiUrl) {
						case HELPDO_MYCARLIST:
							// An empty reply is dropped without dismissing the dialog or showing a
							// message.
							if(!"".equals(result)){
								progressDialog.dismiss();
								JSONObject  jsonObj = JsonParser.parseObject(result);
								// Only status "1" replaces the list; any other status shows a
								// toast and keeps the current list.
								if("1".equals(jsonObj.getString("status"))){
									String data = jsonObj.getString("data");
									JsonParser<MyCarVO> parser = new JsonParser<MyCarVO>(MyCarVO.class);
									vehicles =  parser.parseList(data);
									adapter = new MyCarAdapter(getActivity(),vehicles);
									listView.setAdapter(adapter);
								}else{
									Toast.makeText(getActivity(), "查询车辆列表失败！",Toast.LENGTH_LONG).show();
								}
							}	
						break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched again each time the fragment resumes, for example when returning
		// from the tapped vehicle's screen.
		loadVehicleList();
	}
}
