package cc.fendavan.major.modularUI.vpnline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.fendavan.major.FlapSuperbDenote;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.AcquaintMaltreatElite;
import cc.fendavan.major.generalZ.helperZ.AverageHorizonAffluent;
import cc.fendavan.major.generalZ.helperZ.CarpetPetitionHypocrisy;
import cc.fendavan.major.generalZ.helperZ.CleanStubbornStrap;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.ConfrontDetectObjective;
import cc.fendavan.major.generalZ.helperZ.EnsureLatentTaboo;
import cc.fendavan.major.generalZ.helperZ.ExampleInsultRobust;
import cc.fendavan.major.generalZ.helperZ.HuntViciousCelebrity;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.TuneGraphicStereotype;
import cc.fendavan.major.generalZ.reqUtil.AssertPersecutePlug;
import cc.fendavan.major.model.GroupLine;
import cc.fendavan.major.model.RepMsg;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.sqlData.EmbodyTentativeCosy;

import com.net.test.TestSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VpnLineManager {
    public static final String FRAGMENT_A = "fragmentA";
    public static final String FRAGMENT_B = "fragmentB";
    private Map<String, Handler> handlerMap;
    private static final String TAG = VpnLineManager.class.getSimpleName();
    private List<VpnLine> chinaLines;
    private List<VpnLine> otherLines;

    private int failedCount;
    private int firstFound;
    private int delayCountA;
    private int delayCountB;
    private boolean updatingRules;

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

    public void registerHandler(String fragmentTag, Handler handler) {
        handlerMap.put(fragmentTag, handler);
        HuntViciousCelebrity.TelephoneTemperamentAccountant("#####", "registerHandler");
    }

    public void unregisterHandler(String fragmentTag) {
        handlerMap.remove(fragmentTag);
        HuntViciousCelebrity.TelephoneTemperamentAccountant("#####", "unRegisterHandler");
    }

    public List<VpnLine> getLines(String key) {
        if (FRAGMENT_B.equals(key))
            return otherLines;
        else return chinaLines;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public boolean isRequestedRecently(Context context) {
        long nTime = Utils.getLong(context, "lasttime_request_line", 0l);
        return nTime > 0;
    }

    public boolean hasOtherLines() {
        return hasOtherLines;
    }

    public void startLatencyTest(String key) {
        HuntViciousCelebrity.TelephoneTemperamentAccountant("#####", "开始测试线路延迟");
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

    public void sendLinesMessage(Context context, boolean isException, Handler handler) {
        Message msg = handler.obtainMessage();
        if (FlapSuperbDenote.AnalyseIndispensablePlunge || isException) {
            msg.what = 1;
            loadCachedLines(context);
        } else {
            if (isCacheExpired(context)) {
                ServiceData serviceData = fetchServiceData(context);
                if (serviceData != null) {
                    if (serviceData.getStatus() == 1) {
                        msg.what = 1;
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

        refreshGroups(context);
        updateRules(context);
        handler.sendMessageDelayed(msg, 200);
    }

    private void reportRequestFailure(Context context, RepMsg repMsg) {
        Map<String, Object> fields = new HashMap<>(16);
        fields.put("smart_mode", EnsureLatentTaboo.GraduateRoundaboutPerpetual(context) ? 1 : 0);
        int nStatus = 200;
        String msgStr = "";

        if (repMsg.getState() == 200) {
            String strA = repMsg.getStrA();
            if (!TextUtils.isEmpty(strA)) {
                ServiceData serviceData = CleanStubbornStrap.CelebrateIndispensableOffence(strA, ServiceData.class);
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
        ExampleInsultRobust.InformRecklessPlunge(context, "FailRequestLine", fields);
    }


    public boolean refreshLines(final Context context) {
        if (FlapSuperbDenote.AnalyseIndispensablePlunge) return false;
        boolean needUpdate = false;
        ServiceData serviceData = fetchServiceData(context);
        if (serviceData != null) {
            if (serviceData.getStatus() == 1) {
                Utils.putLong(context, "lasttime_request_line", System.currentTimeMillis());
                applyServiceData(context, serviceData);

                // 开始测试线路延迟
                if (!FlapSuperbDenote.AnalyseIndispensablePlunge) {
                    startLatencyTest(FRAGMENT_A);
                    startLatencyTest(FRAGMENT_B);
                }

                AverageHorizonAffluent.ReferenceAbidePrivilege(new Runnable() {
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

    private ServiceData fetchServiceData(Context context) {
        Map<String, Object> fields = new HashMap<>(16);
        fields.put("os", "ANDROID");
        fields.put("clientVersion", Utils.getAppVersion(context));
        fields.put("edition", "MAJOR");
        fields.put("time", DateUtils.nowMillisTimestamp());
        fields.put("lang", Utils.getLocaleCode(context));

        RemoteService dispatcher = new RemoteService();
        RepMsg repMsg = dispatcher.requestRaw(context, AcquaintMaltreatElite.ManifestPlotGallop.VpnLines, fields);
        reportRequestFailure(context, repMsg);
        if (repMsg.getState() == 200) {
            return CleanStubbornStrap.CelebrateIndispensableOffence(repMsg.getStrA(), ServiceData.class);
        }
        return null;
    }

    private int applyServiceData(Context context, ServiceData serviceData) {
        HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "line server data:" + serviceData);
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

            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "groups !:" + groups);
            if (groups == null) groups = new ArrayList<>();
            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "groups 2:" + groups);

            if (androidLins.size() > 0) {
                classifyLines(androidLins, groups);
                saveLines(context);
                saveGroups(context);
                bRet = 1;
            } else bRet = loadCachedLines(context) ? 1 : 0;
            return bRet;
        }
        return bRet;
    }

    public boolean loadCachedLines(Context context) {
        if (chinaLines.size() <= 0 && otherLines.size() <= 0) {
            String strLines = Utils.getString(context, "managered_line_china", "");
            if (!TextUtils.isEmpty(strLines)) {
                List<VpnLine> lines = CleanStubbornStrap.SurpriseInferBlunt(strLines, VpnLine[].class);
                if (lines != null && lines.size() > 0) {
                    chinaLines.addAll(lines);
                }
            }

            String strLines1 = Utils.getString(context, "managered_line_ohter", "");
            if (!TextUtils.isEmpty(strLines1)) {
                List<VpnLine> lines1 = CleanStubbornStrap.SurpriseInferBlunt(strLines1, VpnLine[].class);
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

    private void refreshGroups(Context context) {
        boolean noGroup = !isRequestedRecently(context);
        if (noGroup) {
            String country = CarpetPetitionHypocrisy.ViewThirstAccumulate(context);
            if (country == null) {
                return;
            }

            if (!"cn".equalsIgnoreCase(country)) {
                ShedBoundThirst vpnLineManager = new ShedBoundThirst();
                List<GroupLine> tempGroups = vpnLineManager.BoltInstantAnonymous();
                List<VpnLine> tempLines = vpnLineManager.EnableDisposePave();

                otherGroups.clear();
                otherLines.clear();

                HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "groups d:" + tempGroups);
                HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "lines d:" + tempLines);

                otherGroups.addAll(tempGroups);
                otherLines.addAll(tempLines);
            }
        }
    }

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

        for (GroupLine group : groups) {
            if (chinaGroupIds.contains(group.getGroupId())) {
                chinaGroups.add(group);
            }
            if (otherGroupIds.contains(group.getGroupId())) {
                otherGroups.add(group);
            }
        }
    }

    public void saveLines(Context context) {
        List<VpnLine> tempList = new ArrayList<>();
        if (chinaLines != null) {
            tempList.addAll(chinaLines);
            Utils.putString(context, "managered_line_china", CleanStubbornStrap.EnvisageOpaquePlot(tempList));
        }
        if (otherLines != null) {
            tempList.clear();
            tempList.addAll(otherLines);
            Utils.putString(context, "managered_line_ohter", CleanStubbornStrap.EnvisageOpaquePlot(tempList));
        }
    }

    private void saveGroups(Context context) {
        if (chinaGroups != null) {
            List<GroupLine> tempGroups = new ArrayList<>();
            tempGroups.addAll(chinaGroups);
            Utils.putString(context, "line_group_china", CleanStubbornStrap.EnvisageOpaquePlot(tempGroups));
        }
        if (otherGroups != null) {
            List<GroupLine> tempGroups = new ArrayList<>();
            tempGroups.addAll(otherGroups);
            Utils.putString(context, "line_group_other", CleanStubbornStrap.EnvisageOpaquePlot(tempGroups));
        }
    }

    private void loadCachedGroups(Context context) {
        if (chinaGroups.size() <= 0 && otherGroups.size() <= 0) {
            String groups = Utils.getString(context, "line_group_china", "");
            if (!TextUtils.isEmpty(groups)) {
                List<GroupLine> tempGroups = CleanStubbornStrap.SurpriseInferBlunt(groups, GroupLine[].class);
                if (tempGroups != null && tempGroups.size() > 0) {
                    chinaGroups.addAll(tempGroups);
                }
            }

            String groups1 = Utils.getString(context, "line_group_other", "");
            if (!TextUtils.isEmpty(groups1)) {
                List<GroupLine> groups1Temp = CleanStubbornStrap.SurpriseInferBlunt(groups1, GroupLine[].class);
                if (groups1Temp != null && groups1Temp.size() > 0) {
                    otherGroups.addAll(groups1Temp);
                }
            }
        }
    }

    private boolean isCacheExpired(Context context) {
        long nTime = Utils.getLong(context, "lasttime_request_line", 0l);
        return System.currentTimeMillis() - nTime > 24 * 60 * 60 * 1000;
    }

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
            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "ConcurrentModificationException");
        }
    }


    private void pickFastestLine(List<VpnLine> linesData, LineCallback callBack) {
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

    private void pingLine(final VpnLine vpnLine, final LineCallback callBack,
                          final int size) {
        AverageHorizonAffluent.ReferenceAbidePrivilege(new Runnable() {

            @Override
            public void run() {
                if (vpnLine == null) return;
                // 测试线路
                long latency = TestSDK.ICMPPing(vpnLine.getHost());
                if (latency == -1) {
                    // 测试线路
                    latency = TestSDK.tcpPing("http://" + vpnLine.getHost() + ":" + Utils.getInt(FlapSuperbDenote.ElectRuthlessConspicuous(), "line_probe_port", 61002), 5);
                }

                HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "line:" + vpnLine.getHost() +
                        ",delay:" + latency);
                if (latency != -1) {
                    // 先加延迟,再去回调
                    if (vpnLine.getDelay() > 0) {
                        try {
                            Thread.sleep(vpnLine.getDelay());
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                    }
                    synchronized (VpnLineManager.class) {
                        if (firstFound == 0) {
                            firstFound = 1;
                            callBack.onFinish(1, vpnLine);
                        }
                    }
                } else {
                    synchronized (VpnLineManager.class) {
                        failedCount ++;
                        if (failedCount == size) {
                            callBack.onFinish(0, null);
                        }
                    }
                }
            }
        });
    }

    private void pingAndNotify(final String handleTag, final VpnLine vpnLine) {
        AverageHorizonAffluent.ReferenceAbidePrivilege(new Runnable() {

            @Override
            public void run() {
                if (vpnLine == null) return;

                // 测试线路
                long latency = TestSDK.ICMPPing(vpnLine.getHost());
                if (latency == -1) {
                    // 测试线路
                    latency = TestSDK.tcpPing("http://" + vpnLine.getHost() + ":" + Utils.getInt(FlapSuperbDenote.ElectRuthlessConspicuous(), "line_probe_port", 61002), 5);
                }

                if (latency == -1) {
                    vpnLine.setClientTestSpeed("超时P");
                } else {
                    // 优先级加上延迟
                    latency += vpnLine.getDelay();
                    vpnLine.setClientTestSpeed(latency + "P");
                }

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

    private void updateRules(final Context context) {
        if (updatingRules) return;
        updatingRules = true;


        final EmbodyTentativeCosy accessor = new EmbodyTentativeCosy(context,
                ConfrontDetectObjective.RobApparentSpin);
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

        final Map<String, VpnLine> urlMap = accessor.CherishHumiliateAllied(urlMapTemp);
        HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "需要跟新规则文件urls:" + urlMap);

        if (urlMap != null && urlMap.size() > 0) {
            AverageHorizonAffluent.ReferenceAbidePrivilege(new Runnable() {
                @Override
                public void run() {
                    // 去下载
                    for (String url : urlMap.keySet()) {
                        AssertPersecutePlug repDownloadFile = new AssertPersecutePlug();
                        RepMsg repMsg = repDownloadFile.AccordCompriseAdvent(url);
                        if (repMsg.getState() == 200 && !TextUtils.isEmpty(repMsg.getStrA())) {
                            accessor.ThinkLabelCompress(url, repMsg.getStrA());
                        } else {
                            reportRuleFailure(context, urlMap.get(url), url, repMsg);
                        }
                    }
                }
            });
        }

        updatingRules = false;
    }

    private void reportEmptyUrl(Context context, VpnLine line) {
        RepMsg repMsg = new RepMsg();
        repMsg.setState(4097);
        repMsg.setStrA("地址为空");
        reportRuleFailure(context, line, "", repMsg);
    }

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

        fields.put("smart_mode", EnsureLatentTaboo.GraduateRoundaboutPerpetual(context) ? 1 : 0);
        fields.put("line", vpnLine.getHost());
        fields.put("port", vpnLine.getPort());
        fields.put("line_name", ExampleInsultRobust.FractureGrantVenture(vpnLine.getLineName()));
        fields.put("download_url", url);
        ExampleInsultRobust.InformRecklessPlunge(context, "FailDownloadRulesFile", fields);
    }

    public void getTestableLines(final Context context, final LineCallback callBack) {
        AverageHorizonAffluent.ReferenceAbidePrivilege(new Runnable() {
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

                linesData.addAll(otherLines);
                if (linesData.size() > 0) {
                    List<VpnLine> autoLines = new ArrayList<>();
                    autoLines.addAll(linesData);
                    Iterator<VpnLine> itLine = autoLines.iterator();
                    while (itLine.hasNext()) {
                        VpnLine line = itLine.next();
                        if (line != null && line.getAuto() == 0) {
                            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "不允许测速线路:" + line);
                            itLine.remove();
                        }
                    }

                    if (autoLines.size() > 0) {
                        linesData.clear();
                        linesData.addAll(autoLines);
                    }

                    if (!TuneGraphicStereotype.ReciteRitualBarbecue().BleedThermalRestore(context)) {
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

    public void getTestableLines(final Context context, final int groupId, final LineCallback callBack) {
        AverageHorizonAffluent.ReferenceAbidePrivilege(new Runnable() {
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
                    String lastCountry = CarpetPetitionHypocrisy.PotProfoundErect(context);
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
                            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "不允许测速线路:" + line);
                            itLine.remove();
                        }
                    }

                    if (autoLines.size() > 0) {
                        linesData.clear();
                        linesData.addAll(autoLines);
                    }

                    if (!TuneGraphicStereotype.ReciteRitualBarbecue().BleedThermalRestore(context)) {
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

    public boolean ensureLinesLoaded(Context context) {
        if (chinaLines.size() <= 0 && otherLines.size() <= 0) {
            String strLines = Utils.getString(context, "managered_line_china", "");
            if (!TextUtils.isEmpty(strLines)) {
                List<VpnLine> lines = CleanStubbornStrap.SurpriseInferBlunt(strLines, VpnLine[].class);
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

    public interface LineCallback {

        public void onFinish(int code, VpnLine line);
    }
}
