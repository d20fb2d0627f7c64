/*
 * Lets the user load, save or delete a driving licence record kept on the server for the current
 * user. On creation the screen queries the server. One shared listener handles every reply by
 * switching on which API was called, and fills the number and start date fields from the first
 * record returned. Confirm parses the typed date into epoch milliseconds and posts it with the
 * number, while delete posts the id of the record the query loaded. A successful save or delete
 * also updates the licence number and creation time cached on the application object, then closes
 * the screen.
 */
package com.telnorel.smartcar.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.user.model.QueryDrivelic;
import com.telnorel.smartcar.view.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMyLicenseActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backView;
	EditText licenseInput;
	EditText startTimeInput;
	private Button confirmButton;
	private TextView deleteView;
	String licenseNumber;
	/**
	 * Start date as a decimal string of epoch milliseconds; it stays null until the confirm
	 * handler parses the date field successfully, and it is both sent as the date parameter and
	 * cached on the application after a save.
	 */
	String dateMillis;
	SmApplication app;

	/**
	 * First record from the query reply; deleteLicense reads its id, so delete needs a prior query
	 * that returned at least one entry.
	 */
	QueryDrivelic license;
	/**
	 * Initial text handed to the date picker dialog when the start date field is tapped.
	 */
	private String defaultDate = "2014年8月23日 17:44";

	Date startDate = null;

	private void initViews() {
		backView = (ImageView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		licenseInput = (EditText) findViewById(R.id.et_drivinglicence);

		startTimeInput = (EditText) findViewById(R.id.et_starttime);
		startTimeInput.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.bt_determine);
		confirmButton.setOnClickListener(this);

		deleteView = (TextView) findViewById(R.id.tv_delete);
		deleteView.setOnClickListener(this);

		// The query runs last because its reply writes into licenseInput and startTimeInput, which
		// must already be bound here.
		queryLicense();
	}

	/**
	 * Sends the user id plus the number and millisecond date prepared by the confirm handler; the
	 * reply comes back to responseListener under SAVE_DRIVELIC.
	 */
	public void saveLicense() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		params.put("number", licenseNumber);
		params.put("date", dateMillis);
		new HttpRequest(this).send(responseListener, ApiUrl.SAVE_DRIVELIC,
				DeviceUtils.buildUrl(ApiUrl.SAVE_DRIVELIC), params, RequestMode.DEFAULT,
				false);
	}

	public void deleteLicense() {
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string turns the numeric id into the text value the
		// parameter map needs.
		params.put("driveId", license.getId() + "");
		new HttpRequest(this).send(responseListener, ApiUrl.DELETE_DIVELIC,
				DeviceUtils.buildUrl(ApiUrl.DELETE_DIVELIC), params, RequestMode.DEFAULT,
				false);
	}

	public void queryLicense() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		new HttpRequest(this).send(responseListener, ApiUrl.QUERY_DIVELIC,
				DeviceUtils.buildUrl(ApiUrl.QUERY_DIVELIC), params, RequestMode.DEFAULT,
				false);
	}

	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(int op, ServiceUrl request, String response) {
			if (request instanceof ApiUrl && op == 1) {
				try {
					ApiUrl apiUrl = (ApiUrl) request;
					switch (apiUrl) {
					case SAVE_DRIVELIC:
						// An empty body is reported as failure; a non-empty body with a missing or
						// empty status returns silently, and any status other than 1 does nothing;
						// the other branches follow the same rule.
						if (!"".equals(response)) {
							JSONObject jsonObject = JsonParser.parseObject(response);
							String status = jsonObject.getString("status");
							if (status == null || status.equals("")) {
								return;
							}
							if (status.equals("1")) {
								Toast.makeText(AddMyLicenseActivity.this,
										"添加驾照成功！", Toast.LENGTH_SHORT).show();
								// These cached values are what the query branch falls back to when
								// the server reply is empty.
								app.setCreateTime(dateMillis);
								app.setLicenseNum(licenseNumber);
								AddMyLicenseActivity.this.finish();
							}
						} else {
							Toast.makeText(AddMyLicenseActivity.this,
									"添加驾照失败！", Toast.LENGTH_SHORT).show();
						}
						break;
					case UPDATE_DIVELIC:
						if (!"".equals(response)) {
							JSONObject jsonObject = JsonParser.parseObject(response);
							String status = jsonObject.getString("status");
							if (status == null || status.equals("")) {
								return;
							}
							if (status.equals("1")) {
								Toast.makeText(AddMyLicenseActivity.this,
										"修改驾照成功！", Toast.LENGTH_SHORT).show();
								AddMyLicenseActivity.this.finish();
							}
						} else {
							Toast.makeText(AddMyLicenseActivity.this,
									"修改驾照失败！", Toast.LENGTH_SHORT).show();
						}
						break;
					case DELETE_DIVELIC:
						if (!"".equals(response)) {
							JSONObject jsonObject = JsonParser.parseObject(response);
							String status = jsonObject.getString("status");
							if (status == null || status.equals("")) {
								return;
							}
							if (status.equals("1")) {
								app.setCreateTime(null);
								app.setLicenseNum(null);
								Toast.makeText(AddMyLicenseActivity.this,
										"删除驾照成功！", Toast.LENGTH_SHORT).show();
								AddMyLicenseActivity.this.finish();
							}
						} else {
							Toast.makeText(AddMyLicenseActivity.this,
									"删除驾照失败！", Toast.LENGTH_SHORT).show();
						}
						break;
					case QUERY_DIVELIC:
						if (!"".equals(response)) {
							JSONObject jsonObject = JsonParser.parseObject(response);
							String status = jsonObject.getString("status");
							if (status == null || status.equals("")) {
								return;
							}
							if (status.equals("1")) {
								// driveList holds a JSON array parsed into QueryDrivelic objects;
								// only the first one is shown, and an empty list leaves the fields
								// unchanged with no message.
								String driveList = jsonObject
										.getString("driveList");
								JsonParser<QueryDrivelic> qday = new JsonParser<QueryDrivelic>(
										QueryDrivelic.class);
								List<QueryDrivelic> value = qday
										.parseList(driveList);
								if (value.size() > 0) {
									license = value.get(0);
									licenseInput.setText(license
											.getLicensenum());
									Date conversionDay = license
											.getCreatetime();
									// The pattern matches the one the confirm handler parses, so a
									// loaded date can be saved back without retyping.
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy年MM月dd日");
									String dianshiji = sdf.format(conversionDay);
									startTimeInput.setText(dianshiji);
									Toast.makeText(AddMyLicenseActivity.this,
											"查询驾照成功！", Toast.LENGTH_SHORT)
											.show();
								}
							}
						} else {
							Toast.makeText(AddMyLicenseActivity.this,
									"查询驾照失败！", Toast.LENGTH_SHORT).show();
							if (app.getLicenseNum().equals(null)
									&& app.getCreateTime().equals(null)) {
								return;
							}
							licenseInput.setText(app
									.getLicenseNum());
							String conversionDay = app
									.getCreateTime();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy年MM月dd日");
							// The cached creation time is the millisecond string the save branch
							// stored, so Long.parseLong turns it back into a Date; a non-numeric
							// value throws and lands in the catch below.
							String dianshiji = sdf.format(new Date(Long.parseLong(conversionDay)));
							startTimeInput.setText(dianshiji);
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Any parse or view error in a branch is only printed, so the screen stays
					// open and shows no message.
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		// 保存驾照
		case R.id.bt_determine:
			licenseNumber = licenseInput.getEditableText().toString();
			try {
				// For example, a date typed as the 1st of March parses to local midnight of that
				// day, and getTime gives its milliseconds in the default time zone.
				startDate = new SimpleDateFormat("yyyy年MM月dd日")
						.parse(startTimeInput.getEditableText().toString());
				dateMillis = String.valueOf(startDate.getTime());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Rejects an empty number or a date that never parsed before any request is sent.
			if (dateMillis == null || licenseNumber.length() == 0) {
				Toast.makeText(AddMyLicenseActivity.this, "请按照提示正确填写！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			saveLicense();
			break;
		// 删除驾照
		case R.id.tv_delete:
			deleteLicense();
			break;
		case R.id.et_starttime:
			// Tapping the date field opens a DatePickerDialog seeded with defaultDate and given
			// startTimeInput as its target.
			new DatePickerDialog(this, defaultDate).showFor(startTimeInput);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cv_addmylicense_activity);
		// app must be set before initViews, because queryLicense reads the user id from it.
		app = (SmApplication) getApplication();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page-tracking period that onResume began, under the same page name so the two
		// calls pair up.
		StatService.trackEndPage(this, "添加我的驾照");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "添加我的驾照");
	}
}
