package com.telnorel.smartcar.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorel.smartcar.BaseFragment;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.model.RoadRealtimePic;
import com.telnorel.smartcar.tool.ImageUtils;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.RequestMode;
import com.telnorel.smartcar.tool.http.request.HttpRequest;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.video.RoadRealtimeDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 实时路况图片（RoadRealtimeDetailActivity 的一页）：路口图片与周边路况
 */
public class RoadRealtimeDetailFragment extends BaseFragment implements View.OnClickListener {
	TextView shareMphText;
	String[] unitLabels = new String[0];
	TextView description1, description2, description3;
	TextView shareDescription1, shareDescription2, shareDescription3;
	View descriptionLayout1, descriptionLayout2, descriptionLayout3;
	View shareDescriptionLayout1, shareDescriptionLayout2, shareDescriptionLayout3;

	private RoadRealtimePic roadPic;
	ResponseListener listener = new RoadRealtimeDetailFragmentClosure(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadrealtimedetail_fragment, container, false);
		roadPic = (RoadRealtimePic) getArguments().getSerializable("roadlist");
		view.findViewById(R.id.iv_back).setOnClickListener(this);
		ImageUtils.loadImage(getActivity(), BaoliaoDetailsFragment.imageUrl(roadPic.picUrl), (ImageView) view.findViewById(R.id.iv_pic));
		((TextView) view.findViewById(R.id.tv_address)).setText(roadPic.address);
		if (roadPic.time != null) {
			((TextView) view.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(roadPic.time)));
		}
		shareMphText = (TextView) view.findViewById(R.id.tv_share_speed);
		description1 = (TextView) view.findViewById(R.id.tv_description1);
		description2 = (TextView) view.findViewById(R.id.tv_description2);
		description3 = (TextView) view.findViewById(R.id.tv_description3);
		shareDescription1 = (TextView) view.findViewById(R.id.tv_share_description1);
		shareDescription2 = (TextView) view.findViewById(R.id.tv_share_description2);
		shareDescription3 = (TextView) view.findViewById(R.id.tv_share_description3);
		descriptionLayout1 = view.findViewById(R.id.ll_description1);
		descriptionLayout2 = view.findViewById(R.id.ll_description2);
		descriptionLayout3 = view.findViewById(R.id.ll_description3);
		shareDescriptionLayout1 = view.findViewById(R.id.ll_share_description1);
		shareDescriptionLayout2 = view.findViewById(R.id.ll_share_description2);
		shareDescriptionLayout3 = view.findViewById(R.id.ll_share_description3);
		loadTraffic();
		return view;
	}

	/** 图片所在路口周边的路况 */
	private void loadTraffic() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("extensions", "all");
		params.put("key", "");
		params.put("location", roadPic.lng + "," + roadPic.lat);
		params.put("radius", "800");
		new HttpRequest(getActivity()).send(listener, ApiUrl.GAODE_RESTAPI,
				ApiUrl.GAODE_RESTAPI.getUrl(), params, RequestMode.DEFAULT, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			((RoadRealtimeDetailActivity) getActivity()).exit();
		}
	}
}
