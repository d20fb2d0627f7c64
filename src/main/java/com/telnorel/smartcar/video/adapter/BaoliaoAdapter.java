/*
 * Fills one list row per Baoliao report held in the inherited ArrayAdapter. Each row shows the
 * user name, the street, a visit count, a distance in whole metres, an optional picture and avatar
 * loaded by URL, a flag text and type icon chosen from the title, and a creation time phrased
 * relative to today. The row view is taken from convertView and its children are looked up again
 * on each call; no view is inflated here.
 */
package com.telnorel.smartcar.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.model.Baoliao;
import com.telnorel.smartcar.tool.DateUtils;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.LogUtils;
import com.telnorel.smartcar.tool.StringUtil;

import java.text.SimpleDateFormat;

public class BaoliaoAdapter extends ArrayAdapter<Baoliao>{

	/**
	 * Kept only for the ImageUtils.loadImage calls in getView.
	 */
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public BaoliaoAdapter(Context context, int resource) {
		super(context, resource);
		this.context = context;
	}
	       
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
		ImageView iv_type=(ImageView)convertView.findViewById(R.id.iv_type);//类型图标
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.ivHead);//头像
		TextView tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
		TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
		TextView tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
		TextView tvFlag = (TextView) convertView.findViewById(R.id.tvFlag);
		TextView tv_address=(TextView)convertView.findViewById(R.id.tv_address);//街道名
		TextView tv_createtime=(TextView)convertView.findViewById(R.id.tv_createtime);//时间
		
		Baoliao baoliao = getItem(position);
		tvUserName.setText(baoliao.userName);
		tv_address.setText(baoliao.street);
		tvNum.setText("帮到："+baoliao.visitcount);
		// The double distance is cast to int, which truncates toward zero, so 12.9 is shown as
		// "12M".
		int distence=(int)baoliao.distance;
		tvDistance.setText(distence+"M");
		
		// Images are requested only for non-empty URLs; with an empty URL the ImageView keeps
		// whatever it showed before, which on a reused row is the earlier item's image.
		if(!StringUtil.isEmpty(baoliao.picUrl)){
			LogUtils.logInfo(baoliao.picUrl);
			ImageUtils.loadImage(context, baoliao.picUrl, ivPic);
		}
		if(!StringUtil.isEmpty(baoliao.headUrl)){
			ImageUtils.loadImage(context, baoliao.headUrl, ivHead);
		}
		// The title "娱乐" is shown with the label "不文明"; every other title is shown unchanged.
		if(baoliao.title.equals("娱乐")){
			tvFlag.setText("不文明");
		}else{
			tvFlag.setText(baoliao.title);
		}
		
		// Three titles get their own icon; any other title, including "娱乐", falls back to
		// icon_yule.
		if(baoliao.title.equals("拥堵")){
			iv_type.setImageResource(R.drawable.icon_ydu);
		}else if(baoliao.title.equals("事故")){
			iv_type.setImageResource(R.drawable.icon_shigu);
		}else if(baoliao.title.equals("施工")){
			iv_type.setImageResource(R.drawable.icon_sigong);
		}else{
			iv_type.setImageResource(R.drawable.icon_yule);
		}
		//计算时间
		int dayDiff=DateUtils.daysBetween(baoliao.createtime, null);
		// dayDiff comes from DateUtils.daysBetween with null as its second argument. A value of 0,
		// 1 or 2 gives the today, yesterday or day-before prefix plus hour and minute, 3 to 364
		// gives month and day, and 365 or more adds the year. For example, 40 formats as "MM-dd日
		// HH:mm". A negative value matches no branch, so the text is left as it was.
		if(dayDiff==0){
			tv_createtime.setText("今天"+new SimpleDateFormat(" HH:mm").format(baoliao.createtime));
		}else if(dayDiff==1){
			tv_createtime.setText("昨天"+ new SimpleDateFormat(" HH:mm").format(baoliao.createtime));
		}else if(dayDiff==2){
			tv_createtime.setText("前天"+ new SimpleDateFormat(" HH:mm").format(baoliao.createtime));
		}else if(dayDiff>=3&&dayDiff<=364){
			tv_createtime.setText(new SimpleDateFormat("MM-dd日 HH:mm").format(baoliao.createtime));
		}else if(dayDiff>=365){
			tv_createtime.setText(new SimpleDateFormat("yyyy-MM-dd日 HH:mm").format(baoliao.createtime));
		}
		
		return convertView;
	}

}
