/*
 * Runs a VPN session by launching four native helper executables from the app's native library
 * directory and wiring them to an Android tun interface. startVpn starts the owner-UID server and
 * the worker thread, asks for VPN consent when needed, then calls startProcesses, which starts the
 * lol, pdd and tul processes in that order, builds the tun interface in establishVpn, starts the
 * tus process with that descriptor and passes the descriptor on with sendfd. Progress is reported
 * as state codes 1 and 2 on start and 3 and 4 on stop, and stopService tears everything down in a
 * fixed order. onCreate must run first, because it sets AppPaths.APP_DATA_DIR and workDir, which
 * every command line is built from.
 */
package com.evtatix.inesdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import androidx.core.app.NotificationCompat;

import com.evtatix.inesdk.support.AppPaths;
import com.evtatix.inesdk.support.ConfigWriter;
import com.evtatix.inesdk.support.Logger;
import com.evtatix.inesdk.support.PrefsHelper;
import com.evtatix.inesdk.support.ServiceName;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The SDK level is checked by hand only in showForegroundNotification; this annotation stops lint
 * from flagging the other newer-API calls.
 */
@SuppressLint("NewApi")
public class INEService extends BaseVpnService {

    private String logTag2 = "INEService";
    /**
     * Each Process handle is non-null from a successful spawn until destroyProcesses stops it and
     * clears it, so a second teardown skips it.
     */
    private Process lolProcess;
    private Process pddProcess;
    private Process tulProcess;
    private Process tusProcess;

    /**
     * Holds the descriptor from establishVpn so that stopService can close the interface; it can
     * still be null if establish returned null.
     */
    private ParcelFileDescriptor tunFd;
    private INEThread vpnThread;
    private OwnerUidServer ownerUidServer;

    /**
     * The same value goes to VpnService.Builder.setMtu and to the tus --tunmtu flag, so both ends
     * agree on packet size.
     */
    private int mtu = 1500;
    /**
     * Formatted with "1" for the address given to the tun interface and with "2" for the address
     * passed to the tus process.
     */
    private String ipv4Format = "";
    private String ipv6Format = "";

    /**
     * Builds an ongoing notification whose tap opens the activity named by receiverName, then
     * moves the service to the foreground. On Android O and later, NotificationCompat is used with
     * the given channel; earlier versions use the platform builder, which has no channel. Any
     * exception is only logged, so the service keeps running without foreground status.
     */
    private void showForegroundNotification(int logoId, String receiverName, String title, String content, String channelId){
        try {
            Intent intent = new Intent().setComponent(new ComponentName(this, receiverName));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
            // and refresh its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                notification = new NotificationCompat.Builder(this, channelId)
                        .setTicker(title)
                        .setContentText(content)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(logoId)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), logoId))
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();
            }else {
                notification = new Notification.Builder(this)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(logoId)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .build();
                // Marks the pre-O notification as belonging to a foreground service, replacing
                // whatever flags the builder set.
                notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
            }
            // The fixed id 1 means a later call, such as the one from onStartCommand, replaces
            // this notification instead of adding another.
            startForeground(1, notification);
        } catch (Exception e) {
            Logger.error(logTag2, "startForeground--->" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds one space-separated command that points the tus helper at the local SOCKS port
     * session.localPort and at the tun descriptor fd. It returns true as soon as the process is
     * spawned, not when it is ready, and only an IOException from start counts as failure.
     */
    private boolean startTusProcess(int fd) {
        String tunIP = String.format(Locale.ENGLISH, ipv4Format, "2");
        String startCmd =
                String.format(Locale.ENGLISH, AppPaths.APP_DATA_DIR + "libine-tus.so --netif-ipaddr %s --netif-netmask 255.255.255.0 --socks-server-addr 127.0.0.1:%d --tunfd %d --tunmtu %d --loglevel 3"
                        , tunIP,  session.localPort, fd, mtu);

        // ipv6
        if (session.fullTunnel) {
            startCmd = startCmd + "" + String.format(Locale.ENGLISH, ipv6Format, "2");
        }

        // Text is added only when autoStart is false; with autoStart true the command is
        // unchanged.
        startCmd = startCmd + (session.autoStart ? "" : String.format(Locale.ENGLISH, "", String.format(Locale.ENGLISH, ipv4Format, "1")));

        // smart route
        if(session.smartRoute){
            Logger.error(logTag2, "开启智能寻路模式 " + session.smartTime);
            // smartTime is appended as a separate argument after --smartexpire, so it must not
            // contain spaces.
            startCmd = startCmd + " --smartroute";
            startCmd = startCmd + " --smartexpire " + session.smartTime;
        }else{
            Logger.error(logTag2, "关闭智能寻路模式");
        }

        // --dnsovertcp
        if (session.dnsOverTcp) {
            startCmd = startCmd + " --dnsovertcp";
        }

        // --udpovertcp
        if (session.udpOverTcp) {
            startCmd = startCmd + " --udpovertcp";
        }

        startCmd = startCmd + "";

        // set conf path
        startCmd = startCmd + workDir;

        try {
            Logger.error(logTag2, "ine-tus start command-->" + startCmd);
            // Splitting on single spaces means no value (workDir included) may contain a space, or
            // it becomes several arguments; two spaces in a row would produce an empty argument.
            ProcessBuilder pb = new ProcessBuilder().command(startCmd.split(" "));
            // Merging stderr into stdout leaves a single stream, which destroyProcesses reads to
            // its end during teardown.
            pb.redirectErrorStream(true);
            tusProcess = pb.start();
            Logger.error(logTag2, "ine_tus start success!");
            return true;
        } catch (IOException e) {
            Logger.error(logTag2, "" + e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * State 1 is broadcast before anything else. The worker thread starts before the consent
     * check, so it runs even when the method returns early to ask for consent. In that case, or
     * when config is null, no processes start and the state stays 1. On success the state becomes
     * 2 and the notification is shown. On failure stopService(false) cleans up without
     * broadcasting 3 or 4, since startProcesses has already broadcast its own error code.
     */
    @Override
    public void startVpn(VpnConfig config, int logoId, String receiverName, String receiverTitle, String receiverContent, String channelID) {
        ownerUidServer = new OwnerUidServer(this);
        ownerUidServer.start();

        state = 1;

        broadcastError(1, null);
        JNI.getInstance().verified(this.getApplicationContext());
        super.startVpn(config, logoId, receiverName, receiverTitle, receiverContent, channelID);
        vpnThread = new INEThread(this, workDir);
        vpnThread.start();

        // prepare returns null when this app already holds VPN consent; otherwise it returns an
        // intent for the system consent dialog.
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            Logger.error(logTag2, "VpnService.prepare(this) != null");
            // The StartVPN activity is launched instead of the system intent;
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            intent = new Intent(this, StartVPN.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        if (config != null) {
            if (startProcesses()) {
                state = 2;
                broadcastError(2, null);
                showForegroundNotification(logoId, receiverName, receiverTitle, receiverContent, channelID);
            } else {
                stopService(false);
            }
        }
    }

    /**
     * Teardown runs in order: stop the receiver and close its socket, close the tun descriptor,
     * destroy the helper processes, then leave the foreground. The state is always set to 3 and
     * then 4, but these codes are broadcast only when broadcast is true. Each handle is nulled
     * after use, so a repeated call skips what is already gone.
     */
    @Override
    public void  stopService(boolean broadcast) {
        Logger.error(logTag2, "====stopppp()===1====");

        state = 3;
        if (broadcast) {
            broadcastError(3, null);
        }

        super.stopService(broadcast);

        if (vpnThread != null) {
            vpnThread.stopThread();
            vpnThread = null;
        }

        if (ownerUidServer != null) {
            ownerUidServer.stopServer();
            ownerUidServer = null;
        }
        Logger.error(logTag2, "" + broadcast);
        // 1.
        UdpReceiver receiver = INE.getSystem()._mst;
        if (receiver != null) {
            receiver.stopReceiving();
            receiver.socket.close();
        }
        // 2.
        if (tunFd != null) {
            try {
                tunFd.close();
            } catch (IOException e1) {
                Logger.error(logTag2, "stopRunner: exception !");
                e1.printStackTrace();
            }
            tunFd = null;
        }
        Logger.error(logTag2, "===============conn.close() 结束================");

        // 3.
        destroyProcesses();
        Logger.error(logTag2, "===============killProcesses() 结束================");
        Logger.error(logTag2, "" + broadcast);

        // 4.
        stopForeground(true);
        // State 4 is set only after every resource above has been released.
        state = 4;
        if (broadcast) {
            broadcastError(4, null);
        }
        stopSelf();
    }

    /**
     * Nothing is started here; the call only stops the service.
     */
    @Override
    public void startTunnel() {
        stopSelf();
    }

    /**
     * Runs in a strict order: lol, pdd, tul, tun interface, tus. At the first failure it
     * broadcasts an error code and returns false, leaving the processes already started running
     * until the caller's stopService destroys them. A failed tun setup reports INE_START_FAIL_VPN;
     * every other step reports INE_SERVER_INIT_FAIL, and info is always passed empty.
     */
    public boolean startProcesses() {
        String info = "";
        if(!startLolProcess()){
            broadcastError(Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, info);
            return false;
        }else{
            if(!startDnsDaemon()){
                broadcastError(Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, info);
                return false;
            }else{
                if(!startTulProcess()){
                    broadcastError(Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, info);
                    return false;
                }else{
                    int fd = establishVpn();
                    if (fd == -1) {
                        broadcastError(Const.StartVpnErrorCode.INE_START_FAIL_VPN, info);
                        return false;
                    }
                    if (startTusProcess(fd)) {

                        // Tries sendfd up to four times, waiting 1, 2, 3 and then 4 seconds (10
                        // seconds at most), giving tus time to start, and stops at the first
                        // result other than -1. The method returns true whether or not an attempt
                        // succeeded.
                        int socketN = 1;
                        for (int pn = 1; pn < 5; pn++) {
                            try {
                                Thread.sleep(pn * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            socketN = INE.getSystem().sendfd(fd, workDir);
                            if (socketN != -1) {
                                Logger.error(logTag2, "sendfd(" + fd + ")");
                                break;
                            }
                        }
                        return true;
                    }else{
                        broadcastError(Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, info);
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Stops tus, tul, lol and then pdd, so pdd, started second, is stopped last. Each process gets
     * destroy(), a read of its merged output until end of stream, and then waitFor(), which blocks
     * until it has exited. Read errors are ignored and waitFor errors only logged, and each handle
     * is nulled even after such errors.
     */
    public void destroyProcesses() {
        if (tusProcess != null) {
            Logger.error(logTag2, "ine_tusProcess.destroy()---3-1");
            tusProcess.destroy();
            Logger.error(logTag2, "ine_tusProcess.destroy()---3-2");
            try {
                // Reading to end of stream empties the output pipe and returns only once the
                // child's output side has closed.
                BufferedReader r = new BufferedReader(new InputStreamReader(tusProcess.getInputStream()));
                while (r.readLine() != null) {
                }
            } catch (Exception e) {
            }
            try {
                Logger.error(logTag2, "ine_tusProcess.destroy()---3-3");
                tusProcess.waitFor();
                Logger.error(logTag2, "ine_tusProcess.destroy()---3-4");
            } catch (Exception e) {
                Logger.error(logTag2, "ine_tusProcess.waitFor() Exception --->" + e.toString());
            }
            tusProcess = null;
        } else {
            Logger.error(logTag2, "ine_tusProcess == null");
        }

        if (tulProcess != null) {
            tulProcess.destroy();
            Logger.error(logTag2, "ine_tulProcess.destroy()----2");
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(tulProcess.getInputStream()));
                while (r.readLine() != null) {
                }
            } catch (Exception e) {
            }
            try {
                tulProcess.waitFor();
                Logger.error(logTag2, "ine_tulProcess.destroy()----2");
            } catch (Exception e) {
                Logger.error(logTag2, "ine_tulProcess.waitFor() Exception --->" + e.toString());
            }
            tulProcess = null;
        }

        if (lolProcess != null) {
            lolProcess.destroy();
            Logger.error(logTag2, "ine_lolProcess.destroy()---1----1");
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(lolProcess.getInputStream()));
                while (r.readLine() != null) {
                }
            } catch (Exception e) {
            }
            Logger.error(logTag2, "ine_lolProcess.destroy()---1---2");
            try {
                lolProcess.waitFor();
                Logger.error(logTag2, "ine_lolProcess.destroy()---1---3");
            } catch (Exception e) {
                Logger.error(logTag2, "ine_lolProcess.waitFor() Exception --->" + e.toString());
            }
            lolProcess = null;
        }

        if (pddProcess != null) {
            pddProcess.destroy();
            Logger.error(logTag2, "ine_pddProcess.destroy()------4");
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(pddProcess.getInputStream()));
                while (r.readLine() != null) {
                }
            } catch (Exception e) {
            }
            try {
                pddProcess.waitFor();
                Logger.error(logTag2, "ine_pddProcess.destroy()------4");
            } catch (Exception e) {
                Logger.error(logTag2, "ine_pddProcess.waitFor() Exception --->" + e.toString());
            }
            pddProcess = null;
        }
    }

    public boolean startDnsDaemon() {
        String rejectStr = session.fullTunnel ? "" : "reject = ::/0;";
        String confDir = workDir;
        // onCreate guarantees workDir ends with "/"; exactly one trailing slash is removed before
        // the path goes into the configuration.
        if (confDir.endsWith("/")) {
            confDir = confDir.substring(0, confDir.length() - 1);
        }
        String confStr = String.format(Locale.ENGLISH, ConfigWriter.CONFIG_FILE_FORMAT, confDir, "0.0.0.0", 8153, 8163, rejectStr);
        Logger.error(logTag2, confStr + "");
        File cf = new File(workDir + "");
        ConfigWriter.writeToFile(cf, new String[]{});

        // This command is also split on spaces, so workDir and userName must not contain spaces.
        String startCmd = AppPaths.APP_DATA_DIR + "libine-pdd.so -c " + workDir + "" + session.userName;
        Logger.error(logTag2, "ine-pdd start command-->" + startCmd);
        String[] cmd = startCmd.split(" ");
        try {
            pddProcess = new ProcessBuilder().command(cmd).redirectErrorStream(true).start();
            Logger.error(logTag2, "ine_pdd start success! ");
            return true;
        } catch (IOException e) {
            Logger.error(logTag2, "startDnsDaemon() exception !");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts the tul process. Its config uses local port 8163 instead of session.localPort, the
     * same port given to the pdd config, with 600 as the last value. Arguments are passed as a
     * list, so values are not split on spaces. bypassLan adds one more argument. Unlike
     * startLolProcess, it does not check that the process stays alive.
     */
    public boolean startTulProcess() {
        //name = ine-tul
        String configFile = String.format(Locale.ENGLISH, ConfigWriter.CONFIG_JSON_FORMAT, session.serverIp, session.port, 8163, session.password, session.encryptType, 600);
        Logger.error(logTag2, configFile + "");
        File cf = new File(workDir + "");
        ConfigWriter.writeToFile(cf, new String[]{});
        // ine-tul start command
        ArrayList<String> cmd = new ArrayList<String>();
        cmd.add(AppPaths.APP_DATA_DIR + "libine-tul.so");
        cmd.add("");
        cmd.add(session.userName);
        cmd.add("");
        cmd.add("");
        cmd.add("");
        cmd.add("10");
        cmd.add("");
        cmd.add("");
        cmd.add("");
        cmd.add("8163");
        cmd.add("");
        cmd.add("");
        cmd.add("");
        cmd.add(workDir);
        cmd.add("");
        cmd.add(workDir + "");
        if (session.bypassLan) {
            cmd.add("");
        }
        try {
            Logger.error(logTag2, "ine-tul start command-->" + cmd);
            ProcessBuilder pb = new ProcessBuilder().command(cmd);
            pb.redirectErrorStream(true);
            tulProcess = pb.start();
            Logger.error(logTag2, "ine_tul start success! ");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean startLolProcess() {
        //name = ine-lol
        String configFile = String.format(Locale.ENGLISH, ConfigWriter.CONFIG_JSON_FORMAT, session.serverIp, session.port, session.localPort, session.password, session.encryptType, 600);
        // The callback is registered and the message server started before the command is built,
        // because the returned messagePort is passed to the process as an argument.
        INE.getSystem().setNotificationCallback(this);
        int messagePort = INE.getSystem().startMessageServer();

        Logger.error(logTag2, configFile + "");
        File cf = new File(workDir + "");
        ConfigWriter.writeToFile(cf, new String[]{});

        ArrayList<String> cmd = new ArrayList<String>();
        cmd.add(AppPaths.APP_DATA_DIR + "libine-lol.so");
        cmd.add("");
        cmd.add(session.userId);
        cmd.add("");
        cmd.add(session.userName);
        cmd.add("");
        cmd.add(messagePort + "");
        cmd.add("");
        cmd.add("");
        cmd.add("");
        cmd.add("");
        cmd.add("");
        cmd.add("600");
        cmd.add("");
        cmd.add(workDir);
        cmd.add("");
        cmd.add(workDir + "");
        if (session.bypassLan) {
            cmd.add("");
        }
        try {
            // restart the process (at most retryCount times) until it is still running after the short wait
            int tries = 0;
            // Each attempt spawns the process, waits 200 ms and calls exitValue. That call throws
            // IllegalThreadStateException while the process is still running, which counts as
            // success. The do-while makes retryCount + 1 attempts: with retryCount 2, tries goes
            // 0, 1, 2, so three starts; with 0, just one.
            do {
                Logger.error(logTag2, "" + cmd);
                ProcessBuilder pb = new ProcessBuilder().command(cmd);
                pb.redirectErrorStream(true);
                lolProcess = pb.start();
                Logger.error(logTag2, "");
                Thread.sleep(200);
                try {
                    int exVal = lolProcess.exitValue();
                    Logger.error(logTag2, "" + exVal);
                } catch (IllegalThreadStateException e) {
                    Logger.error(logTag2, "" + e.toString());
                    return true;
                }
            } while (tries++ < session.retryCount);
        } catch (Exception e) {
            Logger.error(logTag2, "start ine_lol exception !" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    public int establishVpn() {
        ParcelFileDescriptor conn;
        VpnService.Builder builder;
        try {
            builder = new VpnService.Builder();
            // addAddress
            builder.setSession(session.title).setMtu(mtu).addAddress(String.format(Locale.ENGLISH, ipv4Format, "1"), 24);
            // addDnsServer
            if (session.dnsServer.contains(",")) {
                String[] dnsArray = session.dnsServer.split(",");
                for (String dns : dnsArray) {
                    builder.addDnsServer(dns.trim());
                }
            } else {
                builder.addDnsServer(session.dnsServer.trim());
            }
            // ipv6
            if (session.fullTunnel) {
                builder.addAddress(String.format(Locale.ENGLISH, ipv6Format, "1"), 126);
                builder.addRoute("::", 0);
            }
            // addRoute
            if (session.routeRange.contains(",")) {
                String[] routeArray = session.routeRange.split(",");
                for (String route : routeArray) {
                    String[] r2 = route.trim().split("/");
                    builder.addRoute(r2[0].trim(), Integer.valueOf(r2[1].trim()));
                }
            } else {
                String[] r2 = session.routeRange.split("/");
                builder.addRoute(r2[0].trim(), Integer.valueOf(r2[1].trim()));
            }
            builder.addRoute("0.0.0.0", 0);
            builder.addRoute("8.8.0.0",16);
            // establish returns null when the app is not prepared for VPN use, and that is
            // reported as -1 below.
            conn = builder.establish();
            // Stored before the null check, so tunFd may be null; stopService checks for that.
            tunFd = conn;
            if (conn == null) {
                Logger.error(logTag2, "conn 1== null return -1,vpn start fail!");
                return -1;
            }
            // tunFd still owns this number, which stays valid only until stopService closes it.
            int fd = conn.getFd();
            Logger.error(logTag2, "" + fd);
            return fd;
        } catch (Exception e) {
            Logger.error(logTag2, "conn 2== null return -1,vpn start fail! -->" + e.toString());
            StackTraceElement[] messages = e.getStackTrace();
            for (int i = 0; i < messages.length; i++) {
                Logger.error(logTag2, "--->" + messages[i].toString());
            }
            return -1;
        }
    }

    /**
     * Returns the VpnService binder for the system VPN action, the SDK binder for the
     * package-specific action, and null for anything else. The static SERVICE_NAME_FORMAT is
     * overwritten with its formatted value on each bind, and the action is then compared against
     * that result.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        String packageName = getPackageName();
        com.evtatix.inesdk.support.ServiceName.SERVICE_NAME_FORMAT = String.format(com.evtatix.inesdk.support.ServiceName.SERVICE_NAME_FORMAT, packageName);
        if (VpnService.SERVICE_INTERFACE.equals(action)) {
            Logger.error(logTag2, "VpnService.SERVICE_INTERFACE.equals(action) == true");
            return super.onBind(intent);
        } else if (com.evtatix.inesdk.support.ServiceName.SERVICE_NAME_FORMAT.equals(action)) {
            Logger.error(logTag2, "Action.SERVICE.equals(action) == true");
            return binder;
        }
        Logger.error(logTag2, "=======================return null");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The helper executables are run from the native library directory; a trailing slash is
        // ensured because command lines append file names directly.
        AppPaths.APP_DATA_DIR = getApplicationInfo().nativeLibraryDir;
        if (!AppPaths.APP_DATA_DIR.endsWith("/")) {
            AppPaths.APP_DATA_DIR += "/";
        }

        workDir = getApplicationInfo().dataDir;
        if (!workDir.endsWith("/")) {
            workDir += "/";
        }
        // The "isLog" preference turns debug logging on or off, and its current value is the
        // default when the preference is unset.
        Logger.debugEnabled = PrefsHelper.getBoolean(getApplicationContext(), "isLog", Logger.debugEnabled);
        Logger.error(logTag2, "配置文件地址 confPath= " + workDir);
        Logger.error(logTag2, "=======================Path.BASE=" + AppPaths.APP_DATA_DIR);
    }

    /**
     * Called when the system revokes VPN permission; this runs a full stop with the state 3 and 4
     * broadcasts.
     */
    @Override
    public void onRevoke() {
        Logger.error(logTag2, "====stopppp()=== -1 ====");
        stopService(true);
    }

    /**
     * The notification is re-shown only when all four string extras are present and smallIcon is
     * non-zero; the return value comes from the superclass in every case.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error(logTag2,"==============onStartCommand==========");
        if (intent != null) {
            try {
                int logoId = intent.getIntExtra("smallIcon", 0);
                String receiverName = intent.getStringExtra("activityName");
                String receiverTitle = intent.getStringExtra("title");
                String receiverContent = intent.getStringExtra("content");
                String channelID = intent.getStringExtra("channelId");
                if (channelID != null && receiverContent != null && receiverTitle != null && receiverName != null && logoId != 0) {
                    Logger.error(logTag2, "==============onStartCommand====sendNotify======");
                    showForegroundNotification(logoId, receiverName, receiverTitle, receiverContent, channelID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
