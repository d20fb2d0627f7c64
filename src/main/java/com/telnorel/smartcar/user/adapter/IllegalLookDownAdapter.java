/*
 * Lists IllegalsMsglist posts as rows showing content, a comment count, creation time and a title
 * with the location highlighted; tapping a row opens IllegalLookDownDetailsActivity with the
 * message as an extra. Rows are reused through a ViewHolder kept in the view tag, and the audio
 * button is hidden on every bind, so only text is shown here.
 */
package com.telnorel.smartcar.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.user.IllegalLookDownDetailsActivity;
import com.telnorel.smartcar.user.model.IllegalsMsglist;

import java.text.SimpleDateFormat;
import java.util.List;

public class IllegalLookDownAdapter extends BaseAdapter {
	Context context; //上下文
	private Resources resources;
	private LayoutInflater inflater;    //布局装载器对象
	private List<IllegalsMsglist> msgs;
	
	public IllegalLookDownAdapter(Context context, List<IllegalsMsglist> msgs) {
		this.context = context;
		resources = context.getResources();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return msgs!=null?msgs.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder=new ViewHolder();  
            convertView = inflater.inflate(R.layout.activity_illega_lookdown_item, null);  
            holder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout);  
            holder.audioButton = (Button)convertView.findViewById(R.id.item_audio_button);
            holder.titleText = (TextView)convertView.findViewById(R.id.item_title_text);
            holder.contentText = (TextView)convertView.findViewById(R.id.item_content_text);
            holder.numberText = (TextView)convertView.findViewById(R.id.item_number_text);
            holder.timeText = (TextView)convertView.findViewById(R.id.item_time_text);
            
            
            convertView.setTag(holder);
		}else{  
            holder=(ViewHolder) convertView.getTag();  
        }  
		
		// final so the click listener below can carry this row's message.
		final IllegalsMsglist msg = msgs.get(position);
		
		if (msg != null) {
			holder.audioButton.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(msg.getContent());
			holder.numberText.setText(msg.getCommentNumber()+"人吐槽");
			// With no creation time the time text is left unchanged; otherwise it shows month-day
			// and hour:minute.
			if (msg.getCreatetime() != null) {
				SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd HH:mm");
				String s = sdf3.format(msg.getCreatetime());
				holder.timeText.setText(s);
			}
			// location must be non-null because its length sets the span end.
			String location = msg.getLocation();
			String title = "对\""+location+"\"的吐槽";
			SpannableStringBuilder style = new SpannableStringBuilder(title);
			// The span runs from index 1 to 3 plus the location length, covering both quotes and
			// the location: for location ab the title has 8 characters and indexes 1 to 4 are
			// coloured.
			style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.my_textview_colorff73)), 1, (3+location.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.titleText.setText(style);
			
			// Set on every bind so a recycled row opens the message it now shows.
			holder.layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, IllegalLookDownDetailsActivity.class);
					intent.putExtra("IllegalsMsglist", msg);
					context.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		LinearLayout layout;
		Button audioButton;
		TextView titleText;
		TextView contentText;
		TextView numberText;
		TextView timeText;
	}
}
