/*
 * Binds a list of coupon records to list rows, each showing the coupon amount after a currency
 * sign and a fixed description. Rows reuse inflated views through a view holder kept in each
 * view's tag, and setCoupons can replace the list.
 */
package com.telnorel.smartcar.carkeeper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.carkeeper.vo.CouponVO;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	Context context;
	private List<CouponVO> coupons;
	
	public CouponAdapter(Context context, List<CouponVO> coupons) {
		this.context = context;
		this.coupons = coupons;
	}
	
	/**
	 * Only swaps the backing list; the ListView keeps showing the old rows until
	 * notifyDataSetChanged is called.
	 */
	public void setCoupons(List<CouponVO> coupons){
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the coupon at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its views are cached in the holder.
		if (convertView == null) {
			holder = new CouponViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_coupons_item, null);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		CouponVO coupon = coupons.get(position);
		if (coupon != null) {
			// An amount of 50 shows as "￥50". A null coupon skips binding, so the row keeps the
			// text its recycled view last held.
			holder.moneyText.setText("￥" + coupon.getMoney());
			holder.contentText.setText("智行车违章处理罚金券");
		}

		return convertView;
	}

	private class CouponViewHolder {
		TextView moneyText;
		TextView contentText;
	}
}
