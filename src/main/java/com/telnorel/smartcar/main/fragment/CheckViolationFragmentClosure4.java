package com.telnorel.smartcar.main.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.OILPRICESPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class CheckViolationFragmentClosure4 implements ResponseListener {
	final CheckViolationFragment fragment;

	CheckViolationFragmentClosure4(CheckViolationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int method, ServiceUrl url, String result) {
		if ((url instanceof ServiceUrl.ApiUrl)&&method==1) {
			try {
				switch ((ServiceUrl.ApiUrl) url) {
					case OIL_PRICES:
						if (!"".equals(result)) {
							JSONObject jb = JsonParser.parseObject(result);
							if ("1".equals(jb.getString("status"))) {
								String oilprices = jb.getString("oilprices");
								JsonParser<OILPRICESPO> ip = new JsonParser<>(OILPRICESPO.class);
								fragment.oilPrice=(OILPRICESPO) ip.parseBean(oilprices);
								String b97=fragment.oilPrice.getB97();
								String b93=fragment.oilPrice.getB93();
								// show only the price, without the bracketed suffix
								if(b97!=null&&b97.contains("(")){
									b97=b97.substring(0,b97.indexOf("("));
								}
								if(b93!=null&&b93.contains("(")){
									b93=b93.substring(0,b93.indexOf("("));
								}
								
								fragment.price97.setText(b97);
								fragment.price93.setText(b93);
							}else{
								Toast.makeText(fragment.getActivity(),"油价查询失败！", 1).show();
							}
						}
					break;
					default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
