/*
 * Holds the app's shared state: static fields keep location, mode flags and storage paths, and
 * instance fields keep the signed-in user's profile. Each profile setter stores its value in a
 * field, copies it into a GlobalModel and serializes the model to storageDir + "smartcar/global";
 * most profile getters return the field or, while it is null, read it from the model. The model is
 * loaded from that file on first use or created empty. onCreate sets storageDir before loading it,
 * and also sets up image loading, JPush, storage folders, the debug flag, the crash handler,
 * speech recognition and RongIM.
 */
package com.telnorel.smartcar;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.iflytek.cloud.SpeechUtility;
import com.telnorel.smartcar.model.GlobalModel;
import com.telnorel.smartcar.model.LocationInfo;
import com.telnorel.smartcar.tool.weather.DeviceUtils;
import com.telnorel.smartcar.tool.file.FileStorage;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;

public class SmApplication extends Application {

    public static String storageDir;
    public static String mediaDir;
    public static String picDir;
    /**
     * Computed once when the class loads, ending in a separator so names can be appended directly.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory() + File.separator;
    public static final String rootDir = Environment.getRootDirectory() + File.separator;
    public static LocationInfo locationInfo = new LocationInfo();
    public static String city="长沙市";
    public static String district="";
    public static String province="湖南";
    public static double longitude=112.59;
    public static double latitude=28.21667;
    public static int loginState = 0;
    public static int mode=1;
    public static int count=1;
    public static int level=1;
    public static int status=1;
    public static int version=1;
    public static int flag=0;
    public static String tempImage="";
    public static String tempPath="";
    public static double lastLatitude=0;
    public static double lastLongitude=0;
    /**
     * Set in onCreate from the FLAG_DEBUGGABLE bit of the application info.
     */
    public static boolean isDebuggable = false;;
    public static String lastAddressText="";
    public static String lastCity="";
    public static String lastProvince="";
    public static String y;// UrlActivity 打开的网页地址

    public String userId;
    public String nickName;//昵称
    public String userPhoto;//头像url
    public String phoneNumber;// 手机号码
    private String licenseNum;// 车牌号
    public String userType="1";
    public int userLevel=1;//用户级别
    public boolean autoLogin=false;
    private SmApplication appContext;

    private String createTime;
    private GlobalModel globalModel;
    public String imsi;
    private String address;

    // 二维码
    private String qrCode;
    private int sex=1;
    public String rongyunToken;

    /**
     * Returns the instance the constructor recorded, normally the one the system created; only if
     * none exists yet does it build one with new, which has no attached base context.
     */
    public static synchronized SmApplication getInstance() {
    	if (instance == null) {
			instance = new SmApplication();
		}
        return instance;
    }

    private static SmApplication instance;
    /**
     * The system constructs the Application once per process before onCreate, so this records the
     * live instance for getInstance.
     */
    public SmApplication() {
        instance = this;
    }
    /**
     * 获取当前进程的名字
     * @param context
     * @return
     */
    public static String getCurrentProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Finds the running process whose pid is this one's; returns null if none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }

    /**
     * 根据进程的pid获取该进程的名字
     *
     * @param pid
     * @return 名字
     */
    private String getProcessNameById(int pid) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Returns a process name only if the package manager knows an application by that name;
        // the label is fetched just so a failed lookup skips to the next process, and null comes
        // back when none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                PackageManager pm = getPackageManager();
                try {
                    ApplicationInfo info = pm
                            .getApplicationInfo(appProcess.processName,
                                    PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(info);
                } catch (Exception e) {
                    continue;
                }
                return appProcess.processName;
            }
        }
        return null;
    }

    private GlobalModel getGlobalModel() {

    	if (globalModel == null) {
			try {
				// Read once and cached; an IOException leaves it null and the next check builds an
				// empty model, which is written only when a setter saves it.
				globalModel = (GlobalModel) FileStorage.readObject(storageDir, "smartcar/global");
			} catch (IOException e) {
				globalModel = null;
			}
		}

		if (globalModel == null) {
			globalModel = new GlobalModel();
		}

		return globalModel;
	}

    public void setSex2(int sex) {
    	this.sex = sex;
    	getGlobalModel().setSex(sex);
    	// getGlobalModel runs first so the cached model exists before the field is saved directly.
    	// Reads pass the path as storageDir and "smartcar/global" separately, while saves join
    	// them into one string.
    	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}

    public void setUserId(String userId) {
    	this.userId = userId;
    	getGlobalModel().setUserid(userId);
    	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}

    /**
     *  异步加载Image
     */
    public void initImageLoader() {
		Context context = getApplicationContext();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		File cacheDir;
		
	    // With external storage mounted the cache lives in smartcar/imageloader/cache under its
	    // root, created if missing; otherwise the library's own cache directory is used.
	    if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			cacheDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "smartcar/imageloader/cache");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
	     }else{
	    	cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/cache");
	    	System.out.println("图片路径：：：："+cacheDir);
	    }
	    // 图片加载配置
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .memoryCacheExtraOptions(480, 800)
        .threadPoolSize(3)
        .threadPriority(3)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
        .memoryCacheSize(2 * 1024 * 1024)
        .diskCacheSize(50 * 1024 * 1024)
        .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .diskCacheFileCount(100)
        .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
        .defaultDisplayImageOptions(defaultOptions)
        .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context, 5000,30000))
        .writeDebugLogs()
        .build();
	    // The settings above give a 2 * 1024 * 1024 = 2,097,152 byte memory cache, a 50 * 1024 *
	    // 1024 = 52,428,800 byte disk size, three loader threads taking the newest request first
	    // (LIFO), and 5000 ms connect and 30000 ms read timeouts. init must run before any image
	    // is loaded, so onCreate calls this first.
	    ImageLoader.getInstance().init(config);
	    
	}
   
    public void setRongyunToken2(String rongyunToken) {
    	this.rongyunToken = rongyunToken;
    	 getGlobalModel().setRongyunToken(rongyunToken);
     	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}
    
    public void setAddress2(String address) {
    	this.address = address;
    	 getGlobalModel().setAddress(address);
     	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}
    
    public void setQrCode(String qrCode) {
    	this.qrCode = qrCode;
    	getGlobalModel().setMyerweima(qrCode);
    	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}
   
    public void setNickName2(String nickName) {
    	this.nickName = nickName;
    	getGlobalModel().setNickName(nickName);
    	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}

    public void setLicenseNum(String licenseNum) {
    	this.licenseNum = licenseNum;
    	getGlobalModel().setLicensenum(licenseNum);
    	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}

    public void setCreateTime(String createTime) {
    	this.createTime = createTime;
    	 getGlobalModel().setCreatetime(createTime);
     	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}
    
    public void setUserPhoto(String userPhoto) {
    	this.userPhoto = userPhoto;
    	 getGlobalModel().setUserphoto(userPhoto);
     	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}
    
    public void setPhoneNumber2(String phoneNumber) {
    	this.phoneNumber = phoneNumber;
    	getGlobalModel().setPhoneNumber(phoneNumber);
     	FileStorage.saveObject(globalModel, storageDir + "smartcar/global");
	}

    /**
     * 获取手机号码
     */
    public String getPhoneNumber() {
    	// Loaded from the model only while the field is null; once set, later model changes are
    	// not seen here. The other null-checked getters below work the same way.
    	if (phoneNumber == null) {
			phoneNumber = getGlobalModel().getPhoneNumber();
		}
		return this.phoneNumber;
	}
    
    public String getNickName2() {
    	if (nickName == null) {
			nickName = getGlobalModel().getNickName();
		}
		return this.nickName;
	}
    
    public String getUserId2() {
    	if (userId == null) {
			userId = getGlobalModel().getUserid();
		}
		return this.userId;
	}
    
    public String getAddress2() {
    	if (address == null) {
			address = getGlobalModel().getAddress();
		}
		return this.address;
	}
    
    public String getRongyunToken2() {
    	if (rongyunToken == null) {
			rongyunToken = getGlobalModel().getRongyunToken();
		}
		return this.rongyunToken;
	}
    
    public String getLicenseNum() {
    	if (licenseNum == null) {
			licenseNum = getGlobalModel().getLicensenum();
		}
		return this.licenseNum;
	}
    /**
     * 获取用户头像的Url
     */
    public String getUserPhoto() {
    	if (userPhoto == null) {
			userPhoto = getGlobalModel().getUserphoto();
		}
		return this.userPhoto;
	}

    /**
     * 获取注册时间
     * @return
     */
    public String getCreateTime() {
    	if (createTime == null) {
			createTime = getGlobalModel().getCreatetime();
		}
		return this.createTime;
	}
    /**
     * 获取性别，值为 1 时重新从全局数据读取
     * @return
     */
    public int getSex2() {
    	// Because the field starts at 1, the first call reads the model; if the stored value is
    	// also 1, each call reads the model again.
    	if (sex == 1) {
			sex = getGlobalModel().getSex();
		}
		return this.sex;
	}
    /**
     *  获取二维码
     */
    public String getQrCode() {
        if (qrCode == null) {
            qrCode = getGlobalModel().getMyerweima();
        }
        return this.qrCode;
    }
   
    /**
     * 获取设备的IMSI号
     */
    public String getImsi() {
        // Looks for the IMSI in order: the cached field, a file named imsi in the app's files dir,
        // DeviceUtils, then a made-up "46003" plus ten random digits, such as "46003" +
        // "0481736205". A value found after the file step is saved there so later runs get the
        // same one.
        if (imsi == null || imsi.equals("")) {
            // This local shadows the field; the field is only assigned once a value is settled.
            String imsi = null;
            try {
                imsi = (String) FileStorage.readObject(getApplicationContext().getFilesDir().getAbsolutePath(), "/imsi");
            } catch (IOException e) {
            }

            if (imsi == null || "".equals(imsi)) {
                imsi = DeviceUtils.getImsi();

                if (imsi == null || "".equals(imsi)) {
                    imsi = "46003" + generateRandomDigits();
                }

                FileStorage.saveObject(imsi, getApplicationContext().getFilesDir().getAbsolutePath() + "/imsi");
            }

            this.imsi = imsi;
        }

        return imsi;
    }

    public String generateRandomDigits() {
        StringBuffer sbuffer = new StringBuffer();

        int rand;
        for (int i = 0; i < 10; i++) {
            // Math.random() * 9 lies in [0, 9), so the cast yields digits 0 to 8, and the result
            // is always 10 characters.
            rand = (int) (Math.random() * 9);
            sbuffer.append(String.valueOf(rand));
        }

        return sbuffer.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();      // 加载图片初始化
        
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);      		// 初始化 JPush

        // The storage root is external storage when DeviceUtils reports an SD card, else the app's
        // files dir; both end in a separator.
        if (DeviceUtils.isSdCardAvailable()) {
            storageDir = externalStorageDir;
        } else {
            storageDir = getFilesDir().getAbsolutePath() + File.separator;
        }

        // ====初始化媒体存储地址
        mediaDir = storageDir + "smartcar/media";
        File file_media = new File(mediaDir);
        if (!file_media.exists()) {
            file_media.mkdirs();
        }

        // ====初始化图片存储地址
        picDir = storageDir + "smartcar/pic";
        File file_pic = new File(picDir);
        if (!file_pic.exists()) {
            file_pic.mkdirs();
        }

        isDebuggable = ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );

        // Loaded only now, because getGlobalModel reads from the storageDir set just above.
        globalModel = getGlobalModel();
        
        // CrashHandler's constructor reads SmApplication.getInstance(), which the constructor has
        // already set to this object.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        
        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_APP_ID");//初始化语音识别
        
        appContext = this;
        int pid = android.os.Process.myPid();
        String processAppName = getCurrentProcessName(getApplicationContext());
        if (processAppName != null && !processAppName.equals("")) {
            Log.d("DemoApplication", "Initialize EMChat SDK");

            // NOTE：建议在自己的 Application 中完成 RongYun 的初始化操作
            boolean isRongProcess = getApplicationInfo().packageName.equals(getCurrentProcessName(getApplicationContext())) || "io.rong.push".equals(getCurrentProcessName(getApplicationContext()));
            if (isRongProcess) {// 仅在主进程或融云推送进程中初始化
                RongIM.init(this);
            }
        }


    }

}
