/*
 * Collects the data for a new vehicle and posts it to the server. On creation the screen asks
 * QUERYCONFIG_GET for the located city's rules, and ConfigCallback uses them to show or hide the
 * frame-number and engine-number fields and set their length limits. Picking another city in
 * AddVehicleAreaActivity sends CITY_QUERY instead, and CityCallback applies the same rules and
 * also fills the plate prefix. submit validates the form, fetches a user id first when none is
 * stored, and then calls addVehicle. AddCallback closes the screen on success. The four callbacks
 * write straight into this activity's fields and views, so they share its state.
 */
package com.telnorel.smartcar.check;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.SelectCityPO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.view.AnimationUtil;
import com.telnorel.smartcar.view.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 添加车辆：车牌（省份简称 + 城市字母 + 号码）、车架号、发动机号、所在城市、车型、注册日期、备注。
 * 车架号和发动机号按所选城市的查询要求显示（0 不需要，否则输入全部或后几位）。
 */
public class AddVehicleActivity extends BaseActivity implements View.OnClickListener {

	/** 32个省份按钮及其简称 */
	private static final int[] PROVINCE_BUTTONS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11,
			R.id.button12, R.id.button13, R.id.button14, R.id.button15, R.id.button16, R.id.button17,
			R.id.button18, R.id.button19, R.id.button20, R.id.button21, R.id.button22, R.id.button23,
			R.id.button24, R.id.button25, R.id.button26, R.id.button27, R.id.button28, R.id.button29,
			R.id.button30, R.id.button31, R.id.button32 };
	/**
	 * One character per province, in the same order as PROVINCE_BUTTONS, so button index i picks
	 * character i. Both hold 32 entries.
	 */
	private static final String PROVINCES = "京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂黔渝川贵云藏陕甘青宁新台";

	/**
	 * Source of the stored user id and the imsi that submit and addVehicle send.
	 */
	SmApplication userSettings;
	/**
	 * Replaced by every successful QUERYCONFIG_GET or CITY_QUERY response.
	 */
	SelectCityPO selectCity;// 所选城市的查询要求
	/**
	 * Set only by the callbacks. 0 means the field is hidden.
	 */
	int carCodeLength;// 车架号位数
	int engineCodeLength;// 发动机号位数
	LinearLayout carCodeLayout;// 车架号布局
	LinearLayout engineCodeLayout;// 发动机号布局
	EditText carCodeEdit;// 车架号
	EditText engineCodeEdit;// 发动机号
	TextView provinceText;// 省份简称
	TextView cityLetterText;// 城市字母
	/**
	 * Created once and reused. addVehicle sets its content and shows it, and AddCallback dismisses
	 * it.
	 */
	Dialog progressDialog;// 提交车辆信息弹窗

	private EditText plateEdit;
	private TextView cityText;
	private TextView brandText;
	private TextView regTimeText;
	private EditText remarksEdit;
	private LinearLayout provinceLayout;
	/**
	 * Sent with CITY_QUERY and CAR_ADD. It starts as the located city and is replaced by the area
	 * screen's result.
	 */
	private String cityName;
	/**
	 * Stays 0 until a model row is chosen, so CAR_ADD then sends "0".
	 */
	private int modelId;
	/**
	 * Formatted once in onCreate, so every date picker opened later shows the time this screen was
	 * opened.
	 */
	private String pickerTitle;// 当前时间，传给日期选择框

	/**
	 * One listener per request type. Each holds this activity and updates its fields when the
	 * response arrives.
	 */
	ResponseListener userIdCallback = new UserIdCallback(this);
	ResponseListener configCallback = new ConfigCallback(this);
	ResponseListener cityCallback = new CityCallback(this);
	ResponseListener addCallback = new AddCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_addvehicle_activity);
		userSettings = (SmApplication) getApplication();
		// The format ends in a time of day, while the registration date that addVehicle parses has
		// no time part.
		pickerTitle = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss").format(new Date(System.currentTimeMillis()));
		progressDialog = new Dialog(this);
		initViews();
		// Read from a static field of SmApplication, not from the userSettings instance.
		cityName = SmApplication.city;// 默认为定位到的城市
		cityText.setText(cityName);
		// Fetches the rules for the default city before the user changes anything. ConfigCallback
		// handles the reply.
		queryConfig(cityName);
	}

	private void initViews() {
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("添加车辆");
		findViewById(R.id.iv_back).setOnClickListener(this);
		provinceText = (TextView) findViewById(R.id.tv_province);
		provinceText.setOnClickListener(this);
		cityLetterText = (TextView) findViewById(R.id.tv_cityletter);
		plateEdit = (EditText) findViewById(R.id.et_plate);
		carCodeLayout = (LinearLayout) findViewById(R.id.ll_frame);
		carCodeEdit = (EditText) findViewById(R.id.et_frame);
		engineCodeLayout = (LinearLayout) findViewById(R.id.ll_engine);
		engineCodeEdit = (EditText) findViewById(R.id.et_engine);
		cityText = (TextView) findViewById(R.id.tv_shi);
		findViewById(R.id.ll_area).setOnClickListener(this);
		brandText = (TextView) findViewById(R.id.tv_brand);
		findViewById(R.id.ll_models).setOnClickListener(this);
		regTimeText = (TextView) findViewById(R.id.et_reg_time);
		regTimeText.setOnClickListener(this);
		remarksEdit = (EditText) findViewById(R.id.et_remarks);
		findViewById(R.id.bt_determine).setOnClickListener(this);
		provinceLayout = (LinearLayout) findViewById(R.id.ll_province);
		// Every province button shares onClick, which finds its index by scanning
		// PROVINCE_BUTTONS.
		for (int id : PROVINCE_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/** 定位城市的查询要求 */
	private void queryConfig(String name) {
		// Reply goes to ConfigCallback, which reacts only to QUERYCONFIG_GET with a first argument
		// of 1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", name);
		new HttpRequest(this).send(configCallback, ServiceUrl.ApiUrl.QUERYCONFIG_GET,
				ServiceUrl.ApiUrl.QUERYCONFIG_GET.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/** 所选城市的查询要求和车牌前缀 */
	private void queryCity() {
		// Uses the cityName field, so onActivityResult must store the new city before calling
		// this.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", cityName);
		new HttpRequest(this).send(cityCallback, ServiceUrl.ApiUrl.CITY_QUERY,
				ServiceUrl.ApiUrl.CITY_QUERY.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/** 检查输入，没有用户编号时先创建用户 */
	private void submit() {
		String plate = plateEdit.getText().toString().trim();
		if (plate.equals("")) {
			Toast.makeText(this, "请输入车牌号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The full plate must be exactly 7 characters. For example, "京" + "A" + "12345" passes,
		// and a 6-character plate typed after a one-letter prefix fails.
		if ((provinceText.getText().toString() + cityLetterText.getText() + plate).length() != 7) {
			Toast.makeText(this, "车牌号码不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		// A hidden field is not required. A visible one only has to be non-blank, and its length
		// is limited by the input filter, not checked here.
		if (carCodeLayout.getVisibility() == View.VISIBLE && carCodeEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入车架号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (engineCodeLayout.getVisibility() == View.VISIBLE
				&& engineCodeEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入发动机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// With no stored id, GET_USERID is sent with the imsi and UserIdCallback calls addVehicle
		// once it stores the returned id. Otherwise the vehicle is posted at once.
		String userId = userSettings.getUserId2();
		if (userId == null || userId.equals("")) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("imsi", userSettings.getImsi());
			new HttpRequest(this).send(userIdCallback, ServiceUrl.ApiUrl.GET_USERID,
					ServiceUrl.ApiUrl.GET_USERID.getUrl(), params, RequestMode.DEFAULT, false);
		} else {
			addVehicle();
		}
	}

	/** 提交车辆 */
	void addVehicle() {
		// The window content and background are set again on each call before showing. AddCallback
		// stops the spinner animation started here.
		Window window = progressDialog.getWindow();
		window.setContentView(R.layout.xiong_running_window);
		window.setBackgroundDrawableResource(R.color.tongm);
		progressDialog.show();
		AnimationUtils2.startAnimation(this, (ImageView) window.findViewById(R.id.iv_image));
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userSettings.getUserId2());
		// Only the typed part is upper-cased, so "京" + "A" + "ab123" becomes "京AAB123".
		params.put("plateCode", provinceText.getText().toString() + cityLetterText.getText()
				+ plateEdit.getText().toString().trim().toUpperCase());
		// Hidden fields are still sent with their current trimmed, upper-cased text.
		params.put("frameCode", carCodeEdit.getText().toString().trim().toUpperCase());
		params.put("engineCode", engineCodeEdit.getText().toString().trim().toUpperCase());
		params.put("city", cityName);
		params.put("modelId", modelId + "");
		String regDate = regTimeText.getText().toString();
		// An empty value is put first, so a blank date or a failed parse both send "".
		params.put("regdate", "");
		if (!regDate.equals("")) {
			try {
				// The date must match the yyyy年MM月dd日 pattern. It is sent as epoch milliseconds
				// for midnight in the device's default time zone.
				params.put("regdate", new SimpleDateFormat("yyyy年MM月dd日").parse(regDate).getTime() + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		params.put("extra", remarksEdit.getText().toString());
		new HttpRequest(this).send(addCallback, ServiceUrl.ApiUrl.CAR_ADD, ServiceUrl.ApiUrl.CAR_ADD.getUrl(),
				params, RequestMode.DEFAULT, false);
	}

	private void hideProvinces() {
		// Uses the same call as the panel's show animation in onClick, with the last two position
		// arguments swapped.
		provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 0, 1000, 200));
		provinceLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens are started with request code 10 and are told apart here by the
		// result code.
		if (requestCode == 10) {
			switch (resultCode) {
			case 5:
			case 6:
				// Result 5 carries the city under "shiname" and 6 under "dingwei". Either way the
				// city is re-queried so the code fields and plate prefix follow it.
				cityName = data.getStringExtra(resultCode == 5 ? "shiname" : "dingwei");
				cityText.setText(cityName);
				queryCity();
				break;
			case 3:
				// Result 3 is a model with its id. Result 2 only sets a series label and leaves
				// modelId as it was.
				brandText.setText(data.getStringExtra("cname"));
				modelId = data.getIntExtra("cxid", 0);
				break;
			case 2:
				brandText.setText(data.getStringExtra("brand"));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Stays -1 when the clicked view is not a province button, which sends it to the switch
		// below.
		int index = -1;
		for (int i = 0; i < PROVINCE_BUTTONS.length; i++) {
			if (PROVINCE_BUTTONS[i] == v.getId()) {
				index = i;
			}
		}
		if (index >= 0) {// 选择省份
			// Takes the single character at the button's index, for example index 2 gives the
			// third character of PROVINCES.
			provinceText.setText(PROVINCES.substring(index, index + 1));
			hideProvinces();
			return;
		}
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_province:
			provinceLayout.setAnimation(AnimationUtil.createTranslateAnimation(0, 0, 1000, 0, 200));
			provinceLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_area:// 地区选择
			// Result codes 5 or 6 come back from here, handled in onActivityResult.
			startActivityForResult(new Intent(this, AddVehicleAreaActivity.class), 10);
			break;
		case R.id.ll_models:// 车系、车型、款式
			startActivityForResult(new Intent(this, AddVehicleModelsActivity.class), 10);
			break;
		case R.id.et_reg_time:// 注册日期
			// Whatever the picker writes into regTimeText is parsed later by addVehicle.
			new DatePickerDialog(this, pickerTitle).showFor(regTimeText);
			break;
		case R.id.bt_determine:// 提交
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open province panel and consumes the key. Only when the panel is
		// hidden does it leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && provinceLayout.getVisibility() == View.VISIBLE) {
			hideProvinces();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the same page name that onResume begins, so each visit is paired.
		StatService.trackEndPage(this, "添加车辆页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "添加车辆页");
	}

	/**
	 * Handles the GET_USERID reply that submit triggers when no user id is stored.
	 */
	static class UserIdCallback
	  implements ResponseListener
	{
	  final AddVehicleActivity activity;

	  UserIdCallback(AddVehicleActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onResponse(int resultCode, ServiceUrl url, String response)
	  {
	    // Only replies with a first argument of 1 are handled. Anything else is ignored without a
	    // message.
	    if ((url instanceof ServiceUrl.ApiUrl) && (resultCode == 1))
	    {
	      try
	      {
	        switch ((ServiceUrl.ApiUrl)url)
	        {
	        case GET_USERID:
	          // Store the returned user id, then go on adding the vehicle
	          if (!"".equals(response))
	          {
	            JSONObject json = JsonParser.parseObject(response);
	            // Status "1" stores the id and continues straight into addVehicle. Any other
	            // status shows a failure toast, and an empty reply does nothing.
	            if ("1".equals(json.getString("status")))
	            {
	              String userId = json.getString("userId");
	              this.activity.userSettings.setUserId(userId);
	              this.activity.addVehicle();
	              break;
	            }
	            Toast.makeText(this.activity, "添加车辆失败！", Toast.LENGTH_LONG).show();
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
	 * Applies the located city's field rules after the QUERYCONFIG_GET reply from onCreate.
	 */
	static class ConfigCallback implements ResponseListener {

	    final AddVehicleActivity activity;

	    ConfigCallback(AddVehicleActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onResponse(int method, ServiceUrl url, String jsonString) {
	        if (url instanceof ServiceUrl.ApiUrl) {
	            switch (method) {
	                case 1:
	                    try {
	                        switch (((ServiceUrl.ApiUrl) url)) {
	                            case QUERYCONFIG_GET:
	                                if (!"".equals(jsonString)) {
	                                    JSONObject jo = JsonParser.parseObject(jsonString);
	                                    String status = jo.getString("status");
	                                    String data = jo.getString("data");
	                                    // A missing, empty or non-"1" status leaves the fields as
	                                    // the layout set them.
	                                    if (status == null || status.equals("") || !status.equals("1")) {
	                                        return;
	                                    }
	                                    JsonParser<SelectCityPO> tp = new JsonParser<>(SelectCityPO.class);
	                                    // The rules object is read from the "data" key.
	                                    this.activity.selectCity = tp.parseBean(data);
	                                    // A length of 0 hides the field, 99 asks for the full number,
	                                    // any other value asks for that many trailing characters.
	                                    this.activity.carCodeLength = this.activity.selectCity.getCarcodelen();
	                                    // Both fields are made visible first, so a field hidden by
	                                    // an earlier reply comes back unless this reply hides it
	                                    // again.
	                                    this.activity.carCodeLayout.setVisibility(View.VISIBLE);
	                                    this.activity.engineCodeLayout.setVisibility(View.VISIBLE);
	                                    if (this.activity.carCodeLength == 0) {
	                                        this.activity.carCodeLayout.setVisibility(View.GONE);
	                                    } else if (this.activity.carCodeLength == 99) {
	                                        this.activity.carCodeEdit.setHint("请输入完整的车架号");
	                                        // An empty filter array removes any length limit set
	                                        // by an earlier reply.
	                                        this.activity.carCodeEdit.setFilters(new InputFilter[0]);
	                                    } else {
	                                        this.activity.carCodeEdit.setHint("请输入车架号后" + this.activity.carCodeLength + "位");
	                                        // For a length of 6, the hint asks for the last 6
	                                        // characters and LengthFilter drops anything typed
	                                        // past 6.
	                                        this.activity.carCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.activity.carCodeLength)});
	                                    }
	                                    this.activity.engineCodeLength = this.activity.selectCity.getCarenginelen();
	                                    if (this.activity.engineCodeLength == 0) {
	                                        this.activity.engineCodeLayout.setVisibility(View.GONE);
	                                        return;
	                                    } else if (this.activity.engineCodeLength == 99) {
	                                        this.activity.engineCodeEdit.setHint("请输入完整的发动机号");
	                                        this.activity.engineCodeEdit.setFilters(new InputFilter[0]);
	                                        return;
	                                    } else {
	                                        this.activity.engineCodeEdit.setHint("请输入发动机号后" + this.activity.engineCodeLength + "位");
	                                        this.activity.engineCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.activity.engineCodeLength)});
	                                        return;
	                                    }
	                                } else {
	                                    return;
	                                }
	                            default:
	                                return;
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        return;
	                    }
	                default:
	                    return;
	            }
	        }
	    }
	}

	/**
	 * Applies the chosen city's rules and plate prefix after the CITY_QUERY reply sent from
	 * onActivityResult.
	 */
	static class CityCallback
	  implements ResponseListener
	{
	  final AddVehicleActivity activity;

	  CityCallback(AddVehicleActivity paramAddVehicleActivity)
	  {
	    this.activity = paramAddVehicleActivity;
	  }

	  @Override
	  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
	  {
	    if ((paramServiceUrl instanceof ServiceUrl.ApiUrl) && (paramInt == 1))
	    {
	      try
	      {
	        ServiceUrl.ApiUrl localApiUrl = (ServiceUrl.ApiUrl)paramServiceUrl;
	        switch (localApiUrl)
	        {
	        case CITY_QUERY: 
	          if (!"".equals(paramString))
	          {
	            JSONObject localJSONObject = JsonParser.parseObject(paramString);
	            Object localObject = localJSONObject.getString("status");
	            if ((localObject != null) && (!((String)localObject).equals("")) && (((String)localObject).equals("1")))
	            {
	              // The rules object comes from the "city" key here, not "data" as in
	              // ConfigCallback.
	              localObject = localJSONObject.getString("city");
	              localObject = new JsonParser<>(SelectCityPO.class).parseBean((String)localObject);
	              this.activity.selectCity = ((SelectCityPO)localObject);
	              this.activity.carCodeLength = this.activity.selectCity.getCarcodelen();
	              this.activity.carCodeLayout.setVisibility(View.VISIBLE);
	              this.activity.engineCodeLayout.setVisibility(View.VISIBLE);
	              // 0 hides the field, -1 asks for the full number, otherwise only the last digits are entered
	              if (this.activity.carCodeLength == 0)
	              {
	                this.activity.carCodeLayout.setVisibility(View.GONE);
	              }
	              else if (this.activity.carCodeLength == -1)
	              {
	                this.activity.carCodeEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u8f66\u67b6\u53f7");
	                // The empty filter array clears a limit left by an earlier city.
	                this.activity.carCodeEdit.setFilters(new InputFilter[0]);
	              }
	              else
	              {
	                this.activity.carCodeEdit.setHint("\u8bf7\u8f93\u5165\u8f66\u67b6\u53f7\u540e" + this.activity.carCodeLength + "\u4f4d");
	                // Caps input at the required count of trailing characters, as the hint states.
	                this.activity.carCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.activity.carCodeLength) });
	              }
	              this.activity.engineCodeLength = this.activity.selectCity.getCarenginelen();
	              if (this.activity.engineCodeLength == 0)
	              {
	                this.activity.engineCodeLayout.setVisibility(View.GONE);
	              }
	              else if (this.activity.engineCodeLength == -1)
	              {
	                this.activity.engineCodeEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u53d1\u52a8\u673a\u53f7");
	                this.activity.engineCodeEdit.setFilters(new InputFilter[0]);
	              }
	              else
	              {
	                this.activity.engineCodeEdit.setHint("\u8bf7\u8f93\u5165\u53d1\u52a8\u673a\u53f7\u540e" + this.activity.engineCodeLength + "\u4f4d");
	                this.activity.engineCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.activity.engineCodeLength) });
	              }
	              // The prefix is split into its first character for the province and its second
	              // for the city letter; "粤B", for example, gives "粤" and "B". A prefix shorter
	              // than 2 characters throws inside the try, after the fields above have already
	              // been updated.
	              localObject = this.activity.selectCity.getCarnumberprefix();
	              this.activity.provinceText.setText(((String)localObject).substring(0, 1));
	              this.activity.cityLetterText.setText(((String)localObject).substring(1, 2));
	            }
	          }
	          break;
	        default: 
	          break;
	        }
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	    }
	  }
	}

	/**
	 * Handles the CAR_ADD reply for addVehicle.
	 */
	static class AddCallback
	  implements ResponseListener
	{
	  final AddVehicleActivity activity;

	  AddCallback(AddVehicleActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onResponse(int requestcode, ServiceUrl serviceurl, String response)
	  {
	    if ((serviceurl instanceof ServiceUrl.ApiUrl) && requestcode == 1)
	      try
	      {
	        // only the add-vehicle request is handled here
	        switch ((ServiceUrl.ApiUrl)serviceurl)
	        {
	        case CAR_ADD:
	          // The dialog and animation are stopped before the body is parsed, so a parse failure
	          // still leaves the form usable.
	          this.activity.progressDialog.dismiss();
	          AnimationUtils2.stopAnimation();
	          if (!"".equals(response))
	          {
	            JSONObject object = JsonParser.parseObject(response);
	            String status = object.getString("status");
	            String msg = object.getString("msg");
	            // Only status "1" counts as success and closes the screen. Any other status shows
	            // the server's "msg" text as it is.
	            if ((status != null) && (!status.equals("")) && (status.equals("1")))
	            {
	              Toast.makeText(this.activity, "添加车辆成功", Toast.LENGTH_LONG).show();
	              this.activity.finish();
	              break;
	            }
	            Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
	            break;
	          }
	          // Reached only for an empty reply body.
	          Toast.makeText(this.activity, "添加车辆失败", Toast.LENGTH_LONG).show();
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
