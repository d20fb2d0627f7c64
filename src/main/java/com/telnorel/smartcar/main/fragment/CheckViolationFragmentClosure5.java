package com.telnorel.smartcar.main.fragment;

import com.alibaba.fastjson.JSONObject;
import com.telnorel.smartcar.carkeeper.vo.AdverPicVO;
import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.json.JsonParser;

/**
 * 广告消息
 */
class CheckViolationFragmentClosure5 implements ResponseListener {
    final CheckViolationFragment fragment;

    CheckViolationFragmentClosure5(CheckViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int requestCode, ServiceUrl url, String response) {
        if (url instanceof ServiceUrl.ApiUrl && requestCode == 1) {
            try {
                switch ((ServiceUrl.ApiUrl) url) {
                    case ADVER_PIC:     //广告图片
                        if (!"".equals(response)) {
                            JSONObject object = JsonParser.parseObject(response);
                            if ("1".equals(object.getString("status"))) {
                                response = object.getString("adverList");
                                JsonParser<AdverPicVO> parser = new JsonParser<>(AdverPicVO.class);
                                fragment.adverts = parser.parseList(response);
                                if (fragment.adverts != null) {
                                    fragment.adverts.size();
                                }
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
