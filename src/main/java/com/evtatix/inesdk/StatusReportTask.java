/*
 * Timer task that pushes the service's SpeedCalculator figures to registered clients on each tick
 * of ServiceStub's status timer. Once state is 3 or 4 it cancels itself, so reports stop even
 * before stopService cancels the timer. The active-text fields are always sent empty, and any
 * exception is discarded.
 */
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
            else if (this.owner.owner.speedCalculator != null) {
                this.owner.owner.speedCalculator.update();
                this.owner.owner.broadcastTraffic(this.owner.owner.speedCalculator.getSendSpeedText(), this.owner.owner.speedCalculator.getRecvSpeedText(), "", "", this.owner.owner.speedCalculator.getSendTotal(), this.owner.owner.speedCalculator.getRecvTotal(), this.owner.owner.speedCalculator.getSendSecondary(), this.owner.owner.speedCalculator.getRecvSecondary());
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
