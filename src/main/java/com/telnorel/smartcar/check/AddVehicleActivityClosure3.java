package com.telnorel.smartcar.check;

import android.text.InputFilter;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.check.vo.SelectCityPO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class AddVehicleActivityClosure3
  implements ResponseListener
{
  final AddVehicleActivity activity;
  
  AddVehicleActivityClosure3(AddVehicleActivity paramAddVehicleActivity)
  {
    this.activity = paramAddVehicleActivity;
  }
  
  @Override
  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
  {
    if ((paramServiceUrl instanceof ServiceUrl.ApiUrl) && (paramInt == 1))
    {
      try
      {
        ServiceUrl.ApiUrl localApiUrl = (ServiceUrl.ApiUrl)paramServiceUrl;
        switch (localApiUrl)
        {
        case CITY_QUERY: 
          if (!"".equals(paramString))
          {
            JSONObject localJSONObject = JsonParser.parseObject(paramString);
            Object localObject = localJSONObject.getString("status");
            if ((localObject != null) && (!((String)localObject).equals("")) && (((String)localObject).equals("1")))
            {
              localObject = localJSONObject.getString("city");
              localObject = new JsonParser<>(SelectCityPO.class).parseBean((String)localObject);
              this.activity.selectCity = ((SelectCityPO)localObject);
              this.activity.carCodeLength = this.activity.selectCity.getCarcodelen();
              this.activity.carCodeLayout.setVisibility(0);
              this.activity.engineCodeLayout.setVisibility(0);
              // 0 hides the field, -1 asks for the full number, otherwise only the last digits are entered
              if (this.activity.carCodeLength == 0)
              {
                this.activity.carCodeLayout.setVisibility(8);
              }
              else if (this.activity.carCodeLength == -1)
              {
                this.activity.carCodeEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u8f66\u67b6\u53f7");
                this.activity.carCodeEdit.setFilters(new InputFilter[0]);
              }
              else
              {
                this.activity.carCodeEdit.setHint("\u8bf7\u8f93\u5165\u8f66\u67b6\u53f7\u540e" + this.activity.carCodeLength + "\u4f4d");
                this.activity.carCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.activity.carCodeLength) });
              }
              this.activity.engineCodeLength = this.activity.selectCity.getCarenginelen();
              if (this.activity.engineCodeLength == 0)
              {
                this.activity.engineCodeLayout.setVisibility(8);
              }
              else if (this.activity.engineCodeLength == -1)
              {
                this.activity.engineCodeEdit.setHint("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u53d1\u52a8\u673a\u53f7");
                this.activity.engineCodeEdit.setFilters(new InputFilter[0]);
              }
              else
              {
                this.activity.engineCodeEdit.setHint("\u8bf7\u8f93\u5165\u53d1\u52a8\u673a\u53f7\u540e" + this.activity.engineCodeLength + "\u4f4d");
                this.activity.engineCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.activity.engineCodeLength) });
              }
              localObject = this.activity.selectCity.getCarnumberprefix();
              this.activity.provinceText.setText(((String)localObject).substring(0, 1));
              this.activity.cityLetterText.setText(((String)localObject).substring(1, 2));
            }
          }
          break;
        default: 
          break;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
