/*
 * Shows one real-time road picture passed in under "roadlist", with its address and time, then
 * sends one traffic request for the picture's coordinates. The reply comes back through the static
 * ResponseHandler, which writes the first road's speed and up to three description parts straight
 * into this fragment's views. Those views are therefore bound before the request is sent. Image
 * paths are resolved with BaoliaoDetailsFragment.imageUrl.
 */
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.video.adapter.RoadDetailAdapter;

/**
 * 实时路况图片（RoadRealtimeDetailActivity 的一页）：路口图片与周边路况
 */
public class RoadRealtimeDetailFragment extends BaseFragment implements View.OnClickListener {
	TextView shareMphText;
	/**
	 * Starts as an empty array and is replaced by the split description parts when a traffic reply
	 * is handled.
	 */
	String[] unitLabels = new String[0];
	TextView description1, description2, description3;
	TextView shareDescription1, shareDescription2, shareDescription3;
	View descriptionLayout1, descriptionLayout2, descriptionLayout3;
	View shareDescriptionLayout1, shareDescriptionLayout2, shareDescriptionLayout3;

	/**
	 * Read from the "roadlist" argument; its coordinates feed the traffic request.
	 */
	private RoadRealtimePic roadPic;
	ResponseListener listener = new ResponseHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadrealtimedetail_fragment, container, false);
		// getArguments() must hold a serialized RoadRealtimePic under "roadlist"; the image,
		// address, time and traffic request all read from it.
		roadPic = (RoadRealtimePic) getArguments().getSerializable("roadlist");
		view.findViewById(R.id.iv_back).setOnClickListener(this);
		ImageUtils.loadImage(getActivity(), BaoliaoDetailsFragment.imageUrl(roadPic.picUrl), (ImageView) view.findViewById(R.id.iv_pic));
		((TextView) view.findViewById(R.id.tv_address)).setText(roadPic.address);
		// time is treated as epoch milliseconds and formatted as month-day hour:minute; a null
		// time leaves the label as laid out.
		if (roadPic.time != null) {
			((TextView) view.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(roadPic.time)));
		}
		// Bound before loadTraffic because the response handler writes into these fields.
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
		// Longitude comes first, then latitude; for example, lng 121.5 and lat 31.2 give
		// "121.5,31.2".
		params.put("location", roadPic.lng + "," + roadPic.lat);
		params.put("radius", "800");
		new HttpRequest(getActivity()).send(listener, ApiUrl.GAODE_RESTAPI,
				ApiUrl.GAODE_RESTAPI.getUrl(), params, RequestMode.DEFAULT, false);
	}

	@Override
	public void onClick(View v) {
		// The host must be RoadRealtimeDetailActivity, because the activity is cast to it before
		// exit is called.
		if (v.getId() == R.id.iv_back) {
			((RoadRealtimeDetailActivity) getActivity()).exit();
		}
	}

	/**
	 * Static nested class holding an explicit reference to the fragment; only the GAODE_RESTAPI
	 * case does any work.
	 */
	static class ResponseHandler implements ResponseListener {
	    private final RoadRealtimeDetailFragment fragment;

	    ResponseHandler(RoadRealtimeDetailFragment fragment) {
	        this.fragment = fragment;
	    }

	    @Override
	    public void onResponse(int state, ServiceUrl serviceUrl, String result) {
	        // Only ApiUrl replies with state 1 are handled; anything else returns without touching
	        // the views.
	        if ((serviceUrl instanceof ApiUrl) && state == 1) {
	            try {
	                switch ((ApiUrl) serviceUrl) {
	                    case GAODE_RESTAPI:
	                        if (!"".equals(result)) {
	                            JSONObject json = JsonParser.parseObject(result);
	                            // Any status other than "1" returns with the views unchanged.
	                            if (json.getString("status").equals("1")) {
	                                JSONObject traffic = json.getJSONObject("trafficinfo");
	                                String description = traffic.getString("description");
	                                JSONArray roadsArray = traffic.getJSONArray("roads");
	                                // The speed is taken from the first road only and shown on the
	                                // share label.
	                                if (roadsArray.size() > 0) {
	                                    JSONObject roadsJsonObject = (JSONObject) roadsArray.get(0);
	                                    String speed = roadsJsonObject.getString("speed");
	                                    this.fragment.shareMphText.setText(speed);
	                                    roadsJsonObject.getString("name");
	                                }
	                                if (description != null) {
	                                    // Only the first three description parts are shown
	                                    this.fragment.unitLabels = description.split("；");
	                                    for (int o = 0; o < this.fragment.unitLabels.length; o++) {
	                                        System.out.println("TJY--------" + this.fragment.unitLabels[o]);
	                                        // Each part makes both its plain and its share layout
	                                        // visible. For example, "A；B" fills slots 1 and 2 and
	                                        // leaves slot 3 as laid out.
	                                        if (o == 0) {
	                                            this.fragment.description1.setText(this.fragment.unitLabels[o]);
	                                            this.fragment.shareDescription1.setText(this.fragment.unitLabels[o]);
	                                            this.fragment.descriptionLayout1.setVisibility(View.VISIBLE);
	                                            this.fragment.shareDescriptionLayout1.setVisibility(View.VISIBLE);
	                                        } else if (o == 1) {
	                                            this.fragment.description2.setText(this.fragment.unitLabels[o]);
	                                            this.fragment.shareDescription2.setText(this.fragment.unitLabels[o]);
	                                            this.fragment.descriptionLayout2.setVisibility(View.VISIBLE);
	                                            this.fragment.shareDescriptionLayout2.setVisibility(View.VISIBLE);
	                                        } else if (o == 2) {
	                                            this.fragment.description3.setText(this.fragment.unitLabels[o]);
	                                            this.fragment.shareDescription3.setText(this.fragment.unitLabels[o]);
	                                            this.fragment.descriptionLayout3.setVisibility(View.VISIBLE);
	                                            this.fragment.shareDescriptionLayout3.setVisibility(View.VISIBLE);
	                                        }
	                                    }
	                                }
	                                new RoadDetailAdapter(this.fragment.getActivity(), this.fragment.unitLabels);
	                                return;
	                            }
	                            return;
	                        }
	                        return;
	                    default:
	                        return;
	                }
	            } catch (Exception e) {
	                // A missing key or any view error in this branch is caught and printed,
	                // possibly after some views were already updated.
	                e.printStackTrace();
	                return;
	            }
	        }
	    }
	}
}
