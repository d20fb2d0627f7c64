/*
 * Shows the signed-in user's feedback history and lets them send new feedback text. Each time the
 * screen resumes, it requests the history for the application's user id, and the load callback
 * installs a fresh list adapter. Pressing send copies the editor text into the shared content
 * field, which sendFeedback posts. On success, SendCallback clears the editor and reloads the
 * history so the new message appears. Two image buttons swap visibility between a word layout and
 * an audio layout.
 */
package com.telnorel.smartcar.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.more.feedback.FeedbackAdapter;
import com.telnorel.smartcar.more.model.GetFeedbackVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFeedbackActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	/**
	 * Set to 1 when the word layout is shown and to 0 when the audio layout is shown.
	 */
	private int mode = 0;
	private ImageView wordMode;
	private ImageView aoidreModel;
	private Button send;
	private LinearLayout audioLayout;
	private LinearLayout wordLayout;
	ListView listView;

	EditText editText;

	private SmApplication app;
	/**
	 * Replaced wholesale on each successful load rather than appended to.
	 */
	List<GetFeedbackVO> feedbackList = new ArrayList<GetFeedbackVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_feedback);
		app = (SmApplication) getApplication();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to this screen refreshes the history.
		loadFeedback();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.mlv_listview);
		aoidreModel = (ImageView) findViewById(R.id.iv_zhi);
		aoidreModel.setOnClickListener(this);
		wordMode = (ImageView) findViewById(R.id.iv_word);
		wordMode.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.illega_edit);
		send = (Button) findViewById(R.id.bt_send);
		send.setOnClickListener(this);
		audioLayout = (LinearLayout) findViewById(R.id.layout_audio);
		wordLayout = (LinearLayout) findViewById(R.id.word_layout);
	}

	/**
	 * Written by the send button handler just before sendFeedback runs, and read only there.
	 */
	private String content;

	/**
	 * Posts the user id and the captured content as form parameters; the reply is handled by
	 * sendCallback.
	 */
	public void sendFeedback() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		params.put("context", content);
		new HttpRequest(this).send(sendCallback, ServiceUrl.ApiUrl.FEEBACK_MASSAGE,
				ServiceUrl.ApiUrl.FEEBACK_MASSAGE.getUrl(), params, RequestMode.DEFAULT, false);
	}

	/**
	 * The listener holds this activity so that after a send it can clear the editor and trigger a
	 * reload.
	 */
	ResponseListener sendCallback = new SendCallback(this);

	public void loadFeedback() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId2());
		new HttpRequest(this).send(loadCallback, ServiceUrl.ApiUrl.GET_FEEDBACK,
				ServiceUrl.ApiUrl.GET_FEEDBACK.getUrl(), params, RequestMode.DEFAULT, false);
	}

	ResponseListener loadCallback = new ResponseListener() {
		@Override
		public void onResponse(final int sequence, ServiceUrl requestCode,
				final String data) {
			// 显示意见反馈的往来记录
			if (sequence == 1 && !"".equals(data)) {
				JSONObject jsonObject = JsonParser.parseObject(data);
				// Only status "1" is treated as success; for any other status, or for empty data
				// or a sequence other than 1, the current list stays as it is.
				if ("1".equals(jsonObject.getString("status"))) {
					// The "data" value is parsed as a list of GetFeedbackVO, and a new adapter is
					// set each time instead of notifying the old one.
					feedbackList = new JsonParser<GetFeedbackVO>(GetFeedbackVO.class).parseList(jsonObject.getString("data"));
					listView.setAdapter(new FeedbackAdapter(MoreFeedbackActivity.this, feedbackList));
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_send:
			content = editText.getEditableText().toString();
			// Only a zero-length string is rejected, so text made of spaces alone is still sent.
			if(content.length() == 0){
				Toast.makeText(this, "请您先输入宝贵的意见在发送", Toast.LENGTH_SHORT).show();
			}else{
				sendFeedback();
			}
			break;
		case R.id.iv_zhi:
			// The iv_zhi button shows the word layout and hides the audio layout; iv_word below
			// does the reverse.
			mode = 1;
			wordLayout.setVisibility(View.VISIBLE);
			audioLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_word:
			mode = 0;
			wordLayout.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so it keeps only the explicit activity reference passed to its constructor.
	 */
	static class SendCallback implements ResponseListener {
	    final MoreFeedbackActivity activity;

	    SendCallback(MoreFeedbackActivity moreFeedbackActivity) {
	        this.activity = moreFeedbackActivity;
	    }

	    @Override
	    public void onResponse(int type, ServiceUrl serviceUrl, String jsonData) {
	        // Responses are acted on only for an ApiUrl with type 1, and within those only for
	        // FEEBACK_MASSAGE.
	        if (serviceUrl instanceof ServiceUrl.ApiUrl && type == 1) {
	            try {
	                switch ((ServiceUrl.ApiUrl) serviceUrl) {
	                    case FEEBACK_MASSAGE:
	                        // An empty reply produces no toast, while a non-empty reply whose
	                        // status is not "1" shows the failure toast.
	                        if (!"".equals(jsonData)) {
	                            JSONObject jsonObject = JsonParser.parseObject(jsonData);
	                            if ("1".equals(jsonObject.getString("status"))) {
	                                jsonObject.getJSONObject("data");
	                                Toast.makeText(this.activity,
	                                        "发送意见成功！", Toast.LENGTH_LONG).show();
	                                this.activity.editText.setText("");
	                                // The reload runs only after a confirmed success, so the
	                                // history fetch follows the stored message.
	                                this.activity.loadFeedback();
	                                return;
	                            }
	                            Toast.makeText(this.activity,
	                                    "发送意见失败！", Toast.LENGTH_LONG).show();
	                            return;
	                        }
	                        return;
	                    default:
	                        return;
	                }
	            } catch (Exception e) {
	                // Parsing or UI errors are caught and printed, so a bad reply does not crash
	                // the screen.
	                e.printStackTrace();
	            }
	        }
	    }
	}
}
