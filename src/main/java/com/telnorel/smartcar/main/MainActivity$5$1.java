package com.telnorel.smartcar.main;

import com.telnorel.smartcar.tool.api.ServiceUrl;
import com.telnorel.smartcar.tool.image.BitmapDownloader;

/**
 * 下载启动广告图片并缓存
 */
class MainActivity$5$1 implements Runnable {
    private final String picUrl;
    private final String webUrl;
    final MainActivity$5 outer;

    MainActivity$5$1(MainActivity$5 outer, String picUrl, String webUrl) {
        this.outer = outer;
        this.picUrl = picUrl;
        this.webUrl = webUrl;
    }

    @Override
    public void run() {
        outer.activity.adBitmap = BitmapDownloader.download(ServiceUrl.ApiUrl.toImgUrl(picUrl));
        if (outer.activity.adBitmap != null) {
            outer.activity.imageStore.delete("SmartcarImg/open_ad.jpg");
            outer.activity.imageStore.saveBitmap(outer.activity.adBitmap, "SmartcarImg/open_ad.jpg");
            outer.activity.imageStore.saveText(webUrl, "SmartcarImg/open_ad.jpg");
        }
    }
}
