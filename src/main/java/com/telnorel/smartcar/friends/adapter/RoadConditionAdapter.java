/*
 * Binds a list of road-condition reports to list rows, reusing inflated row views through a
 * ViewHolder stored as each view's tag. Tapping a row's body sends message 802 with the report id
 * to the caller's handler. Tapping its choice button opens a confirm dialog whose yes button calls
 * deleteRoadCondition, which sends an HTTP delete request answered by DeleteCallback. The callback
 * reaches back through the adapter to its context and handler, showing the server's msg as a toast
 * and, on success, sending message 702 so the list owner can react.
 */
package com.telnorel.smartcar.friends.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;

// 路况列表展示适配器
public class RoadConditionAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build the confirm dialog, show toasts and create the HttpRequest.
     */
    Context context;
    /**
     * Kept by reference, so changes the caller makes to the list show up after
     * notifyDataSetChanged; a null list gives zero rows.
     */
    private List<RoadListVO> roads;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Receives both the 802 detail message from row taps and the 702 message after a successful
     * delete.
     */
    Handler handler;
    //选择模式：0:正常模式 非0：删除模式
    private int choiceMode = 0;
    private int sourceType;
    /**
     * Sent as the "userId" parameter of every delete request.
     */
    private String userId;
    //私有内部类
    private class ViewHolder {
        TextView address;
        TextView weather;
        TextView time;
        TextView helpCount;
        RelativeLayout choiceButton;
        LinearLayout lineLayout;
        LinearLayout choiceLayout;
        ImageView picture;
        ImageView weatherIcon;
        ImageView choiceIcon;
    }

    public RoadConditionAdapter(Context context, List<RoadListVO> roads, Handler handler, int choiceMode,String userId, int sourceType) {
        super();
        this.context = context;
        this.roads = roads;
        this.handler = handler;
        this.choiceMode = choiceMode;
        this.userId = userId;
        this.sourceType = sourceType;
    }

    @Override
    public int getCount() {
        return roads == null ? 0 : roads.size();
    }
    
    @Override
    public Object getItem(int position) {
        return roads == null ? null : roads.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
   		// A null convertView means a new row must be inflated and its holder attached; otherwise
   		// the recycled row's holder is reused.
   		if (convertView == null) {
   			holder = new ViewHolder();
   			convertView = View.inflate(context, R.layout.activity_baoliao_list_item, null);
   			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
   			holder.weather = (TextView) convertView.findViewById(R.id.tv_weather);
   			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
   			holder.helpCount = (TextView) convertView.findViewById(R.id.tv_bangzhu);
   			holder.picture = (ImageView) convertView.findViewById(R.id.iv_image);
   			holder.weatherIcon = (ImageView) convertView.findViewById(R.id.iv_weather);
   			holder.choiceIcon = (ImageView) convertView.findViewById(R.id.iv_choice);
   			holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_lineatlayout);
   			holder.choiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_choice);
   			holder.choiceButton = (RelativeLayout) convertView.findViewById(R.id.rl_choice);
   			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

   		//判断是否为以选择状态
   		if(choiceMode == 0){
    		holder.choiceLayout.setVisibility(View.GONE);
    	}else{
    		holder.choiceLayout.setVisibility(View.VISIBLE);
    	}
   		
   		// Hidden on every bind, so recycled rows never show weather text.
   		holder.weather.setVisibility(View.GONE);
    	//设置数据
 		if (roads != null) {
 			final RoadListVO road = roads.get(position);
 			if (holder.address != null) {
 				holder.address.setText(road.getArea());
 			}
 			ImageUtils.loadImage(context, road.getPicUrl(), holder.picture);
 			System.out.println(road.getPicUrl()+"~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
 			// Shows day of month and time only, e.g. the 5th at 14:30 becomes "05日 14:30"; month
 			// and year are dropped.
 			SimpleDateFormat    sdf     =   new SimpleDateFormat("dd日 HH:mm");
 			holder.time.setText(sdf.format(road.getCreatetime()));
 			holder.helpCount.setText("帮助：" + road.getVesitCount());
 			// Type codes 1 to 4 pick an icon; any other value sets no image, so the ImageView
 			// keeps whatever it showed last.
 			int type = Integer.parseInt(road.getType());
			if (type == 1) {
				holder.weatherIcon.setImageResource(R.drawable.icon_ydu);
			} else if (type == 2){
				holder.weatherIcon.setImageResource(R.drawable.icon_shigu);
			} else if (type == 3){
				holder.weatherIcon.setImageResource(R.drawable.icon_sigong);
			} else if (type == 4){
				holder.weatherIcon.setImageResource(R.drawable.icon_yule);
			}
			
 			// The listener is set again on each bind so it captures this position's road rather
 			// than the one a recycled view last held.
 			holder.choiceButton.setOnClickListener(new View.OnClickListener(){
		    	private Dialog dialog;
    			@Override
    	  		public void onClick(View v) {
    	  			dialog = new Dialog(context);
    	  			Window window = dialog.getWindow();
    	  			window.setContentView(R.layout.baoliaolist_showwindow);
    		  		window.setBackgroundDrawableResource(R.color.tongm);
	        		dialog.show();
	        		
	        		LinearLayout  ll_yes = (LinearLayout) window.findViewById(R.id.ll_yes);
	        		ll_yes.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// The dialog closes right after the request is sent; whether the
							// delete succeeded is only known later, in DeleteCallback.
							deleteRoadCondition(userId,road.getId());
							dialog.dismiss();
						}
	        		});
	        		LinearLayout  ll_no = (LinearLayout) window.findViewById(R.id.ll_no);
	        		ll_no.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
	        		});
    			}	
		    });	
 			//详情
	        holder.lineLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The report id is parsed to an int and carried in arg1, and what 802 tells
					// the handler which action was requested.
					Message message = handler.obtainMessage();
					message.arg1 = Integer.parseInt(road.getId());
					message.what = 802;
					handler.sendMessage(message);
				}
			});		    
 		}
 		return convertView;
    }
    
    
    /**
     * 删除一个路况
     */
	public void deleteRoadCondition(String userId, String roadUserAlbumIds) {
		// Appending "" makes a null report id go out as the text "null".
		Map<String,String> map = new HashMap<String,String>();
		map.put("userId", userId);
		map.put("useralbumIds", roadUserAlbumIds+"");
		// The reply arrives at deleteCallback, tagged with the same ApiUrl so the callback can
		// tell which request it answers.
		new HttpRequest(context).send(
				deleteCallback, ApiUrl.ROADCONDITION_DELETEROADCONDITION, ApiUrl.ROADCONDITION_DELETEROADCONDITION.getUrl(), map, RequestMode.DEFAULT, false);
	}
    /**
     * Created during construction, so the callback always refers to this adapter instance.
     */
    ResponseListener deleteCallback = new DeleteCallback(this);

    /**
     * Static, so it holds the adapter only through the explicit field set in its constructor.
     */
    static class DeleteCallback implements ResponseListener {
        final RoadConditionAdapter adapter;

        DeleteCallback(RoadConditionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onResponse(int status, ServiceUrl url, String result) {
            // Only replies with status 1 for an ApiUrl are handled; any other reply is ignored
            // without a message.
            if (url instanceof ServiceUrl.ApiUrl && status == 1) {
                try {
                    ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) url;
                    switch (apiUrl) {
                    case ROADCONDITION_DELETEROADCONDITION:
                        // An empty body is skipped, so neither a toast nor a handler message
                        // follows.
                        if (!"".equals(result)) {
                            JSONObject j = JsonParser.parseObject(result);
                            String status1 = j.getString("status");
                            String msg = j.getString("msg");
                            // On success the adapter's handler is told to refresh
                            if (status1 != null && !status1.equals("") && status1.equals("1")) {
                                Toast.makeText(adapter.context, msg, Toast.LENGTH_SHORT).show();
                                Message message = adapter.handler.obtainMessage();
                                // The handler receives what 702 with arg1 111; the list owner
                                // decides what to do with it, such as reloading the data.
                                message.arg1 = 111;
                                message.what = 702;
                                adapter.handler.sendMessage(message);
                            } else {
                                Toast.makeText(adapter.context, msg, Toast.LENGTH_SHORT).show();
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
    }
}
