/*
 * Handles the reply to the advertisement-picture request. A non-empty body whose "status" is "1"
 * has its "adverList" field parsed into AdverPicVO objects, which are handed to the fragment
 * before its pager is rebuilt. Any other status shows a failure toast. Any exception is printed
 * and swallowed, which leaves the pager as it was.
 */
package com.telnorel.smartcar.main.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.carkeeper.vo.AdverPicVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.List;

class AdverResponseHandler implements ResponseListener {

	final CarKeeperFragment fragment;

	AdverResponseHandler(CarKeeperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int tag, ServiceUrl currentURL, String result) {
		// Replies for other tags or non-ApiUrl URLs fall through with no effect.
		if (currentURL instanceof ServiceUrl.ApiUrl && tag == 1) {
			try {
				ServiceUrl.ApiUrl action = (ServiceUrl.ApiUrl) currentURL;
				switch (action) {
				case ADVER_PIC:
					// An empty body is ignored silently: no toast and no pager change.
					if (!"".equals(result)) {
						JSONObject jsonObject = JsonParser.parseObject(result);
						if ("1".equals(jsonObject.getString("status"))) {
							String adverListJson = jsonObject
									.getString("adverList");
							JsonParser<AdverPicVO> buildingParser = new JsonParser<AdverPicVO>(
									AdverPicVO.class);
							List<AdverPicVO> adverList = buildingParser
									.parseList(adverListJson);
							// This must come before setupAdverPager, which picks remote images
							// over placeholders only when adverList is non-null.
							this.fragment.adverList = adverList;
							fragment.setupAdverPager();
						} else {
							Toast.makeText(fragment.getActivity(), "查询失败！",
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
