/*
 * Shows a list of fans, where each row is wrapped in a SwipeItemView that can slide open. A single
 * swipedItem field is shared by all rows, so opening one row first shrinks the row opened before
 * it, and each bind also shrinks CustomSwipeListView.focusedItemView. Tapping a row's holder area
 * does not act directly. Instead it posts message 1301 to the caller's Handler, with the row
 * position in arg1, so the owning screen does the work.
 */
package com.telnorel.smartcar.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.view.CustomSwipeListView;
import com.telnorel.smartcar.view.SwipeItemView;

import java.util.List;

public class FansAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * The row last reported in state 2 by its slide listener; it is shrunk when a different row
	 * starts to slide.
	 */
	private SwipeItemView swipedItem;
	public Context context;
	Handler handler;
	public List<FansVO> fans;
	
	public FansAdapter(Context context, List<FansVO> fans, Handler handler) {
		super();
		this.context = context;
		this.fans = fans;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int i) {
		return fans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		// Recycled rows are always the SwipeItemView wrappers built below, so the cast holds for
		// views this adapter created.
		SwipeItemView view = (SwipeItemView) rowView;
		FansHolder holder;
		
		if (view == null) {
			View contentView = inflater.inflate(R.layout.friends_fragment_item,null);
			view = new SwipeItemView(context);
			view.setContentView(contentView);
			// The holder looks up its views through the wrapper, which holds the inflated content
			// view.
			holder = new FansHolder(view);
			
			//监听滑动Item组件事件
			view.setOnSlideListener(new SwipeItemView.OnSlideListener() {
				@Override
				public void onSlide(View view, int state) {
					//如果有滑动之前的item，把它回弹收起来
					if (swipedItem != null && swipedItem != view) {
						swipedItem.shrink();
					}
					// Only state 2 records the row as swipedItem; other states only trigger the
					// shrink check above.
					if (state == 2) {
						swipedItem = (SwipeItemView) view;
					}
				}
			});
			
			view.setTag(holder);
		} else {
			holder = (FansHolder) view.getTag();
		}
		
		//初始化时关闭所有view
		if(CustomSwipeListView.focusedItemView != null) 
			CustomSwipeListView.focusedItemView.shrink();
		
		//刷新数据
		FansVO vo = fans.get(position);
		
		if(vo!=null){
			holder.nameText.setText(vo.getNickname());
			holder.modelsText.setText(vo.getCarName());
			// An eachs value of 1 picks the friends_ico_hxgz icon; any other value picks
			// friends_ico_ygz.
			if(vo.getEachs()==1) {
				holder.stateImage.setImageResource(R.drawable.friends_ico_hxgz);
			} else {
				holder.stateImage.setImageResource(R.drawable.friends_ico_ygz);
			}
		}
		
		// Without a record or a head URL, the default avatar is set so a recycled row does not
		// keep another fan's picture.
		if(vo == null || vo.getHeadUrl() == null){
			System.out.println("header" + (vo == null ? null : vo.getHeadUrl()));
			holder.headImage.setImageResource(R.drawable.mini_avatar_shadow);
		}else{
			ImageUtils.loadThumbnail(vo.getHeadUrl(), holder.headImage);
		}
		
		// A new listener is set on every bind so that it captures the current position; the
		// receiver reads the position from arg1.
		holder.holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = handler.obtainMessage();
				msg.arg1 = position;
				msg.what = 1301;
				handler.sendMessage(msg);
			}
		});
		return view;
	}
	
	private static class FansHolder {
		TextView nameText;
		TextView modelsText;
		ImageView headImage;
		ImageView stateImage;
		public ViewGroup holder;
		
		FansHolder(View v) {
			nameText = (TextView) v.findViewById(R.id.tv_name);
			modelsText = (TextView) v.findViewById(R.id.tv_models);
			headImage = (ImageView) v.findViewById(R.id.iv_head);
			stateImage = (ImageView) v.findViewById(R.id.iv_state);
			holder = (ViewGroup) v.findViewById(R.id.holder);
		}
		
	}
}
