/*
 * Shows the signed-in user's list of IllegalsMsglist entries fetched from the server. onCreate
 * sets up the application object and a loading dialog, then initViews binds the views and sends
 * the first request; onResume sends it again. requestIllegalList shows the dialog with a running
 * animation and posts the user id. The callback parses the JSON, attaches each entry's comment
 * count, and passes the list to showIllegalList, which fills the ListView or reveals the empty
 * page.
 */
package com.telnorel.smartcar.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.IllegalLookDownAdapter;
import com.telnorel.smartcar.user.model.IllegalsMsglist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章吐槽
 */
public class IllegalLookDownListActivity extends BaseActivity  implements View.OnClickListener {
	
	private ImageView backButton;
	private ListView listView;
	private IllegalLookDownAdapter adapter;
	SmApplication app;
	private LinearLayout listContainer;
	private LinearLayout emptyContainer;
	List<IllegalsMsglist> illegalList;
	View includeEmpty; //无数据页面
	private AnimationUtils2 loadingHelper;
	/**
	 * Created in onCreate before initViews, because requestIllegalList reads it at once.
	 */
	Dialog loadingDialog ;
	private TextView emptyText;

	/**
	 * Must run after setContentView, since every findViewById here reads the inflated layout.
	 */
	private void initViews() {
		setPadding(findViewById(R.id.include_title));
		((TextView) findViewById(R.id.tv_title)).setText("我的违章吐槽");
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		 listView=(ListView) findViewById(R.id.illega_listview);
		 
		 listContainer=(LinearLayout) findViewById(R.id.ll_list);
		 emptyContainer=(LinearLayout) findViewById(R.id.ll_layout);
		
		 includeEmpty=findViewById(R.id.include);
		  emptyText=(TextView) findViewById(R.id.tv_baoliao);
		  // The shared empty page is reused: only its message is changed, and its action button is
		  // hidden.
		  emptyText.setText("您还未发布吐槽信息哦");
		  Button emptyButton=(Button) findViewById(R.id.bt_baoliao);
		  emptyButton.setVisibility(View.GONE);
		  
		requestIllegalList();
	}
	/**
	 * 访问服务器接口，查询吐槽信息
	 */
	private void requestIllegalList(){
		// The dialog's window content is swapped for the animation layout before show, so no
		// default dialog frame appears.
		Window zxWindow = loadingDialog.getWindow();
		zxWindow.setContentView(R.layout.xiong_running_window);//设置显示动画
		zxWindow.setBackgroundDrawableResource(R.color.tongm);
		loadingDialog.show();
			//加载跑步动画
		ImageView iv_img = (ImageView) zxWindow.findViewById(R.id.iv_image);
		AnimationUtils2.startAnimation(IllegalLookDownListActivity.this, iv_img);//开始执行
		
		Map<String , String> params = new HashMap<String, String>();
		// If getUserId2 returns an empty string, the callback shows a login prompt instead of the
		// empty page.
		params.put("userId",app.getUserId2());
		new HttpRequest(this).send(callback, ApiUrl.ILLEAGE_SPEAKLIST,ApiUrl.ILLEAGE_SPEAKLIST.getUrl(), params, RequestMode.DEFAULT,false);
	}
	
	/**
	 * Acts only when requestId is 1 and the service is ILLEAGE_SPEAKLIST; any other response is
	 * ignored.
	 */
	ResponseListener callback = new ResponseListener(){

		@Override
		public void onResponse(int requestId, ServiceUrl service, String response) {
			if(service instanceof ApiUrl){
				switch (requestId) {
				case 1:
					try {
						ApiUrl api=(ApiUrl) service;
						switch (api) {
						case ILLEAGE_SPEAKLIST:
							
							// Loading UI is cleared before parsing, so it closes even when the
							// response is empty or parsing throws.
							loadingDialog.dismiss();
							AnimationUtils2.stopAnimation();
							
							if(!"".equals(response)){
								JSONObject jsonObject = JsonParser.parseObject(response);
								 // Only a status of "1" is read as success; data holds both the
								 // entry array and a map of comment counts.
								 if("1".equals(jsonObject.getString("status"))){
									JSONObject datajsonObject=jsonObject.getJSONObject("data");
									JSONObject usernumMapJsonObject=datajsonObject.getJSONObject("usernumMap");
									
									JsonParser<IllegalsMsglist> parser = new JsonParser<IllegalsMsglist>(IllegalsMsglist.class);
									//转化违章
									illegalList = parser.parseList(datajsonObject.getString("illegalsMsglist"));
									// Worked example: illegalcountid "42" with usernumMap {"42":3}
									// gives commentNumber "3". An id missing from the map gives
									// "0", since fastjson's getIntValue returns 0 for an absent
									// key. A null or empty id is set to "0" directly.
									for (IllegalsMsglist illegal : illegalList) {
										if(illegal.getIllegalcountid() != null && !"".equals(illegal.getIllegalcountid())){
											int num=usernumMapJsonObject.getIntValue(illegal.getIllegalcountid());
											illegal.setCommentNumber(num + "");
										}else {
											illegal.setCommentNumber("0");
										}
									}
									//给listview 填数据
									showIllegalList(illegalList);
								 }else if ("".equals(app.getUserId2())) {
									 Toast.makeText(IllegalLookDownListActivity.this, "请登录查询！", Toast.LENGTH_LONG).show();
								}else {
									
									includeEmpty.setVisibility(View.VISIBLE);
								}
							}
							break;

							default:
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
			
		}
	};
	/**
	 * 向listview 填充数据
	 */
	public void showIllegalList(List<IllegalsMsglist> illegalList){
		// Each call builds a new adapter, replacing the whole previous list rather than appending
		// to it.
		adapter =new IllegalLookDownAdapter(IllegalLookDownListActivity.this, illegalList);
		listView.setAdapter(adapter);
		// With an empty list the loading UI is cleared here as well, and the empty page is shown.
		if (illegalList.size()<=0) {
			AnimationUtils2.stopAnimation();
			loadingDialog.dismiss();
			includeEmpty.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Only the back icon is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illega_lookdown_list);
		
		// app must be set before initViews, because the first request reads the user id from it.
		app = (SmApplication) getApplication();
		loadingHelper = new AnimationUtils2();
		loadingDialog=new Dialog(IllegalLookDownListActivity.this);
		initViews();
	}
	
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "违章吐槽列表");
	}
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, including the first one, which comes right after onCreate.
		requestIllegalList();
		// Paired with trackEndPage in onPause under the same page name, so each visit is timed.
		StatService.trackBeginPage(this, "违章吐槽列表");
	}

}
