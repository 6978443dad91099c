/*
 * Debug thread started by BaseVpnService.startLogcatReader. It first writes device info and the
 * list of VPN service apps to the filter log, then streams the output of the logcat command. Lines
 * containing DEBUG are appended with an arrow prefix. Lines containing haha, the tag onMessage
 * logs under, are appended as they are.
 */
package com.evtatix.inesdk;

import com.evtatix.inesdk.support.AppUtils;
import com.evtatix.inesdk.support.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class LogcatReader extends Thread {
    final BaseVpnService owner;

    LogcatReader( BaseVpnService service) {
        super();
        this.owner = service;
    }

    @Override
    public void run() {
        try {
            Logger.appendFilterLog(AppUtils.getDeviceInfo(this.owner.getApplicationContext()));
            Logger.appendFilterLog(AppUtils.getVpnServiceApps(this.owner.getApplicationContext()));

            Process logcat = Runtime.getRuntime().exec("logcat");
            InputStream logStream = logcat.getInputStream();
            BufferedReader logReader = new BufferedReader(new InputStreamReader(logStream));

            while (true) {
                String logLine = logReader.readLine();
                if (logLine == null) {
                    return;
                }

                if (logLine.contains("DEBUG")) Logger.appendFilterLog("---->" + logLine);
                if (logLine.contains("haha")) {
                    Logger.appendFilterLog(logLine);
                }
                // The stop check runs only after a line arrives, so a quiet logcat keeps the
                // thread blocked in readLine. A null line returns without closing the reader or
                // destroying the process.
                if (this.owner.state == 4) break;
            }
            logReader.close();
            logcat.destroy();

            Logger.appendFilterLog("日志抓取结束");
        } catch (Exception e) {
            Logger.appendFilterLog("发生异常，日志抓取结束" + e.toString());
            e.printStackTrace();
        }
    }
}
