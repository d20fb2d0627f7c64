/*
 * Binds a list of SkyinfoVO records to rows of the activity_baoliao_list_item layout for a
 * ListView. getView inflates a row only when no recycled row is offered and caches the row's child
 * views in a BaoliaoViewHolder kept as the row's tag. Each call then resets visibility and fills
 * the address, photo, time, user name, weather text and weather icon from the record at that
 * position. The list is held by reference, so the caller changes rows by changing that list and
 * notifying the adapter.
 */
package com.telnorel.smartcar.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.check.vo.SkyinfoVO;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.weather.WeatherIcons;

import java.text.SimpleDateFormat;
import java.util.List;

public class BaoliaoListAdapter extends BaseAdapter {
	private Context context;
	private List<SkyinfoVO> skyinfos;
	public BaoliaoListAdapter(Context context,List<SkyinfoVO> skyinfos){
		this.context=context;
		this.skyinfos=skyinfos;
	}
	@Override
	public int getCount(){
		return skyinfos.size();
	}
	@Override
	public Object getItem(int pos){
		return pos;
	}
	@Override
	public long getItemId(int pos){
		return pos;
	}
	@Override
	public View getView(final int pos,View view,ViewGroup pare){
		BaoliaoViewHolder def;
		// A null view means no recycled row is available. Otherwise the holder saved in the tag is
		// reused, which saves a findViewById lookup for each child on every scroll.
		if(view==null){
			def=new BaoliaoViewHolder();
			view=View.inflate(context, R.layout.activity_baoliao_list_item, null);
			def.addressView=(TextView)view.findViewById(R.id.tv_address);
			def.weatherView=(TextView)view.findViewById(R.id.tv_weather);
			def.timeView=(TextView)view.findViewById(R.id.tv_time);
			def.bangzhuView=(TextView)view.findViewById(R.id.tv_bangzhu);
			def.dateView=(TextView)view.findViewById(R.id.tv_date);
			def.usernameView=(TextView)view.findViewById(R.id.tv_usetname);
			def.imageView=(ImageView)view.findViewById(R.id.iv_image);
			def.weatherImageView=(ImageView)view.findViewById(R.id.iv_weather);
			def.choiceImageView=(ImageView)view.findViewById(R.id.iv_choice);
			def.userImageView=(ImageView)view.findViewById(R.id.iv_user);
			def.lineLayout=(LinearLayout)view.findViewById(R.id.ll_lineatlayout);
			def.choiceLayout=(LinearLayout)view.findViewById(R.id.ll_choice);
			view.setTag(def);
		}else{
			def=(BaoliaoViewHolder)view.getTag();
		}
		// Visibility is reset on every bind because a recycled row keeps whatever state it had for
		// its previous position.
		def.choiceLayout.setVisibility(View.GONE);
		def.timeView.setVisibility(View.GONE);
		def.dateView.setVisibility(View.VISIBLE);
		def.usernameView.setVisibility(View.VISIBLE);
		def.userImageView.setVisibility(View.VISIBLE);
		if(skyinfos != null){
			SkyinfoVO skyinfoVO =skyinfos.get(pos);
			// A null address becomes empty text so a recycled row does not keep showing the
			// previous record's address.
			if(skyinfoVO.getAddress()!= null){
				def.addressView.setText(skyinfoVO.getAddress());
			}else{
				def.addressView.setText("");
			}
			ImageUtils.loadImage(context, skyinfoVO.getPicUrl(), def.imageView);
			// Formats the creation time as 24-hour hours and minutes, for example 14:05.
			SimpleDateFormat sdf =   new SimpleDateFormat("HH:mm");
			def.dateView.setText(sdf.format(skyinfoVO.getCreatetime()));
			def.usernameView.setText(skyinfoVO.getUserName());
			// Joins type info and temperature with a space and a Celsius sign, so a temperature of
			// 23 gives text ending in " 23℃". The same type info also picks the icon through
			// WeatherIcons.
			def.weatherView.setText(skyinfoVO.getTypeinfo()+" "+skyinfoVO.getTemperature()+"℃");
			def.weatherImageView.setImageResource(WeatherIcons.getWeatherIcon(skyinfoVO.getTypeinfo()));
		}
		return view;
	}

	private class BaoliaoViewHolder{
		TextView addressView;
		TextView weatherView;
		TextView timeView;
		TextView bangzhuView;
		TextView dateView;
		TextView usernameView;
		ImageView imageView;
		ImageView weatherImageView;
		ImageView choiceImageView;
		ImageView userImageView;
		LinearLayout lineLayout;
		LinearLayout choiceLayout;
	}
}
