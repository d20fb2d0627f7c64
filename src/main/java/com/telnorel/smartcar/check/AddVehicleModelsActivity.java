/*
 * Lets the user pick a vehicle model or series for AddVehicleActivity and returns it as a result.
 * The brand list is shown first from a SharedPreferences cache when one exists, and a
 * CARBRAND_LIST1 request is then sent. BrandCallback redraws the list from that request and writes
 * the cache again. Tapping a brand slides in a panel and requests CARBRAND_LIST2. TypeCallback
 * flattens each series and its models into carTypeList, marking rows with brandId 0 or 1. Tapping
 * a row returns result 3 (model) or 2 (series) and finishes, so position indexes into shownBrands
 * and carTypeList must match the rows of their list views.
 */
package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.adapter.CarBrandAdapter;
import com.telnorel.smartcar.check.adapter.CarTypeAdapter;
import com.telnorel.smartcar.check.network.CarBrandGrouper;
import com.telnorel.smartcar.check.vo.CarBrandPO;
import com.telnorel.smartcar.check.vo.CarTypePO;
import com.telnorel.smartcar.check.vo.CarbrandListPo;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.AnimationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.helper.AppExitHelper;
import com.telnorel.smartcar.check.vo.ModelListPO;

/**
 * 选择品牌、车系、车型：品牌按拼音首字母分组；点品牌滑出其车系和车型。
 * 选中车型返回 3（cname、cxid），选中车系返回 2（brand）。
 */
public class AddVehicleModelsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Shown in onCreate only when there is no usable cache. BrandCallback dismisses it.
	 */
	Dialog loadingDialog;
	List<CarBrandPO> carBrands;// 全部品牌
	/**
	 * File "AddVehicleModels". Key "brand" holds the raw JSON text of the last brand list the
	 * server sent.
	 */
	SharedPreferences preferences;// 缓存品牌列表
	List<CarbrandListPo> carBrandList;// 所选品牌的车系
	/**
	 * Appended to by TypeCallback and cleared in queryTypes. Its positions are the positions of
	 * carTypeListView's rows.
	 */
	List<CarTypePO> carTypeList = new ArrayList<CarTypePO>();// 车系和车型
	CarTypeAdapter carTypeAdapter;
	ListView carTypeListView;

	private ListView brandListView;
	private LinearLayout typeLayout;// 车系车型面板
	private TextView brandNameText;
	/**
	 * Reused across redraws. Its positions match brandListView's rows, so onItemClick indexes it
	 * directly.
	 */
	private List<CarBrandPO> shownBrands = new ArrayList<CarBrandPO>();// 分组后显示的品牌（含字母标题行）

	ResponseListener brandCallback = new BrandCallback(this);
	ResponseListener typeCallback = new TypeCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_addvehiclemodels_activity);
		preferences = getSharedPreferences("AddVehicleModels", Context.MODE_PRIVATE);
		loadingDialog = new Dialog(this);
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("选择车型");
		findViewById(R.id.iv_back).setOnClickListener(this);
		brandListView = (ListView) findViewById(R.id.lv_carbrand);
		brandListView.setOnItemClickListener(this);
		typeLayout = (LinearLayout) findViewById(R.id.ll_cartype);
		typeLayout.setOnClickListener(this);
		brandNameText = (TextView) findViewById(R.id.tv_brandname);
		carTypeListView = (ListView) findViewById(R.id.lv_cartype);
		carTypeListView.setOnItemClickListener(this);

		// 先显示缓存的品牌，再从服务器更新
		String cached = preferences.getString("brand", "");
		// A length above 2 skips both an empty value and an empty JSON array "[]", which is
		// exactly 2 characters.
		if (cached.length() > 2) {
			carBrands = new JsonParser<CarBrandPO>(CarBrandPO.class).parseList(cached);
			showBrands(carBrands);
		} else {
			Window window = loadingDialog.getWindow();
			window.setContentView(R.layout.xiong_running_window);
			window.setBackgroundDrawableResource(R.color.tongm);
			loadingDialog.show();
			AnimationUtils2.startAnimation(this, (ImageView) window.findViewById(R.id.iv_image));
		}
		// The request is sent even when the cache was shown, so the list can be redrawn with fresh
		// data. No parameters are sent.
		new HttpRequest(this).send(brandCallback, ServiceUrl.ApiUrl.CARBRAND_LIST1,
				ServiceUrl.ApiUrl.CARBRAND_LIST1.getUrl(), null, RequestMode.DEFAULT, false);
	}

	/**
	 * Static entry point for BrandCallback. It stops the loading animation before redrawing.
	 */
	static void showLoadedBrands(AddVehicleModelsActivity activity, List<CarBrandPO> brands) {
		AnimationUtils2.stopAnimation();
		activity.showBrands(brands);
	}

	/** 按拼音首字母分组显示品牌 */
	private void showBrands(List<CarBrandPO> brands) {
		// Groups are keyed by initial. Sorting the keys as strings orders the sections, for
		// example "A" before "B".
		HashMap<String, List<CarBrandPO>> groups = CarBrandGrouper.groupByInitial(brands);
		List<String> initials = new ArrayList<String>(groups.keySet());
		Collections.sort(initials);
		// Cleared so a redraw replaces the earlier rows instead of appending to them.
		shownBrands.clear();
		for (String initial : initials) {
			shownBrands.addAll(groups.get(initial));
		}
		brandListView.setAdapter(new CarBrandAdapter(this, shownBrands));
	}

	/** 查询品牌下的车系和车型 */
	private void queryTypes(CarBrandPO brand) {
		// Cleared and detached before the request because TypeCallback appends to this list.
		// Otherwise the previous brand's rows would stay visible or pile up.
		carTypeList.clear();
		carTypeListView.setAdapter(null);
		brandNameText.setText(brand.getName());
		// Slides the panel in by the first position argument going from 1000 to 0. hideTypes
		// reverses it.
		typeLayout.setAnimation(AnimationUtil.createTranslateAnimation(1000, 0, 0, 0, 200));
		typeLayout.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", brand.getId() + "");
		new HttpRequest(this).send(typeCallback, ServiceUrl.ApiUrl.CARBRAND_LIST2,
				ServiceUrl.ApiUrl.CARBRAND_LIST2.getUrl(), params, RequestMode.DEFAULT, false);
	}

	private void hideTypes() {
		typeLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 1000, 0, 0, 200));
		typeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_carbrand:
			// Rows with id -1 are ignored, so only real brands start a query.
			if (shownBrands.get(position).getId() != -1) {// 字母标题行不响应
				queryTypes(shownBrands.get(position));
			}
			break;
		case R.id.lv_cartype:
			CarTypePO type = carTypeList.get(position);
			Intent intent = new Intent();
			// brandId is the row-kind flag TypeCallback sets, not a brand id. 1 is a model and
			// returns its name and id with result 3.
			if (type.getBrandId() == 1) {// 车型
				intent.putExtra("cname", type.getName());
				intent.putExtra("cxid", type.getId());
				setResult(3, intent);
			} else {// 车系
				// Joins brand and series with a space, so brand "A" with series "B" returns "A B"
				// under result 2.
				intent.putExtra("brand", brandNameText.getText() + " " + type.getName());
				setResult(2, intent);
			}
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_cartype:
			// Tapping the panel's own area hides it. Taps on its rows go to onItemClick instead.
			hideTypes();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel first and consumes the key, so the brand list stays on screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && typeLayout.getVisibility() == View.VISIBLE) {
			hideTypes();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the begin call in onResume under the same page name.
		StatService.trackEndPage(this, "选择车型");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "选择车型");
	}

	static class BrandCallback
	  implements ResponseListener
	{
	  /**
	   * Filled on the first call to apiUrlCases and reused after that.
	   */
	  private static int[] apiUrlSwitchMap;
	  final AddVehicleModelsActivity activity;

	  BrandCallback(AddVehicleModelsActivity paramAddVehicleModelsActivity)
	  {
	    this.activity = paramAddVehicleModelsActivity;
	  }

	  // Lazily builds the table mapping each ApiUrl to its case label in onResponse.
	  static int[] apiUrlCases()
	  {
	    // Each constant gets its own case number. A constant that cannot be resolved at run time
	    // throws NoSuchFieldError, is skipped, and keeps 0, which matches no case in onResponse.
	    int[] localSwitchMap = apiUrlSwitchMap;
	    if (localSwitchMap == null)
	    {
	      localSwitchMap = new int[ApiUrl.values().length];
	      try { localSwitchMap[ApiUrl.ADVER_DOWN.ordinal()] = 101; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ADVER_PIC.ordinal()] = 31; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.AQI_DETAIL.ordinal()] = 21; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ATTENTION_ATTENTIONADD.ordinal()] = 62; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ATTENTION_ATTENTIONCANCEL.ordinal()] = 67; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ATTENTION_ATTENTIONCANCELTO.ordinal()] = 69; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ATTENTION_ATTENTIONFIND.ordinal()] = 65; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ATTENTION_ATTENTIONSAMECITY.ordinal()] = 64; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ATTENTION_ATTENTIONTOME.ordinal()] = 59; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ATTENTION_MYTTENTION.ordinal()] = 61; } catch (NoSuchFieldError e) {}
	      // 10 is the only number onResponse acts on, so only CARBRAND_LIST1 replies are
	      // processed.
	      try { localSwitchMap[ApiUrl.CARBRAND_LIST1.ordinal()] = 10; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CARBRAND_LIST2.ordinal()] = 11; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CARLICENSE_DELETED.ordinal()] = 51; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CARLICENSE_QUERY.ordinal()] = 48; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CARLICENSE_SAVE.ordinal()] = 49; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CAR_ADD.ordinal()] = 4; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CAR_DELETE.ordinal()] = 14; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CAR_UPDATE.ordinal()] = 13; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CITY_QUERY.ordinal()] = 12; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.CREATECHATROOM.ordinal()] = 58; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.DELETE_DIVELIC.ordinal()] = 39; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FEEBACK_MASSAGE.ordinal()] = 33; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FLOW_BINDPHINE.ordinal()] = 81; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FLOW_FLOWREWARD.ordinal()] = 83; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FLOW_GETREWARD.ordinal()] = 82; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FLOW_GETWITHDRAWALSBASE.ordinal()] = 87; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FLOW_GETWITHDRAWALSFLOW.ordinal()] = 84; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FLOW_IFBINDPHONE.ordinal()] = 80; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.FLOW_MYREWARD.ordinal()] = 79; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GAODE_RESTAPI.ordinal()] = 93; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GET_FEEDBACK.ordinal()] = 34; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GET_REGIST.ordinal()] = 8; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GET_ROADCONDITIONALL.ordinal()] = 96; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GET_USERCARLIST.ordinal()] = 6; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GET_USERID.ordinal()] = 5; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GET_WEATHER_BY_CITY_ID.ordinal()] = 19; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.GRAB_DATA.ordinal()] = 36; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.HELPDO_GETVOUCHER.ordinal()] = 46; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.HELPDO_HELPDOLIST.ordinal()] = 45; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.HELPDO_MYCARLIST.ordinal()] = 44; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.HELPDO_SAVEORDERS.ordinal()] = 47; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ILLEAGE_GOTOSPEAK.ordinal()] = 23; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ILLEAGE_SAVEMSG.ordinal()] = 35; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ILLEAGE_SPEAKLIST.ordinal()] = 22; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ILLEGALS_GETNODOILLEGALBYUSER.ordinal()] = 53; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ILLEGALS_GETSWITCH.ordinal()] = 37; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ILLEGALS_GETUNMBER.ordinal()] = 32; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ILLEGAL_FINDLIST.ordinal()] = 7; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.JPUSHMSG_SAVE.ordinal()] = 18; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.MOST_FIRST.ordinal()] = 88; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.MYCARBRAND1.ordinal()] = 1; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.MYCARBRAND1_ROT.ordinal()] = 2; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.MYCARBRAND2.ordinal()] = 3; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.NEAR_GETNEAR.ordinal()] = 94; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.NEW_ROADPLAY.ordinal()] = 98; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.OIL_PRICES.ordinal()] = 28; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ORDERINPUT_GET.ordinal()] = 50; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.PARKING_QUERY.ordinal()] = 54; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.PAY_SAVEDEAL.ordinal()] = 52; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.QUERYCONFIG_GET.ordinal()] = 27; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.QUERY_DIVELIC.ordinal()] = 40; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ROADCONDITIONMSG_GET.ordinal()] = 77; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ROADCONDITIONMSG_HEADGET.ordinal()] = 76; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ROADCONDITIONMSG_SEMD.ordinal()] = 78; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ROADCONDITION_CONDITIONQUREY.ordinal()] = 68; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ROADCONDITION_DELETEROADCONDITION.ordinal()] = 75; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.ROADCONDITION_GETROADCONDTION.ordinal()] = 86; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.RONGYUN_CGETALLUSER.ordinal()] = 91; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.RONGYUN_CREATECHATROOM.ordinal()] = 90; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.RONGYUN_TOKEN.ordinal()] = 89; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.RONGYUN_USERINFORS.ordinal()] = 92; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SAVE_DRIVELIC.ordinal()] = 38; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SHARE_CODE.ordinal()] = 100; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SHARE_MESSAGE.ordinal()] = 26; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SKYINFO_DELETSKY.ordinal()] = 74; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SKYINFO_NEARSKY.ordinal()] = 97; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SKYINFO_QUERYSKYALL.ordinal()] = 95; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SKYINFO_QUREYSKY.ordinal()] = 71; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SKYSERVICE_GETVIEWSKYUSER.ordinal()] = 85; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.STTENTION_RECOMMEND.ordinal()] = 60; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.SYS_GETMESSAGE.ordinal()] = 99; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.TRAFFICVIDEOS_GETCITYLIST.ordinal()] = 42; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.TRAFFICVIDEOS_GETVIDEO.ordinal()] = 43; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.UPDATE_DIVELIC.ordinal()] = 41; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.UPDATE_HEAD.ordinal()] = 15; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.UP_DEFAULTCAR.ordinal()] = 70; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USERALBUM_DELUSERPIC.ordinal()] = 73; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USERALBUM_PICLIST.ordinal()] = 72; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USER_CREATE.ordinal()] = 16; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USER_GETALL.ordinal()] = 25; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USER_LOGIN.ordinal()] = 9; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USER_LOGIN1.ordinal()] = 20; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USER_LOGOUT.ordinal()] = 17; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.USET_CREATE.ordinal()] = 24; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.VISIT_VISITME.ordinal()] = 63; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.VISIT_VISITOTHERS.ordinal()] = 66; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.WEATHER_GET.ordinal()] = 29; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.WEATHER_PM_GET.ordinal()] = 30; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.WX_ACCESS_TOKEN.ordinal()] = 55; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.WX_ADD_USERINFO.ordinal()] = 57; } catch (NoSuchFieldError e) {}
	      try { localSwitchMap[ApiUrl.WX_USERINFO.ordinal()] = 56; } catch (NoSuchFieldError e) {}
	      // Stored for later calls. Two first calls at once would each build the same table.
	      apiUrlSwitchMap = localSwitchMap;
	    }
	    return localSwitchMap;
	  }

	  @Override
	  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
	  {
	    if (((paramServiceUrl instanceof ApiUrl)) && 
	      (paramInt == 1)) {
	      try
	      {
	        // Dismissed even when it was never shown, as happens when the cache was used.
	        if (this.activity.loadingDialog != null) {
	          this.activity.loadingDialog.dismiss();
	        }
	        // The body is parsed before the url is checked. Any parse failure is caught below and
	        // the cached list stays.
	        JSONObject localJSONObject = JsonParser.parseObject(paramString);
	        String str1 = localJSONObject.getString("status");
	        String str2 = localJSONObject.getString("data");
	        String str3 = localJSONObject.getString("msg");
	        // Maps the url's ordinal to its case number, for example CARBRAND_LIST1 to 10.
	        switch (apiUrlCases()[((ApiUrl)paramServiceUrl).ordinal()])
	        {
	        case 10: 
	          if (!"".equals(paramString))
	          {
	            // A missing, empty or non-"1" status shows the server's "msg" and keeps whatever
	            // list is already shown.
	            if ((str1 == null) || (str1.equals("")) || (!str1.equals("1")))
	            {
	              AppExitHelper.showToast(this.activity.getApplicationContext(), str3);
	              return;
	            }
	            JsonParser<CarBrandPO> localJsonParser = new JsonParser<>(CarBrandPO.class);
	            this.activity.carBrands = localJsonParser.parseList(str2);
	            // An empty list does not replace the shown list, and the animation is then left
	            // running.
	            if (this.activity.carBrands.size() > 0) {
	              AddVehicleModelsActivity.showLoadedBrands(this.activity, this.activity.carBrands);
	            }
	            // Uses the same "longer than 2" test as onCreate, so an empty list is never
	            // cached.
	            if ((str2 != null) && (str2.length() > 2))
	            {
	              SharedPreferences.Editor localEditor = this.activity.preferences.edit();
	              localEditor.putString("brand", str2);
	              // commit writes to disk synchronously before returning.
	              localEditor.commit();
	            }
	          }
	          else
	          {
	            AppExitHelper.showToast(this.activity.getApplicationContext(), str3);
	          }
	          break;
	        default:
	          break;
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
	  }
	}

	/**
	 * Builds the panel's rows from the CARBRAND_LIST2 reply for the brand tapped in queryTypes.
	 */
	static class TypeCallback implements ResponseListener {
	    final AddVehicleModelsActivity activity;

	    TypeCallback(final AddVehicleModelsActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(final int n, final ServiceUrl serviceUrl, final String s) {
	        if (serviceUrl instanceof ServiceUrl.ApiUrl && n == 1) {
	            try {
	                final JSONObject c = JsonParser.parseObject(s);
	                final String string = c.getString("status");
	                final ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
	                switch (apiUrl) {
	                case CARBRAND_LIST2: {
	                    // Any status other than "1" leaves carTypeList empty, and the list view
	                    // keeps the null adapter set by queryTypes.
	                    if ("1".equals(string)) {
	                        final String string2 = c.getString("data");
	                        final JsonParser<CarbrandListPo> jsonParser = new JsonParser<CarbrandListPo>((Class<CarbrandListPo>)CarbrandListPo.class);
	                        this.activity.carBrandList = jsonParser.parseList(string2);
	                        // Flatten brands and their models into one list: brand entries use 0, model entries use 1
	                        for (final CarbrandListPo carbrandListPo : this.activity.carBrandList) {
	                            final CarTypePO e = new CarTypePO();
	                            // For a series row, bgPicId and brandId are both 0. onItemClick
	                            // reads brandId to decide between result 2 and result 3.
	                            e.setBgPicId(0);
	                            e.setBrandId(0);
	                            e.setId(carbrandListPo.getId());
	                            e.setName(carbrandListPo.getName());
	                            this.activity.carTypeList.add(e);
	                            // Each series row is followed by its models, so a series with 2
	                            // models becomes 3 consecutive rows.
	                            for (final ModelListPO modelListPO : carbrandListPo.getCarModelList()) {
	                                final CarTypePO e2 = new CarTypePO();
	                                e2.setBgPicId(1);
	                                e2.setBrandId(1);
	                                e2.setId(modelListPO.getId());
	                                e2.setName(modelListPO.getName());
	                                e2.setFileUrl(modelListPO.getPicUrl());
	                                this.activity.carTypeList.add(e2);
	                            }
	                        }
	                        // An adapter is attached only when at least one row was built.
	                        if (this.activity.carTypeList.size() > 0) {
	                            this.activity.carTypeAdapter = new CarTypeAdapter(this.activity, this.activity.carTypeList);
	                            this.activity.carTypeListView.setAdapter(this.activity.carTypeAdapter);
	                            this.activity.carTypeAdapter.notifyDataSetChanged();
	                            break;
	                        }
	                    }
	                    break;
	                }
	                default:
	                    break;
	                }
	            }
	            catch (Exception e4) {
	                e4.printStackTrace();
	            }
	        }
	    }
	}
}
