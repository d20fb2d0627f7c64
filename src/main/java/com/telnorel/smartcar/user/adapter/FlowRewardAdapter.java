/*
 * Binds FlowrewardVO withdrawal records to the same android_daydetails_item row layout used for
 * daily reward details, filling time, amount and remark on every bind. Rows are reused through a
 * ViewHolder kept in the view tag; the type field is stored but not read in this class.
 */
package com.telnorel.smartcar.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.user.model.FlowrewardVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class FlowRewardAdapter extends BaseAdapter {
	Context context;
	int type ;
	private LayoutInflater inflater;
	List<FlowrewardVO> flows;
	
	public FlowRewardAdapter(Context context, List<FlowrewardVO> flows, int type) {
		this.context = context;
		this.flows = flows;
		this.type = type;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return flows.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record.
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
            convertView = inflater.inflate(R.layout.android_daydetails_item, null);  
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.rewardText = (TextView) convertView.findViewById(R.id.tv_reward);
            holder.balanceText = (TextView) convertView.findViewById(R.id.tv_balance);
            convertView.setTag(holder);
		}else{  
            holder=(ViewHolder) convertView.getTag();  
        }  
		FlowrewardVO f = flows.get(position);
			if (f != null) {
				holder.balanceText.setText(f.getRemark());
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
				// getTime must be non-null; it is shown as two-digit month and day.
				String time = sdf.format(f.getTime());
				holder.timeText.setText(time);
				// The withdrawal amount takes an M suffix, so 20 shows as 20M.
				holder.rewardText.setText(f.getWithdrawalsnum()+"M");
			}
		return convertView;
	}
	
	private class ViewHolder {
		TextView timeText;
		TextView rewardText;
		TextView balanceText;
	}
}
