package com.telnorel.smartcar.video;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

class BaoliaoDetailsActivity2Closure implements ResponseListener {
    final BaoliaoDetailsActivity2 activity;
    
    BaoliaoDetailsActivity2Closure(final BaoliaoDetailsActivity2 baoliaoDetailsActivity2) {
        this.activity = baoliaoDetailsActivity2;
    }
    
    @SuppressLint({ "ResourceAsColor" })
    @Override
    public void onResponse(final int n, final ServiceUrl serviceUrl, final String s) {
        if (serviceUrl instanceof ServiceUrl.ApiUrl && n == 1) {
            try {
                final ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) serviceUrl;
                switch (apiUrl) {
                    case MOST_FIRST: {
                        if ("".equals(s)) {
                            Toast.makeText(this.activity, "\u6570\u636e\u8bf7\u6c42\u5931\u8d25\uff01", 1).show();
                            break;
                        }
                        final JSONObject c = JsonParser.parseObject(s);
                        final String status = c.getString("status");
                        c.getString("userListCount");
                        if ("1".equals(status)) {
                            final String string = c.getString("userId");
                            if (string != null && this.activity.app.userId != null) {
                                this.activity.app.userId = string;
                            }
                            final String string2 = c.getString("userType");
                            this.activity.app.userType = string2;
                            final String roadListJson = c.getString("roadList");
                            final JsonParser<RoadListVO> parser = new JsonParser<RoadListVO>(RoadListVO.class);
                            new ArrayList<RoadListVO>();
                            for (final RoadListVO roadListVO : (List<RoadListVO>) parser.parseList(roadListJson)) {
                                this.activity.roadList.add(roadListVO);
                            }
                            this.activity.pagerAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            catch (Exception ex) {}
        }
    }
}
