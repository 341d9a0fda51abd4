/*
 * Adjusts screen density adaptation for the current activity when isHorizontalBig6 reports the
 * special large-landscape environment, and otherwise falls back to AutoSizeCompat's global
 * adaptation. handleActvityOnResumeAdapter records the page scale in JsBridge and sets the
 * refreshing and switching flags for web, account and pay pages. handleXCDrop and
 * handleAccountXCDrop later compare that scale with the stored "target_density" preference and
 * pick a design width of 880 or 480 for AutoSize.autoConvertDensity. All state is shared through
 * JsBridge static fields, so the drop handlers act on whatever the most recent resume call stored.
 * Every method catches its exceptions and only prints the stack trace.
 */
package com.taldalia.game.utils.specialhandle;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taldalia.game.api.JsBridge;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.SystemUtil;

import me.shushu.autosize.AutoSize;
import me.shushu.autosize.AutoSizeCompat;

public class MumuUtils {
    /**
     * @param act
     * @param density 适配密度
     * @Description: 记录页面密度，并标记网页/账号中心/支付页面的状态
     */
    public static void handleActvityOnResumeAdapter(final Activity act, final String density) {
        try {
            // Outside the special environment nothing is recorded, so pageScale and the flags keep
            // their previous values.
            if (!isHorizontalBig6(act)) return;
            // Float.parseFloat throws on a null or non-numeric density; the catch below then
            // leaves all JsBridge flags unchanged.
            JsBridge.pageScale = Float.parseFloat(density);
            String targetDensity = (String) SharedPreferencesUtils.getParam(act, "target_density", "");
            String activityName = act.getClass().getSimpleName();

            // Substring matching on the simple class name, so any activity whose name includes one
            // of these four fragments counts.
            boolean isPayPage = !TextUtils.isEmpty(activityName) &&
                    (activityName.contains("WebServiceActivity") ||
                            activityName.contains("AccountCenter") ||
                            activityName.contains("WebPayActivity") ||
                            activityName.contains("WebPayShowActivity"));

            if (isPayPage) {
                JsBridge.isRefreshing = true;
                int size = ActivityUtil.getInstance().mActivityStack.size();
                // More than one tracked activity means the page sits on top of another;
                // handleXCDrop then keeps such a page at 480, while a lone page clears the flag.
                if (size > 1) {
                    JsBridge.isSwitching = true;
                } else {
                    JsBridge.isSwitching = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param density 适配密度
     * @Description: 与目标密度不一致时重新适配当前页面
     */
    public static void handleActvitysAdapter(final String density) {
        try {
            Activity activity =ActivityUtil.getInstance().getCurrentActivity();
            String targetDensity = (String) SharedPreferencesUtils.getParam(activity, "target_density", "");
            // A null density throws NullPointerException, which is caught, so nothing is adapted.
            // The string comparison also treats "2" and "2.0" as different.
            if (!density.equals(targetDensity)) {
                // Example: target "1.5" and density "2.0" give 1.5 < 2.0, so 880 is used; target
                // "2.5" gives 480. An empty stored target makes parseFloat throw and no adaptation
                // happens.
                if(Float.parseFloat(targetDensity) < Float.parseFloat(density)){
                    AutoSize.autoConvertDensity(ActivityUtil.getInstance().getCurrentActivity(), 880, false);
                }else {
                    AutoSize.autoConvertDensity(ActivityUtil.getInstance().getCurrentActivity(), 480, false);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 账号页面适配，密度不一致时按880重新适配，否则使用全局适配
     */
    public static void handleAccountXCDrop() {
        try {
            Context act = ActivityUtil.getInstance().getCurrentActivity();
            // Outside the special environment the global adaptation is applied without checking
            // any density.
            if (!isHorizontalBig6(act)) {
                AutoSizeCompat.autoConvertDensityOfGlobal(act.getResources());
                return;
            }
            String targetDensityStr = (String) SharedPreferencesUtils.getParam(act, "target_density", "");
            // pageScale is turned into text through Float's string form, e.g. 2.0f becomes "2.0",
            // so a stored target of "2" does not match and takes the 880 branch.
            if (!("" + JsBridge.pageScale).equals(targetDensityStr)) {
                AutoSize.autoConvertDensity(ActivityUtil.getInstance().getCurrentActivity(), 880, false);
            } else {
                AutoSizeCompat.autoConvertDensityOfGlobal(act.getResources());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param currentDensity 适配密度
     * @Description: 根据目标密度与页面状态重新适配当前页面
     */
    public static void handleXCDrop(String currentDensity) {
        try {
            Activity act = ActivityUtil.getInstance().getCurrentActivity();
            if (!isHorizontalBig6(act)) {
                AutoSizeCompat.autoConvertDensityOfGlobal(act.getResources());
                return;
            }
            String targetDensityStr = (String) SharedPreferencesUtils.getParam(act, "target_density", "");
            String JsbridgeDensityStr = String.valueOf(JsBridge.pageScale);
            if (!JsbridgeDensityStr.equals(targetDensityStr)) {
                // A pending web service or account center name is used once. With differing scales
                // it forces 880, and it is then cleared so later calls go through the other
                // branches.
                if(!TextUtils.isEmpty(JsBridge.currentActivityName) && (JsBridge.currentActivityName.contains("WebServiceActivity") || JsBridge.currentActivityName.contains("AccountCenter"))){
                    AutoSize.autoConvertDensity(act, 880, false);
                    JsBridge.currentActivityName="";
                }else if(JsBridge.isNotWebOrAccountPage()){

                    // Example: target "1.5" and pageScale 2.0 give 880; target "3.0" gives 480. An
                    // empty target makes parseFloat throw, leaving the page unchanged.
                    if(Float.parseFloat(targetDensityStr) < Float.parseFloat(JsbridgeDensityStr)){
                        AutoSize.autoConvertDensity(act, 880, false);
                    }else {
                        AutoSize.autoConvertDensity(act, 480, false);
                    }

                }else{
                    AutoSize.autoConvertDensity(act, 880, false);
                }
            }else{
                // With matching scales the same pending name forces 480 instead and is also
                // cleared.
                if(!TextUtils.isEmpty(JsBridge.currentActivityName) && (JsBridge.currentActivityName.contains("WebServiceActivity") || JsBridge.currentActivityName.contains("AccountCenter"))){
                    AutoSize.autoConvertDensity(act, 480, false);
                    JsBridge.currentActivityName="";
                }else if(JsBridge.isRefreshing){

                    // While refreshing, a page opened over another stays at 480 and keeps
                    // isRefreshing set. A lone page gets 880 and clears isRefreshing, so the next
                    // call falls through to the final 480 branch.
                    if(JsBridge.isSwitching){
                        AutoSize.autoConvertDensity(act, 480, false);
                    }else{
                        AutoSize.autoConvertDensity(act, 880, false);
                        JsBridge.isRefreshing =false;
                    }
                }else{
                    AutoSize.autoConvertDensity(act, 480, false);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为MuMu模拟器大横屏
     *
     * @return true:是, false:不是
     */
    public static boolean isHorizontalBig6(Context activity) {
        // All four conditions must hold. && short-circuits, so the input method is queried only
        // after the orientation and SDK checks pass. Any exception from these checks is caught and
        // yields false.
        try {
            //屏幕方向配置为1002 && 大于Android 9 (API 28) && 输入法为nemu-vinput && 系统版本大于6
            if (LeLanConfig.screen_orientation == 1002 &&
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.P &&
                    SystemUtil.getInputMethod(activity).contains("nemu-vinput") &&
                    SystemUtil.getSystemVersionInteger() > 6) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
