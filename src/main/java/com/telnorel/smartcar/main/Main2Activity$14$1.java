package com.telnorel.smartcar.main;

import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.image.BitmapDownloader;

class Main2Activity$14$1 implements Runnable {
    private final String picUrl;
    private final String content;
    final Main2Activity$14 outer;

    Main2Activity$14$1(Main2Activity$14 outer, String picUrl, String content) {
        this.outer=outer;
        this.picUrl = picUrl;
        this.content = content;
    }

    @Override
    public void run() {
        outer.mainActivity.avatarBitmap = BitmapDownloader.download(ServiceUrl.ApiUrl.toImgUrl(picUrl));

        if (outer.mainActivity.avatarBitmap != null) {

            outer.mainActivity.adHelper.delete("SmartcarImg/open_ad.jpg");
            outer.mainActivity.adHelper
                    .saveBitmap(outer.mainActivity.avatarBitmap, "SmartcarImg/open_ad.jpg");
            outer.mainActivity.adHelper
                    .saveText(content, "SmartcarImg/open_ad.jpg");
        }
    }
}
