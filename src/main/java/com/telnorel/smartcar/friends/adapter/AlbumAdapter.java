/*
 * Shows album photo entries as list rows, each with an image loaded from the entry's URL string
 * and a selection area whose visibility is fixed by the choice mode given at construction. Tapping
 * a row's choice container sends a delete request for that entry's id. The shared response
 * listener shows the server's message. When the status is "1" it also posts a message to the
 * caller's handler, which the caller is left to act on.
 */
package com.telnorel.smartcar.friends.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.vo.AlbumlistVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 相册照片列表适配器
 */
public class AlbumAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows, show toasts and build each HTTP request.
	 */
	Context context;
	private List<AlbumlistVO> albums;
	 private  ImageLoader imageLoader = ImageLoader.getInstance();
	Handler handler;
	private int choiceMode = 0; //0：隐藏选择区域，其他值：显示选择区域
	private boolean enabled = false;
	LinkedList<Integer> selectedIds = new LinkedList<Integer>();
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	private class ViewHolder
	{
		TextView address, weather;
		ImageView image, choiceIcon;
		RelativeLayout choiceContainer;
		LinearLayout lineLayout;
		LinearLayout choiceLayout;
	}
	
	//删除照片的请求回调
	ResponseListener requestCallback = new ResponseListener() {
		
		// Reacts only when the URL is an ApiUrl and type is 1. An empty result is ignored, and any
		// parsing exception is printed and swallowed.
		@Override
		public void onResponse(int type, ServiceUrl url, String result) {
			if(url instanceof ApiUrl && type == 1)
			{
				try 
				{
					ApiUrl apiUrl = (ApiUrl)url;
					switch (apiUrl) {
					case USERALBUM_DELUSERPIC:
						if (!"".equals(result)) 
						{
							JSONObject js = JsonParser.parseObject(result);
							String status = js.getString("status");
							String msgText = js.getString("msg");
							// A missing, empty or non-"1" status only shows the message; no
							// handler message is sent.
							if (status == null || status.equals("") || !status.equals("1")) {
								Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show();
							} else{
                                Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show();
                                // The receiver tells this event apart by what 502 and arg1 111.
                                Message msg = handler.obtainMessage();
								msg.arg1 = 111;
								msg.what = 502;
								handler.sendMessage(msg);
							}
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Keeps the caller's list reference rather than a copy, so every later read goes through that
	 * same list.
	 */
	public AlbumAdapter(Context context,List<AlbumlistVO> vo, Handler handler, int choiceMode)
	{
		this.context = context;
		this.albums = vo;
		this.handler=handler;
		this.choiceMode = choiceMode;
	}

	/**
	 * 删除相册中的照片
	 * @param id
	 */
	public void deletePic(int id)
	{
		// Sends a single id under "useralbumIds" as a decimal string, so id 42 becomes "42". The
		// reply arrives asynchronously in requestCallback.
		Map<String, String> param = new HashMap<String, String>();
		param.put("useralbumIds", id+"");
		HttpRequest request = new HttpRequest(context);
		request.send(requestCallback, ApiUrl.USERALBUM_DELUSERPIC, ApiUrl.USERALBUM_DELUSERPIC.getUrl(), param, RequestMode.DEFAULT, false);
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int position)
	{
		return albums == null ? null : albums.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position itself serves as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means a new row is inflated and its holder attached. Otherwise the
		// holder cached in the recycled view's tag is reused.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_baoliao_list_item, null);
			holder.address = (TextView)convertView.findViewById(R.id.tv_address);
			holder.weather = (TextView)convertView.findViewById(R.id.tv_weather);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.choiceContainer = (RelativeLayout)convertView.findViewById(R.id.rl_choice);
			holder.choiceIcon = (ImageView)convertView.findViewById(R.id.iv_choice);
			holder.lineLayout = (LinearLayout)convertView.findViewById(R.id.ll_lineatlayout);
			holder.choiceLayout = (LinearLayout)convertView.findViewById(R.id.ll_choice);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final AlbumlistVO vo = albums.get(position);
		// Visibility is reset on every bind because a recycled row keeps whatever state its
		// previous use left.
		if (choiceMode == 0)
		{
			holder.choiceLayout.setVisibility(LinearLayout.GONE);
		}
		else
		{
			holder.choiceLayout.setVisibility(LinearLayout.VISIBLE);
		}
		if (albums != null)
		{
			TextView address = holder.address;
			holder.lineLayout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Toast.makeText(context, "第+("+position+"---"+1+")个", Toast.LENGTH_SHORT).show();
				}
			});
			
			// The listener is replaced on each bind and captures this position's entry. A recycled
			// view therefore deletes the entry it currently shows, not an earlier one.
			holder.choiceContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deletePic(vo.getId());
				}
			});
			// Each bind loads the image for this entry's URL string into the reused ImageView.
			ImageUtils.loadImage(context, vo.getUrlstr(), holder.image);
		}
		
		return convertView;
	}
}
