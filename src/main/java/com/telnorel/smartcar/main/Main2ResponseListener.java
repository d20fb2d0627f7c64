/*
 * Handles HTTP responses for the home screen activity and writes the parsed results straight into
 * that activity's fields and views, choosing what to do by which API endpoint answered. Each case
 * parses the body as JSON and acts on its data only when the status field is "1". The
 * GAODE_RESTAPI case stores a description in the activity's cityName, and the NEW_ROADPLAY case
 * later reads it to build speech text, so the spoken wording depends on whether that traffic
 * response arrived first. Road lists from successive pages are appended to a static list held by
 * the activity.
 */
package com.telnorel.smartcar.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.WeatherGetPO;
import com.telnorel.smartcar.main.adapter.HomeGridAdapter;
import com.telnorel.smartcar.main.adapter.RoadListAdapter;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.main.vo.UserListVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class Main2ResponseListener implements ResponseListener{

	/**
	 * Every view and field update goes through this activity; Toast and view calls need the UI
	 * thread, so onResponse must be invoked there.
	 */
	final Main2Activity activity;
	
	Main2ResponseListener(Main2Activity activity){
		this.activity=activity;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onResponse(int id, ServiceUrl url, String res) {
			// Responses whose url is not an ApiUrl, or whose request id is not 1, are ignored, so
			// home screen requests must be sent with id 1.
			if(url instanceof ApiUrl){
				if (id == 1){
					try {
						switch ((ApiUrl)url) {
						case MOST_FIRST:
							// The loading indicators are cleared before the body is checked, so
							// they stop even when the response is empty.
							AnimationUtils2.stopAnimation();
							activity.loadingDialog.dismiss();
							activity.refreshLayout.setRefreshing(false);
							// An empty body shows a failure toast; a non-"1" status leaves the
							// screen unchanged apart from the indicators stopped above.
							if(!"".equals(res)){
									JSONObject json = JsonParser.parseObject(res);
									String status = json.getString("status");
									String userNumber = json.getString("userListCount");
									if("1".equals(status)){
										String userId = json.getString("userId");
										activity.rewardNum = json.getString("rewardnum");
										// The server's user id is taken only when the application
										// has none yet, so an id already stored is never replaced.
										if (userId != null && !"".equals(userId)) {  
											if (activity.app.userId == null || "".equals(activity.app.userId)) {  
												activity.app.setUserId(userId);  
											}  
										}  
										String userType = json.getString("userType");
										activity.app.userType = userType; 
										activity.userListCountView.setText(userNumber+"");
										String roadStr = json.getString("roadList");
										JsonParser<RoadListVO> parser = new JsonParser<RoadListVO>(RoadListVO.class);
										// roadList is static and is appended to rather than
										// replaced, so the roads from each page add up in one
										// list; nothing here clears it for page 1.
										Main2Activity.roadList.addAll(parser.parseList(roadStr));
										String userStr = json.getString("userList");
										JsonParser<UserListVO> parser2 = new JsonParser<UserListVO>(UserListVO.class);
										activity.userList = parser2.parseList(userStr);
										// On page 1 the road adapter is created once and then
										// reused, and the user grid adapter is rebuilt with the
										// new userList; later pages only notify the road adapter,
										// which must already exist from page 1.
										if (activity.page == 1) {
											if (activity.roadAdapter == null) {
												activity.roadAdapter = new RoadListAdapter(activity, Main2Activity.roadList);
												activity.gvView.setAdapter(activity.roadAdapter);
											}else{
												activity.roadAdapter.notifyDataSetChanged();
											}
											activity.userAdapter = new HomeGridAdapter(activity, activity.userList);
											activity.gridView.setAdapter(activity.userAdapter);
										}else{
											activity.roadAdapter.notifyDataSetChanged();
										}
										// A userType of "1" shows the side layout in place of the
										// main scroll view; any other value shows the scroll view.
										if (activity.app.userType.equals("1") ) {
											activity.mainScrollView.setVisibility(View.GONE);
											activity.cehuaLayout.setVisibility(View.VISIBLE);
										}else{
											activity.mainScrollView.setVisibility(View.VISIBLE);
											activity.cehuaLayout.setVisibility(View.GONE);
										}
										JSONArray adverList1 = json.getJSONArray("adverList1");
										int size = adverList1.size();
									}
								}else{
									Toast.makeText(activity, "数据请求失败！", Toast.LENGTH_LONG).show();
								}
							break;
						case WEATHER_GET:
							if (!"".equals(res)) {
								JSONObject json = JsonParser.parseObject(res);
								String status = json.getString("status");
								if ("1".equals(status)) {
									String data = json.getString("data");
									JsonParser<WeatherGetPO> parser3 = new JsonParser<WeatherGetPO>(WeatherGetPO.class);
									activity.weatherInfo = (WeatherGetPO) parser3.parseBean(data);
									// The low temperature comes first, so a low of 3 and a high of
									// 12 display as "3℃ -12℃" here and "3 /12°" below.
									String weatherTemp = activity.weatherInfo.getLow();
									String todayTemp = activity.weatherInfo.getHigh();
									activity.temperatureView.setText(weatherTemp + "℃ -" + todayTemp +"℃");
									activity.weatherView.setText(activity.weatherInfo.getWeather()+" PM "+activity.weatherInfo.getPm25());
									activity.weather1Icon.setImageResource(WeatherIcons.getWeatherIcon(activity.weatherInfo.getWeather()));
									activity.weatherCityView.setText(activity.city);
									activity.weatherCarWashView.setText(activity.weatherInfo.getCzs()+"洗车");
									activity.weatherSkyView.setText(activity.weatherInfo.getWeather());
									activity.weatherTempView.setText(weatherTemp+" /"+todayTemp + "°");
									activity.weatherWindView.setText(activity.weatherInfo.getWind());
									activity.weatherPmView.setText(activity.weatherInfo.getPm25());
									// The PM2.5 string is parsed as an integer, so a value such as
									// "45" is passed as 45 to getPollutionLevel; a non-numeric
									// value throws, and the views after this line are left without
									// updates.
									int zhi = Integer.parseInt(activity.weatherInfo.getPm25());
									String pollution = WeatherIcons.getPollutionLevel(zhi);
									activity.weatherPollutionView.setText(pollution);
									// The car-wash text turns red only when the index equals this
									// exact literal.
									if (activity.weatherInfo.getCzs().equals("不宜")) {
										activity.weatherCarWashView.setTextColor(activity.getResources().getColor(R.color.my_textview_colorff3333));
									}
									activity.weatherPmView.setTypeface(activity.typeface);
									activity.weatherTempView.setTypeface(activity.typeface);
									
									String head2 = activity.weatherInfo.getHead();
									String message2 = activity.weatherInfo.getMessage();
									// When the message is empty, a placeholder goes into both
									// message views; the head text is set in both branches.
									if("".equals(activity.weatherInfo.getMessage())){
										activity.messageView.setText("暂无天气提醒");
										activity.mainMessageView.setText("暂无天气提醒");
										activity.mainHeadView.setText(activity.weatherInfo.getHead());
									}else{
										activity.messageView.setText(activity.weatherInfo.getMessage());
										activity.mainMessageView.setText(activity.weatherInfo.getMessage());
										activity.mainHeadView.setText(activity.weatherInfo.getHead());
									}
									
								}else{
									Toast.makeText(activity, "天气查询失败！", Toast.LENGTH_LONG).show();
								}
							}
							break;
						case RONGYUN_CREATECHATROOM:
							if (!"".equals(res)) {
								JSONObject json = JsonParser.parseObject(res);
								String status = json.getString("status");
								String msg = json.getString("msg");
								// On success the chatroom id is stored in title, and the chat
								// opens only when a phone number is set; otherwise a login hint is
								// shown.
								if ("1".equals(status)) {
									activity.title = json.getString("chatroomid");
									 if(activity.app.getPhoneNumber()==null || "".equals(activity.app.getPhoneNumber())){
										 Toast.makeText(activity, "您还没有登录，登录后即可进入堵聊",Toast.LENGTH_SHORT).show();
									 }else{
										 // When getInstance returns null, no conversation is
										 // started.
										 if (RongIM.getInstance()!=null) {
												RongIM.getInstance().startConversation(activity, Conversation.ConversationType.CHATROOM, activity.title, "聊天室");
											}
									 }
									System.out.println("chatroomid：："+activity.title);
								}else{
									Toast.makeText(activity, "您还没有登录，登录后试试看..", Toast.LENGTH_SHORT).show();
								}
							}
							break;
						case GAODE_RESTAPI:
							if(!"".equals(res)){
								JSONObject json = JsonParser.parseObject(res);
								String status = json.getString("status");
								// Only trafficinfo.description is kept, as cityName, for
								// NEW_ROADPLAY to use later.
								if(status.equals("1")){
									JSONObject trafficInfo = json.getJSONObject("trafficinfo");
									activity.cityName = trafficInfo.getString("description");
									System.out.println("description:"+activity.cityName);
								}
							}
						
							break;
						case NEW_ROADPLAY:
							if(!"".equals(res)){
								JSONObject json = JsonParser.parseObject(res);
								String status = json.getString("status");
								if(status.equals("1")){
									String headInfo = json.getString("headmsg");
									String endInfo = json.getString("endmsg");
									// The spoken text is headmsg, then cityName when one is
									// stored, then endmsg; for example, head "A", city "B" and end
									// "C" speak "ABC", and with no city they speak "AC".
									if((activity.cityName != null) && !"".equals(activity.cityName)){
										activity.voiceController.synthesizer.startSpeaking(headInfo+ activity.cityName +endInfo,
												activity.voiceController.listener);
									}else {
										activity.voiceController.synthesizer.startSpeaking(headInfo+endInfo,
												activity.voiceController.listener);
									}
								}else{
									// On a non-"1" status the message depends on whether a traffic
									// description was stored earlier.
									if(activity.cityName != null && !"".equals(activity.cityName)){
										activity.voiceController.synthesizer.startSpeaking(activity.cityName+"播放完成，我们将实时为您提供最新周边路况",
												activity.voiceController.listener);
									}else{
										activity.voiceController.synthesizer.startSpeaking("暂未获取到附近路况，请稍后再试",
												activity.voiceController.listener);
									}
								}
							}
							break;
						// Endpoints not listed above are ignored.
						default:
							break;
						}
						
					} catch (Exception e) {
					}
				}

			}
	}

}
