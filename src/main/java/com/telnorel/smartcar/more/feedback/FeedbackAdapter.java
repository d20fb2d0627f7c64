/*
 * Adapts a list of feedback messages to a chat-style list. Each row is inflated from a left or
 * right bubble layout chosen by the message's flag, then filled with the send time and message
 * text. The list is held by reference, so changes the caller makes to it appear in getCount and
 * getView.
 */
package com.telnorel.smartcar.more.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.more.model.GetFeedbackVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	private Context context;
	private List<GetFeedbackVO> feedbackList;

	public FeedbackAdapter(Context context, List<GetFeedbackVO> feedbackListt) {
		this.context = context;
		this.feedbackList = feedbackListt;
	}

	@Override
	public int getCount() {
		return feedbackList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the GetFeedbackVO at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Flag 1 picks the left-hand bubble layout and flag 0 the right-hand one. A new view is
		// inflated on every call, so a recycled row from the other side is never reused. Any other
		// flag leaves convertView as it was passed in.
		if (feedbackList.get(position).getFlag() == 1) {
			convertView = View.inflate(context,
					R.layout.chatting_item_msg_text_left, null);
		} else if (feedbackList.get(position).getFlag() == 0) {
			convertView = View.inflate(context,
					R.layout.chatting_item_msg_text_right, null);
		}

		// The holder is rebuilt on each call and not attached to the view. Only sendTime and
		// chatContent are filled below.
		ViewHolder holder = new ViewHolder();
		holder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
		holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
		holder.chatContent = (TextView) convertView
				.findViewById(R.id.tv_chatcontent);
		holder.userHead = (ImageView) convertView.findViewById(R.id.user_head);

		Date date = feedbackList.get(position).getSendtime();
		// Formats as month-day hour:minute in 24-hour time, with no year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String str = sdf.format(date);

		holder.sendTime.setText(str);
		holder.chatContent.setText(feedbackList.get(position).getContext());
		return convertView;
	}

	static class ViewHolder {
		public TextView sendTime;
		public TextView userName;
		public TextView chatContent;
		public ImageView userHead;
	}

}
