/*
 * Static helpers for Chinese numeral parsing, window and device checks, package and process
 * queries, a zodiac-name lookup and several tap throttles. The throttles share static timestamps
 * and counters. recordTap, checkTapRate and checkTapInterval act on the same tap state, and
 * checkRapidTap and checkTabTap act on the same toast time.
 */
package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * 中文数字转阿拉伯数字
     */
    public static long parseChineseNumber(String chinese) {
        // 是否同时含有“亿”和其后的“万”
        boolean IsTenBelow = Pattern.matches("^.*亿.*万.*$", chinese);
        long basic = 0;// 累计值
        int basic_tmp = 0;// 当前数字
        // Digits only set basic_tmp, and each unit folds it into basic. 十 with no preceding digit
        // counts as 10, so 十五 gives 10 and then 5, for 15. 三百二十五 goes 3, then 300, then 2, then
        // 320, and the final 5 is added at the end for 325. The input must be non-null, since
        // Pattern.matches reads it first.
        for (int i = 0; i < chinese.length(); i++) {
            switch (chinese.charAt(i)) {
                case '零':
                    break;
                case '一':
                    basic_tmp = 1;
                    break;
                case '二':
                    basic_tmp = 2;
                    break;
                case '三':
                    basic_tmp = 3;
                    break;
                case '四':
                    basic_tmp = 4;
                    break;
                case '五':
                    basic_tmp = 5;
                    break;
                case '六':
                    basic_tmp = 6;
                    break;
                case '七':
                    basic_tmp = 7;
                    break;
                case '八':
                    basic_tmp = 8;
                    break;
                case '九':
                    basic_tmp = 9;
                    break;
                case '十':
                    basic = basic + (basic_tmp == 0 ? 10 : basic_tmp * 10);
                    basic_tmp = 0;
                    break;
                case '百':
                    basic = basic + (basic_tmp * 100);
                    basic_tmp = 0;
                    break;
                case '千':
                    basic = basic + (basic_tmp * 1000);
                    basic_tmp = 0;
                    break;
                case '万':
                    // 万 scales everything accumulated so far. 一万二千 gives (1+0)*10000 = 10000, and
                    // the 2000 added afterwards makes 12000.
                    basic = (basic_tmp + basic) * 10000;
                    basic_tmp = 0;
                    break;
                case '亿':
                    // When a 万 follows the 亿, 亿 multiplies by only 10000 and the later 万 supplies
                    // the other 10000. 三亿五千万 gives 30000, then 35000, then 350000000. Without a
                    // later 万, 二亿 gives 200000000.
                    if (IsTenBelow)
                        basic = (basic_tmp + basic) * 10000;
                    else
                        basic = (basic_tmp + basic) * 100000000;
                    basic_tmp = 0;
                    break;
                // Any other character discards the pending digit without adding it.
                default:
                    basic_tmp = 0;
            }
        }
        // A trailing digit with no unit after it is added as ones.
        if (basic_tmp != 0)
            basic = basic + basic_tmp;
        return basic;
    }

    /**
     * Keeps the display on only while this activity's window is visible.
     */
    public static void keepScreenOn(Activity context) {
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 防止按键事件快速连续触发
     */
    static long lastTapTime = 0l;
    /**
     * Counts rejected taps in the current burst. checkTapRate and checkTapInterval share it, and
     * recordTap(true) clears it.
     */
    static int tapCount = 0;
    /**
     * Time of the last throttled toast check. checkRapidTap and checkTabTap share it, so a call to
     * either one delays the other.
     */
    static long lastToastTime = 0l;
    static boolean enabled = true;


    /**
     * Stamps the current time as the last tap. Only a true argument also clears the burst counter.
     */
    public static void recordTap(boolean isRight) {
        if (isRight) {
            tapCount = 0;
        }
        lastTapTime = System.currentTimeMillis();
    }

    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * Returns true when more than timeLimit ms have passed since the previous call, and false when
     * calls are closer. Every call restamps lastFastTime. With timeLimit 500, calls at t and t+300
     * give false for the second. The first call measures from 0, so it returns true for any
     * ordinary limit.
     */
    public static boolean isTooFast(long timeLimit) {
        boolean isFast = true;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastFastTime;
        lastFastTime = currentTime;
        if (timeInterval > timeLimit) {
            Log.e("rroe==", "isFast: " + timeInterval);
            isFast = true;
        } else {
            Log.e("rroe==", "isFast: " + timeInterval);
            isFast = false;
        }
        return isFast;
    }

    public static long lastFastTime;

    public static boolean checkTapRate(Context context) {
        // Within 1000 ms of the last tap, taps are rejected until the counter reaches 15, with a
        // toast once it exceeds 5. The next tap then passes and resets the counter. With taps
        // every 200 ms after a pause, the first passes, the next 15 fail (toasting from the 7th
        // tap on), and the 17th passes.
        if (System.currentTimeMillis() - lastTapTime < 1000 && (tapCount < 15)) {
            tapCount++;

            if (tapCount > 5)
                ToastHelper.showAppMessage(context, context.getString(R.string.utils_presstoomuch));

            lastTapTime = System.currentTimeMillis();
            return false;
        } else {
            tapCount = 0;
            lastTapTime = System.currentTimeMillis();
            return true;
        }
    }

    public static boolean checkTapInterval(Context context, int mTapInterval) {
        // Same scheme with a caller-given window, a cap of 10 and no toast. A fast burst is
        // rejected 10 times, then one tap passes and clears the counter. Here recordTap(false)
        // only moves the timestamp.
        if (System.currentTimeMillis() - lastTapTime < mTapInterval && (tapCount < 10)) {
            ++tapCount;
            recordTap(false);
            return false;
        }

        recordTap(false);
        tapCount = 0;
        return true;
    }

    /**
     * 判断设备上是否安装应用
     *
     * @param packageName 应用的包名
     * @return true 安装 false 未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Linear scan of every installed package, with no extra flags. A null or empty packageName
        // never matches, so the result is false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName != null && !TextUtils.isEmpty(packageName) && packName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    public static String getZodiacName(Context context, int zodiac) {

        // Values 1 to 12 each select a string. Anything else, including 0 and negatives, falls
        // back to the same string as 4.
        String zodiacName = context.getString(R.string.homepage_baiyang);
        if (zodiac == 1) {
            zodiacName = context.getString(R.string.homepage_mojie);
        } else if (zodiac == 2) {
            zodiacName = context.getString(R.string.homepage_shuiping);
        } else if (zodiac == 3) {
            zodiacName = context.getString(R.string.homepage_shuangyu);
        } else if (zodiac == 4) {
            zodiacName = context.getString(R.string.homepage_baiyang);
        } else if (zodiac == 5) {
            zodiacName = context.getString(R.string.homepage_jinniu);
        } else if (zodiac == 6) {
            zodiacName = context.getString(R.string.homepage_shuangzi);
        } else if (zodiac == 7) {
            zodiacName = context.getString(R.string.homepage_juxie);
        } else if (zodiac == 8) {
            zodiacName = context.getString(R.string.homepage_shizi);
        } else if (zodiac == 9) {
            zodiacName = context.getString(R.string.homepage_chunv);
        } else if (zodiac == 10) {
            zodiacName = context.getString(R.string.homepage_tianping);
        } else if (zodiac == 11) {
            zodiacName = context.getString(R.string.homepage_tianxie);
        } else if (zodiac == 12) {
            zodiacName = context.getString(R.string.homepage_sheshou);
        }
        return zodiacName;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean hasCamera() {
        boolean has = false;
        // Probes the device nodes /dev/video0 through /dev/video9 and stops at the first one that
        // exists.
        for (int i = 0; i < 10; i++) {
            String camaraDeviceFile = "/dev/video" + i;
            File file = new File(camaraDeviceFile);
            if (file != null && file.exists()) {
                has = true;
                break;
            }
        }
        return has;
    }

    public static boolean isActivityOnTop(Activity activity) {
        boolean isTop;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Assumes at least one running task, since an empty list makes get(0) throw. The result is
        // a substring match on class names, not an equality check.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        Log.e("Karaoke", "isTopActivity = " + cn.getClassName());
        isTop = cn.getClassName().contains(activity.getComponentName().getClassName());
        Log.e("Karaoke", "isTop = " + isTop + " activityName = " + activity.getComponentName().getClassName());
        return isTop;
    }


    public static boolean checkRapidTap(Context context) {
        // Every call restamps lastToastTime, whether it is rejected or not. Pressing every second
        // therefore keeps failing until a gap of 2000 ms or more occurs.
        if (System.currentTimeMillis() - lastToastTime < 2000) {
            ToastHelper.showAppMessage(context, context.getString(R.string.utils_presstoomuch));
            lastToastTime = System.currentTimeMillis();
            return false;
        } else {
            lastToastTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * 是否是电话号码
     */
    public static boolean isPhoneNumber(String phoneNumbe) {
        boolean isPhone;
        // Only the length is checked: any 11-character string passes, and null input throws.
        isPhone = phoneNumbe.length() == 11;

        return isPhone;
    }

    /**
     * 分类切换
     */
    public static boolean checkTabTap(Context context) {
        // Same as checkRapidTap with a 1500 ms window and a log line, and it shares the same
        // timestamp.
        if (System.currentTimeMillis() - lastToastTime < 1500) {
            Logger.info("mxt", "originTab->showTaost");
            ToastHelper.showAppMessage(context, context.getString(R.string.utils_presstoomuch));
            lastToastTime = System.currentTimeMillis();
            return false;
        } else {
            lastToastTime = System.currentTimeMillis();
            return true;
        }
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); //获得ActivityManager服务的对象
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();  //获得运行在手机的进程的信息
        for (ActivityManager.RunningAppProcessInfo appProcess : list) { //遍历运行在手机上的进程,如果从中找到本进程的名字, 知道其importance的值
            // Only the process named exactly like the package is judged. If none is found, the
            // method returns false.
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.e("jdoe", "isBackground======appProcess.importance=========" + appProcess.importance);
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                        || appProcess.importance == 130
                        || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) { //IMPORTANCE_BACKGROUND：该常量在一个进程触发后台进程时触发。
                    //IMPORTANCE_SERVICE： 该常量在一个进程触发服务进程时触发
                    Log.e("jdoe", "isBackground-IMPORTANCE_BACKGROUND----" + appProcess.processName);
                    return true;
                } else {
                    Log.e("jdoe", "isBackground-no===============" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isVodBigVip(Context context) {
        Intent intent = new Intent("com.ralsadex.vod.action.webpay.bigvip");
        try {
            PackageManager mPackageManager = context.getPackageManager();
            if (mPackageManager != null) {
                // True when some activity resolves this implicit action. Any exception while
                // resolving is printed and treated as false.
                if (mPackageManager.resolveActivity(intent, 0) != null) {
                    Log.i("jdoe", "IsVodBigVip true");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("jdoe", "IsVodBigVip false");
        return false;
    }

}
