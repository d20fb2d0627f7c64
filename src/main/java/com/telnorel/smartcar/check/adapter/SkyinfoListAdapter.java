/*
 * Binds SkyinfoVO records to rows of the same activity_baoliao_list_item layout. Here the creation
 * time goes into the weather text field, and the left icon comes from the record's type code
 * rather than from the weather. Rows are inflated once, and their child views are cached in a
 * SkyinfoViewHolder kept in the row tag. Each getView call resets visibility and then fills the
 * row from the record at that position. getItem returns the record itself.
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

import java.text.SimpleDateFormat;
import java.util.List;

public class SkyinfoListAdapter extends BaseAdapter {
	private Context context;
	private List<SkyinfoVO> skyinfos;
	public SkyinfoListAdapter(Context context,List<SkyinfoVO> skyinfos){
		this.context=context;
		this.skyinfos=skyinfos;
	}
	@Override
	public int getCount(){
		return skyinfos.size();
	}
	@Override
	public Object getItem(int pos){
		return skyinfos.get(pos);
	}
	@Override
	public long getItemId(int pos){
		return pos;
	}
	@Override
	public View getView(int pos,View view,ViewGroup pare){
		SkyinfoViewHolder def;
		if(view==null){
			def=new SkyinfoViewHolder();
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
			def=(SkyinfoViewHolder)view.getTag();
		}
		// Reset on each bind because a recycled row keeps the visibility set for its earlier
		// position. dateView is left as the layout or the last bind set it.
		def.choiceLayout.setVisibility(View.GONE);
		def.timeView.setVisibility(View.GONE);
		def.usernameView.setVisibility(View.VISIBLE);
		def.userImageView.setVisibility(View.VISIBLE);
		if(skyinfos != null){
			SkyinfoVO skyinfoVO =skyinfos.get(pos);
			// A null address becomes empty text so the previous record's address does not stay on
			// a recycled row.
			if(skyinfoVO.getAddress()!= null){
				def.addressView.setText(skyinfoVO.getAddress());
			}else{
				def.addressView.setText("");
			}
			ImageUtils.loadImage(context, skyinfoVO.getPicUrl(), def.imageView);
			SimpleDateFormat sdf =   new SimpleDateFormat("HH:mm");
			// The time goes into weatherView as 24-hour hours and minutes, for example 09:30.
			def.weatherView.setText(sdf.format(skyinfoVO.getCreatetime()));
			def.usernameView.setText(skyinfoVO.getUserName());
			// Type codes "1", "2" and "3" each select their own drawable, and any other code, such
			// as "4", falls through to icon_yule. getType() must not be null, because equals is
			// called on it.
			if(skyinfoVO.getType().equals("1")){
				def.weatherImageView.setImageResource(R.drawable.icon_ydu);
			}else if(skyinfoVO.getType().equals("2")){
				def.weatherImageView.setImageResource(R.drawable.icon_shigu);
			}else if(skyinfoVO.getType().equals("3")){
				def.weatherImageView.setImageResource(R.drawable.icon_sigong);
			}else{
				def.weatherImageView.setImageResource(R.drawable.icon_yule);
			}
		}
		return view;
	}
	private class SkyinfoViewHolder{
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
