package com.evtatix.inesdk.support;

/**
 * 某一时刻的流量计数。
 */
class TrafficSnapshot {

    final long sendCount;
    final long recvCount;
    final long timestamp;

    TrafficSnapshot(long sendCount, long recvCount, long timestamp) {
        this.sendCount = sendCount;
        this.recvCount = recvCount;
        this.timestamp = timestamp;
    }
}
