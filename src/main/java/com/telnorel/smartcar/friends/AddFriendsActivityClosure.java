package com.telnorel.smartcar.friends;

import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.friends.adapter.AttentionRecommendAdapter;
import com.telnorel.smartcar.friends.vo.AttentionRecommendVO;
import com.telnorel.smartcar.tool.AnimationUtils2;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

class AddFriendsActivityClosure
  implements ResponseListener
{
  private AttentionRecommendAdapter attentionAdapter;
  final AddFriendsActivity activity;

  AddFriendsActivityClosure(AddFriendsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(int resultCode, ServiceUrl serviceUrl, String response)
  {
    if (!(serviceUrl instanceof ServiceUrl.ApiUrl) || resultCode != 1)
      return;
    try
    {
      ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)serviceUrl;
      switch (apiUrl)
      {
      case STTENTION_RECOMMEND:
        // Recommended users loaded: fill the list
        this.activity.loadingDialog.dismiss();
        AnimationUtils2.stopAnimation();
        this.activity.refreshLayout.setRefreshing(false);
        if (!"".equals(response))
        {
          JSONObject result = JsonParser.parseObject(response);
          String status = result.getString("status");
          JSONArray list = result.getJSONArray("List");
          String msg = result.getString("msg");
          if ((status != null) && (!status.equals("")) && (status.equals("1")))
          {
            JsonParser jsonParser = new JsonParser<>(AttentionRecommendVO.class);
            this.activity.recommendList = jsonParser.parseList(list.toJSONString());
            this.attentionAdapter = new AttentionRecommendAdapter(this.activity, this.activity.recommendList, this.activity.attentionHandler);
            this.activity.recommendListView.setAdapter(this.attentionAdapter);
            break;
          }
          Toast.makeText(this.activity, msg, 0).show();
          break;
        }
        Toast.makeText(this.activity, "网络连接失败", 0).show();
        this.activity.loadingDialog.dismiss();
        AnimationUtils2.stopAnimation();
        break;
      case ATTENTION_ATTENTIONADD:
        // Follow request answered
        if (!"".equals(response))
        {
          JSONObject result = JsonParser.parseObject(response);
          String status = result.getString("status");
          result.getString("msg");
          if ((status != null) && (!status.equals("")) && (status.equals("1")))
          {
            Toast.makeText(this.activity, "关注成功", 0).show();
            this.attentionAdapter.notifyDataSetChanged();
          }
          break;
        }
        Toast.makeText(this.activity, "关注失败", 0).show();
        break;
      default:
        break;
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
