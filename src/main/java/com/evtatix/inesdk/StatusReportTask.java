package com.evtatix.inesdk;

import com.evtatix.inesdk.support.Logger;

import java.util.TimerTask;

class StatusReportTask extends TimerTask {
    final ServiceStub owner;

    StatusReportTask( ServiceStub stub) {
        super();
        this.owner = stub;
    }

    @Override
    public void run() {
        try {
            if (this.owner.owner.state == 4 || this.owner.owner.state == 3) {
                Logger.error("haha", "VPN已断开，TimerTask 结束");
                cancel();
            }
            else if (this.owner.owner.settings != null) {
                this.owner.owner.settings.update();
                this.owner.owner.broadcastTraffic(this.owner.owner.settings.getSendSpeedText(), this.owner.owner.settings.getRecvSpeedText(), "", "", this.owner.owner.settings.getSendTotal(), this.owner.owner.settings.getRecvTotal(), this.owner.owner.settings.getSendSecondary(), this.owner.owner.settings.getRecvSecondary());
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
