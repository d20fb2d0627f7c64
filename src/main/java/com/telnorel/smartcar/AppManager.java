/*
 * Keeps one static stack of Activity objects, shared by every caller of the singleton, and offers
 * ways to finish one activity, all of them, or all but the first pushed; it also reports whether
 * the app is in front. Activities push themselves in, and only pushActivity creates the stack, so
 * the finish and remove methods rely on an earlier push.
 */
package com.telnorel.smartcar;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;
import java.util.Stack;

/**
 * 
 * 描述    ：Activity堆栈式管理
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;
 
    private AppManager() {

    }
 
    /**
     * 单一实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 应用是否在前台
     * @param context
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        String packageName = getAppPackageName(context);
        String topActiviName = getTopActivityName(context);
        // The app counts as in front when the top task's front activity class name begins with
        // this app's package name; a null on either side counts as background.
        if (packageName != null && topActiviName != null && topActiviName.startsWith(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * 获取最上层的activity名字
     * @param context
     * @return
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one most recently run; a null or empty list leaves the
        // result null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * 获取app的包名
     * @param context
     * @return
     */
    public static String getAppPackageName(Context context) {
        String packageName = context.getPackageName();
        return packageName;
    }

    /**
     * 获取堆栈顶部的Activity,栈为空时返回null
     */
    public static Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.peek();

        }
        return null;
    }
            
    
    /**
     * 将当前Activity推入栈中
     */
    public void pushActivity(Activity activity) {
    	if (activityStack == null) {    
    		  activityStack = new Stack<Activity>();    
    		 }    
        activityStack.push(activity);
    }

    /**
     * 结束指定的Activity并移出栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Stack.remove drops only the first element equal to the activity, so one that was
            // pushed twice stays in once.
            activityStack.remove(activity);
        }
    }
    

 
    /**
     * 将指定的Activity移出栈
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
        	activityStack.remove(activity);
        }
    }
     
    /**
     * 结束所有Activity(就剩一个主页)
     */
    public void finishAllButTop() {    
    	try {    
            // Pops from the top until one entry is left, the earliest pushed; a missing stack or a
            // failing finish is caught and printed, which ends the loop.
            while(activityStack.size() > 1) {
                Activity activity = activityStack.pop();
                activity.finish();
         	  } 
		} catch (Exception e) {
			e.printStackTrace();
		}	
    } 
     
    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        int i = 0;
        try {
        	 i = activityStack.size();
            while (!activityStack.isEmpty()) {
                Activity activity = activityStack.pop();
                // i holds the size before popping: with exactly one activity it is removed without
                // finish, otherwise every popped activity is finished, so a size of 3 finishes all
                // three.
                if(1!=i){
                	activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
