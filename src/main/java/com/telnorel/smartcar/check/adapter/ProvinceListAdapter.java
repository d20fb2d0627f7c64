/*
 * Lists provinces by name in the cv_addvehiclearea_item layout and reuses rows through a holder
 * stored as each view's tag. Provinces arrive only through setProvinces, which must be called
 * before the list widget asks for getCount, because no list exists until then. getItem returns the
 * ShengFenPO itself, and the item id is the position.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.ShengFenPO;

import java.util.List;

public class ProvinceListAdapter extends BaseAdapter {
	private List<ShengFenPO> provinces;
	Context context;
	
	public ProvinceListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list reference; the adapter does not copy the list.
	 */
	public void setProvinces(List<ShengFenPO> provinces) {
		this.provinces = provinces;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder=null;
		if (convertView==null) {
		    holder=new ProvinceViewHolder();
			convertView=View.inflate(context, R.layout.cv_addvehiclearea_item, null); //加载布局为View
			holder.nameView=(TextView) convertView.findViewById(R.id.tv_shengfen);
			convertView.setTag(holder);
		}else {
			holder=(ProvinceViewHolder) convertView.getTag();
		}
		holder.nameView.setText(provinces.get(position).getName());
		return convertView;
	}

	private class ProvinceViewHolder{
		TextView nameView;
	}
}
