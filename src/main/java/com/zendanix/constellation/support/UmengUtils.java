package com.zendanix.constellation.support;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟的统计
 */
public class UmengUtils {
    /**
     * While true, every method below is a no-op; analytics are sent only when this is false.
     */
    public static boolean DEBUG_UMENG = true;

    /**
     * 初始化友盟
     * @param context
     */
    public static void initUmeng(Context context) {
        if(!DEBUG_UMENG){
            Log.e("友盟初始化", "初始化成功");
            // Always passes false, since this branch runs only when DEBUG_UMENG is false.
            MobclickAgent.setDebugMode(DEBUG_UMENG);
            // 关闭Activity自带的页面统计
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
    }

    /**
     * fragment与activity 页面的 OnResume
     * @param context
     * @param activityName 传入Activity or Fragment Name  的 ID 为了进行后台的页面统计
     */
    public static void onActivityResume(Context context, String activityName){
        if(!DEBUG_UMENG){
            // The same activityName must reach onActivityPause so the page's start and end match.
            MobclickAgent.onPageStart(activityName);
            MobclickAgent.onResume(context);
        }
    }

    /**
     * fragment与activity 页面的 onPause
     * @param context
     * @param activityName 传入Activity or Fragment Name  的 ID 为了进行后台的页面统计
     */
    public static void onActivityPause(Context context, String activityName){
        if(!DEBUG_UMENG){
            MobclickAgent.onPageEnd(activityName);
            MobclickAgent.onPause(context);
        }
    }

    /**
     * 任意的非Activity or Fragment 统计类的 onResume
     * @param otherName
     */
    public static void onOtherResume(String otherName){
        // For views that are not an Activity or Fragment; pair with onOtherPause using the same
        // name.
        if(!DEBUG_UMENG){
            MobclickAgent.onPageStart(otherName);
        }
    }

    /**
     * 任意的非Activity or Fragment 统计名字类的 onPause
     * @param otherName
     */
    public static void onOtherPause(String otherName){
        if(!DEBUG_UMENG){
            MobclickAgent.onPageEnd(otherName);
        }
    }

    /**
     * 友盟事件的简单统计
     * @param context
     * @param event 传入任意的事件名字 或者ID
     */
    public static void onEvent(Context context, String event){
        if(!DEBUG_UMENG){
            MobclickAgent.onEvent(context, event);
        }
    }

    /**
     * 用户登录信息统计
     * @param username
     */
    public static void onProfileSignIn(String username){
        if(!DEBUG_UMENG){
            MobclickAgent.onProfileSignIn(username);
        }
    }

    /**
     * 退出登录的用户信息统计
     */
    public static void onProfileSignOff(){
        if(!DEBUG_UMENG){
            MobclickAgent.onProfileSignOff();
        }
    }


}
