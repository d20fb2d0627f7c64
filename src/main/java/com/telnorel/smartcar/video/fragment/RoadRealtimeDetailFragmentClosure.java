package com.telnorel.smartcar.video.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.video.adapter.RoadDetailAdapter;

class RoadRealtimeDetailFragmentClosure implements ResponseListener {
    private final RoadRealtimeDetailFragment fragment;

    RoadRealtimeDetailFragmentClosure(RoadRealtimeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int state, ServiceUrl serviceUrl, String result) {
        if ((serviceUrl instanceof ApiUrl) && state == 1) {
            try {
                switch ((ApiUrl) serviceUrl) {
                    case GAODE_RESTAPI:
                        if (!"".equals(result)) {
                            JSONObject json = JsonParser.parseObject(result);
                            if (json.getString("status").equals("1")) {
                                JSONObject traffic = json.getJSONObject("trafficinfo");
                                String description = traffic.getString("description");
                                JSONArray roadsArray = traffic.getJSONArray("roads");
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
                e.printStackTrace();
                return;
            }
        }
    }
}
