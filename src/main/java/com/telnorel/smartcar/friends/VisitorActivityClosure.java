package com.telnorel.smartcar.friends;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.FansAdapter;
import com.telnorel.smartcar.friends.vo.FansVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class VisitorActivityClosure implements ResponseListener {
		private FansAdapter fansAdapter;
		final VisitorActivity activity;

		VisitorActivityClosure(VisitorActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(int requestTag, ServiceUrl url,
				final String result) {

				if (url instanceof ServiceUrl.ApiUrl) {
					try {
						ServiceUrl.ApiUrl runUrl = ((ServiceUrl.ApiUrl) url);
						switch (requestTag) {
						// only successful responses are handled
						case 1:
							switch (runUrl) {
							case VISIT_VISITME:
								activity.loadingDialog.dismiss();
							    AnimationUtils2.stopAnimation();
								activity.refreshLayout.setRefreshing(false);
								if (!"".equals(result)) {
									JSONObject jsonObject = JsonParser
											.parseObject(result);
									String status = jsonObject.getString("status");
									String visit = jsonObject.getString("attention");
									String msg = jsonObject.getString("msg");
									if (status != null && !status.equals("") && status.equals("1")) {
										JsonParser<FansVO> parser = new JsonParser<>(FansVO.class);
										activity.visitors = parser.parseList(visit);
										fansAdapter = new FansAdapter(activity,activity.visitors,activity.handler);
										if(activity.visitors.size()<=0){
											activity.includeLayout.setVisibility(View.VISIBLE);
										}
										activity.visitorList.setAdapter(fansAdapter);
									} else {// 未成功
																	   
										Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
									}
								}
								break;
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
