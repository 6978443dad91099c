/*
 * Started on a new thread by stopService, this polls the service state in a loop with no sleep. It
 * returns once state is 4. If state stays at 3 for more than 4000 ms from the watchdog's start, it
 * sets state to 4, removes the foreground notification and ends the process with System.exit(1).
 * Any other state value keeps the loop spinning.
 */
package com.evtatix.inesdk;

import com.evtatix.inesdk.support.Logger;

class VpnStopWatchdog implements Runnable {
    final BaseVpnService owner;

    VpnStopWatchdog(BaseVpnService service) {
        super();
        this.owner = service;
    }

    @Override
    public void run() {
        Logger.error(this.owner.logTag, "------------检查VPN停止任务开启-----------");
        // The timeout counts from the watchdog's start, not from when state first became 3.
        long currentTime = System.currentTimeMillis();
        while (true) {
            if (this.owner.state == 4) {
                Logger.error(this.owner.logTag, "------------ VPN正常停止 -----------");
                return;
            }

            if (this.owner.state == 3) {
                if (System.currentTimeMillis() - currentTime > 4000L) {
                    this.owner.state = 4;
                    Logger.error(this.owner.logTag, "-------1----- 超过2s， 强制VPN停止 -----------");
                    this.owner.stopForeground(true);
                    Logger.error(this.owner.logTag, "------2------ 超过2s， 强制VPN停止 ----2------");
                    System.exit(1);
                }
            }
        }
    }
}
