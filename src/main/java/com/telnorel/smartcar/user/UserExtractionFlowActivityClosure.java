package com.telnorel.smartcar.user;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class UserExtractionFlowActivityClosure
  implements ResponseListener
{
  final UserExtractionFlowActivity activity;

  UserExtractionFlowActivityClosure(UserExtractionFlowActivity paramUserExtractionFlowActivity)
  {
    this.activity = paramUserExtractionFlowActivity;
  }

  @Override
  public void onResponse(int httpResult, ServiceUrl url, String result)
  {
    if (((url instanceof ServiceUrl.ApiUrl)) && (httpResult == 1))
      try
      {
        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
        switch (apiUrl)
        {
        case FLOW_IFBINDPHONE:
          if (!"".equals(result))
          {
            this.activity.loadingDialog.dismiss();
            JSONObject jsonObject = JsonParser.parseObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");
            String flowPhone;
            Intent intent;
            if ("1".equals(status))
            {
              flowPhone = jsonObject.getString("flowPhone");
              if (flowPhone.equals(""))
              {
                // No bound phone yet: ask the user to bind one first
                intent = new Intent(this.activity, UserBindingPhoneActivity.class);
                this.activity.startActivity(intent);
              }
              else
              {
                this.activity.extraText = jsonObject.getString("flowPhone");
                this.activity.phoneText.setText(flowPhone);
                this.activity.exchangeFlow(this.activity.selectedQuota);
              }
            }
            else
            {
              intent = new Intent(this.activity, UserBindingPhoneActivity.class);
              this.activity.startActivity(intent);
              Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
            }
          }
          break;
        case FLOW_GETREWARD:
          if (!"".equals(result))
          {
            JSONObject jsonObject = JsonParser.parseObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");
            if ("1".equals(status))
            {
              this.activity.returnPanel.setVisibility(View.VISIBLE);
              Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
            }
            else
            {
              Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
            }

          }
          break;
        case FLOW_GETWITHDRAWALSBASE:
          if (!"".equals(result))
          {
            JSONObject jsonObject = JsonParser.parseObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");
            if ("1".equals(status))
            {
              String withdrawalsBase = jsonObject.getString("withdrawalsBase");
              this.activity.unitQuota = Integer.parseInt(withdrawalsBase);
              this.activity.option100.setText(new StringBuilder(String.valueOf(this.activity.unitQuota)).append("M").toString());
              this.activity.option200.setText(new StringBuilder(String.valueOf(this.activity.unitQuota * 2)).append("M").toString());
              this.activity.option300.setText(new StringBuilder(String.valueOf(this.activity.unitQuota * 3)).append("M").toString());
            }
            else
            {
              Toast.makeText(this.activity, "获取流量提取额度失败", Toast.LENGTH_LONG).show();
            }
          }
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
