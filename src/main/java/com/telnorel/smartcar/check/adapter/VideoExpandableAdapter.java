/*
 * Feeds a two-level expandable list. Each VideoVO is a group row showing its road name and an icon
 * for its expand state. The items in its getData() list are child rows showing a video name. Group
 * and child ids are simply their positions, which is consistent with hasStableIds returning false.
 * Tapping a child row creates a VideoRequester and asks it for that video's info by id.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.VideoListVO;
import com.telnorel.smartcar.carkeeper.vo.VideoVO;

import hsc.cellcom.com.cn.RequestCallback;
import hsc.cellcom.com.cn.VideoRequester;

import java.util.List;

public class VideoExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<VideoVO> videos ;
	public VideoExpandableAdapter(Context context, List<VideoVO> videos){
		this.context=context;
		this.videos=videos;
	}
	@Override
	public Object getChild(int groupPosition,int childPosition){
		return videos.get(groupPosition).getData().get(childPosition);
	}
	@Override
	public long getChildId(int groupPosition,int childPosition){
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition,int childPosition,boolean isLastChild,View view,ViewGroup pare){
		// Children are cast to VideoListVO, so every element of a group's getData() list must be
		// one, or this line throws ClassCastException.
		final VideoListVO video = (VideoListVO) videos.get(groupPosition).getData().get(childPosition);
		VideoListViewHolder def;
		if(view==null){
			def=new VideoListViewHolder();
			view=View.inflate(context, R.layout.videolist_item2, null);
			def.videoNameView = (TextView) view
					.findViewById(R.id.tv_videoname);
			def.videoLayout = (LinearLayout) view
					.findViewById(R.id.ll_video);
			view.setTag(def);
		}else{
			def=(VideoListViewHolder)view.getTag();
		}
		def.videoNameView.setText(video.getVideoname());
		// Replaced on each bind so the listener captures the video now shown in this recycled row.
		def.videoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoRequester requester = new VideoRequester(context);
				// String concatenation turns the video id into the text form the requester takes.
				requester.requestVideoInfo(video.getVideoid()+"", "10000000000", new RequestCallback() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}

					@Override
					public void onResponse() {
						super.onResponse();
					}

				});
			}
		});
		return view;
	}
	@Override
	public int getChildrenCount(int groupPosition){
		// The child count is the size of the group's data list, so that list must be non-null.
		return videos.get(groupPosition).getData().size();
	}
	@Override
	public Object getGroup(int groupPosition){
		return videos.get(groupPosition);
	}
	@Override
	public int getGroupCount(){
		return videos.size();
	}
	@Override
	public long getGroupId(int groupPosition){
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition,boolean isExpanded,View view,ViewGroup pare){
		VideoVO video = videos.get(groupPosition);
		VideoGroupViewHolder def;
		if(view==null){
			def=new VideoGroupViewHolder();
			view=View.inflate(context, R.layout.videolist_item, null);
			def.nameView = (TextView) view
					.findViewById(R.id.tv_name);
			def.stateImageView = (ImageView) view
					.findViewById(R.id.iv_state);
			view.setTag(def);
		}else{
			def=(VideoGroupViewHolder)view.getTag();
		}
		def.nameView.setText(video.getRoadname());
		// The icon follows the expanded state the list passes in, so it switches each time the
		// group opens or closes.
		if(isExpanded){
			def.stateImageView.setImageResource(R.drawable.zankai);
		}else{
			def.stateImageView.setImageResource(R.drawable.confirm);
		}
		return view;
	}
	@Override
	public boolean hasStableIds(){
		// False because the ids are positions, and positions change when the list contents change.
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition,int childPosition){
		// True so that taps on child rows are delivered as clicks.
		return true;
	}
	private class VideoListViewHolder{
		TextView videoNameView;
		LinearLayout videoLayout;
	}
	
	private class VideoGroupViewHolder{
		TextView nameView;
		ImageView stateImageView;
	}
}
