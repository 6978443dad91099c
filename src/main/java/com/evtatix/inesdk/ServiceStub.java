/*
 * Binder implementation that forwards IneService calls from clients to the owning BaseVpnService,
 * sharing its timer field and callback list. start2 schedules the status timer before startVpn.
 * stop hands off to stopService, which cancels that timer.
 */
package com.evtatix.inesdk;

import com.evtatix.inesdk.support.Logger;

import java.util.Timer;

class ServiceStub extends IneService.Stub {
    final BaseVpnService owner;

    ServiceStub(BaseVpnService service) {
        super();
        this.owner = service;
    }

    private void scheduleStatusTimer() {
        StatusReportTask t = new StatusReportTask(this);
        this.owner.timer = new Timer(true);
        // The timer is a daemon, so it does not keep the process alive. The first report comes
        // after 1 s, then one every 2 s.
        this.owner.timer.schedule(t, 1000L, 2000L);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void start2(VpnConfig config, int logoId, String receiverName, String receiverTitle, String receiverContent, String channelID) {
        scheduleStatusTimer();
        this.owner.startVpn(config, logoId, receiverName, receiverTitle, receiverContent, channelID);
        Logger.error(this.owner.logTag, "====start()====1=======");
    }

    @Override
    public void registerCallback(IneServiceCallback callback) {
    	Logger.error(this.owner.logTag, "registerCallback 收到注册请求");
        // A null callback is only logged and nothing is registered.
        if (callback != null) this.owner.callbacks.register(callback);
        else
        {
            Logger.error(this.owner.logTag, "IIneServiceCallback 为空注册失败");
        }
    }

    /**
     * startTunnel runs on every call, including when the callback is null.
     */
    @Override
    public void unregisterCallback(IneServiceCallback callback) {
        if (callback != null) this.owner.callbacks.unregister(callback);

        owner.startTunnel();
    }
    
    @Override
    public int getState()
    {
    	return this.owner.state;
    }
    
    @Override
    public void stop() {
        this.owner.stopService(true);
    }
    
}
