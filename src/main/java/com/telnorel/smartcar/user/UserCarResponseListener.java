/*
 * Handles replies to UserCarActivity's two requests, acting only when mark is 1. For the car list,
 * it first clears the loading dialog, animation and refresh spinner. It then parses the JSON and,
 * on status "1", binds a new UserCarAdapter over the parsed list and the activity's handler. For
 * setting the default car, success shows a toast and calls loadCarList, so the list branch runs
 * again. Any exception is printed and swallowed.
 */
package com.telnorel.smartcar.user;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.api.ServiceUrl.ApiUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.user.adapter.UserCarAdapter;

class UserCarResponseListener implements ResponseListener {
    private UserCarAdapter adapter;
    final UserCarActivity activity;

    UserCarResponseListener(UserCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int mark, ServiceUrl url, String result) {
        // Replies with any other mark, or a URL that is not an ApiUrl, change nothing on screen.
        if (url instanceof ApiUrl && mark == 1) {
            try {
                switch ((ApiUrl) url) {
                    case GET_USERCARLIST:
                        // The loading UI is cleared before parsing, so an empty reply or a parse
                        // exception still leaves it dismissed.
                        activity.loadingDialog.dismiss();
                        AnimationUtils2.stopAnimation();
                        activity.swipeRefreshLayout.setRefreshing(false);
                        // 解析JSON返回数据
                        if (!"".equals(result)) {
                            JSONObject object = JsonParser.parseObject(result);
                            // getString gives null when status is missing, and "1".equals(null) is
                            // false, so that case falls into the failure branch.
                            if ("1".equals(object.getString("status"))) {
                                String data = object.getString("data");
                                JsonParser<CarVO> parser = new JsonParser<CarVO>(
                                        CarVO.class);
                                // This replaces the activity's list reference, which the adapter,
                                // row clicks and handler all index from now on.
                                activity.carList = parser.parseList(data);
                                adapter = new UserCarAdapter(activity, activity.carList, activity.handler);
                                activity.carListView.setAdapter(adapter);

                                // Only made visible here, when the parsed list has no cars.
                                if (activity.carList.size() <= 0) {
                                    activity.includeView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty user id means no one is signed in, so that gets its own
                                // toast instead of the generic failure one.
                                if ("".equals(activity.app.getUserId2())) {
                                    Toast.makeText(activity, "请登录查询！", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(activity, "查询失败！", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                        break;
                    case UP_DEFAULTCAR:
                        if (!"".equals(result)) {
                            JSONObject jObject = JsonParser.parseObject(result);
                            String status = jObject.getString("status");
                            // Success needs status to be exactly "1"; null, empty or any other
                            // value shows the failure toast.
                            if (status != null && !status.equals("") && status.equals("1")) {
                                Toast.makeText(activity, "设置成功！", Toast.LENGTH_LONG).show();
                                // Reloading shows the dialog again, and its reply comes back
                                // through the GET_USERCARLIST branch.
                                activity.loadCarList();
                            } else {
                                Toast.makeText(activity, "设置失败！", Toast.LENGTH_LONG).show();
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
