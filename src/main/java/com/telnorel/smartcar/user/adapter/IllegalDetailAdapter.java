/*
 * Drives a list of message rows, each showing the sender's nickname and round-cornered avatar,
 * either a text body or an audio button, and how long ago it was posted. The constructor and
 * updateMsgs build a per-message audio URL list, publish it as MusicService.playlist, and keep a
 * parallel list of selection flags. Tapping an audio button selects that row, points MusicService
 * at its index and starts playback through an Intent. A PlaybackWatcher thread then polls
 * MusicService.playState, mirrors it into the selection flags, and posts message 100 so the
 * handler refreshes the list. Only the most recently started watcher keeps looping.
 */
package com.telnorel.smartcar.user.adapter;

import com.telnorel.smartcar.config.ServerConfig;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.image.BitmapUtil;
import com.telnorel.smartcar.tool.soundplay.MusicService;
import com.telnorel.smartcar.user.IllegalLookDownDetailsActivity;
import com.telnorel.smartcar.user.model.IllegalsMsglist;
import com.telnorel.smartcar.user.model.UserInfos;
import com.telnorel.smartcar.user.model.Userinforlist;

import java.util.ArrayList;
import java.util.List;

public class IllegalDetailAdapter extends BaseAdapter {
	Context context; //上下文
	private Resources resources;
	private LayoutInflater inflater;    //布局装载器对象
	private List<IllegalsMsglist> msgs;
	private List<Userinforlist> users;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	// 音频的url地址集合
	private List<String> imageUrls;
	/**
	 * One flag per message, at the same index as imageUrls; true marks the row as selected or
	 * playing. updateMsgs rebuilds it, and both the click handler and the watcher thread write to
	 * it.
	 */
	private List<Boolean> checked;
	// 正在跟踪的播放, 换条目时旧的停下
	private volatile PlaybackWatcher watcher;
	
	/**
	 * Receives message 100 from the watcher thread. It runs on the looper of the thread that
	 * created the adapter and calls refresh there, because list views must be updated on that
	 * thread.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
                 switch (msg.what) {
                case 100:
                	refresh();
                	break;
                default:
                	break;
                 }
        };
	};
	
	public IllegalDetailAdapter(Context context, List<Userinforlist> users, List<IllegalsMsglist> msgs) {
		
		this.context = context;
		this.msgs = msgs;
		resources = context.getResources();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.users = users;
		
		// Builds imageUrls and checked before any getView call reads them.
		updateMsgs(msgs);
	}
	
	/**
	 * Sets exactly one flag true; passing -1 clears them all. The loop runs to msgs.size(), so
	 * checked must be at least that long, which holds when updateMsgs was given the same list.
	 */
	private void selectItem(int selected) {
		for (int i = 0; i < msgs.size(); i++) {
			if (i == selected) {
				checked.set(i, true);
			} else {
				checked.set(i, false);
			}
		}
	}
	
	/** 
	 * 加载头像图片 
	 */  
	private void loadHeadImage(String url, final ImageView imageView) {
		// Relative paths get ServerConfig.imgUrl prefixed. A null or empty URL cancels any pending
		// load and clears the image, so a recycled row does not keep the previous avatar.
		if (url != null && url.length() > 0) {
			if (! url.startsWith("http")) {
				url = ServerConfig.imgUrl + url;
			}
			//加载图片
			imageLoader.displayImage(url, imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Rounds the loaded bitmap with a radius of 140; on failure the listener does
					// nothing.
					Bitmap icon = BitmapUtil.toRoundCorner(loadedImage, 140.0F);
					imageView.setImageBitmap(icon);
				}
			});
		} else {
			imageLoader.cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void updateMsgs(List<IllegalsMsglist> msgs) {
		// Only the derived lists are rebuilt here; this.msgs itself is not replaced. Null or
		// one-character content maps to the bare base URL, so the indexes stay aligned with msgs.
		imageUrls = new ArrayList<String>();
		checked = new ArrayList<Boolean>();
		for (int i=0; i<msgs.size(); i++) {
			String content = msgs.get(i).getContent();
			if (content==null || content.length()<2)
				imageUrls.add(ServerConfig.imgUrl);
			else
				imageUrls.add(ServerConfig.imgUrl + content);
			
        	checked.add(false);
        }
		// Hands the same list object to the service as its playlist.
		MusicService.playlist = imageUrls;
	}
	
	public void play() {
		// The service reads the "playstate" extra: 1 here to play, 2 in pause.
		Intent intent = new Intent(context, MusicService.class); 
		intent.putExtra("playstate", 1);
		context.startService(intent);
	}
	
	public void pause() {
		Intent intent = new Intent(context, MusicService.class); 
		intent.putExtra("playstate", 2);
		context.startService(intent);
	}

	@Override
	public int getCount() {
		return msgs!=null?msgs.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		IllegalsMsglist msg = msgs.get(position);
		// A new row inflates the layout and caches its views in a ViewHolder; a recycled row
		// reuses that holder.
		if (convertView == null) {
			holder=new ViewHolder();  
            convertView = inflater.inflate(R.layout.activity_illega_lookdown_detail_item, null);
            holder.audioButton = (Button)convertView.findViewById(R.id.item_audio_button);
            holder.contentText = (TextView)convertView.findViewById(R.id.user_cotent);
            holder.timeButton = (Button)convertView.findViewById(R.id.user_time);            
            holder.headImage = (ImageView)convertView.findViewById(R.id.user_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.user_name);
            convertView.setTag(holder);
		}else{  
            holder=(ViewHolder) convertView.getTag();  
        }  
		if (msg != null) {
			msg.getUserid();
			UserInfos user = msg.getUser();
			// Type "2" shows the audio button and "0" shows the text. Any other type leaves the
			// visibility the recycled row already had.
			if (msg.getType().equals("2")) {
				holder.audioButton.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.GONE);
				holder.audioButton.setText("12\"");
			} else if (msg.getType().equals("0")) {
				holder.audioButton.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(msg.getContent());
			}
			// Minutes are turned into a relative label. For example, 0 or less gives 刚刚, 45 gives
			// 45分钟前, 90 gives 1小时前 (90/60) and 3000 gives 2天前 (3000/1440). Values above 36864000
			// keep an empty label.
			long time = msg.getMinutes();
			String time2 = "";
			if (time <= 0) {
				time2 = "刚刚";
			} else if (time <= 59) {  //分钟 :MM
				time2 = time+"分钟前";
			} else if (time <= 24*60) {  //小时 :HH
				long h = time/(60);
				time2 = h+"小时前";
			}  else if (time <= 368640) {  //天 :dd
				long d = time/(60*24);
				time2 = d+"天前";
			} else if (time <= 36864000) {  //年
				long M = time/368640;
				time2 = M+"年前";
			} 
			holder.timeButton.setText(time2);
			
			// With no user, the name and avatar stay as the recycled row left them.
			if (user != null) {
				holder.nameText.setText(user.getNickname());
				loadHeadImage(user.getHeadUrl(), holder.headImage);
			} 
			
			// A listener is attached on every bind so that it captures this row's final position.
			holder.audioButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position2 = position;
					// Acts only for an in-range position whose URL is longer than two characters.
					if (position2 >=0 && position2 < imageUrls.size() && (imageUrls.get(position2)!=null && imageUrls.get(position2).length()>2) ) { //加边界检测
	        			boolean ischeck = checked.get(position2);
	        			// A second tap on a selected row pauses if the service is playing. It
	        			// clears the selection only when the activity flag is set, and resetting
	        			// that flag also ends the watcher loop.
	        			if (ischeck) {
	        				if (MusicService.playState == 1) {
	        					pause();
	        				}
		        			if (IllegalLookDownDetailsActivity.isVisible) {
		        				IllegalLookDownDetailsActivity.isVisible = false;
		        				selectItem(-1);
		        			}
	        			} else {
	        				selectItem(position2);
	        				// Selects the row, sets the track index and pendingIndex for the
	        				// service, then starts playback. A new watcher replaces the old one,
	        				// which stops on its next check of watcher == this.
	        				MusicService.trackIndex = position2;
	        				MusicService.pendingIndex = 0;
	        				play();
	        				watcher = new PlaybackWatcher(position2);
				            watcher.start();
	        			} 
	        		}
				}
			});
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView headImage;
		TextView nameText;
		TextView contentText;
		Button audioButton;
		Button timeButton;
	}
	
	// 跟踪播放状态, 同步条目的选中状态
	class PlaybackWatcher extends Thread {
        int position;
        int startCount = 0;
        int stopCount = 0;
        int pauseCount = 0; 
        int lastState;
        public PlaybackWatcher(int position) {
            this.position = position;
        }
        @Override
        public void run() {
            while (watcher == this && MusicService.pendingIndex!=-1 && IllegalLookDownDetailsActivity.isVisible) {
            	if (lastState!=MusicService.playState) {
            		lastState = MusicService.playState;
            		  // State 1 sets the flag only if it is not already set; 2 clears it; 3 sets
            		  // it; 10 sets it without asking for a refresh.
            		  switch (MusicService.playState) {
		                  case 1:
		                	  if (!checked.get(position)) {
		            			  checked.set(position, true);
				            	  handler.sendEmptyMessage(100);
		            		  }
		                	  break;
		                  case 2:
		                	  checked.set(position, false);
		            		  handler.sendEmptyMessage(100);
		            		  break;
		                  case 3:
		                	  checked.set(position, true);
		                	  handler.sendEmptyMessage(100);
		                	  break;
		                  case 10:
		                	  checked.set(position, true);
		                	  break;
		                  default:
		                	  break;
	
		            	  }  
		              } 
		              
            	  // Checked on every pass, not only when the state changes, so a stopped state (0)
            	  // always clears a selected row.
            	  if (MusicService.playState==0 && checked.get(position)) {
	            		  checked.set(position, false);
	            		  handler.sendEmptyMessage(100);
              	  }
            }
        }
        
    }
}
