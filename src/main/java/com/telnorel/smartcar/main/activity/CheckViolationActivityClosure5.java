package com.telnorel.smartcar.main.activity;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.carkeeper.vo.AdverPicVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class CheckViolationActivityClosure5
  implements ResponseListener
{
  final CheckViolationActivity activity;

  CheckViolationActivityClosure5(CheckViolationActivity paramCheckViolationActivity)
  {
    this.activity = paramCheckViolationActivity;
  }
  
  @Override
  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
  {
    if (((paramServiceUrl instanceof ServiceUrl.ApiUrl)) && (paramInt == 1)) {
      try
      {
        ServiceUrl.ApiUrl localApiUrl = (ServiceUrl.ApiUrl)paramServiceUrl;
        switch (localApiUrl)
        {
        case ADVER_PIC: 
          // Store the advertisement pictures when the server reports status "1"
          if (!"".equals(paramString))
          {
            JSONObject localJSONObject = JsonParser.parseObject(paramString);
            if ("1".equals(localJSONObject.getString("status")))
            {
              String adverListJson = localJSONObject.getString("adverList");
              JsonParser<AdverPicVO> parser = new JsonParser<>(AdverPicVO.class);
              this.activity.adverList = parser.parseList(adverListJson);
              if (this.activity.adverList != null) {
                this.activity.adverList.size();
              }
            }
          }
          
          break;
        default:
          break;
        }
      }
      catch (Exception paramException)
      {
        paramException.printStackTrace();
      }
    }
  }
}
