/*
 * Lets the user edit their nickname. The field is prefilled from the application object, and Save
 * trims the text and sends it with the user id. A status "1" reply stores the name back into the
 * application and closes the screen. Any other status shows the server's msg text and leaves the
 * screen open for another try.
 */
package com.telnorel.smartcar.user;

import android.os.Bundle;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称页面
 */
public class UserSetupNicknameActivity extends BaseActivity implements
		View.OnClickListener {

	SmApplication app;
	private EditText nicknameEdit;
	/**
	 * Holds the trimmed text sent by the last Save, so the response handler stores exactly what
	 * the server accepted.
	 */
	private String nickname;

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(int code, ServiceUrl url, String body) {
			// Replies for other URLs, codes other than 1 or an empty body are ignored, and the
			// user sees no message in those cases.
			if (url == ApiUrl.USER_CREATE && code == 1 && !"".equals(body)) {
				JSONObject json = JsonParser.parseObject(body);
				if ("1".equals(json.getString("status"))) {
					// The locally kept nickname changes only after the server confirms, so other
					// screens that read it see the saved value.
					app.setNickName2(nickname);
					Toast.makeText(UserSetupNicknameActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(UserSetupNicknameActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setup_nickname);
		app = (SmApplication) getApplication();
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("修改昵称");
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		nicknameEdit.setText(app.getNickName2());
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			nickname = nicknameEdit.getText().toString().trim();
			// Checked after trimming, so input made only of spaces is rejected too.
			if ("".equals(nickname)) {
				Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", app.getUserId2());
			params.put("nickname", nickname);
			new HttpRequest(this).send(responseListener, ApiUrl.USER_CREATE,
					ApiUrl.USER_CREATE.getUrl(), params, RequestMode.DEFAULT, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "修改昵称");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "修改昵称");
	}
}
