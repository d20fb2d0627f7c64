/*
 * Static helpers that read the screen size in pixels from the application context's display
 * metrics, plus a null-tolerant wrapper around the MD5 helper.
 */
package hsc.cellcom.com.cn;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 工具类
 *
 */
public class AppUtils {   
	/**
     * 获取屏幕宽度
     * @param c 上下文
     * @return 宽度
     */
    public static int getScreenWidth(Context c)
    { 
        DisplayMetrics dm = new  DisplayMetrics();//屏幕分辨率容器
        dm = c.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }    
    
    /**
     * 获取屏幕高度
     * @param c 上下文
     * @return 高度
     */
    public static int getScreenHeight(Context c)
    {
        DisplayMetrics dm = new  DisplayMetrics();
        dm = c.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    
    /**
     * A null input is returned as null without hashing; otherwise the result is the uppercase hex
     * digest from Md5Utils.
     */
    public static String md5(String str) {
    	if (str != null){
    		str =  Md5Utils.md5(str);
    	}
    	return str;
    }
    
}
