/*
 * Shows a list of album entries fetched from the server and lets the list switch between a normal
 * mode and an edit mode. loadAlbums sends the list request, and the shared callback parses the
 * reply into albums and rebuilds the adapter. Each adapter is built with the current albums,
 * editMode and handler, so the adapter reports back through handler messages. Any change to albums
 * or editMode only appears on screen after refreshAdapter runs again.
 */
package com.telnorel.smartcar.friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.friends.adapter.AlbumTimelineAdapter;
import com.telnorel.smartcar.friends.vo.AlbumVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private ImageView backButton;
	private TextView editButton;
	/**
	 * 0 is normal mode and 1 is edit mode; onClick toggles it and handler message 502 forces it to
	 * 1.
	 */
	private int editMode = 0;
	List<AlbumVO> albums = new ArrayList<AlbumVO>();
	LoadingDialog loadingDialog;
	private SmApplication application;
	/**
	 * Read from the intent with a default of 0; only the value 1 shows the edit button and leaves
	 * touserId out of the list request.
	 */
	int mark;
	private int toUserId;
	// 相册列表与删除请求的返回函数
	ResponseListener callback = new ResponseListener() {
		@Override
		public void onResponse(int resultCode, ServiceUrl url, String response) {
			// Replies with any other resultCode are ignored, so the loading dialog stays open in
			// that case.
			if (url instanceof ServiceUrl.ApiUrl && resultCode == 1) {
				try {
					ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
					switch (apiUrl) {
					case USERALBUM_PICLIST:
						if (!"".equals(response)) {
							loadingDialog.dismissLoading();
							JSONObject jsonObject = JsonParser.parseObject(response);
							String status = jsonObject.getString("status");
							String albumDateList = jsonObject.getString("useralbumDatelist");
							String msg = jsonObject.getString("msg");
							// Only a status of "1" counts as success; otherwise the server's msg
							// text is shown as a toast.
							if(status!=null&&!status.equals("")&&status.equals("1")){
								JsonParser<AlbumVO> parser = new JsonParser<AlbumVO>(AlbumVO.class);
								// Replaces the whole list rather than appending, so each reload
								// discards the previous entries.
								albums = parser.parseList(albumDateList);
								refreshAdapter();
							}else{
								Toast.makeText(AlbumActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} else {
							loadingDialog.dismissLoading();
						}
						break;
					case USERALBUM_DELUSERPIC:
						if (!"".equals(response)) {
							loadingDialog.dismissLoading();
							JSONObject jsonObject = JsonParser.parseObject(response);
							String status = jsonObject.getString("status");
							String msg = jsonObject.getString("msg");
							if(status!=null&&!status.equals("")&&status.equals("1")){
								Toast.makeText(AlbumActivity.this, msg, Toast.LENGTH_SHORT).show();
								// Rebuilds the adapter from the albums already held; the list is
								// not fetched again here.
								refreshAdapter();
							}else{
								Toast.makeText(AlbumActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} 
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		loadingDialog = new LoadingDialog(AlbumActivity.this);
		application = (SmApplication) getApplication();
		mark = getIntent().getIntExtra("mark", 0);
		// Defaults to 0 when the extra is absent, and 0 is then sent as touserId whenever mark is
		// not 1.
		toUserId = getIntent().getIntExtra("touserid", 0);
	
		initViews();
	
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_listview);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		editButton = (TextView) findViewById(R.id.tv_edit);
		editButton.setOnClickListener(this);
		if(mark == 1){
			editButton.setVisibility(View.VISIBLE);
		}else{
			editButton.setVisibility(View.GONE);
		}
		loadAlbums();
	}

	/**
	 * Creates a new adapter on every call because editMode is passed in only at construction.
	 * Reassigning albums or editMode without calling this leaves the list showing the old state.
	 */
	final void refreshAdapter() {
		AlbumTimelineAdapter adapter = new AlbumTimelineAdapter(this, albums,handler,editMode);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void loadAlbums() {
		loadingDialog.showLoading("加载中...");
		Map<String, String> map = new HashMap<String, String>();
		if(mark == 1){
			map.put("userId", application.getUserId2());
		}else{
			map.put("userId", application.getUserId2());
			// Sent as a decimal string, so a toUserId of 42 becomes "42".
			map.put("touserId",new StringBuilder(String.valueOf(toUserId)).toString());
		}
		new HttpRequest(AlbumActivity.this).send(callback,
				ServiceUrl.ApiUrl.USERALBUM_PICLIST, ServiceUrl.ApiUrl.USERALBUM_PICLIST.getUrl(),
				map, RequestMode.NORMAL, false);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 501:
				Toast.makeText(AlbumActivity.this, "移除了", Toast.LENGTH_SHORT).show();
				break;
			// Sets edit mode before reloading, so the adapter built when the reply arrives is in
			// edit mode.
			case 502:
				editMode = 1;
				loadAlbums();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_edit:
			// Each tap flips the mode and rebuilds the adapter, then sets the button label to
			// match the new mode.
			if(editMode == 0){
				editMode = 1;
				refreshAdapter();
				editButton.setText("取消");
			}else{
				editMode = 0;
				refreshAdapter();
				editButton.setText("编辑");
			}
			break;
		}
	}
}
