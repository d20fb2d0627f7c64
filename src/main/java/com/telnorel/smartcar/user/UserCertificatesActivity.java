/*
 * Shows the user's driving licences and vehicle licences in two lists, reloading both from the
 * server every time the screen resumes so edits made on the add and update screens appear.
 * loadCertificates sends two requests with the same user id and the same ResponseListener. The
 * listener tells the replies apart by their ApiUrl, replaces the matching list field and sets a
 * fresh adapter on that list. Item taps read from those same list fields, so the edit screen
 * receives the object at the tapped row. Time spent on the page is reported by the tracking calls
 * in onResume and onPause.
 */
package com.telnorel.smartcar.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.carkeeper.adapter.DriveLicenseAdapter;
import com.telnorel.smartcar.carkeeper.vo.DriveLicense;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.CertificateAdapter;
import com.telnorel.smartcar.user.model.QueryDrivelic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的证件：驾照和行驶证列表
 */
public class UserCertificatesActivity extends BaseActivity implements
		View.OnClickListener {

	SmApplication app;
	private ListView driveLicenseListView, carLicenseListView;
	/**
	 * Replaced, not updated, on each successful reply. Until the first one arrives, the ListView
	 * has no adapter.
	 */
	List<QueryDrivelic> driveLicenses = new ArrayList<QueryDrivelic>();
	List<DriveLicense> carLicenses = new ArrayList<DriveLicense>();

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(int code, ServiceUrl url, String body) {
			// Only replies with code 1, an ApiUrl and a non-empty body are handled. Anything else
			// is dropped without a message.
			if (url instanceof ApiUrl && code == 1 && !"".equals(body)) {
				try {
					JSONObject json = JsonParser.parseObject(body);
					// Any status other than "1" leaves the current list and adapter in place.
					if (!"1".equals(json.getString("status"))) {
						return;
					}
					switch ((ApiUrl) url) {
					case QUERY_DIVELIC:
						// The list is read from the driveList key of the reply. If parsing fails,
						// the exception is caught below and the old list stays.
						driveLicenses = new JsonParser<QueryDrivelic>(QueryDrivelic.class)
								.parseList(json.getString("driveList"));
						driveLicenseListView.setAdapter(new CertificateAdapter(driveLicenses,
								UserCertificatesActivity.this));
						break;
					case CARLICENSE_QUERY:
						carLicenses = new JsonParser<DriveLicense>(DriveLicense.class)
								.parseList(json.getString("carLicenseList"));
						carLicenseListView.setAdapter(new DriveLicenseAdapter(
								UserCertificatesActivity.this, carLicenses));
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Failures while parsing or binding are only printed, so the screen keeps
					// showing its previous data.
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercertificates);
		app = (SmApplication) getApplication();
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("我的证件");
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		findViewById(R.id.tv_add_drivelic).setOnClickListener(this);
		findViewById(R.id.tv_add_carlicense).setOnClickListener(this);
		findViewById(R.id.tv_license_number).setOnClickListener(this);
		driveLicenseListView = (ListView) findViewById(R.id.lv_drivelic);
		driveLicenseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UserCertificatesActivity.this, UserUpdateLicenseActivity.class);
				// Sends the element under the tapped row. This list and the adapter were built
				// from the same reply, so their positions match.
				intent.putExtra("query", driveLicenses.get(position));
				startActivity(intent);
			}
		});
		carLicenseListView = (ListView) findViewById(R.id.lv_carlicense);
		carLicenseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UserCertificatesActivity.this, UserUpdateDrivinglicenseActivity.class);
				intent.putExtra("data", carLicenses.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * 查询驾照和行驶证
	 */
	private void loadCertificates() {
		Map<String, String> params = new HashMap<String, String>();
		// Both requests share this one map, so both query the same user.
		params.put("userId", app.getUserId2());
		new HttpRequest(this).send(responseListener, ApiUrl.QUERY_DIVELIC,
				ApiUrl.QUERY_DIVELIC.getUrl(), params, RequestMode.DEFAULT, false);
		new HttpRequest(this).send(responseListener, ApiUrl.CARLICENSE_QUERY,
				ApiUrl.CARLICENSE_QUERY.getUrl(), params, RequestMode.DEFAULT, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_add_drivelic:// 添加驾照照片
			startActivity(new Intent(this, UserAddLicenseActivity.class));
			break;
		case R.id.tv_add_carlicense:// 添加行驶证
			startActivity(new Intent(this, UserAddDrivingLicenseActivity.class));
			break;
		case R.id.tv_license_number:// 驾照号码和初领日期
			startActivity(new Intent(this, AddMyLicenseActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCertificates();// 添加、修改、删除后返回时刷新
		StatService.trackBeginPage(this, "我的证件");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "我的证件");
	}
}
