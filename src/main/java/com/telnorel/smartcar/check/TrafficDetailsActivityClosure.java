package com.telnorel.smartcar.check;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.adapter.SkyinfoListAdapter;
import com.telnorel.smartcar.check.vo.SkyinfoVO;
import com.telnorel.smartcar.main.vo.RoadListVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

import java.util.List;

class TrafficDetailsActivityClosure implements ResponseListener
{
	final TrafficDetailsActivity activity;

	TrafficDetailsActivityClosure(TrafficDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(int resultState, ServiceUrl serviceUrl,
			String jsonStr)
	{
		if (!(serviceUrl instanceof ServiceUrl.ApiUrl))
		{
			return;
		}
		if(resultState==1)
		{
			try
			{
				ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
				switch(apiUrl)
				{
				case GET_ROADCONDITIONALL:
					activity.loadingDialog.dismiss();
					AnimationUtils2.stopAnimation();
					if(!"".equals(jsonStr))
					{
						JSONObject jsonObject = JsonParser.parseObject(jsonStr);
						String status = jsonObject.getString("status");
						String msg = jsonObject.getString("msg");
						if("1".equals(status))
						{
							String info = jsonObject.getString("info");
							JsonParser<SkyinfoVO> skyinfoParser = new JsonParser<SkyinfoVO>(SkyinfoVO.class);
							JsonParser<RoadListVO> roadParser = new JsonParser<RoadListVO>(RoadListVO.class);
							List<SkyinfoVO> priceList = skyinfoParser.parseList(info);
							List<RoadListVO> helpList = roadParser.parseList(info);
							for (SkyinfoVO vo : priceList) 
								activity.skyInfoList.add(vo);
							for (RoadListVO vo : helpList) 
								activity.roadList.add(vo);
							if(activity.page==1)
							{
								activity.adapter = new SkyinfoListAdapter(activity, activity.skyInfoList);
								if(activity.skyInfoList.size()>0)
								{
									activity.gridView.setAdapter(activity.adapter);
									activity.timeView.setText(activity.dateFormat.format(activity.skyInfoList.get(0).getCreatetime()));
								}
								else 
								{
									activity.baoliaoTextView.setText("当前城市为发现爆料哦~");
									activity.includeView.setVisibility(View.VISIBLE);
								}
							}
							else 
							{
								activity.adapter.notifyDataSetChanged();
							}
							
						}
						else
						{
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
