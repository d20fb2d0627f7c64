package com.telnorel.smartcar.video.fragment;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;
import com.telnorel.smartcar.video.adapter.BaoliaoContentAdapter;
import com.telnorel.smartcar.video.adapter.BaoliaoHeadAdapter;
import com.telnorel.smartcar.video.adapter.BaoliaoListAdapter;
import com.telnorel.smartcar.video.vo.BaoliaoContentVO;
import com.telnorel.smartcar.video.vo.BaoliaoHeadVO;

import java.util.Date;

class BaoliaoDetailsFragmentClosure
  implements ResponseListener
{
  final BaoliaoDetailsFragment fragment;

  BaoliaoDetailsFragmentClosure(BaoliaoDetailsFragment paramBaoliaoDetailsFragment)
  {
    fragment = paramBaoliaoDetailsFragment;
  }

  @Override
  public void onResponse(int statusCode, ServiceUrl url, String str) {
    if (!((url instanceof ServiceUrl.ApiUrl)))
      return;
    if (1 == statusCode)
      try {
        ServiceUrl.ApiUrl apiUrl = (ServiceUrl.ApiUrl)url;
        switch (apiUrl) {
        case ROADCONDITIONMSG_HEADGET:
          if (!"".equals(str)) {
            JSONObject headJsonObject = JsonParser.parseObject(str);
            String status = headJsonObject.getString("status");
            String data = headJsonObject.getString("data");
            String msg = headJsonObject.getString("msg");
            // a status of "1" marks a successful response
            if ((status == null) || (status.equals("")) || (!status.equals("1")))
              Toast.makeText(fragment.getActivity(), msg, 0).show();
            else {
              JsonParser<BaoliaoHeadVO> headParser = new JsonParser<>(BaoliaoHeadVO.class);
              fragment.headItems = headParser.parseList(data);
              BaoliaoHeadAdapter baoliaoHeadAdapter = new BaoliaoHeadAdapter(fragment.getActivity(), fragment.headItems);

              int headLength = fragment.headItems.size();
              DisplayMetrics dm = new DisplayMetrics();
              fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
              float density = dm.density;
              int itemWidth = (int)(density * 55.0F);
              int gridviewWidth = (int)(headLength * 60 * density);

              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, -1);
              fragment.headGrid.setAdapter(baoliaoHeadAdapter);
              if (headLength >= 5)
                fragment.moreIcon.setVisibility(0);
              else
                fragment.moreIcon.setVisibility(8);
            } 
          }
          break;
        case ROADCONDITIONMSG_GET:
          if (!"".equals(str)) {
            JSONObject contentJsonObject = JsonParser.parseObject(str);
            String status = contentJsonObject.getString("status");

            String msg = contentJsonObject.getString("msg");
            String data = contentJsonObject.getString("data");

            if ((status == null) || (status.equals("")) || (!status.equals("1"))) {
              Toast.makeText(fragment.getActivity(), msg, 0).show();
              return;
            }

            JSONArray jsonArray = JSONArray.parseArray(data);
            fragment.contentItems.clear();

            for (int i = 0; i < jsonArray.size(); i++) {
              JSONArray jsonArrayResult = jsonArray.getJSONArray(i);
              for (int j = 0; j < jsonArrayResult.size(); j++) {
                BaoliaoContentVO bysl = new BaoliaoContentVO();
                JSONObject jsonObj = jsonArrayResult.getJSONObject(j);
                bysl.setContent(jsonObj.getString("content"));
                bysl.setCreatetime(new Date(jsonObj.getLong("createtime").longValue()));

                bysl.setFlag(jsonObj.getString("flag"));
                bysl.setHeadurl(jsonObj.getString("headurl"));
                bysl.setId(jsonObj.getInteger("id"));

                bysl.setInfotype(jsonObj.getString("infotype"));

                bysl.setNickname(jsonObj.getString("nickname"));
                bysl.setRoadconditionid(jsonObj.getInteger("roadconditionid"));

                bysl.setSeconds(jsonObj.getString("seconds"));

                bysl.setSoundUrl(jsonObj.getString("soundUrl"));
                bysl.setSoundid(jsonObj.getString("soundid"));

                bysl.setType(jsonObj.getInteger("type"));
                bysl.setUserid(jsonObj.getString("userid"));
                fragment.contentItems.add(bysl);
              }
            }
            BaoliaoContentAdapter baoliaoContentAdapter = new BaoliaoContentAdapter(fragment.getActivity(), fragment.contentItems);
            String key = contentJsonObject.getString("count");

            fragment.commentCountText.setText("\u8bc4\u8bba(" + key + ")");
            fragment.commentHeaderText.setText("\u67e5\u770b\u8bc4\u8bba(" + key + ")");
            fragment.contentList.setAdapter(baoliaoContentAdapter);
            BaoliaoListAdapter baoliaoAdapter = new BaoliaoListAdapter(fragment.getActivity(), fragment.contentItems);
          } 
          break;
        case ROADCONDITION_GETROADCONDTION:
          if (!"".equals(str)) {
            JSONObject voiceJsonObject = JsonParser.parseObject(str);
            String status = voiceJsonObject.getString("status");

            String msg = voiceJsonObject.getString("msg");
            if ((status == null) || (status.equals("")) || (!status.equals("1"))) {
              Toast.makeText(fragment.getActivity(), "\u8bf7\u6c42\u5931\u8d25", 0).show();
              return;
            }

            JSONArray infoJsonArray = voiceJsonObject.getJSONArray("info");

            if (infoJsonArray.size() > 0) {
              JSONObject jo = (JSONObject)infoJsonArray.get(0);
              fragment.seconds = jo.getString("seconds");
              fragment.voiceText.setText("  " + fragment.seconds + "'");
            }
            String totalrewardnum = voiceJsonObject.getString("totalrewardnum");
            String rewardnum = voiceJsonObject.getString("rewardnum");

            if ((rewardnum != null) && (!rewardnum.equals("0")))
              fragment.describeText.setText("\u606d\u559c" + fragment.roadInfo.getUserName()
                  + "\u7206\u6599\u6210\u529f\uff0c\u83b7\u5f97" + rewardnum
                  + "M \u6d41\u91cf\uff0c\u603b\u6d41\u91cf\u5df2\u8fbe\u5230" + totalrewardnum + "M\u4e86");

            else {
              fragment.describeText.setText("\u606d\u559c" + fragment.roadInfo.getUserName()
                  + "\u603b\u5171\u83b7\u5f97\u4e86" + totalrewardnum + "M \u6d41\u91cf\u4e86");
            }

            fragment.flowering = voiceJsonObject.getString("flower");
            fragment.flowerText.setText(fragment.flowering);
            fragment.baoliaoText.setText(fragment.flowering);
            fragment.flowerCount = Integer.parseInt(fragment.flowering);

            fragment.hflowering = voiceJsonObject.getString("hflower");
            fragment.hFlowerText.setText(fragment.hflowering);
            if (fragment.hflowering.equals("0")) {
              fragment.hFlowerText.setVisibility(8);
            }
            fragment.hFlowerCount = Integer.parseInt(fragment.hflowering);

            JSONObject userInfoJsonObj = voiceJsonObject.getJSONObject("userinfo");
          }

          break;
        case GAODE_RESTAPI:
          if (!"".equals(str)) {
            JSONObject trafficinfoJsonObj = JsonParser.parseObject(str);
            String statustrafficinfo = trafficinfoJsonObj.getString("status");
            if (statustrafficinfo.equals("1")) {
              JSONObject trafficinfo = trafficinfoJsonObj.getJSONObject("trafficinfo");

              String descriptiontrafficinfo = trafficinfo.getString("description");

              JSONArray roadsArray = trafficinfo.getJSONArray("roads");

              if (roadsArray.size() > 0) {
                JSONObject roadsObj = (JSONObject)roadsArray.get(0);
                String speed = roadsObj.getString("speed");
                fragment.speedText.setText(speed);
                fragment.shareSpeedText.setText(speed);
                String name = roadsObj.getString("name");
              }

              if (descriptiontrafficinfo != null) {
                String[] descriptionArray = descriptiontrafficinfo.split("\uff1b");
                for (int i = 0; i < descriptionArray.length; i++) {
                  if (i == 0) {
                    fragment.descriptionText1.setText(descriptionArray[i]);
                    fragment.shareDescriptionText1.setText(descriptionArray[i]);
                    fragment.shareDescriptionLayout1.setVisibility(0);
                  } else if (i == 1) {
                    fragment.descriptionText2.setText(descriptionArray[i]);
                    fragment.shareDescriptionText2.setText(descriptionArray[i]);
                    fragment.shareDescriptionLayout2.setVisibility(0);
                  } else if (i == 2) {
                    fragment.descriptionText3.setText(descriptionArray[i]);
                    fragment.shareDescriptionText3.setText(descriptionArray[i]);
                    fragment.shareDescriptionLayout3.setVisibility(0);
                  }
                }
              }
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
