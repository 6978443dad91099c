package cc.fendavan.major.modularUI.nettesterZ;

import android.content.Context;

import androidx.annotation.NonNull;

import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.ineParser.IniParser;
import cc.fendavan.major.ineParser.IniSection;
import cc.fendavan.major.ineParser.IniFile;
import cc.fendavan.major.model.LineRuleFileState;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.modularUI.home.VpnMainActivity;
import cc.fendavan.major.sqlData.DBUtils;

import com.net.test.TaskExecCallback;
import com.net.test.TestSDK;
import com.net.test.entity.NsLookUpResult;
import com.net.test.entity.PingResult;
import com.net.test.entity.SpeedTestResult;
import com.net.test.entity.Task;
import com.net.test.entity.TaskExecResult;
import com.net.test.entity.TraceResult;
import com.net.test.entity.VideoTestResult;
import com.net.test.entity.WebPageTestResult;
import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.INECallback;
import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.Line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetTester implements INECallback {

    private String logTag = "AutoNetTest";

    /*默认测速下载地址*/
    private String speedTestUrl = "http://pic64.nipic.com/file/20150409/20075253_150454101000_2.jpg";

    private Map<String, SpeedResult> resultsByHost = new HashMap<>();
    private List<SpeedResult> results = new ArrayList<>();

    private Context context;

    private List<VpnLine> lines;
    private int lineIndex = -1;
    private VpnLine currentLine;

    private INEControler vpnController;


    //手动停止
    private boolean manualStop = false;

    //测试线程是否在运行中
    private boolean running = false;

    private TestCallback testCallback;

    interface TestCallback {
        //所有线路测试结束后回调排序后的结果
        void recommend(List<SpeedResult> results);

        //开始测试某条线路时回调线路名
        void callback(String lineName);

        //测试过程中发生异常
        void exceptionStop(String exception);

        //每一次测试通过后都会回调
        void resultCallback(List<SpeedResult> resultList);
    }

    public NetTester(final Context context, List<VpnLine> list, INEControler vpnController) {
        this.context = context;
        lines = list;
        this.vpnController = vpnController;
        String userForeseeSpeedTestConfig = Utils.getString(context, "speed_url_2", "");
        if (null != userForeseeSpeedTestConfig && userForeseeSpeedTestConfig.length()>0) {
            speedTestUrl = userForeseeSpeedTestConfig;
        }
    }

    public void startTest(TestCallback testCallback) {
        this.testCallback = testCallback;
        manualStop = false;
        if (null == lines || lines.size() <= 0) {
            if (null != testCallback) {
                testCallback.exceptionStop("没有要测试的线路");
            }
        } else {
            running = true;
            testNextLine();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        if (running) {
            manualStop = true;
        } else {
            if (null != testCallback) {
                testCallback.exceptionStop("已经停止");
            }
        }
    }

    private SpeedTestResult speedTest(String url) {
        return TestSDK.downloadTestSpeed(url, 5000l);
    }

    private void testNextLine() {
        log("VPN开启前探测");
        log("next line:" + lineIndex);
        log("lines:" + lines);
        if (null == lines || lines.size() <= 0) {
            return;
        }
        lineIndex++;
        if (lineIndex >= lines.size()) {
            //所有线路测试完毕
            Collections.sort(results);
            log("VPN探测结束");
            running = false;
            if (null != testCallback) {
                testCallback.recommend(results);
            }
            return;
        }
        currentLine = lines.get(lineIndex);
        if (null == currentLine) {
            //所有线路测试完毕
            running = false;
            Collections.sort(results);
            log("VPN探测结束");
            if (null != testCallback) {
                testCallback.recommend(results);
            }
            return;
        }
        if (manualStop) {
            running = false;
            Collections.sort(results);
            log("VPN探测手动结束");
            if (null != testCallback) {
                testCallback.recommend(results);
            }
            return;
        }
        log("nextLine == " + lineIndex);
        if (null != testCallback) {
            testCallback.callback(currentLine.getLineName().get(1).getName());
        }
        String probeUrl = "http://" + currentLine.getHost() + ":" + Utils.getInt(context, "line_probe_port", 61002) + "/probe";
        SpeedTestResult probeResult = speedTest(probeUrl);
        reportSpeed(0, false, probeResult, currentLine);
        SpeedResult result = new SpeedResult(currentLine.getHost(), currentLine.getLineName().get(1).getName());
        result.setWeight(probeResult.getDownloadSpeed());
        result.setDetail(probeUrl);
        resultsByHost.put(currentLine.getHost(), result);
        SpeedTestResult officialTestResult = speedTest(speedTestUrl);
        result.setSpeedBefore(officialTestResult.getDownloadSpeed());
        result.setExtra(officialTestResult.getDownloadUrl());
        reportSpeed(0, false, officialTestResult, currentLine);
        connectVpn();
    }

    //上传测速结果
    private void reportSpeed(int smartMode, boolean withVpn, SpeedTestResult probeResult, VpnLine line) {
        log("测速结果" + probeResult.toString());
        HashMap<String, Object> params = new HashMap<>();
        params.put("smart_mode", smartMode);
        params.put("vpn", withVpn);
        params.put("line_name", line.getLineName().get(1).getName());
        params.put("line", line.getHost());
        params.put("port", line.getPort());
        params.put("dns_delay", probeResult.getDnsDelay());
        params.put("connect_delay", probeResult.getConnectDelay());
        params.put("send_request_delay", probeResult.getSendRequestDelay());
        params.put("receive_response_delay", probeResult.getReceiveResponseDelay());
        params.put("first_package_delay", probeResult.getFirstPackageDelay());
        params.put("download_speed", probeResult.getDownloadSpeed());
        params.put("download_size", probeResult.getDownloadSize());
        params.put("download_url", probeResult.getDownloadUrl());
        params.put("download_speed_hight", probeResult.getDownloadSpeedHight());
        params.put("download_speed_low", probeResult.getDownloadSpeedLow());
        EventTracker.trackEvent(context, "AutomaticDetectionNetwork", params);
    }

    private void connectVpn() {
        ConnectParam connectParam = AccountHelper.getVipConnectParam(context);
        if (!AccountHelper.isParamValid(connectParam)) {
            new RemoteService().refreshAuthority(context);
            connectParam = AccountHelper.getVipConnectParam(context);
        }
        if (!AccountHelper.isParamValid(connectParam)) {
            running = false;
            if (null != testCallback) {
                testCallback.exceptionStop("数据异常，请重新登录您的账号！");
            }
            return;
        }
        String ruleFileContent = fetchRuleFile(context, currentLine,vpnController);
        List<VpnLine> vpnLines = new ArrayList<>();
        vpnLines.add(currentLine);
        List<Line> lines = Utils.toSdkLines(context, vpnLines);
        boolean smartEnabled = AccountHelper.isSmartMode(context);
        if (smartEnabled){
            int lineSpeedCheckPeriod = Utils.getInt(context, "lineSpeedCheckPeriod", 3600);
            connectParam.setSmart(true);
            connectParam.setSmartTime(lineSpeedCheckPeriod);
        }else {
            connectParam.setSmart(false);
        }
        connectParam.setLines(lines);
        VpnLine vpnLine = null;
        if (null != this.lines && this.lines.size()>0){
            vpnLine = this.lines.get(lineIndex);
        }
        if (null != vpnLine){
            connectParam.setIp(vpnLine.getHost());
            connectParam.setPort(vpnLine.getPort());
        }else{
            connectParam.setIp(lines.get(0).getHost());
            connectParam.setPort(lines.get(0).getPort());
        }
        connectParam.setFlowLimit(999999999L);
        connectParam.setFlowCurrent(0);
        IniFile ruleConfig = IniParser.iniResolver(ruleFileContent);
        String dns = "8.8.8.8";
        String dnsType = "normaldns";
        boolean overTcp = true;
        if (null != ruleConfig) {
            IniSection section = ruleConfig.getLeaf(IniFile.INI_GENERAL);
            if (null != section) {
                dns = section.getDnsServer();
                dnsType = section.getDnsType();
                overTcp = section.isDnsOverTcp();
            }
        }
        log(dns + "  " + dnsType + "  " + overTcp);
        connectParam.setDnsOverTcp(overTcp);
        connectParam.setUdpOverTcp(overTcp);
        connectParam.setDns(dns);
        connectParam.setDnsType(dnsType);
        vpnController.connect(context, connectParam,1,"快帆",0,
                VpnMainActivity.class.getName(),"为保证连接稳定性，建议保持通知栏常驻",
                "快帆正在为你加速","vpn",this);
    }

    private void onVpnConnected() {
        SpeedTestResult testResult = speedTest(speedTestUrl);
        SpeedResult result = resultsByHost.get(currentLine.getHost());
        if (null != result) {
            result.setLabel(testResult.getDownloadUrl());
            result.setSpeedAfter( testResult.getDownloadSpeed());
        }
        results.add(result);
        vpnController.disconnect(context);
        reportSpeed(0, true, testResult, currentLine);
        if (null != testCallback){
            testCallback.resultCallback(results);
        }
    }

    @Override
    public void bindServiceBack(boolean isSuccess) {

    }


    @Override
    public void currentTotalTrafficData(long upload, long download) {

    }

    @Override
    public void currentRate(String uploadRate, String downloadRate) {

    }

    @Override
    public void proxyServerStatusChanged(int status, String message) {

    }


    @Override
    public void vpnStatusChanged(int status, String message) {
        log(status + "vpnStatusChanged  " + message);
        //VPN连接成功
        if (status == Const.vpnStatus.INE_CONNECT_SUCCESS) {
            onVpnConnected();
        }
        if (status == Const.vpnStatus.INE_DISCONNECT_SUCCESS) {
            //VPN断开后测试下一条线路
            testNextLine();
        }
    }

    @Override
    public void vpnStartError(int errCode, String message) {
        running = false;
        if (null != testCallback) {
            testCallback.exceptionStop(message + "  " + errCode);
        }
    }

    public String fetchRuleFile(Context context, VpnLine line, INEControler ineControler) {

        DBUtils localRuleHelper = new DBUtils(context, Constants.databasePath);
        boolean appFilter = AccountHelper.isSmartMode(context);
        String ruleFileContent = null;
        if (appFilter) {
            LineRuleFileState lineRuleFileState = localRuleHelper.getLineRuleFile(line.getRuleUrl());
            if (null != lineRuleFileState) {
                ruleFileContent = lineRuleFileState.getRuleFile();
            }
            ineControler.setAppFilterRule("[Rule]\nFINAL,PROXY");
        } else {
            LineRuleFileState lineRuleFileState = localRuleHelper.getLineRuleFile(line.getDefaultRuleUrl());
            if (null != lineRuleFileState) {
                ruleFileContent = lineRuleFileState.getRuleFile();
            }
            ineControler.setAppFilterRule("");
            ineControler.setRuleFile("[Rule]\nFINAL,PROXY");
        }
        return ruleFileContent;
    }


    private void log(String msg){
        LogUtils.debug(logTag, msg);
    }


    /**
     * 执行探测任务
     */
    public static void runTestTask(Context context) {
        try {
            runProbeTask(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.debug("testTask", ex.toString());
        }
    }

    public static void runProbeTask(final Context context) {
        LogUtils.debug("probTest-->", "====0======1=======");
        String speedTestServiceConfig = Utils.getString(context, "speed_url", "");
        LogUtils.debug("probTest-->", "====0=======2======");
        if (null == speedTestServiceConfig || speedTestServiceConfig.length() <= 0) {
            return;
        }
        LogUtils.debug("probTest-->", "====0======3=======");
        ServiceData speedTestService = JsonUtils.fromJson(speedTestServiceConfig, ServiceData.class);
        LogUtils.debug("probTest-->", "====0=======4======");
        if (null != speedTestService && null != speedTestService.getFields()) {
            LogUtils.debug("probTest-->", "====0=====5========");
            List<Task> task = speedTestService.getFields().getTask();
            if (null != task && task.size() > 0) {
                task.get(0).getISOCountryCode().add("cn");
                Task[] tasks = new Task[task.size()];
                LogUtils.debug("probTest-->", "====0======6=======");
                TestSDK.task(context, task.toArray(tasks), new TaskExecCallback() {
                        @Override
                        public void deviceInfoBack(int taskId, String s, Map<String, Object> map) {

                        }

                        @Override
                        public void testEndingBack(List<TaskExecResult> tes) {

                        }

                        @Override
                        public void pingBack(int taskId, PingResult pingResult) {
                            Map<String, Object> params = buildProbeParams(taskId, pingResult.getTaskType(), context);
                            params.put("domain", pingResult.getDomain());
                            params.put("consum", pingResult.getConsum());
                            LogUtils.debug("probTest-->", "taskId=" + taskId + "  " + params.toString());
                            EventTracker.trackEvent(context, "NetworkProbeTask", params);
                        }

                        @Override
                        public void traceBack(int taskId, TraceResult traceResult) {
                            Map<String, Object> params = buildProbeParams(taskId, traceResult.getTaskType(), context);
                            params.put("domain", traceResult.getDomain());
                            params.put("trace_route", traceResult.getTraceRoute());
                            LogUtils.debug("probTest-->", "taskId=" + taskId + "  " + params.toString());
                            EventTracker.trackEvent(context, "NetworkProbeTask", params);
                        }

                        @Override
                        public void nsLookUpBack(int taskId, NsLookUpResult nsLookUpResult) {
                            Map<String, Object> params = buildProbeParams(taskId, nsLookUpResult.getTaskType(), context);
                            params.put("domain", nsLookUpResult.getDomain());
                            params.put("local_ip", nsLookUpResult.getLocalIp());
                            params.put("dns", nsLookUpResult.getDns());
                            params.put("ip", nsLookUpResult.getIp());
                            params.put("consum", nsLookUpResult.getConsum());
                            LogUtils.debug("probTest-->", "taskId=" + taskId + "  " + params.toString());
                            EventTracker.trackEvent(context, "NetworkProbeTask", params);
                        }

                        @Override
                        public void downloadBack(int taskId, SpeedTestResult downloadResult) {
                            Map<String, Object> params = buildProbeParams(taskId, downloadResult.getTaskType(), context);
                            params.put("dns_delay", downloadResult.getDnsDelay());
                            params.put("connect_delay", downloadResult.getConnectDelay());
                            params.put("send_request_delay", downloadResult.getSendRequestDelay());
                            params.put("receive_response_delay", downloadResult.getReceiveResponseDelay());
                            params.put("first_package_delay", downloadResult.getFirstPackageDelay());
                            params.put("download_speed", downloadResult.getDownloadSpeed());
                            params.put("download_size", downloadResult.getDownloadSize());
                            params.put("download_url", downloadResult.getDownloadUrl());
                            params.put("download_speed_hight", downloadResult.getDownloadSpeedHight());
                            params.put("download_speed_low", downloadResult.getDownloadSpeedLow());
                            LogUtils.debug("probTest-->", "taskId=" + taskId + "  " + params.toString());
                            EventTracker.trackEvent(context, "NetworkProbeTask", params);
                        }

                        @Override
                        public void webTestBack(int taskId, WebPageTestResult webPageTestResult) {
                            Map<String, Object> params = buildProbeParams(taskId, webPageTestResult.getTaskType(), context);
                            params.put("dns_delay", webPageTestResult.getDnsDelay());
                            params.put("connect_delay", webPageTestResult.getConnectDelay());
                            params.put("first_package_delay", webPageTestResult.getFirstPackageDelay());
                            params.put("receive_response_delay", webPageTestResult.getReceiveResponseDelay());
                            params.put("send_request_delay", webPageTestResult.getSendRequestDelay());
                            params.put("url", webPageTestResult.getUrl());
                            params.put("page_open_delay", webPageTestResult.getPageOpenDelay());
                            params.put("first_screen_delay", webPageTestResult.getFirstScreenDelay());
                            LogUtils.debug("probTest-->", "taskId=" + taskId + "  " + params.toString());
                            EventTracker.trackEvent(context, "NetworkProbeTask", params);
                        }

                        @Override
                        public void videoTestBack(int taskId, VideoTestResult videoTestResult) {
                            Map<String, Object> params = buildProbeParams(taskId, videoTestResult.getTaskType(), context);

                            params.put("url", videoTestResult.getUrl());
                            params.put("dns_delay", videoTestResult.getDnsDelay());
                            params.put("connect_delay", videoTestResult.getConnectDelay());
                            params.put("download_size", videoTestResult.getVideoSize());
                            params.put("first_package_delay", videoTestResult.getFirstPackageDelay());
                            params.put("receive_response_delay", videoTestResult.getReceiveResponseDelay());
                            params.put("send_request_delay", videoTestResult.getSendRequestDelay());
                            params.put("download_speed_hight", videoTestResult.getDownloadSpeedHight());
                            params.put("download_speed_low", videoTestResult.getDownloadSpeedLow());
                            params.put("download_speed", videoTestResult.getDownloadSpeed());
                            params.put("url", videoTestResult.getUrl());
                            LogUtils.debug("probTest-->", "taskId=" + taskId + "  " + params.toString());
                            EventTracker.trackEvent(context, "NetworkProbeTask", params);
                        }
                    });
            }else{
                LogUtils.debug("probTest-->", "测试任务列表为空");
            }
        }
    }

    @NonNull
    private static Map<String, Object> buildProbeParams(int taskId, String taskType, Context context) {
        Map<String, Object> params;
        boolean withVpn = MajorApplication.isVpnConnected;
        params = new HashMap<String, Object>(16);
        params.put("task_id", taskId);
        params.put("task_type", taskType);
        params.put("vpn", withVpn);
        if (withVpn) {
            VpnLine vpnLine =  Utils.getSelectedLine(context);
            if (null != vpnLine){
                params.put("smart_mode", AccountHelper.isSmartMode(context));
                params.put("line_name", EventTracker.getLineNameText(vpnLine.getLineName()));
                params.put("line", vpnLine.getHost());
                params.put("port", vpnLine.getPort());
            }
        }
        return params;
    }

}
