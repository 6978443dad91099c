/*
 * Shared static helpers for an Android VPN client: they persist settings in the default
 * SharedPreferences, map the stored language choice to locale codes and UI locales, build rule
 * text for the INEControler SDK, and run validation, time and intent tasks. Most state passes
 * through SharedPreferences under fixed string keys. The put methods write it, and getters such as
 * getSelectedLine, getAcceleratedApps and getReadMessageIds read it back, decoding JSON through
 * JsonUtils. setupVpnRule combines several of these: it reads the selected line, looks up that
 * line's stored rule file in DBUtils, and gives the SDK either an app filter or a rule file,
 * depending on smart mode. The stored "language" key is read by three methods, and each one maps
 * it differently.
 */
package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.R;
import cc.fendavan.major.model.AppInfo;
import cc.fendavan.major.model.LineRuleFileState;
import cc.fendavan.major.model.MessageDetail;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.model.VpnLineName;
import cc.fendavan.major.sqlData.DBUtils;

import com.evtatix.encryption.jni.JNI;
import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.sdkEntity.Line;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Log tag used by most debug calls in this class.
     */
    static String TAG = "Utils";

    /**
     * Maps the stored "language" choice ("auto" when unset) to an underscore locale code. Only
     * "en", "tw" and "zh" keep their own code. The other explicitly selectable languages (ar, ru,
     * vi, fa, th, pt, ja) all return "en", so these codes can differ from the UI locale that
     * setAppLanguage applies. For example, a selection of "ja" gives "en" here but a Japanese UI.
     */
    public static String getLocaleCode(Context context) {
        String selected_language = Utils.getString(context, "language", "auto");
        if (selected_language.equals("en"))
            return "en";
        else if (selected_language.equals("tw")) {
            return "zh_tw";
        } else if (selected_language.equals("zh")) {
            return "zh_cn";
        } else if (selected_language.equals("ar")
                || selected_language.equals("ru")
                || selected_language.equals("vi")
                || selected_language.equals("fa")
                || selected_language.equals("th")
                || selected_language.equals("pt")
                || selected_language.equals("ja")
                ) {
            return "en";
        } else {
            // Reached for "auto" or any unknown value. Locale.toString() includes script tags,
            // which is why both forms are matched: for example, "zh_CN_#Hans" returns "zh_cn" and
            // "zh_HK_#Hant" returns "zh_tw".
            String deviceLanguage = Locale.getDefault().toString();
            // 获取设备默认语言。
            if (deviceLanguage.equals("zh_CN") || deviceLanguage.equals("zh_CN_#Hans")) {
                return "zh_cn";
            } else if (deviceLanguage.equals("zh_TW") || deviceLanguage.equals("zh_TW_#Hant") || deviceLanguage.equals("zh_HK_#Hant") || deviceLanguage.equals("zh_MO_#Hant")) {
                return "zh_tw";
            } else if (deviceLanguage.equals("en_US") || deviceLanguage.equals("en")) {
                return "en";
            } else {
                // 默认语言：英语。
                return "en";
            }
        }
    }

    /**
     * Same device fallback as getLocaleCode, but it returns hyphenated codes and has no branch for
     * the other selectable languages. A selection such as "ja" therefore falls through to the
     * device language: on a zh_CN device it yields "zh-cn", not "en".
     */
    public static String getLanguageWithDash(Context context) {
        String selected_language = Utils.getString(context, "language", "auto");
        if (selected_language.equals("en"))
            return "en";
        else if (selected_language.equals("tw")) {
            return "zh-tw";
        } else if (selected_language.equals("zh")) {
            return "zh-cn";
        } else {
            String deviceLanguage = Locale.getDefault().toString();
            // 获取设备默认语言。
            if (deviceLanguage.equals("zh_CN") || deviceLanguage.equals("zh_CN_#Hans")) {
                return "zh-cn";
            } else if (deviceLanguage.equals("zh_TW") || deviceLanguage.equals("zh_TW_#Hant") || deviceLanguage.equals("zh_HK_#Hant") || deviceLanguage.equals("zh_MO_#Hant")) {
                return "zh-tw";
            } else if (deviceLanguage.equals("en_US") || deviceLanguage.equals("en")) {
                return "en";
            } else {
                // 默认语言：英语。
                return "en";
            }
        }
    }

    /**
     * Pushes rules for the selected line into the SDK and returns the stored rule string, or ""
     * when no line is selected. In smart mode it sets only an app filter, built from the user's
     * apps or the default package list, and returns the raw stored rule file for the line's rule
     * URL. In normal mode it clears the app filter and loads the line's default rule file. A null
     * result is possible in both modes when the database has no entry.
     */
    public static String setupVpnRule(Context context, INEControler ineSdk) {
        VpnLine vpnLine = getSelectedLine(context);
        if (vpnLine == null) {
            LogUtils.debug(TAG, "Doesn't select one Vpn Line!");
            return "";
        }

        // A new DBUtils is opened on each call; its only use here is the rule-file lookup by URL.
        DBUtils baseDb = new DBUtils(context, Constants.databasePath);

        String decryptRuleStr = "";
        boolean smart_model = AccountHelper.isSmartMode(context);
        if (smart_model) {
            LineRuleFileState state = baseDb.getLineRuleFile(vpnLine.getRuleUrl());
            String ruleStr = null;
            if (state != null)
                ruleStr = state.getRuleFile();

            List<AppInfo> aps = getAcceleratedApps(context);
            if (aps != null && aps.size() > 0) {
                LogUtils.debug(TAG, "用户选择加速 app:" + aps);
                decryptRuleStr = Utils.buildAppRule(aps);
                ineSdk.setAppFilterRule(decryptRuleStr);

            } else {
                LogUtils.debug(TAG, "使用默认应用");
                // No user selection is stored, so each default package name becomes an AppInfo
                // with sort key 1 and is fed through the same buildAppRule path as user
                // selections.
                String[] strs = Constants.DEFAULT_ACCELERATED_APPS;
                List<AppInfo> appInfos = new ArrayList<>();
                for (String s : strs) {
                    AppInfo info = new AppInfo();
                    info.setPackageName(s);
                    info.setSortKey(1);
                    appInfos.add(info);
                }
                decryptRuleStr = Utils.buildAppRule(appInfos);
                ineSdk.setAppFilterRule(decryptRuleStr);
            }
            return ruleStr;
        } else {
            LineRuleFileState state = baseDb.getLineRuleFile(vpnLine.getDefaultRuleUrl());
            decryptRuleStr = "";
            String ruleStr = null;
            if (state != null)
                ruleStr = state.getRuleFile();
            // In normal mode, an empty app filter is set before the rule file, so a filter from
            // earlier smart-mode use is replaced.
            ineSdk.setAppFilterRule(decryptRuleStr);
            if (ruleStr != null && ruleStr.length() > 0) {
                LogUtils.debug(TAG, "拿到默认规则");
                // The stored rule is first passed through decrypt. A non-empty result replaces it;
                // an empty result, which decrypt also returns on any failure, leaves the stored
                // text to be used as is.
                decryptRuleStr = Utils.decrypt(ruleStr, false, 1);
                if (!TextUtils.isEmpty(decryptRuleStr)) {
                    LogUtils.debug(TAG, "默认规则，非密文");
                    ruleStr = decryptRuleStr;
                }
                ineSdk.setRuleFile(ruleStr);
            } else {
                LogUtils.debug(TAG, "没有拿到默认规则");
                // Without any stored default rule, a one-entry map FINAL→PROXY is given to the
                // SDK, so traffic falls through to the proxy rule.
                Map<String, String> file = new HashMap<>();
                file.put("FINAL", "PROXY");
                ineSdk.setINERule(file);
                LogUtils.debug("setVpnRule servivce2", file.toString());
            }
            return ruleStr;
        }
    }

    /**
     * Reapplies the app filter on a live SDK. It returns without effect for a null context or sdk,
     * when getINEState() is not 2, or outside smart mode. A null or empty app list also leaves the
     * current filter in place rather than clearing it.
     */
    public static void applySelectedApps(Context context, INEControler sdk, List<AppInfo> accelerateApps) {
        if (context == null || sdk == null || sdk.getINEState() != 2) {
            return;
        }
        if (!AccountHelper.isSmartMode(context))
            return;

        if (accelerateApps != null && accelerateApps.size() > 0) {
            LogUtils.debug(TAG, "用户选择加速 app:" + accelerateApps);
            String appRule = Utils.buildAppRule(accelerateApps);
            sdk.setAppFilterRule(appRule);
        }
    }

    /**
     * Builds a fixed rule that sends domains containing this app's package keyword direct and
     * everything else to the proxy. This is the opposite final action from buildAppRule, which
     * ends in direct.
     */
    private static String defaultAppRule(){
        StringBuilder builder = new StringBuilder();
        builder.append("[Rule]");
        builder.append("\n");
        builder.append("domain-keyword,cc.fendavan.major,direct");
        builder.append("\n");
        builder.append("final,proxy");
        LogUtils.debug(TAG, "app rule:" + builder.toString());
        return builder.toString();
    }
    public static String encrypt(String rule, boolean isEncrypt) {
        return encrypt(rule, isEncrypt, 1);
    }
    /**
     * Thin wrapper over the native JNI cipher. Any Exception is logged, and "" is returned instead
     * of throwing.
     */
    public static String encrypt(String rule, boolean isEncrypt, int out) {
        String result = "";
        try {
            JNI jni = JNI.getInstance();
            result = jni.getEncrypt(rule, isEncrypt, out);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("Utils", e.toString());
        }
        return result;
    }

    /**
     * Like encrypt, but it also catches UnsatisfiedLinkError, which is raised when the native
     * library cannot be bound. Callers therefore get "" both on failure and when there is nothing
     * to return, and cannot tell the two apart.
     */
    public static String decrypt(String rule, boolean isEncrypt, int out) {
        try {
            JNI jni = JNI.getInstance();
            return jni.getDecrypt(rule, isEncrypt, out);
        } catch (Exception e) {
            LogUtils.debug("Utils", e.toString());
        } catch (UnsatisfiedLinkError e) {
            LogUtils.debug("Utils", e.toString());
        }
        return "";
    }
    public static String decrypt(String rule, boolean isEncrypt) {
        return decrypt(rule, isEncrypt, 1);
    }
    /**
     * 获取Long
     */
    public static long getLong(Context context, String key, long defaultValue) {
        // A null context returns the default without touching preferences. The same guard appears
        // in each getter, but not in the put methods.
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        long long_val = 0;
        try {
            long_val = mySharedPreferences.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return long_val;
    }

    /**
     * 保存long
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = mySharedPreferences.edit();
        edit.putLong(key, value);
        // commit() writes to disk synchronously before returning, so a read straight after this
        // call sees the new value. Every put method here works the same way.
        edit.commit();
    }

    /**
     * 保存int
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = mySharedPreferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 获取int
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        int int_val = 0;
        try {
            int_val = mySharedPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return int_val;
    }

    /**
     * 获取String
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String string_val = null;
        try {
            string_val = mySharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string_val;
    }

    /**
     * 保存String
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = mySharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 获取boolean
     */
    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean boolean_val = false;
        try {
            boolean_val = mySharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boolean_val;
    }

    /**
     * 保存boolean
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = mySharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Reads the line saved by saveSelectedLine as JSON under "selected_line_obj". An absent or
     * empty value gives null, which setupVpnRule treats as no selection.
     */
    public static VpnLine getSelectedLine(Context context) {
        String line = getString(context, "selected_line_obj", "");
        if (!TextUtils.isEmpty(line))
            return JsonUtils.fromJson(line, VpnLine.class);
        return null;
    }

    /**
     * A null line is ignored rather than clearing the saved selection.
     */
    public static void saveSelectedLine(Context context, VpnLine vpnLine) {
        if (context == null || vpnLine == null) {
            return;
        }
        String json = JsonUtils.toJson(vpnLine);
        putString(context, "selected_line_obj", json);
    }

    /**
     * Only in smart mode: resets the "smartmodels_switch_b" flag to false, then rebuilds rules on
     * the application-wide controller through setupVpnRule and discards the returned rule string.
     */
    public static void resetSmartModelRule(Context context) {
        if (!AccountHelper.isSmartMode(context)) {
            return;
        }

        Utils.putBoolean(context, "smartmodels_switch_b", false);
        INEControler sdk = MajorApplication.getInstance().getIneController();
        setupVpnRule(context, sdk);
    }

    /**
     * Concatenates two JSON-stored line lists, putting all entries from the first key before those
     * from the second. Missing or empty entries are skipped, so the result is never null and may
     * be empty.
     */
    public static List<VpnLine> getManagedLines(Context context) {
        String chinaLineStr = getString(context, "managered_line_china", "");
        String otherLineStr = getString(context, "managered_line_ohter", "");
        List<VpnLine> list = new ArrayList<VpnLine>();
        if (!TextUtils.isEmpty(chinaLineStr)) {
            List<VpnLine> l = JsonUtils.fromJsonList(chinaLineStr, VpnLine[].class);
            if (l != null && l.size() > 0) {
                list.addAll(l);
            }
        }
        if (!TextUtils.isEmpty(otherLineStr)) {
            List<VpnLine> l = JsonUtils.fromJsonList(otherLineStr, VpnLine[].class);
            if (l != null && l.size() > 0) {
                list.addAll(l);
            }
        }
        return list;
    }

    public static String getAppVersion(Context context) {
        // getPackageInfo runs twice here. When it fails, a fixed version string is returned
        // instead of the installed versionName.
        if (getPackageInfo(context) != null)
            return getPackageInfo(context).versionName;
        return "2.1.20.10";
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pkgInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            // Any lookup failure is caught and returns null, which the caller treats as unknown.
            pkgInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }

    public static boolean isValidEmail(String email) {
        boolean isValid = false;
        if (email != null) {
            String email_pattern = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
            Pattern p = Pattern.compile(email_pattern, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(email);
            isValid = m.matches();
        }
        return isValid;
    }


    /**
     * Case-insensitive match for addresses with the fixed "speed-" prefix and "-in@" local-part
     * suffix around any text, at one fixed domain.
     */
    public static boolean isSpeedinEmail(String email) {
        boolean isSpeedin = false;
        if (email != null) {
            Pattern p = Pattern.compile("^speed-[\\s\\S]*-in@speedin.cc$", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(email);
            isSpeedin = m.matches();
        }
        return isSpeedin;
    }

    /**
     * Accepts exactly 11 digits whose first two are 13, 15 or 18: for example, "13912345678"
     * passes and "14912345678" fails. Pattern.matcher throws on null input, so callers must pass a
     * non-null string.
     */
    public static boolean isPhoneNumber(String str) {
        String regex = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * The pattern uses "*", so the empty string also counts as numeric. Signs, decimals and spaces
     * fail, and null input throws.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Applies the stored language to the given context's resources. Explicit selections map
     * directly to a Locale. "auto" and unknown values use MajorApplication.systemLanguage: Chinese
     * variants become CHINA or TAIWAN, "ja_JP" becomes JAPAN, and anything else becomes ENGLISH.
     */
    public static void setAppLanguage(Context context) {
        String selected_language = Utils.getString(context, "language", "auto");
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // 应用用户选择语言。
        Locale locale = null;
        LogUtils.debug(TAG, "用户选择的语言:" + selected_language);
        if (selected_language.equals("en")) {
            locale = Locale.ENGLISH;
        } else if (selected_language.equals("tw")) {
            locale = Locale.TAIWAN;
        } else if (selected_language.equals("zh")) {
            locale = Locale.CHINA;
        } else if (selected_language.equals("ja")) {
            locale = Locale.JAPAN;
            LogUtils.debug(TAG, "设置app语言信息1:" + Locale.JAPAN);
        } else if (selected_language.equals("pt")) {
            locale = new Locale("pt");
        } else if (selected_language.equals("th")) {
            locale = new Locale("th");
        } else if (selected_language.equals("fa")) {
            locale = new Locale("fa");
        } else if (selected_language.equals("vi")) {
            locale = new Locale("vi");
        } else if (selected_language.equals("ru")) {
            locale = new Locale("ru");
        } else if (selected_language.equals("ar")) {
            locale = new Locale("ar");
        } else {
            String system_language = MajorApplication.systemLanguage;
            // 应用系统语言。
            LogUtils.debug(TAG, "system Language:" + system_language);
            // Only the simplified-Chinese checks ignore case; the traditional variants must match
            // exactly, so "zh_tw" would fall to English.
            if (system_language.equalsIgnoreCase("zh_CN") || system_language.equalsIgnoreCase("zh_CN_#Hans")) {
                locale = Locale.CHINA;
            } else if (system_language.equals("zh_TW") || system_language.equals("zh_TW_#Hant") || system_language.equals("zh_HK_#Hant") || system_language.equals("zh_MO_#Hant")) {
                locale = Locale.TAIWAN;
            } else {
                if (system_language.equalsIgnoreCase("ja_JP")) {
                    LogUtils.debug(TAG, "设置app语言信息1:" + Locale.JAPAN);
                    locale = Locale.JAPAN;
                } else {
                    locale = Locale.ENGLISH;
                }
            }
        }
        // setLocale exists from API 17. Older versions set the public field directly, and both
        // paths end in updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, null);
        LogUtils.debug(TAG, "设置app语言信息:" + config.locale.getCountry());
    }

    /**
     * True once the current time reaches the stored "next_check_in_time". An unset value defaults
     * to 0, so a fresh install always checks in.
     */
    public static boolean shouldCheckIn(Context context) {
        long now = System.currentTimeMillis();
        long check_time = Utils.getLong(context, "next_check_in_time", 0L);
        if (now >= check_time) {
            return true;
        }
        return false;
    }

    /**
     * 判断此日期与今天是否为一天
     */
    public static boolean isSameDay(long loginTime) {
        // Non-positive timestamps count as not today. The deprecated Date getters compare year,
        // month and day in the device's default time zone, so the same instant can differ by zone.
        if (loginTime <= 0)
            return false;
        try {
            Date loginDate = new Date(loginTime);
            Date nowDate = new Date();
            if (loginDate.getYear() == nowDate.getYear() && loginDate.getMonth() == nowDate.getMonth() && loginDate.getDate() == nowDate.getDate()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void sendRefreshAuthority(Context context) {
        Intent service = new Intent();
        service.setAction("cc.fendavan.major.refershauthority");
        // Setting the package makes this service intent explicit to this app, which Android
        // requires when starting services.
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

    // marks that the user id was handed to the analytics SDK after a login
    public static void markUserIdUploaded(Context context) {
        // Stores the current time in milliseconds under "tutor_data_login_time"; it is overwritten
        // on each call.
        Utils.putLong(context, "tutor_data_login_time", System.currentTimeMillis());
    }

    /**
     * Installs a filter that strips spaces from any inserted or pasted text: typing "a b" inserts
     * "ab". Returning null accepts the change unchanged. setFilters replaces the whole array, so
     * filters set earlier on this field (for example, a length limit) are dropped.
     */
    public static void disableSpaceInput(EditText input) {
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains(" "))
                    return text.replace(" ", "");
                return null;
            }
        };
        InputFilter[] filters = {inputFilter};
        input.setFilters(filters);
    }

    /**
     * An empty or null message falls back to the generic server-error string resource.
     */
    public static void showServerError(Context context, String msg) {
        ToastUtils.showShort(context, TextUtils.isEmpty(msg) ? context.getString(R.string.common_bad_server) : msg);
    }

    public static void setPasswordStyle(EditText editText) {
        // The typeface is set explicitly so the masked field uses the default font instead of one
        // chosen by the password input type; the transformation then hides the characters.
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Case-insensitive comparison against the installed versionName (or its fallback string); an
     * empty or null version is never a match.
     */
    public static boolean isSameAppVersion(String version, Context content) {
        if (TextUtils.isEmpty(version)) return false;
        return version.equalsIgnoreCase(Utils.getAppVersion(content));
    }

    /**
     * Elapsed time is in seconds, and 432000 = 5 × 86400, so the result is true only strictly
     * after five days. Non-positive or future timestamps give false.
     */
    public static boolean isOverFiveDays(long loginTime) {
        if (loginTime <= 0)
            return false;
        Date nowTime = new Date(System.currentTimeMillis());
        Date loginDate = new Date(loginTime);
        long diff = (nowTime.getTime() - loginDate.getTime()) / 1000;
        return diff > 432000 ? true : false;
    }

    /**
     * Same check with 43200 = 12 × 3600 seconds. A login 13 hours ago gives a diff of 46800, so
     * the result is true.
     */
    public static boolean isOverHalfDay(long loginTime) {
        if (loginTime <= 0)
            return false;
        Date nowTime = new Date(System.currentTimeMillis());
        Date loginDate = new Date(loginTime);
        long diff = (nowTime.getTime() - loginDate.getTime()) / 1000;
        return diff > 43200 ? true : false;
    }

    public static void openUrl(Context context, String url) {
        // Only URLs starting with "http" are opened, which also covers "https". Other strings and
        // null are silently ignored.
        if (url == null || !url.startsWith("http"))
            return;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(url));
        context.startActivity(sendIntent);
    }


    /**
     * Output is "[Rule]\n", then one "domain-keyword,<package>,<rule>\n" line per app with a
     * non-empty rule, then "final,direct". For example, one app "com.x" with rule "proxy" gives
     * "[Rule]\ndomain-keyword,com.x,proxy\nfinal,direct". Apps without a rule add nothing, and a
     * null list throws.
     */
    public static String buildAppRule(List<AppInfo> appRule) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[Rule]");
        buffer.append("\n");
        LogUtils.debug(TAG, "  appRule.size() = " + appRule);
        for (AppInfo appInfo : appRule) {
            String rule = appInfo.getRule();
            if (rule != null && rule.length() > 0) {
                buffer.append("domain-keyword," + appInfo.getPackageName() + "," + rule);
                buffer.append("\n");
            }
        }
        buffer.append("final,direct");
        LogUtils.debug(TAG, "app rule:" + buffer.toString());
        return buffer.toString();

    }

    /**
     * Returns null, not an empty list, when nothing is stored under "accelerate_app_list"; callers
     * check both null and size.
     */
    public static List<AppInfo> getAcceleratedApps(Context context) {
        String str = getString(context, "accelerate_app_list", "");
        LogUtils.debug(TAG, "select apps str:" + str);
        List<AppInfo> accelerateApps = null;
        if (str != null && str.length() > 0) {
            accelerateApps = JsonUtils.fromJsonList(str, AppInfo[].class);
        }
        return accelerateApps;
    }

    /**
     * Returns the name whose language equals getLocaleCode's result, for example "zh_tw". It
     * returns "" when none matches or inputs are null, and with several matches the first in list
     * order wins.
     */
    public static String getLocalizedLineName(Context context, List<VpnLineName> names) {
        if (context == null || names == null)
            return "";
        for (VpnLineName name : names) {
            String currentLanguage = getLocaleCode(context);
            if (currentLanguage.equals(name.getLanguage())) {
                return name.getName();
            }
        }
        return "";
    }

    /**
     * Null when nothing is stored; otherwise it holds the message ids saved by updateUnreadCount.
     */
    public static List<Integer> getReadMessageIds(Context context) {
        String str = Utils.getString(context, "read_msg_list", "");
        LogUtils.debug(TAG, "已读消息Id列表：" + str);
        if (TextUtils.isEmpty(str))
            return null;
        return JsonUtils.fromJsonList(str, Integer[].class);
    }

    /**
     * Prunes stored read ids that no longer match any current message, saves the pruned list, and
     * counts the rest as unread. Example: messages {1,2,3} with read ids {2,5} drops 5, keeps {2},
     * and stores and broadcasts 2. When the message list is empty, the count is 0 and the stored
     * read list is left unchanged.
     */
    public static void updateUnreadCount(Context context, List<MessageDetail> messages, List<Integer> readMsgIds) {
        if (context == null || messages == null) {
            return;
        }
        List<Integer> readMsgs = new ArrayList<Integer>();
        if (readMsgIds != null) readMsgs.addAll(readMsgIds);
        int count = 0;
        int newCount = 0;
        if (messages.size() > 0) {
            if (readMsgs.size() > 0) {
                for (Iterator<Integer> iterator = readMsgs.iterator(); iterator.hasNext(); ) {
                    int msgId = iterator.next();
                    int i = 0;
                    for (MessageDetail msg : messages) {
                        // Null entries never match. After the loop, i equal to the list size means
                        // the id was not found.
                        if (msg != null && msg.getMessageId() == msgId) {
                            break;
                        }
                        i++;
                    }
                    if (i == messages.size()) {
                        iterator.remove();
                    }
                }
                Utils.putString(context, "read_msg_list", JsonUtils.listToJson(readMsgs));
                newCount = messages.size() - readMsgs.size();
                count = newCount;
            } else {
                count = messages.size();
                newCount = count;
            }
        }
        // The stored count and the broadcast extra carry the same value; receivers of the
        // "msg_count" action read it from "count".
        Utils.putInt(context, "unread_count", count);
        Intent intent = new Intent("cc.fendavan.major.msg_count");
        intent.putExtra("count", newCount);
        context.sendBroadcast(intent);
    }

    public static boolean hasAutoGroupName(Context context) {
        String name = Utils.getString(context, "KEY_AUTO_GROUP_NAME", "");
        return name.length() > 0 ? true : false;
    }

    /**
     * True once at least AppConstants.ONE_DAY_MILLIS has passed since the given time, so a
     * timestamp of 0 always counts as passed.
     */
    public static boolean isOneDayPassed(long longTime) {
        return System.currentTimeMillis() - longTime >= AppConstants.ONE_DAY_MILLIS ? true : false;
    }

    /**
     * Converts lines to SDK Line objects from host and port only, and stops after 60 entries: a
     * list of 75 lines yields the first 60. A null list throws.
     */
    public static List<Line> toSdkLines(Context context, List<VpnLine> vpnLines) {
        List<Line> sdkLines = new ArrayList<Line>();
        for (VpnLine line : vpnLines) {
            sdkLines.add(new Line(line.getHost(), line.getPort()));
            if (sdkLines.size() >= 60) break;
        }
        return sdkLines;
    }

    public static void sendFeedbackEmail(Context context) {
        // The message/rfc822 type narrows the chooser to email apps. The body begins with blank
        // lines for the user's text, followed by a block with the app version, OS, device and
        // country code.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        String str = Utils.getAppVersion(context);
        String os = DeviceUtils.getOsVersion(context);
        String device = DeviceUtils.getDeviceType();
        String location = DeviceUtils.getCountryCode(context);
        String stringBuilder = "\n\n\n\n" + "-----Please keep the information below as is so we can best support you-----\n" +
                "\n\nVersion: " + str +
                "\n\nOS: " + os +
                "\n\nDevice: " + device +
                "\n\nLocation: " + location;
        emailIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder);
        LogUtils.debug(TAG, emailIntent.getStringExtra(Intent.EXTRA_TEXT));
        context.startActivity(Intent.createChooser(emailIntent, "Select email application."));
    }

    /**
     * After a stored level of 4 or more, the prompt waits 60 days; otherwise it waits 7. The L
     * suffix keeps the arithmetic in long: 60 × 86400000 = 5,184,000,000 exceeds the int range. An
     * unset time of 0 always returns true.
     */
    public static boolean shouldShowPraise(Context context) {
        int lastLevel = Utils.getInt(context, "last_praise_level", 0);
        long lastTime = Utils.getLong(context, "last_praise_time", 0L);
        if (lastLevel >= 4) {
            return System.currentTimeMillis() - lastTime > 60L * 24 * 60 * 60 * 1000;
        }
        return System.currentTimeMillis() - lastTime > 7L * 24 * 60 * 60 * 1000;
    }

    public static void prepare(Context context) {
    }

}
