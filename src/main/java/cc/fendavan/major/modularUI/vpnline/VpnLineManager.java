/*
 * Keeps the app's VPN lines, split into lines with abroad flag 0 and lines with flag 1, along with
 * the server groups each set uses, and keeps them in step with a remote endpoint and a local
 * key-value cache. sendLinesMessage and refreshLines fetch from the server when allowed and pass
 * the reply through applyServiceData and classifyLines, which persist the result; otherwise they
 * fall back to loadCachedLines, and both then fix up groups and rule files. Latency tests run one
 * background task per line and report to Handlers registered under FRAGMENT_A or FRAGMENT_B.
 * getTestableLines filters the abroad lines, and pickFastestLine races them, handing the first
 * line that answers to a LineCallback. The lists and counters are mutable state on one shared
 * instance, reached from several worker threads.
 */
package cc.fendavan.major.modularUI.vpnline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.AppConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.reqUtil.HttpTransport;
import cc.fendavan.major.model.GroupLine;
import cc.fendavan.major.model.RepMsg;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.sqlData.DBUtils;

import com.net.test.TestSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One shared instance is reached through getInstance, and the worker tasks started here read and
 * write its fields directly.
 */
public class VpnLineManager {
    /**
     * Tag values select the abroad-flag-0 set (FRAGMENT_A) or the abroad-flag-1 set (FRAGMENT_B).
     * getLines and getGroups treat any key other than FRAGMENT_B as the first set, while
     * startLatencyTest treats any key other than FRAGMENT_A as the second.
     */
    public static final String FRAGMENT_A = "fragmentA";
    public static final String FRAGMENT_B = "fragmentB";
    /**
     * Handlers keyed by fragment tag. pingAndNotify looks one up at the moment each ping ends, so
     * a tag with no handler registered gets no messages.
     */
    private Map<String, Handler> handlerMap;
    private static final String TAG = VpnLineManager.class.getSimpleName();
    /**
     * Lines whose abroad flag is 0, filled by classifyLines or from the cache key
     * managered_line_china.
     */
    private List<VpnLine> chinaLines;
    /**
     * Lines whose abroad flag is 1; refreshGroups may also replace these with built-in defaults.
     */
    private List<VpnLine> otherLines;

    /**
     * failedCount and firstFound belong to one pickFastestLine race; they are reset when it starts
     * and are changed only under the class lock.
     */
    private int failedCount;
    private int firstFound;
    /**
     * Number of finished pings per set in the current latency test; when it reaches the list size,
     * that set's test is over.
     */
    private int delayCountA;
    private int delayCountB;
    /**
     * Set while updateRules collects rule URLs, so a repeated call made during that pass returns
     * at once.
     */
    private boolean updatingRules;

    /**
     * Records whether any line is held; loadCachedLines, ensureLinesLoaded and classifyLines set
     * it.
     */
    private boolean hasLines;
    private boolean hasOtherLines;

    private List<GroupLine> chinaGroups;
    private List<GroupLine> otherGroups;


    private static VpnLineManager INSTANCE = new VpnLineManager();

    public VpnLineManager() {
        handlerMap = new HashMap<>();
        chinaLines = new ArrayList<>();
        otherLines = new ArrayList<>();
        chinaGroups = new ArrayList<>();
        otherGroups = new ArrayList<>();
        updatingRules = false;
        hasLines = false;
        hasOtherLines = false;
    }

    public static VpnLineManager getInstance() {
        return INSTANCE;
    }

    /**
     * A second registration under the same tag replaces the first handler.
     */
    public void registerHandler(String fragmentTag, Handler handler) {
        handlerMap.put(fragmentTag, handler);
        LogUtils.debug("#####", "registerHandler");
    }

    public void unregisterHandler(String fragmentTag) {
        handlerMap.remove(fragmentTag);
        LogUtils.debug("#####", "unRegisterHandler");
    }

    /**
     * Returns the live list rather than a copy, so callers see later reclassification and the
     * speed text written by pings.
     */
    public List<VpnLine> getLines(String key) {
        if (FRAGMENT_B.equals(key))
            return otherLines;
        else return chinaLines;
    }

    public boolean hasLines() {
        return hasLines;
    }

    /**
     * True once any line request has succeeded on this device, however long ago; isCacheExpired
     * looks at the age instead.
     */
    public boolean isRequestedRecently(Context context) {
        long nTime = Utils.getLong(context, "lasttime_request_line", 0l);
        return nTime > 0;
    }

    public boolean hasOtherLines() {
        return hasOtherLines;
    }

    /**
     * Resets that set's finish counter before the pings start, so message 2 fires when the count
     * again equals the list size.
     */
    public void startLatencyTest(String key) {
        LogUtils.debug("#####", "开始测试线路延迟");
        if (FRAGMENT_A.equals(key)) {
            delayCountA = 0;
            testLatency(key, chinaLines);
        } else {
            delayCountB = 0;
            testLatency(key, otherLines);
        }
    }

    public List<GroupLine> getGroups(String key) {
        if (FRAGMENT_B.equals(key))
            return otherGroups;
        else return chinaGroups;
    }

    /**
     * Delivers what=1 when lines are available and what=0 when none, after a 200 ms delay. With
     * the VPN connected, or when isException is set, it never contacts the server and always
     * reports 1, even if the cache is empty. Otherwise the server is asked only when the last
     * success is more than a day old. A reply whose status is not 1, or no reply at all, falls
     * back to the cache. The request and the rule scan run synchronously on the calling thread.
     */
    public void sendLinesMessage(Context context, boolean isException, Handler handler) {
        Message msg = handler.obtainMessage();
        if (MajorApplication.isVpnConnected || isException) {
            msg.what = 1;
            loadCachedLines(context);
        } else {
            if (isCacheExpired(context)) {
                ServiceData serviceData = fetchServiceData(context);
                if (serviceData != null) {
                    if (serviceData.getStatus() == 1) {
                        msg.what = 1;
                        // Only a status 1 reply refreshes the timestamp that isCacheExpired and
                        // isRequestedRecently read.
                        Utils.putLong(context, "lasttime_request_line", System.currentTimeMillis());
                        applyServiceData(context, serviceData);
                    } else {
                        msg.what = loadCachedLines(context) ? 1 : 0;
                    }
                } else {
                    msg.what = loadCachedLines(context) ? 1 : 0;
                }
            } else {
                msg.what = loadCachedLines(context) ? 1 : 0;
            }
        }

        // Runs after every branch, so a device that never got a server reply and is outside cn
        // ends up with the built-in abroad lines.
        refreshGroups(context);
        updateRules(context);
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * Sends a FailRequestLine event for every outcome except a parsed reply with status 1. An HTTP
     * 200 whose body parses reports the server's status and message. A 200 body that does not
     * parse reports status 0, and an empty 200 body keeps the default 200 with an empty message.
     * Any other transport state is reported as it is, with the raw body as the message. For
     * example, state 503 with body busy gives status 503 and msg busy.
     */
    private void reportRequestFailure(Context context, RepMsg repMsg) {
        Map<String, Object> fields = new HashMap<>(16);
        fields.put("smart_mode", AccountHelper.isSmartMode(context) ? 1 : 0);
        int nStatus = 200;
        String msgStr = "";

        if (repMsg.getState() == 200) {
            String strA = repMsg.getStrA();
            if (!TextUtils.isEmpty(strA)) {
                ServiceData serviceData = JsonUtils.fromJson(strA, ServiceData.class);
                if (serviceData != null) {
                    nStatus = serviceData.getStatus();
                    if (serviceData.getMsg() != null) msgStr = serviceData.getMsg();
                } else {
                    nStatus = 0;
                }
            }
        } else {
            nStatus = repMsg.getState();
            if (repMsg.getStrA() != null) msgStr = repMsg.getStrA();
        }
        if (nStatus == 1) return;
        fields.put("status", nStatus);
        fields.put("msg", msgStr);
        EventTracker.trackEvent(context, "FailRequestLine", fields);
    }


    /**
     * Fetches from the server unless the VPN is connected, skipping the one-day age check that
     * sendLinesMessage applies. On a status 1 reply it stores the lines, starts latency tests for
     * both sets and scans rules on a worker thread. Any other outcome loads the cache instead.
     * Group defaults are applied afterwards on every path that gets past the VPN check.
     */
    public boolean refreshLines(final Context context) {
        if (MajorApplication.isVpnConnected) return false;
        boolean needUpdate = false;
        ServiceData serviceData = fetchServiceData(context);
        if (serviceData != null) {
            if (serviceData.getStatus() == 1) {
                Utils.putLong(context, "lasttime_request_line", System.currentTimeMillis());
                applyServiceData(context, serviceData);

                // 开始测试线路延迟
                if (!MajorApplication.isVpnConnected) {
                    startLatencyTest(FRAGMENT_A);
                    startLatencyTest(FRAGMENT_B);
                }

                // Here the rule scan runs off the calling thread, whereas sendLinesMessage calls
                // updateRules directly.
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        updateRules(context);
                    }
                });

            } else {
                loadCachedLines(context);
            }
        } else {
            loadCachedLines(context);
        }
        refreshGroups(context);

        return needUpdate;
    }

    /**
     * Sends platform, version, edition, timestamp and locale with the VpnLines action and reports
     * any non-success to analytics. It returns the parsed body only for transport state 200 and
     * null for any other state.
     */
    private ServiceData fetchServiceData(Context context) {
        Map<String, Object> fields = new HashMap<>(16);
        fields.put("os", "ANDROID");
        fields.put("clientVersion", Utils.getAppVersion(context));
        fields.put("edition", "MAJOR");
        fields.put("time", DateUtils.nowMillisTimestamp());
        fields.put("lang", Utils.getLocaleCode(context));

        RepMsg repMsg = new RemoteService().requestRaw(context, ApiConstants.Action.VpnLines, fields);
        reportRequestFailure(context, repMsg);
        if (repMsg.getState() == 200) {
            return JsonUtils.fromJson(repMsg.getStrA(), ServiceData.class);
        }
        return null;
    }

    /**
     * Returns 1 when lines were applied or the cache could supply some, otherwise 0. Only lines
     * whose os equals android, ignoring case, are kept, and duplicates by equals are dropped,
     * keeping the first. If the payload has no lines at all, it returns 0 without touching memory
     * or the cache. If it has lines but none for android, it falls back to loadCachedLines.
     */
    private int applyServiceData(Context context, ServiceData serviceData) {
        LogUtils.debug(TAG, "line server data:" + serviceData);
        int bRet = 0;
        if (serviceData.getFields() != null && serviceData.getFields().getLines() != null && serviceData.getFields().getLines().size() > 0) {
            List<VpnLine> lines = serviceData.getFields().getLines();

            List<GroupLine> groups = serviceData.getFields().getGroups();

            List<VpnLine> androidLins = new ArrayList<>();
            for (VpnLine line : lines) {
                if ("android".equalsIgnoreCase(line.getOs())) {
                    if (!androidLins.contains(line)) {
                        androidLins.add(line);
                    }
                }
            }

            LogUtils.debug(TAG, "groups !:" + groups);
            // classifyLines iterates over groups, so a missing group list becomes an empty one
            // rather than null.
            if (groups == null) groups = new ArrayList<>();
            LogUtils.debug(TAG, "groups 2:" + groups);

            if (androidLins.size() > 0) {
                // Classification rebuilds the in-memory lists before they are saved, so the stored
                // keys match the lists just built.
                classifyLines(androidLins, groups);
                saveLines(context);
                saveGroups(context);
                bRet = 1;
            } else bRet = loadCachedLines(context) ? 1 : 0;
            return bRet;
        }
        return bRet;
    }

    /**
     * Reads the cache only when both in-memory sets are empty, so lists already in memory, from
     * the server or the defaults, take precedence over stored ones. Groups are loaded under the
     * same rule. It returns whether either set now holds a line and records the same answer in
     * hasLines. A stored value that yields null or no lines adds nothing.
     */
    public boolean loadCachedLines(Context context) {
        if (chinaLines.size() <= 0 && otherLines.size() <= 0) {
            String strLines = Utils.getString(context, "managered_line_china", "");
            if (!TextUtils.isEmpty(strLines)) {
                List<VpnLine> lines = JsonUtils.fromJsonList(strLines, VpnLine[].class);
                if (lines != null && lines.size() > 0) {
                    chinaLines.addAll(lines);
                }
            }

            String strLines1 = Utils.getString(context, "managered_line_ohter", "");
            if (!TextUtils.isEmpty(strLines1)) {
                List<VpnLine> lines1 = JsonUtils.fromJsonList(strLines1, VpnLine[].class);
                if (lines1 != null && lines1.size() > 0) {
                    otherLines.addAll(lines1);
                }
            }
        }
        loadCachedGroups(context);

        hasOtherLines = otherLines.size() > 0;

        if (chinaLines.size() <= 0 && otherLines.size() <= 0) {
            hasLines = false;
            return false;
        } else {
            hasLines = true;
            return true;
        }
    }

    /**
     * Acts only before any successful line request. When the country code is known and is not cn,
     * the abroad lines and groups are replaced by the DefaultLines set; a null code or cn leaves
     * everything as it is.
     */
    private void refreshGroups(Context context) {
        boolean noGroup = !isRequestedRecently(context);
        if (noGroup) {
            String country = DeviceUtils.getCountryCode(context);
            if (country == null) {
                return;
            }

            if (!"cn".equalsIgnoreCase(country)) {
                DefaultLines vpnLineManager = new DefaultLines();
                List<GroupLine> tempGroups = vpnLineManager.getDefaultGroups();
                List<VpnLine> tempLines = vpnLineManager.getDefaultLines();

                otherGroups.clear();
                otherLines.clear();

                LogUtils.debug(TAG, "groups d:" + tempGroups);
                LogUtils.debug(TAG, "lines d:" + tempLines);

                otherGroups.addAll(tempGroups);
                otherLines.addAll(tempLines);
            }
        }
    }

    /**
     * Rebuilds both sets from scratch. A line with abroad 1 goes to otherLines and a line with 0
     * goes to chinaLines; any other value goes to neither, though that line still takes its
     * group's icon. defaultOrder is the 1-based position within the line's own set, so lines with
     * abroad 1, 0, 1 get orders 1, 1, 2. Each line takes the icon of the first group with the same
     * id and flags that group as a parent.
     */
    private void classifyLines(List<VpnLine> lines, List<GroupLine> groups) {
        hasLines = true;
        otherLines.clear();
        chinaLines.clear();
        chinaGroups.clear();
        otherGroups.clear();

        List<Integer> otherGroupIds = new ArrayList<>();
        List<Integer> chinaGroupIds = new ArrayList<>();

        for (VpnLine line : lines) {
            if (line.getAbroad() == 1) {
                line.setDefaultOrder(otherLines.size() + 1);
                otherLines.add(line);
            } else if (line.getAbroad() == 0) {
                line.setDefaultOrder(chinaLines.size() + 1);
                chinaLines.add(line);
            }

            for (GroupLine group : groups) {
                if (group.getGroupId() == line.getGroupId()) {
                    line.setClientGroupImgUrlZ(group.getIconUrl());
                    group.setClientParentZ(true);
                    if (line.getAbroad() == 1) {
                        if (!otherGroupIds.contains(group.getGroupId())) {
                            otherGroupIds.add(group.getGroupId());
                        }
                    } else if (line.getAbroad() == 0 && line.getMode() != 0) {
                        if (!chinaGroupIds.contains(group.getGroupId())) {
                            chinaGroupIds.add(group.getGroupId());
                        }
                    }
                    break;
                }
            }
        }

        hasOtherLines = otherLines.size() > 0;

        // Group lists follow the server's group order, not the order of the lines, and a group
        // used by both sets appears in both.
        for (GroupLine group : groups) {
            if (chinaGroupIds.contains(group.getGroupId())) {
                chinaGroups.add(group);
            }
            if (otherGroupIds.contains(group.getGroupId())) {
                otherGroups.add(group);
            }
        }
    }

    /**
     * Serializes each set under its own key. The temp list is cleared between the two writes, so
     * the second key holds only abroad lines.
     */
    public void saveLines(Context context) {
        List<VpnLine> tempList = new ArrayList<>();
        if (chinaLines != null) {
            tempList.addAll(chinaLines);
            Utils.putString(context, "managered_line_china", JsonUtils.toJson(tempList));
        }
        if (otherLines != null) {
            tempList.clear();
            tempList.addAll(otherLines);
            Utils.putString(context, "managered_line_ohter", JsonUtils.toJson(tempList));
        }
    }

    /**
     * Writes each group set under its own key, which loadCachedGroups reads back.
     */
    private void saveGroups(Context context) {
        if (chinaGroups != null) {
            List<GroupLine> tempGroups = new ArrayList<>();
            tempGroups.addAll(chinaGroups);
            Utils.putString(context, "line_group_china", JsonUtils.toJson(tempGroups));
        }
        if (otherGroups != null) {
            List<GroupLine> tempGroups = new ArrayList<>();
            tempGroups.addAll(otherGroups);
            Utils.putString(context, "line_group_other", JsonUtils.toJson(tempGroups));
        }
    }

    /**
     * Like the line loader, it leaves storage untouched while either group list has entries, then
     * fills each group list from its own key.
     */
    private void loadCachedGroups(Context context) {
        if (chinaGroups.size() <= 0 && otherGroups.size() <= 0) {
            String groups = Utils.getString(context, "line_group_china", "");
            if (!TextUtils.isEmpty(groups)) {
                List<GroupLine> tempGroups = JsonUtils.fromJsonList(groups, GroupLine[].class);
                if (tempGroups != null && tempGroups.size() > 0) {
                    chinaGroups.addAll(tempGroups);
                }
            }

            String groups1 = Utils.getString(context, "line_group_other", "");
            if (!TextUtils.isEmpty(groups1)) {
                List<GroupLine> groups1Temp = JsonUtils.fromJsonList(groups1, GroupLine[].class);
                if (groups1Temp != null && groups1Temp.size() > 0) {
                    otherGroups.addAll(groups1Temp);
                }
            }
        }
    }

    /**
     * A missing timestamp reads as 0, so a device that has never succeeded is always expired.
     * Because the test is strictly greater, a success exactly ONE_DAY_MILLIS old is not yet
     * expired.
     */
    private boolean isCacheExpired(Context context) {
        long nTime = Utils.getLong(context, "lasttime_request_line", 0l);
        return System.currentTimeMillis() - nTime > AppConstants.ONE_DAY_MILLIS;
    }

    /**
     * Clears every line's displayed speed first, so no earlier value is shown, then starts one
     * background ping per line. The results come back through the handlers, not to this method.
     */
    private void testLatency(String fragmentTag, List<VpnLine> lines) {
        try {
            for (VpnLine line : lines) {
                if (line != null) {
                    line.setClientTestSpeed("");
                }
            }
            for (int i = 0; i < lines.size(); i ++) {
                pingAndNotify(fragmentTag, lines.get(i));
            }
        } catch (Exception e) {
            // Any exception, such as the list changing during the loops, ends the test quietly;
            // pings already started keep running.
            LogUtils.debug(TAG, "ConcurrentModificationException");
        }
    }


    /**
     * Races all candidates, and the first line to answer wins. If every ping fails, the wrapper
     * picks a random candidate and reports it with code 1, so code 0 reaches the caller only when
     * that random slot holds null. For example, with three lines that all fail, failedCount
     * reaches 3 and a random index from 0 to 2 is returned. An empty list starts no pings, so the
     * callback is never invoked.
     */
    private void pickFastestLine(List<VpnLine> linesData, LineCallback callBack) {
        // Reset before any ping starts, so counts from an earlier race do not carry into this one.
        firstFound = 0;
        failedCount = 0;

        LineCallback lineCallback = new LineCallback() {
            @Override
            public void onFinish(int code, VpnLine line) {
                if (code == 1) {
                    callBack.onFinish(code, line);
                } else if (code == 0) {
                    int nIndex = new Random().nextInt(linesData.size());
                    if (nIndex >= 0 && nIndex < linesData.size() && linesData.get(nIndex) != null) {
                        callBack.onFinish(1, linesData.get(nIndex));
                    } else {
                        callBack.onFinish(0, null);
                    }
                }
            }
        };
        for (int i = 0; i < linesData.size(); i ++) {
            pingLine(linesData.get(i), lineCallback, linesData.size());
        }
    }

    /**
     * Tries ICMP first and falls back to a TCP probe on the port stored under line_probe_port, or
     * 61002 if unset, passing 5 as the second argument. A result of -1 from both probes means the
     * line failed.
     */
    private void pingLine(final VpnLine vpnLine, final LineCallback callBack,
                          final int size) {
        ThreadHelper.execute(new Runnable() {

            @Override
            public void run() {
                if (vpnLine == null) return;
                // 测试线路
                long latency = TestSDK.ICMPPing(vpnLine.getHost());
                if (latency == -1) {
                    // 测试线路
                    latency = TestSDK.tcpPing("http://" + vpnLine.getHost() + ":" + Utils.getInt(MajorApplication.getInstance(), "line_probe_port", 61002), 5);
                }

                LogUtils.debug(TAG, "line:" + vpnLine.getHost() +
                        ",delay:" + latency);
                // A reachable line sleeps for its configured delay before claiming the win. A line
                // with delay 300 that answers in 20 ms therefore loses to a delay-0 line that
                // answers within about 320 ms.
                if (latency != -1) {
                    // 先加延迟,再去回调
                    if (vpnLine.getDelay() > 0) {
                        try {
                            Thread.sleep(vpnLine.getDelay());
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                    }
                    // The class lock makes the check and set of firstFound atomic, so at most one
                    // success is reported per race.
                    synchronized (VpnLineManager.class) {
                        if (firstFound == 0) {
                            firstFound = 1;
                            callBack.onFinish(1, vpnLine);
                        }
                    }
                } else {
                    synchronized (VpnLineManager.class) {
                        failedCount ++;
                        // Only the last failure reports 0. Successes are not counted, so a race
                        // with any success never reaches size.
                        if (failedCount == size) {
                            callBack.onFinish(0, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Measures one line for display. A timeout sets the text 超时P; otherwise the text is the
     * measured latency plus the line's delay, followed by P, so 40 ms with delay 60 shows 100P.
     */
    private void pingAndNotify(final String handleTag, final VpnLine vpnLine) {
        ThreadHelper.execute(new Runnable() {

            @Override
            public void run() {
                if (vpnLine == null) return;

                // 测试线路
                long latency = TestSDK.ICMPPing(vpnLine.getHost());
                if (latency == -1) {
                    // 测试线路
                    latency = TestSDK.tcpPing("http://" + vpnLine.getHost() + ":" + Utils.getInt(MajorApplication.getInstance(), "line_probe_port", 61002), 5);
                }

                if (latency == -1) {
                    vpnLine.setClientTestSpeed("超时P");
                } else {
                    // 优先级加上延迟
                    latency += vpnLine.getDelay();
                    vpnLine.setClientTestSpeed(latency + "P");
                }

                // count is the finish order within the set and is stored as the line's signal
                // value. The ping whose count equals the set's current size sends message 2 after
                // its message 0.
                int count = 0;
                boolean bEndThisFragment = false;
                if (handleTag != null) {
                    if (handleTag.equalsIgnoreCase(FRAGMENT_A)) {
                        synchronized (VpnLineManager.class) {
                            delayCountA ++;
                            count = delayCountA;
                        }
                        vpnLine.setClientSignal(count);
                        if (count == chinaLines.size()) {
                            bEndThisFragment = true;
                        }
                    } else if (handleTag.equalsIgnoreCase(FRAGMENT_B)) {
                        synchronized (VpnLineManager.class) {
                            delayCountB ++;
                            count = delayCountB;
                        }
                        vpnLine.setClientSignal(count);
                        if (count == otherLines.size()) {
                            bEndThisFragment = true;
                        }
                    }
                }

                // Every finished ping sends message 0 to whichever handler is registered for the
                // tag at that moment. With none registered, the results stay only on the line
                // objects.
                Handler handler = handlerMap.get(handleTag);

                if (handler != null) {
                    handler.sendEmptyMessage(0);

                    if (bEndThisFragment) {
                        handler.sendEmptyMessage(2);
                    }
                }


            }
        });
    }

    /**
     * Gathers every distinct rule URL and default-rule URL across both sets, remembering the first
     * line that used each one for failure reports, and reports each empty URL. For example, two
     * lines sharing rule URL u and default URL d give a map of two entries. pruneRuleFiles narrows
     * the map, and each remaining URL is fetched on a worker thread and stored with
     * updateRuleFile; a download that is not 200 or has an empty body is reported.
     */
    private void updateRules(final Context context) {
        if (updatingRules) return;
        updatingRules = true;


        final DBUtils accessor = new DBUtils(context,
                Constants.databasePath);
        List<VpnLine> tempList = new ArrayList<>();
        Map<String, VpnLine> urlMapTemp = new HashMap<>();

        tempList.addAll(chinaLines);
        tempList.addAll(otherLines);

        for (VpnLine vpnLine : tempList) {
            if (vpnLine != null) {
                if (!TextUtils.isEmpty(vpnLine.getRuleUrl())) {
                    if (!urlMapTemp.containsKey(vpnLine.getRuleUrl())) {
                        urlMapTemp.put(vpnLine.getRuleUrl(), vpnLine);
                    }
                } else {
                    reportEmptyUrl(context, vpnLine);
                }

                if (!TextUtils.isEmpty(vpnLine.getDefaultRuleUrl())) {
                    if (!urlMapTemp.containsKey(vpnLine.getDefaultRuleUrl())) {
                        urlMapTemp.put(vpnLine.getDefaultRuleUrl(), vpnLine);
                    }
                } else {
                    reportEmptyUrl(context, vpnLine);
                }
            }
        }

        final Map<String, VpnLine> urlMap = accessor.pruneRuleFiles(urlMapTemp);
        LogUtils.debug(TAG, "需要跟新规则文件urls:" + urlMap);

        if (urlMap != null && urlMap.size() > 0) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // 去下载
                    for (String url : urlMap.keySet()) {
                        HttpTransport repDownloadFile = new HttpTransport();
                        RepMsg repMsg = repDownloadFile.get(url);
                        if (repMsg.getState() == 200 && !TextUtils.isEmpty(repMsg.getStrA())) {
                            accessor.updateRuleFile(url, repMsg.getStrA());
                        } else {
                            reportRuleFailure(context, urlMap.get(url), url, repMsg);
                        }
                    }
                }
            });
        }

        // The flag covers only the collection pass on this thread; the downloads may still be
        // running when it is cleared.
        updatingRules = false;
    }

    /**
     * State 4097 is the local marker that reportRuleFailure recognizes in order to send the text
     * as msg.
     */
    private void reportEmptyUrl(Context context, VpnLine line) {
        RepMsg repMsg = new RepMsg();
        repMsg.setState(4097);
        repMsg.setStrA("地址为空");
        reportRuleFailure(context, line, "", repMsg);
    }

    /**
     * msg holds 内容为空 for an empty 200 body, the text for state 4097, and the numeric state for
     * anything else; a 200 with content adds no msg. The line's host, port and name and the URL,
     * which is empty for a missing one, are always attached.
     */
    private void reportRuleFailure(Context context, VpnLine vpnLine, String url, RepMsg repMsg) {
        Map<String, Object> fields = new HashMap<>();

        if (repMsg.getState() == 200) {
            if (TextUtils.isEmpty(repMsg.getStrA())) {
                fields.put("msg", "内容为空");
            }
        } else if (repMsg.getState() == 4097) {
            fields.put("msg", repMsg.getStrA());
        } else {
            fields.put("msg", repMsg.getState());
        }

        fields.put("smart_mode", AccountHelper.isSmartMode(context) ? 1 : 0);
        fields.put("line", vpnLine.getHost());
        fields.put("port", vpnLine.getPort());
        fields.put("line_name", EventTracker.getLineNameText(vpnLine.getLineName()));
        fields.put("download_url", url);
        EventTracker.trackEvent(context, "FailDownloadRulesFile", fields);
    }

    /**
     * Chooses from abroad lines only. It reports -1 for a null context and -2 when memory, cache
     * and server give no lines or no abroad lines; otherwise the result is pickFastestLine's.
     * Lines with auto 0 are removed, and for non-VIP users mode-1 lines too, but each filter is
     * undone if it would leave nothing, so a non-VIP user with only mode-1 lines still races them.
     */
    public void getTestableLines(final Context context, final LineCallback callBack) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callBack.onFinish(-1, null);
                    return;
                }
                // loadCachedLines runs twice: once to decide whether to fetch, and once to pick up
                // what refreshLines stored. refreshLines does nothing while the VPN is connected.
                if (!loadCachedLines(context)) {
                    refreshLines(context);
                }

                if (!loadCachedLines(context)) {
                    callBack.onFinish(-2, null);
                    return;
                }
                List<VpnLine> linesData = new ArrayList<>();

                linesData.addAll(otherLines);
                if (linesData.size() > 0) {
                    List<VpnLine> autoLines = new ArrayList<>();
                    autoLines.addAll(linesData);
                    Iterator<VpnLine> itLine = autoLines.iterator();
                    while (itLine.hasNext()) {
                        VpnLine line = itLine.next();
                        if (line != null && line.getAuto() == 0) {
                            LogUtils.debug(TAG, "不允许测速线路:" + line);
                            itLine.remove();
                        }
                    }

                    if (autoLines.size() > 0) {
                        linesData.clear();
                        linesData.addAll(autoLines);
                    }

                    if (!UserManager.getInstance().isVip(context)) {
                        List<VpnLine> socketLines = new ArrayList<>();
                        socketLines.addAll(linesData);
                        itLine = socketLines.iterator();
                        while (itLine.hasNext()) {
                            VpnLine line = itLine.next();
                            if (line != null && line.getMode() == 1) {
                                itLine.remove();
                            }
                        }

                        if (socketLines.size() > 0) {
                            linesData.clear();
                            linesData.addAll(socketLines);
                        }
                    }
                } else {
                    callBack.onFinish(-2, null);
                    return;
                }

                pickFastestLine(linesData, callBack);
            }
        });
    }

    /**
     * Same flow limited to one group id, except that a non-VIP user whose candidates are all mode
     * 1 gets -3 instead of a fallback. For example, group 7 holding two mode-1 lines gives a
     * non-VIP user -3.
     */
    public void getTestableLines(final Context context, final int groupId, final LineCallback callBack) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callBack.onFinish(-1, null);
                    return;
                }
                if (!loadCachedLines(context)) {
                    refreshLines(context);
                }
                if (!loadCachedLines(context)) {
                    callBack.onFinish(-2, null);
                    return;
                }
                List<VpnLine> linesData = new ArrayList<>();

                // 分组Id为54321时，选取不在该分组且不属于上次国家的线路
                if (groupId == 54321) {
                    // A null country becomes empty, so the comparison never throws; lines with no
                    // nation then pass the filter.
                    String lastCountry = DeviceUtils.getNetworkCountryCode(context);
                    if (lastCountry == null) {
                        lastCountry = "";
                    }

                    for (VpnLine line : otherLines) {
                        if (line != null && groupId != line.getGroupId()) {
                            if (!lastCountry.equalsIgnoreCase(line.getNation())) {
                                linesData.add(line);
                            }
                        }
                    }
                } else {
                    for (VpnLine line : otherLines) {
                        if (line != null && groupId == line.getGroupId()) {
                            linesData.add(line);
                        }
                    }
                }

                if (linesData.size() > 0) {
                    List<VpnLine> autoLines = new ArrayList<>();
                    autoLines.addAll(linesData);
                    Iterator<VpnLine> itLine = autoLines.iterator();
                    while (itLine.hasNext()) {
                        VpnLine line = itLine.next();
                        if (line != null && line.getAuto() == 0) {
                            LogUtils.debug(TAG, "不允许测速线路:" + line);
                            itLine.remove();
                        }
                    }

                    if (autoLines.size() > 0) {
                        linesData.clear();
                        linesData.addAll(autoLines);
                    }

                    if (!UserManager.getInstance().isVip(context)) {
                        List<VpnLine> socketLines = new ArrayList<>();
                        socketLines.addAll(linesData);
                        itLine = socketLines.iterator();
                        while (itLine.hasNext()) {
                            VpnLine line = itLine.next();
                            if (line != null && line.getMode() == 1) {
                                itLine.remove();
                            }
                        }

                        if (socketLines.size() > 0) {
                            linesData.clear();
                            linesData.addAll(socketLines);
                        } else {
                            callBack.onFinish(-3, null);
                            return;
                        }
                    }
                } else {
                    callBack.onFinish(-2, null);
                    return;
                }

                pickFastestLine(linesData, callBack);
            }
        });
    }

    /**
     * Returns a new list holding only mode-1 lines, the same set the non-VIP filter removes; null
     * or empty input gives an empty list.
     */
    public List<VpnLine> filterMode1(List<VpnLine> lines) {
        List<VpnLine> newLines = new ArrayList<>();
        if (lines != null && lines.size() > 0) {
            for (VpnLine vpnLine : lines) {
                if (vpnLine.getMode() == 1) {
                    newLines.add(vpnLine);
                }
            }

        }
        return newLines;
    }

    /**
     * Like loadCachedLines, except that when memory is empty it restores only the China key and
     * leaves otherLines as they are. hasLines and hasOtherLines are recomputed the same way.
     */
    public boolean ensureLinesLoaded(Context context) {
        if (chinaLines.size() <= 0 && otherLines.size() <= 0) {
            String strLines = Utils.getString(context, "managered_line_china", "");
            if (!TextUtils.isEmpty(strLines)) {
                List<VpnLine> lines = JsonUtils.fromJsonList(strLines, VpnLine[].class);
                if (lines != null && lines.size() > 0) {
                    chinaLines.addAll(lines);
                }
            }
        }
        loadCachedGroups(context);

        hasOtherLines = otherLines.size() > 0;

        if (chinaLines.size() <= 0 && otherLines.size() <= 0) {
            hasLines = false;
            return false;
        } else {
            hasLines = true;
            return true;
        }
    }

    /**
     * Codes that callers can see: 1 with a line on success, 0 with null, and -1, -2 or -3 from the
     * getTestableLines checks.
     */
    public interface LineCallback {

        public void onFinish(int code, VpnLine line);
    }
}
