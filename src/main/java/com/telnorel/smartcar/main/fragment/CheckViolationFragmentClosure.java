package com.telnorel.smartcar.main.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.SmApplication;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.main.adapter.CarViolationAdapter;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.tool.http.request.ResponseListener;

class CheckViolationFragmentClosure
  implements ResponseListener
{
  final CheckViolationFragment fragment;

  CheckViolationFragmentClosure(CheckViolationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(int state, ServiceUrl url, String response)
  {
    if ((url instanceof ServiceUrl.ApiUrl) && (state == 1))
    {
      try
      {
        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
        switch (apiUrl)
        {
        case GET_USERCARLIST:
          if (!"".equals(response))
          {
            JSONObject json = JsonParser.parseObject(response);
            if ("1".equals(json.getString("status")))
            {
              String data = json.getString("data");
              JsonParser parser = new JsonParser(CarVO.class);
              this.fragment.cars = parser.parseList(data);
              CarViolationAdapter adapter = new CarViolationAdapter(this.fragment.getActivity(), this.fragment.cars);
              this.fragment.violationList.setAdapter(adapter);
              if ((!"".equals(this.fragment.cars)) && (!this.fragment.cars.equals(null)))
                SmApplication.loginState = 1;
              break;
            }
            // Not logged in: ask the user to log in and add a car
            if ("".equals(this.fragment.app2.getUserId2()))
            {
              Toast.makeText(this.fragment.getActivity(), "请登录添加车辆查询！", 1).show();
            }
            break;
          }
          Toast.makeText(this.fragment.getActivity(), "查询车辆列表失败！", 1).show();
          break;
        default:
          break;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
