/*
 * Builds the "more" screen: it inflates the layout and wires six rows to one click handler, which
 * either opens a settings, help, feedback, contact or agreement activity, or asks the server for
 * share content. The share path runs through requestShareMessage, then shareCallback parses the
 * reply into the shareMessage field, then showSharePopup opens a popup anchored on maxLayout.
 * onResume and onPause report the page's visibility to Tencent statistics.
 */
package com.telnorel.smartcar.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.model.ShareMessage;
import com.telnorel.smartcar.more.ContactusActivity;
import com.telnorel.smartcar.more.MoreFeedbackActivity;
import com.telnorel.smartcar.more.MoreHelpActivity;
import com.telnorel.smartcar.more.MoreSetupPustTimeActivity;
import com.telnorel.smartcar.more.share.SharePopupWindow;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.UserAgreementActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click listener for every row, so onClick tells the rows apart only by
 * view id.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout shareLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout contactUsLayout;
	private RelativeLayout agreementLayout;
	private RelativeLayout helpLayout;//帮助
	private RelativeLayout pushTimeLayout;

	private String emptyText1 = "";
	private String emptyText2 = "";
	private String emptyText3 = "";
	private String emptyText4 = "";

	private LinearLayout maxLayout;
	/**
	 * 分享内容
	 */
	ShareMessage shareMessage;
	/**
	 * 分享弹出框
	 */
	private SharePopupWindow shareDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_activity, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * All listeners are set here during onCreateView, so no row reacts before the view exists;
	 * maxLayout is kept only as the anchor for the share popup.
	 */
	private void initViews(View view) {
		maxLayout = (LinearLayout) view.findViewById(R.id.max_layout);
		helpLayout = (RelativeLayout) view.findViewById(R.id.relative_help);// 帮助
		helpLayout.setOnClickListener(this);
		pushTimeLayout = (RelativeLayout)view.findViewById(R.id.push_time_layout);
		pushTimeLayout.setOnClickListener(this);
		shareLayout = (RelativeLayout) view.findViewById(R.id.share_relativelayout);// 分享
		shareLayout.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_feedback);// 意见反馈
		feedbackLayout.setOnClickListener(this);
		contactUsLayout = (RelativeLayout) view.findViewById(R.id.rl_contactus);// 联系我们
		contactUsLayout.setOnClickListener(this);
		agreementLayout = (RelativeLayout) view.findViewById(R.id.rl_agreement);// 用户协议
		agreementLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Ids other than the six wired rows fall to the default branch and do nothing.
		switch (view.getId()) {
		case R.id.push_time_layout:
			startActivity(new Intent(getActivity(),MoreSetupPustTimeActivity.class));
			break;
		case R.id.relative_help:// 帮助
			startActivity(new Intent(getActivity(), MoreHelpActivity.class));
			break;
		case R.id.share_relativelayout:// 分享
			// Sharing does not open the popup at once: it waits for the server reply handled in
			// shareCallback.
			requestShareMessage();
			break;
		case R.id.rl_feedback:// 意见反馈
			startActivity(new Intent(getActivity(), MoreFeedbackActivity.class));
			break;
		case R.id.rl_contactus:// 联系我们
			startActivity(new Intent(getActivity(), ContactusActivity.class));
			break;
		case R.id.rl_agreement:// 用户协议
			startActivity(new Intent(getActivity(), UserAgreementActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the statistics service can measure how long the page
		// is visible.
		StatService.onResume(getActivity());// 腾讯统计
	};

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());// 腾讯统计
	};

	/**
	 * 请求 获取分享数据
	 */
	private void requestShareMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		// The reply goes to shareCallback, tagged with ApiUrl.SHARE_MESSAGE so the callback can
		// tell which request it answers.
		new HttpRequest(this.getActivity()).send(shareCallback,
				ApiUrl.SHARE_MESSAGE, ApiUrl.SHARE_MESSAGE.getUrl(), params,
				RequestMode.NORMAL, false);
	}

	/* 分享 操作回调 */
	ResponseListener shareCallback = new ResponseListener() {
		@Override
		public void onResponse(int actionCode, ServiceUrl actionType,
				String result) {
			// Only ApiUrl action types with actionCode 1 are handled; any other code is dropped
			// without telling the user.
			if (actionType instanceof ApiUrl) {
				if (actionCode == 1) {
					try {
						switch ((ApiUrl) actionType) {
						case SHARE_MESSAGE:
							// An empty body is skipped silently, while a parsed reply whose status
							// is not "1" shows the failure toast instead.
							if (!"".equals(result)) {
								JSONObject dataObject = JsonParser
										.parseObject(result);
								if ("1".equals(dataObject.getString("status"))) {
									String data = dataObject
											.getString("shareMessage");
									JsonParser<ShareMessage> jp = new JsonParser<ShareMessage>(
											ShareMessage.class);
									// The bean is stored in the field because showSharePopup reads
									// it from there, not from a parameter.
									shareMessage = jp.parseBean(data);
									showSharePopup();
								} else {
									Toast.makeText(getActivity(),
											"获取分享失败！", Toast.LENGTH_LONG)
											.show();
								}
							}
							break;
						default:
							break;
						}
					} catch (Exception e) {
						// Any exception during parsing, such as malformed JSON, is only printed,
						// so the user sees no popup and no message.
						e.printStackTrace();
					}

				}

			}
		}
	};

	public void showSharePopup() {
		// Dismissing the previous popup before building a new one stops repeated taps from
		// stacking several popups.
		if (shareDialog != null) {
			shareDialog.dismissIfShowing();
		}
		// When shareMessage is null, the old popup is dismissed and no new one is shown.
		if (shareMessage != null) {
			shareDialog=new SharePopupWindow(getActivity()); 
		      //自定义分享的标题，内容，图片（url）,链接  
		      shareDialog.setShareContent(shareMessage.getTitle(), shareMessage.getContext(), shareMessage.getPicUrl(), shareMessage.getUrl());  
		      // Shown over maxLayout with Gravity.FILL and zero offsets.
		      shareDialog.showAt(maxLayout, Gravity.FILL, 0 ,0);
		}
	}
}
