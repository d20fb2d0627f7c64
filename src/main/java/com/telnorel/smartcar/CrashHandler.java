/*
 * Catches uncaught exceptions for the whole process, hands each one to Logger and then kills the
 * process; it also builds a crash report map of device info, app version, tag, thread name, stack
 * trace and message. The singleton takes SmApplication.getInstance() as its context and reads
 * device info and version once, in its constructor, so the first getInstance call must come after
 * the application instance exists.
 */
package com.telnorel.smartcar;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.telnorel.smartcar.tool.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private static CrashHandler instance;
	private final String deviceInfo;
    private final String appVersion;

	private CrashHandler() {
		this.context = SmApplication.getInstance();
		this.deviceInfo = this.collectDeviceInfo();
		this.appVersion = getAppVersionName();
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

    public static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter sys = new PrintWriter(sw);
        e.printStackTrace(sys);
        sys.close();

        return sw.toString();
    }

    public static Map<String, String> buildCrashReport(String tag, Thread thread, Throwable throwable, String message) {
        CrashHandler instance = CrashHandler.getInstance();

        Map<String, String> crashReport = new HashMap<String, String>();
        // The thread name and stack trace are added only when given; tag and message are stored
        // even when null, which HashMap allows.
        if (thread != null) {
            crashReport.put("线程名", thread.getName());
        }

        crashReport.put("版本信息", instance.appVersion);
        crashReport.put("硬件信息", instance.deviceInfo);
        crashReport.put("标签", tag);
        if (throwable != null) {
            crashReport.put("错误信息", stackTraceToString(throwable));
        }
        crashReport.put("描述", message);

        return crashReport;
    }

	/**
	 * 收集设备参数信息
	 */
	private String collectDeviceInfo() {
		Map<String, String> infos = new HashMap<String, String>();
		try {
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				// Every field declared on Build is read statically through reflection; the first
				// field that throws, such as one holding null, ends the loop and the entries read
				// so far are kept.
				infos.put(field.getName(), field.get(null).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos.toString();
	}

	private String getAppVersionName() {
		String appVersion;

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			appVersion = "版本号未知";
		}

		return appVersion;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
            Logger.logError(context, "CrashHandler", thread, throwable, "崩溃异常");
		} catch (Exception e) {
			e.printStackTrace();
			throwable.printStackTrace();
		}
		// The process is killed whether or not logging succeeded, so no earlier default handler
		// runs afterward.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
