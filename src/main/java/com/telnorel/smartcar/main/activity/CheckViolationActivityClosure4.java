package com.telnorel.smartcar.main.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.OILPRICESPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

/** Shows the 97 and 93 fuel prices once the oil price request answers. */
class CheckViolationActivityClosure4
	implements ResponseListener
{
	final CheckViolationActivity activity;

	@Override
	public void onResponse(int nextAction, ServiceUrl serviceUrl, String jsonResult)
	{
		if (serviceUrl instanceof ServiceUrl.ApiUrl)
			if (nextAction == 1)
			{
				try
				{
					ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
					switch (apiUrl)
					{
					case OIL_PRICES:
						if (!"".equals(jsonResult))
						{
							JSONObject jsonObject = JsonParser.parseObject(jsonResult);
							if (!"1".equals(jsonObject.getString("status")))
								Toast.makeText(activity, "\u6CB9\u4EF7\u67E5\u8BE2\u5931\u8D25\uFF01", 1).show();
							else
							{
								String oilPrices = jsonObject.getString("oilprices");
								JsonParser<OILPRICESPO> mWheatherParser = new JsonParser<OILPRICESPO>(com.telnorel.smartcar.check.vo.OILPRICESPO.class);
								activity.oilPrice = (OILPRICESPO)mWheatherParser.parseBean(oilPrices);
								String b97 = activity.oilPrice.getB97();
								String b93 = activity.oilPrice.getB93();
								// Keep only the price in front of any bracketed note
								if (b97 != null && b97.contains("("))
									b97 = b97.substring(0, b97.indexOf("("));
								if (b93 != null && b93.contains("("))
									b93 = b93.substring(0, b93.indexOf("("));
								activity.price97.setText(b97);
								activity.price93.setText(b93);
							}
						}
						break;
					default:
						return;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
	}

	CheckViolationActivityClosure4(CheckViolationActivity checkviolationactivity)
	{
		activity = checkviolationactivity;
	}
}
