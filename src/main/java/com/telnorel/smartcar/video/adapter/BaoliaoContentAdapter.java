/*
 * Shows a conversation of BaoliaoContentVO messages in two row layouts, left for flag "0" and
 * right for any other flag, and each row holds either text or a voice clip. Tapping a voice clip
 * stops the shared AudioPlayer and both animations, starts the animation for that row's side on
 * its icon, records which icon and side are playing, and plays the clip. The player's completion
 * callback stops the animations and sets the recorded icon to its last frame. The player, both
 * animations, currentImage and playState are shared by all rows, so one clip plays at a time.
 */
package com.telnorel.smartcar.video.adapter;

import com.telnorel.smartcar.config.ServerConfig;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.tool.AudioPlayer;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.video.vo.BaoliaoContentVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class BaoliaoContentAdapter extends BaseAdapter {
	
	private List<BaoliaoContentVO> contents;
	private Context context;
	/**
	 * Replaced by a new instance in each playReceiveAnim call; the empty one made in the
	 * constructor gives the first click a non-null object to stop.
	 */
	private AnimationDrawable receiveAnim;
	private AnimationDrawable sendAnim;
	public ImageView currentImage;
	AudioPlayer voicePlayer;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 0 before any clip is tapped, 1 after a left-side clip and 2 after a right-side clip;
	 * onComplete picks the final icon frame from it.
	 */
	int playState = 0 ;

	public BaoliaoContentAdapter(Context context, List<BaoliaoContentVO> contents) {
		this.context = context;
		this.contents = contents;

		receiveAnim = new AnimationDrawable();
		sendAnim = new AnimationDrawable();
		voicePlayer = new AudioPlayer();
	}
	
	/**
	 * Builds a fresh three-frame animation of 330, 330 and 340 ms, one second per loop, sets it as
	 * the view's background and starts it. The previous receiveAnim reference is dropped, which is
	 * why the click handler stops it before calling this.
	 */
	public void playReceiveAnim(View currentView) {
		receiveAnim = new AnimationDrawable();
		receiveAnim.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_receive_play1), 330);
		receiveAnim.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_receive_play2), 330);
		receiveAnim.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_receive_play3), 340);
		currentView.setBackgroundDrawable(receiveAnim);

		receiveAnim.start();

	}

	/**
	 * Same steps as playReceiveAnim, but with the sent-side frames, and the result is stored in
	 * sendAnim.
	 */
	public void playSendAnim(View currentView) {
		sendAnim = new AnimationDrawable();
		sendAnim.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_sent_play1), 330);
		sendAnim.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_sent_play2), 330);
		sendAnim.addFrame(context.getResources().getDrawable(R.drawable.rc_ic_voice_sent_play3), 340);

		currentView.setBackgroundDrawable(sendAnim);

		sendAnim.start();

	}

	

	@Override
	public int getCount() {
		
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The two types match the two layouts in getView, so the list hands a recycled view only
		// to a row of the same side.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the layout choice in getView: flag "0" is type 0 and uses the left
		// layout, and any other flag is type 1.
		return contents.get(position).getFlag().equals("0") ? 0 : 1;
	}

	  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContentHolder holder;
		final BaoliaoContentVO vo ;
		final View mview ;
		if (contents != null) {
			vo = contents.get(position);
			
			// A new row inflates the layout for the message side and caches its children in a
			// ContentHolder on the tag. A recycled row reuses that holder, which relies on
			// getItemViewType giving it a row of the same side.
			if (convertView == null) {
				holder = new ContentHolder();
				if(vo.getFlag().equals("0")){
				mview= View.inflate(context, R.layout.baoliaocontent_item, null);
				}else{
					mview= View.inflate(context, R.layout.baoliaocontent_item_right, null);
				}
				holder.userHead =(ImageView) mview.findViewById(R.id.user_head);
				holder.voiceIcon = (ImageView) mview.findViewById(R.id.iv_yuying);
				holder.userName = (TextView) mview.findViewById(R.id.user_name);
				holder.content = (TextView) mview.findViewById(R.id.user_cotent);
				holder.time = (TextView) mview.findViewById(R.id.user_time);
				holder.seconds = (TextView) mview.findViewById(R.id.tv_seconds);
				holder.audioLayout=(LinearLayout) mview.findViewById(R.id.ll_item_audio);

				mview.setTag(holder);
			} else {
				
				holder = (ContentHolder) convertView.getTag();
				mview = convertView;
			}
			
			if(contents != null){
				// Infotype "1" marks a voice message, so the audio layout is shown and the text
				// hidden; any other value shows the text instead.
				if(vo.getInfotype().equals("1")){
					holder.audioLayout.setVisibility(View.VISIBLE);
					holder.content.setVisibility(View.GONE);
				}else{
					holder.audioLayout.setVisibility(View.GONE);
					holder.content.setVisibility(View.VISIBLE);
				}
				holder.content.setText(vo.getContent());
			
				holder.userName.setText(vo.getNickname());
				
				ImageUtils.loadThumbnail(vo.getHeadurl(),holder.userHead);
				
				// The seconds value gets a trailing apostrophe, so 5 becomes "5'".
				holder.seconds.setText(vo.getSeconds()+"'");
				
			     SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			     // With no createtime the time view is hidden; otherwise it is shown as month, day
			     // and time.
			     if (vo.getCreatetime() != null && !"".equals(vo.getCreatetime())) {
			    	 String times = sdf.format(vo.getCreatetime());
			    	 holder.time.setText(times);
			    	 holder.time.setVisibility(View.VISIBLE);
				} else {
					holder.time.setVisibility(View.GONE);
				}
			}
			
			// A new listener is set on each bind, so it captures this row's vo and holder rather
			// than those of the row the view last showed.
			holder.audioLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Stopping the player and both animations first ends any clip that is already
					// playing, whichever row it belongs to, before the new one starts.
					voicePlayer.stop();
					receiveAnim.setOneShot(false);
					receiveAnim.stop();
					sendAnim.setOneShot(false);
					sendAnim.stop();

					if(vo.getFlag().equals("0")){
						playState = 1 ;
						playReceiveAnim(holder.voiceIcon);
					}else{
						playSendAnim(holder.voiceIcon);
						playState = 2 ;
					}
					currentImage = holder.voiceIcon ;
					if ("".equals(vo.getSoundUrl())||vo.getSoundUrl()==null) {
						Toast.makeText(context, "语音地址为空",Toast.LENGTH_SHORT).show();
					} else {
					     System.out.println("T"+ServerConfig.imgUrl+vo.getSoundUrl());
						 // The clip URL is ServerConfig.imgUrl followed by the item's soundUrl.
						 voicePlayer.play(ServerConfig.imgUrl+vo.getSoundUrl());
					}
					
				}
			});
			
			// The single player gets a fresh callback on each getView, and the last one set is the
			// one that runs. It reads only the shared playState and currentImage, not this row's
			// data.
			voicePlayer.setListener(new AudioPlayer.PlayerCallback() {

				@Override
				public void onReady() {
				}

				@Override
				public void onComplete() {
					System.out.println("语音留言列表-----");
					receiveAnim.stop();
					sendAnim.stop();
					// playState 1 restores the receive-side last frame; any other value, including
					// 0, restores the sent-side one.
					if (playState == 1) {
						currentImage.setBackgroundResource(R.drawable.rc_ic_voice_receive_play3);
					} else {
						currentImage.setBackgroundResource(R.drawable.rc_ic_voice_sent_play3);
					}
				}
			});
		} else {
			mview = convertView;
		}
			
		return mview;
	}
	
	/**
	 * Holds the child views of one row and is stored as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	private class ContentHolder{
		ImageView userHead;
		ImageView voiceIcon;
		TextView userName;
		TextView content;
		TextView time;
		TextView seconds;
		LinearLayout audioLayout;
	}

}
