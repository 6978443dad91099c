/*
 * Turns cumulative byte counters into per-second send and receive rates. The totals are static, so
 * every instance reads the values last pushed by setTotals, while each instance keeps its own last
 * snapshot and speeds. reset must run before the first update, because update reads lastSnapshot.
 * Each update then compares the current totals and time with the previous snapshot.
 */
package com.evtatix.inesdk.support;

import java.text.DecimalFormat;

/**
 * 速度计算
 */
public class SpeedCalculator {

    private long sendSpeed = 0;
    private long recvSpeed = 0;
    private long lastSendCount = 0;
    private long lastRecvCount = 0;
    private static long sendFlowTotal;
    private static long recvFlowTotal;
    private static long sendSecondary;
    private static long recvSecondary;
    private TrafficSnapshot lastSnapshot;
    private String[] SIZE_UNITS = new String[]{"KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB"};
    //为保证精度展示需要用DecimalFormat转化
    private DecimalFormat byteFormatter = new DecimalFormat("@@@");

    private TrafficSnapshot snapshot(long sendCount, long recvCount) {
        return new TrafficSnapshot(sendCount, recvCount, System.currentTimeMillis());
    }


    public static void setTotals(long sendCount, long recvCount, long send2, long recv2) {
        sendFlowTotal = sendCount;
        recvFlowTotal = recvCount;
        sendSecondary = send2;
        recvSecondary = recv2;
    }

    public long getRecvSecondary() {
        return recvSecondary;
    }

    public String formatBytes(long count) {
        // Always divides by 1024 and labels the result KB with three significant digits: 1536
        // gives "1.50 KB" and 123456 gives "121 KB".
        double temp = count / 1024.0;

        String unit = SIZE_UNITS[0];

        return byteFormatter.format(temp) + " "
                + unit;
    }


    public long getSendSecondary() {
        return sendSecondary;
    }


    public String getRecvSpeedText() {
        return formatBytes(recvSpeed) + "/s";
    }

    public long getRecvTotal() {
        return recvFlowTotal;
    }

    public String getSendSpeedText() {
        return formatBytes(sendSpeed) + "/s";
    }


    public long getSendTotal() {
        return sendFlowTotal;
    }

    public void reset() {
        sendSpeed = 0;
        recvSpeed = 0;
        // Zeroes the main totals but leaves the secondary ones as they are.
        sendFlowTotal = 0;
        recvFlowTotal = 0;
        lastSendCount = 0;
        lastRecvCount = 0;
        lastSnapshot = snapshot(sendFlowTotal, recvFlowTotal);
    }

    public void update() {
        TrafficSnapshot currentSnapshot = snapshot(sendFlowTotal, recvFlowTotal);
        long stampDiff = currentSnapshot.timestamp - lastSnapshot.timestamp;
        long sendDiff = currentSnapshot.sendCount - lastSnapshot.sendCount;
        long recvDiff = currentSnapshot.recvCount - lastSnapshot.recvCount;
        // A zero interval keeps the previous speeds. Example: 2048 more bytes sent over 500 ms
        // gives 2048 * 1000 / 500 = 4096 bytes per second, shown as "4.00 KB/s".
        if (stampDiff != 0) {
            sendSpeed = sendDiff * 1000 / stampDiff;
            recvSpeed = recvDiff * 1000 / stampDiff;

        }
        lastSnapshot = currentSnapshot;
    }


}
