package com.telnorel.smartcar.main;

import android.util.Xml;

import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.http.request.ResponseListener;
import com.telnorel.smartcar.tool.weather.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 检查更新
 */
class Main2Activity$11 implements ResponseListener {
    final Main2Activity mainActivity;
    Main2Activity$11(Main2Activity mainActivity) {
        this.mainActivity=mainActivity;
    }

    @Override
    public void onResponse(int statusCode, ServiceUrl serviceUrl,
                           String response) {
        if (serviceUrl instanceof ServiceUrl.UpdateUrl && statusCode == 1) {
            try {
                ServiceUrl.UpdateUrl url = (ServiceUrl.UpdateUrl) serviceUrl;
                switch (url) {
                    case TOUPDATE:
                        String result = new String(response.getBytes("iso8859-1"), "UTF-8");
                        System.out.println("GET_VERSION:" + result);
                        InputStream is = new ByteArrayInputStream(result.getBytes());
                        XmlPullParser parser = Xml.newPullParser(); // XmlPullParser接口来实现Pull解析
                        parser.setInput(is, "UTF-8");
                        int eventType = parser.getEventType();
                        String new_version_code = "";
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    if (parser.getName().equals("version")) {
                                        parser.nextText();
                                    } else if (parser.getName().equals("desc")) {
                                        mainActivity.updateMessage = parser.nextText();
                                    } else if (parser.getName().equals("apkurl")) {
                                        mainActivity.updateUrl = parser.nextText();
                                    } else if (parser.getName().equals("code")) {
                                        new_version_code = parser.nextText();
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    break;
                            }
                            eventType = parser.next();
                        }
                        String version = DeviceUtils.getVersionCode(mainActivity);
                        if (Integer.parseInt(version) < Integer.parseInt(new_version_code)) {
                            mainActivity.showUpdateDialog();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
