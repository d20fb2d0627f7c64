/*
 * Lets the user pick a province and then a city from a bundled XML asset, and acts on the chosen
 * city according to the integer "type" extra. onCreate reads the type, and initViews sets the
 * title, shows the located city and fills the province list from parseProvinces. Tapping a
 * province slides in a panel listing its cities. Tapping a city either returns it as a result,
 * restarts another screen, or requests a chat room whose response opens the conversation. The
 * overlay tap and the back key both hide the panel, and the static instance lets other screens
 * reach this one.
 */
package com.telnorel.smartcar.check;

import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.adapter.CityListAdapter;
import com.telnorel.smartcar.check.adapter.ProvinceListAdapter;
import com.telnorel.smartcar.check.vo.ShengFenPO;
import com.telnorel.smartcar.check.vo.ShiPO;
import com.telnorel.smartcar.rongyun.ConversationActivity;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.AnimationUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AddVehicleAreaActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private ListView provinceList;
	private ListView cityList;
	private List<ShengFenPO> provinces; 
	private SmApplication app;
	/**
	 * Types 1 and 2 only change the title; on city selection they, like 0, fall into the final
	 * branch that returns the city with result code 5.
	 */
	private int type=0;//1是所在地选择 2、4是选择地区，3重新打开TrafficDetailsActivity，6创建聊天室，7重新打开SkyActivity，其余返回所选城市
	/**
	 * Assigned at the end of onCreate and never cleared in this class.
	 */
	public static AddVehicleAreaActivity instance=null;
	private String location="";//定位到的城市信息
	private TextView locationText;//定位信息显示
	private RelativeLayout cityLayout;
	private TextView titleText;
	/**
	 * Filled only by the chat-room response, just before openChatRoom reads it.
	 */
	public String chatRoomId;
	private ImageView backButton;
	private TextView selectedProvinceText;//已经选的省
	/** 中间弹出的内容菜单 */
	private LinearLayout panelLayout;
	private LinearLayout overlayLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_addvehiclearea_activity);
		// A missing extra gives 0, which behaves like the plain "return the chosen city" case.
		type = getIntent().getIntExtra("type", 0);  //获取上一个页面传过来的类型
		app = (SmApplication) getApplication();
		initViews();
		instance = this;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		setPadding(findViewById(R.id.include_title));
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		if(type == 1){
			titleText.setText("所在地选择");
		}else if(type == 2){
			titleText.setText("选择地区");
		}else if (type == 3)
		{
			titleText.setText("选择城市");
		}else if(type == 4){
			titleText.setText("选择地区");
		}else{
			titleText.setText("选择城市");
		}
		titleText.setOnClickListener(this);
		
		provinceList = (ListView) findViewById(R.id.lv_addvehiclearea);
		provinceList.setOnItemClickListener(this);
		panelLayout = (LinearLayout) findViewById(R.id.ll_vehiclearea);
		overlayLayout = (LinearLayout) findViewById(R.id.llvehiclearea_1);
		overlayLayout.setOnClickListener(this);
		cityList = (ListView) findViewById(R.id.lvVehiclearea_2);
		cityList.setOnItemClickListener(this);
		selectedProvinceText = (TextView) findViewById(R.id.tv_titleshi);
		locationText = (TextView) findViewById(R.id.location_text);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
		cityLayout.setOnClickListener(this);
		// This same value is what tapping the located-city row hands back under the "dingwei" key.
		location = SmApplication.city;//获取当前定位到的地区
		locationText.setText(location);//在activity上定位到的地区。
		loadProvinces();
	}
	
	private void loadProvinces() {
		try {
			// If the asset cannot be opened, provinces stays null and the list gets no adapter, so
			// no province clicks can arrive.
			provinces = parseProvinces(this.getAssets().open("shengfen.xml"));
			ProvinceListAdapter adapter = new ProvinceListAdapter(this);
			adapter.setProvinces(provinces);
			provinceList.setAdapter(adapter);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks pull-parser events, starting a ShengFenPO at each province start tag, appending a
	 * ShiPO for every city tag to the current province, and storing the province at its end tag.
	 * For example, a province named A holding cities B and C yields one entry A with two cities.
	 * City tags must be nested inside a province, otherwise province is null here.
	 */
	public List<ShengFenPO> parseProvinces(InputStream xml) {
		List<ShengFenPO> provinces = new ArrayList<ShengFenPO>();
		ShengFenPO province = null;
		try {
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(xml, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (pullParser.getName().equals("province")) {
						province = new ShengFenPO();
						province.setName(pullParser.getAttributeValue(null,
								"name"));
					} else if (pullParser.getName().equals("city")) {
						String name = pullParser.getAttributeValue(null, "name");
						ShiPO city = new ShiPO(name);
						province.getShi().add(city);
					}
					break;
				case XmlPullParser.END_TAG:
					if (pullParser.getName().equals("province")) {
						// A province is only stored once its closing tag is read, so one cut short
						// by a parse error is left out.
						provinces.add(province);
					}
					break;
				default:
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return provinces;
	}
	
	 /**
	  * Reacts only to a successful network status of 1 for the chat-room creation call, and
	  * ignores an empty body. A status of "1" stores the returned room id and opens it, while any
	  * other status shows a please-log-in toast and leaves this screen open.
	  */
	 ResponseListener callback = new ResponseListener() {
			@Override
			public void onResponse(int networkStatus, ServiceUrl serviceUrl,
					String response) {
				if (serviceUrl instanceof ServiceUrl.ApiUrl) {
					if (networkStatus == 1) {
						try {
							ApiUrl tmpUrl = (ApiUrl) serviceUrl;
							switch (tmpUrl) {
							case RONGYUN_CREATECHATROOM:
								if(!"".equals(response)){
									JSONObject jsonObject = JsonParser.parseObject(response);
									String status = jsonObject.getString("status");
									jsonObject.getString("msg");
									if("1".equals(status)){//创建成功就进入聊天室
										chatRoomId = jsonObject.getString("chatroomid");
										openChatRoom();
										System.out.println("chatroomid：："+chatRoomId);
									}else{
										Toast.makeText(AddVehicleAreaActivity.this, "您还没有登录，登录后试试看..", Toast.LENGTH_SHORT).show();
									}
								}
								break;
							default:
								break;
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}

	 };
	 /**
	  * Sends the city and the current user id; the outcome is handled asynchronously in callback.
	  */
	 public void createChatRoom (String cityName){
		 Map<String, String> parames = new HashMap<String, String>();
		 parames.put("city", cityName);
		 parames.put("username", app.getUserId2());
		 new HttpRequest(this).send(callback,ApiUrl.RONGYUN_CREATECHATROOM,ApiUrl.RONGYUN_CREATECHATROOM.getUrl(),parames,RequestMode.DEFAULT,false);
	 }
	 /**
	  * 开启聊天室
	  */
	 public void openChatRoom(){
		 // Closes the picker after starting the chat room, so returning from the chat does not
		 // land back here.
		 RongIM.getInstance().startConversation(AddVehicleAreaActivity.this, Conversation.ConversationType.CHATROOM, chatRoomId, "聊天室");
		 finish();
	 }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		// Hands back the located city with result code 6 instead of a picked one.
		case R.id.rl_city://切换城市
			Intent intent2 = new Intent();
			intent2.putExtra("dingwei", location);
			setResult(6, intent2);
			finish();
			break;
		// Tapping the overlay runs the same slide-out-and-hide sequence as the back key.
		case R.id.llvehiclearea_1:
			panelLayout.setBackgroundResource(R.color.tongm);
			panelLayout.setAnimation(
					AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
			panelLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.lv_addvehiclearea:
			panelLayout.setBackgroundResource(R.color.back);
			panelLayout.setAnimation(
					AnimationUtil.createTranslateAnimation(1000, 0, 0, 0, 200));
			// Clears the previous province name first so a null entry leaves the header blank
			// rather than stale.
			selectedProvinceText.setText("");
			panelLayout.setVisibility(View.VISIBLE);
			
			if (provinces.get(position) != null) {
				selectedProvinceText.setText(provinces.get(position).getName());
				CityListAdapter adapter = new CityListAdapter(this);
				adapter.setCities(provinces.get(position).getShi());
				cityList.setAdapter(adapter);
			}
			break;
		case R.id.lvVehiclearea_2:
			// Safe to cast only because this list is visible and populated after a province tap
			// has set a CityListAdapter.
			CityListAdapter adapter = (CityListAdapter) cityList.getAdapter();
			ShiPO city = (ShiPO) adapter.getCities().get(position);
			String name = city.getName();
			// Type 3 finishes any existing traffic details screen and opens a fresh one with the
			// city and mark 1.
			if(type == 3){//重新打开路况详情界面
				if (TrafficDetailsActivity.instance != null) TrafficDetailsActivity.instance.finish();
				Intent intent = new Intent(this,TrafficDetailsActivity.class);
				intent.putExtra("cityname", name);
				intent.putExtra("mark", 1);
				startActivity(intent);
				finish();
			}else if(type == 4){
				Intent intent = new Intent();
				intent.putExtra("shiname", name);
				setResult(8, intent);
				finish();
			}else if(type == 6){
				SmApplication.district = name;
				ConversationActivity.instance.finish();
				createChatRoom(name);
			}else if(type == 7){//重新打开SkyActivity并切换城市
				SkyActivity.instance.finish(); 
				Intent intent = new Intent(this,SkyActivity.class);
				intent.putExtra("cityname", name);
				intent.putExtra("mark", 1);
				startActivity(intent);
				finish();
			} else{
				Intent intent = new Intent();
				intent.putExtra("shiname", name);
				setResult(5, intent);
				finish();
			}
			break;
		}
	}
	
/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the panel hidden finishes the screen, while back with the panel shown only
		// slides it out and consumes the key. Every other key returns false without calling the
		// superclass.
		boolean flag = false;
		int status = panelLayout.getVisibility();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (status == View.GONE) {
				finish();
			} else {
				panelLayout.setBackgroundResource(R.color.tongm);
				panelLayout.setAnimation(
						AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
				panelLayout.setVisibility(View.GONE);
				flag = true;
			}
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The end-page name must match the one passed to trackBeginPage in onResume so the stat
		// service can pair the two calls.
		com.tencent.stat.StatService.trackEndPage(this, "切换城市");
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.tencent.stat.StatService.trackBeginPage(this, "切换城市");
	}
}
