/*
 * Builds the road-report items for the main grid. Each item shows the poster's avatar, the photo,
 * a type label with a matching icon, a relative time, a help count, and the distance from a stored
 * location to the report. The type and time logic follows HomeListAdapter with unbracketed labels.
 * The distance is computed from coordinates kept in static fields of SmApplication, and
 * SmApplication.tempImage decides which coordinate pair is used.
 */
package com.telnorel.smartcar.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.R;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.tool.DistanceUtils;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RoadListAdapter extends BaseAdapter {
	public List<RoadListVO> roads;
	public Context context;

	public RoadListAdapter(Context context, List<RoadListVO> roads) {
		super();
		this.context = context;
		this.roads = roads;
	}

	@Override
	public int getCount() {
		return roads.size();
	}

	@Override
	public Object getItem(int i) {
		return roads.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint({ "ShowToast", "SimpleDateFormat" })
	@Override
	public View getView(int i, View rowview, ViewGroup parent) {
		RoadListHolder holder;
		// Without a recycled view, the item is inflated and all nine views, including the distance
		// text and type icon, are cached in the holder.
		if (rowview == null) {
			holder = new RoadListHolder();
			rowview = View.inflate(context, R.layout.main2_gridview_item, null);
			holder.userHead = (ImageView) rowview.findViewById(R.id.iv_lcon);
			holder.picImage = (ImageView) rowview.findViewById(R.id.iv_iamgeview);
			holder.userName = (TextView) rowview.findViewById(R.id.tv_username);
			holder.time = (TextView) rowview.findViewById(R.id.tv_time);
			holder.help = (TextView) rowview.findViewById(R.id.tv_help);
			holder.address = (TextView) rowview.findViewById(R.id.tv_address);
			holder.type = (TextView) rowview.findViewById(R.id.tv_type);
			holder.distance = (TextView) rowview.findViewById(R.id.tv_distance);
			holder.typeIcon = (ImageView) rowview.findViewById(R.id.iv_type);
			rowview.setTag(holder);
		} else {
			holder = (RoadListHolder)rowview.getTag();
		}
		
		//刷新数据
		
		RoadListVO vo = roads.get(i);
		
		if (vo != null) {
			// Both the avatar and the photo load through loadImage here, unlike the home list,
			// which uses loadThumbnail for the avatar.
			ImageUtils.loadImage(context, vo.getUserUrl(), holder.userHead);
			ImageUtils.loadImage(context, vo.getPicUrl(), holder.picImage);
			holder.address.setText(vo.getStreet());
			// Each type code sets both the text and the icon so that a recycled item never mixes
			// one report's label with another's icon. Codes other than "1", "2" and "3" show "不文明"
			// with icon_yule.
			if(vo.getType().equals("1")) {
				holder.type.setText("拥堵");
				holder.typeIcon.setImageResource(R.drawable.icon_ydu);
			} else if(vo.getType().equals("2")) {
				holder.type.setText("事故");
				holder.typeIcon.setImageResource(R.drawable.icon_shigu);
			} else if(vo.getType().equals("3")) {
				holder.type.setText("施工");
				holder.typeIcon.setImageResource(R.drawable.icon_sigong);
			} else {
				holder.type.setText("不文明");
				holder.typeIcon.setImageResource(R.drawable.icon_yule);
			}
			
			// The same day-difference mapping as the home list: 0, 1 and 2 days give a relative
			// word plus " HH:mm", 3 to 364 give "MM-dd日 HH:mm", and 365 or more include the year.
			int days = DateUtils.daysBetween(vo.getCreatetime(), null);
			
			if(days == 0){
				SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");
				holder.time.setText( "今天" + sdf.format(vo.getCreatetime()));
			}else if(days == 1){
				SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");
				holder.time.setText( "昨天" + sdf.format(vo.getCreatetime()));
			}else if(days == 2){
				SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");
				holder.time.setText( "前天" + sdf.format(vo.getCreatetime()));
			}else if(days >= 3 && days <= 364){
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd日 HH:mm");
				holder.time.setText(sdf.format(vo.getCreatetime()));
			}else if(days >= 365){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd日 HH:mm");
				holder.time.setText(sdf.format(vo.getCreatetime()));
			}
			
			holder.userName.setText(vo.getUserName());
			vo.getVesitCount();
			// Unlike the home list, only the bare count follows the label, e.g. "帮到：12".
			holder.help.setText("帮到：" + vo.getVesitCount());
			
			//计算距离
			int radious;
			// The test on SmApplication.tempImage decides the origin: latitude/longitude when it
			// holds, lastLatitude/lastLongitude otherwise. The report's lat/lng is always the
			// other end.
			if(SmApplication.tempImage == "") {
				// The distance result is cast to int, dropping any fraction before it is formatted
				// below.
				radious = (int) DistanceUtils.calculateDistance(SmApplication.latitude,
						SmApplication.longitude, vo.getLat(), vo.getLng());
			}else {
				radious = (int) DistanceUtils.calculateDistance(
						SmApplication.lastLatitude, SmApplication.lastLongitude,
						vo.getLat(), vo.getLng());
			}
			
			// Distances of 1000 or more are shown in kilometres to one decimal, and shorter ones
			// in metres. For example, 1534 becomes 1.534f and then "1.5 KM", while 850 stays "850
			// M".
			if(radious >= 1000) {
				DecimalFormat df = new DecimalFormat("0.0"); 
				String distance = df.format(radious / 1000.0f);
				holder.distance.setText(distance + " KM");
			} else {
				holder.distance.setText(radious + " M");
			}
			
		}
		return rowview;
	}
	private class RoadListHolder {
		ImageView userHead;
		ImageView typeIcon;
		ImageView picImage;
		TextView userName;
		TextView time;
		TextView help;
		TextView address;
		TextView type;
		TextView distance;
	}
}
