/*
 * Receives the service's callback events in the client process and forwards them to an
 * INEControler. State changes drive its start and stop handling, traffic reports update its rate
 * and totals, and proxy status goes to its ineCallback when one is set.
 */
package com.evtatix.inesdk;

import android.os.RemoteException;

import com.evtatix.inesdk.support.Logger;

class ServiceCallbackAdapter extends IneServiceCallback.Stub {
	final INEControler controller;

	ServiceCallbackAdapter(INEControler ineControler) {
		this.controller = ineControler;
	}

	@Override
	public void onState(int state, String msg) throws RemoteException {
		Logger.error(INEControler.tag, "=====state=" + state + "=========msg=" + msg
				+ "===========");
		// State 2 records the started state and reports success. State 4 unregisters the callback
		// if a service is bound and then reports the stop. States 1 and 3 are ignored. Any other
		// value is reported as a start failure along with the message.
		switch (state) {
		case 2:
			controller.ineState = 2;
			controller.onStartSuccess();
			break;
		case 1:
			break;
		case 3:
			break;
		case 4:
			if (controller.bgService != null) {
				controller.bgService.unregisterCallback(controller.callback);
			}
			controller.onStopSuccess();
			break;
		default:
			controller.onStartFail(state, msg);
		}
	}

	@Override
	public void onTraffic(String sendSpeedText, String recvSpeedText, String sendActiveText, String recvActiveText,
			long sendTotal, long recvTotal, long sendSecondary, long recvSecondary)
			throws RemoteException {
		controller.currentRate(sendSpeedText, recvSpeedText);
		controller.currentTotalTrafficData(recvTotal, sendTotal);
	}

	@Override
	public void onProxyStatus(int code, String message) throws RemoteException {
		Logger.error(INEControler.tag, "代理服务器返回的消息 code = " + code + "   message = " + message);
		if (controller.ineCallback != null) {
			controller.ineCallback.proxyServerStatusChanged(code, message);
		}
	}

}
