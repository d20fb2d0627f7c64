package com.telnorel.smartcar.user;

import android.widget.Toast;

import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class UserAddLicenseActivity$2
  implements ResponseListener
{
  final UserAddLicenseActivity activity;

  UserAddLicenseActivity$2(UserAddLicenseActivity paramUserAddLicenseActivity)
  {
    activity = paramUserAddLicenseActivity;
  }

  @Override
  public void onResponse(int paramInt, ServiceUrl paramServiceUrl, String paramString)
  {
    if ((paramServiceUrl instanceof ServiceUrl.ApiUrl) && (paramInt == 1))
    {
      try
      {
        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl) paramServiceUrl;
        switch (apiUrl)
        {
        case SAVE_DRIVELIC:
          if (!"".equals(paramString))
          {
            String status = JsonParser.parseObject(paramString).getString("status");
            if (status != null && !status.equals("") && status.equals("1"))
            {
              Toast.makeText(activity, "\u6dfb\u52a0\u9a7e\u7167\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
              activity.finish();
            }
            break;
          }
          // An empty response means the license could not be saved
          Toast.makeText(activity, "\u6dfb\u52a0\u9a7e\u7167\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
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
