package com.evtatix.inesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.Line;
import com.evtatix.inesdk.support.AppPaths;
import com.evtatix.inesdk.support.TrafficMonitorThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SDK as VpnMainActivity drives it, with the native stand-ins of target/native. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class INEControlerTest {

	private Application app;
	private INEControler sdk;
	private INEService service;
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
		Field single = INEControler.class.getDeclaredField("ineControler");
		single.setAccessible(true);
		single.set(null, null);
		ShadowVpnService.setPrepareResult(null); // VPN permission granted, unless a test says otherwise
		Intent bind = new Intent("cc.fendavan.major.SERVICE");
		service = Robolectric.buildService(INEService.class, bind).create().get();
		IBinder binder = service.onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, INEService.class), binder);

		sdk = INEControler.getInstance(app);
		sdk.initINEServer();
		sdk.initINEServer(17, "cc.fendavan.major.modularUI.home.VpnMainActivity", "content", "title", "vpn");
		sdk.setCallback(callback);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initialisesAndBindsTheService() {
		assertEquals("cc.fendavan.major.SERVICE", shadowOf(app).getNextStartedService().getAction());
		assertEquals("bound true", last());
		assertEquals(4, sdk.getINEState());
	}

	@Test
	public void connectRunsIntoTheServiceAndReportsItsStartFailure() {
		connect(hex("{\"encryptKey\":\"k1\",\"encryptType\":\"aes-256-cfb\",\"orderId\":\"o1\",\"userId\":7}"));
		// the engine programs of nativeLibraryDir are not there: the start stops at the first one
		assertEquals("error " + Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, last());
		assertEquals(4, sdk.getINEState());
	}

	@Test
	public void undecodableAuthKeyIsRefused() {
		connect("not hex");
		assertEquals("error " + Const.StartVpnErrorCode.INE_AUTHKEY_ERROR, last());
	}

	@Test
	public void connectWithoutVpnPermissionAsksThroughStartVpn() {
		ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
		connect(hex("{\"encryptKey\":\"k1\",\"encryptType\":\"aes-256-cfb\"}"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(StartVPN.class.getName(), started.getComponent().getClassName());

		StartVPN ask = Robolectric.buildActivity(StartVPN.class, started).create().get();
		Intent dialog = shadowOf(ask).getNextStartedActivityForResult().intent;
		shadowOf(ask).receiveResult(dialog, Activity.RESULT_CANCELED, null);
		assertEquals("error " + Const.StartVpnErrorCode.INE_USER_REFUSED, last());
	}

	@Test
	public void trafficMonitorEndsWhenItsSocketCannotBind() throws Exception {
		// as the service starts it; no local socket binds here, so accept can never succeed
		TrafficMonitorThread monitor = new TrafficMonitorThread(app.getApplicationInfo().dataDir + "/");
		monitor.start();
		monitor.join(5000);
		assertFalse("the monitor spins on its failed bind", monitor.isAlive());
	}

	@Test
	public void disconnectReportsIdle() {
		connect(hex("{\"encryptKey\":\"k1\",\"encryptType\":\"aes-256-cfb\"}"));
		sdk.disconnect(app);
		assertEquals("status " + Const.vpnStatus.INE_DISCONNECT_SUCCESS, last());
		assertEquals(4, sdk.getINEState());
	}

	@Test
	public void ruleFileIsParsedAndHandedToTheLibrary() throws Exception {
		sdk.setRuleFile("[Proxy]\nold = x\n[Rule]\nDOMAIN-SUFFIX,localhost,DIRECT\nUSER-AGENT,curl*,REJECT\nFINAL,DIRECT\nFINAL,PROXY\n");
		connect(hex("{\"encryptKey\":\"k1\",\"encryptType\":\"aes-256-cfb\"}"));
		File conf = new File(app.getApplicationInfo().dataDir, "ine-rule.conf");
		String sent = new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("[Proxy]\n1 = ine,127.0.0.1,8388,k1,aes-256-cfb\n"));
		assertTrue(sent, sent.contains("proxy = select,1\n"));
		assertTrue(sent, sent.contains("[Rule]\nDOMAIN-SUFFIX,localhost,DIRECT\nFINAL,DIRECT\n"));
		assertFalse(sent, sent.contains("old"));
		assertTrue(sdk.getRuntimeLog().contains("ine-rule.conf"));
	}

	@Test(timeout = 10000)
	public void anEngineProgramThatExitsAtOnceEndsTheStart() throws Exception {
		File engines = Files.createTempDirectory("engines").toFile();
		File lol = new File(engines, "libine-lol.so");
		Files.write(lol.toPath(), "#!/bin/sh\necho >> \"$0.runs\"\nexit 1\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(lol.setExecutable(true));
		AppPaths.APP_DATA_DIR = engines + "/";
		connect(hex("{\"encryptKey\":\"k1\",\"encryptType\":\"aes-256-cfb\"}"));
		assertEquals("error " + Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, last());
		assertEquals(1, Files.readAllLines(new File(engines, "libine-lol.so.runs").toPath()).size());
	}

	@Test
	public void protectThreadDropsAStaleSocketFileAndEndsWhenItCannotBind() throws Exception {
		File stale = new File(service.workDir, "protect_path");
		assertTrue(stale.createNewFile()); // left by an earlier run
		INEThread protect = new INEThread(service, service.workDir);
		protect.start();
		protect.join(2000); // LocalSocket cannot bind under Robolectric
		assertFalse(stale.exists());
		assertFalse(protect.isAlive());
	}

	@Test
	public void routeRangeCrossesTheServiceBinder() {
		Parcel p = Parcel.obtain();
		new VpnConfig(true, 600, false, false, false, false, false, "t", "a", "p", "u", 1, 1500, 0, "s", "d",
				"8.8.8.8", "10.0.0.0/8").writeToParcel(p, 0);
		p.setDataPosition(0);
		assertEquals("10.0.0.0/8", VpnConfig.CREATOR.createFromParcel(p).routeRange);
	}

	@Test
	public void appRuleIsAppliedWhileConnectedWithARawKey() throws Exception {
		connect("k2", 2);
		service.state = 2; // the engine is up
		sdk.setAppFilterRule("[Rule]\nDOMAIN-SUFFIX,localhost,DIRECT\nFINAL,PROXY\n");
		File conf = new File(app.getApplicationInfo().dataDir, "ine-app.conf");
		String sent = new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("1 = ine,127.0.0.1,8388,k2,aes-256-cfb\n"));
		assertTrue(sent, sent.contains("DOMAIN-SUFFIX,localhost,DIRECT\n"));
	}

	@Test
	public void aClientThatDiesMidBroadcastLeavesNoBroadcastOpen() throws Exception {
		IneServiceCallback dying = new ServiceCallbackAdapter(sdk) {
			@Override
			public void onProxyStatus(int code, String message) throws android.os.RemoteException {
				throw new DeadObjectException();
			}
		};
		service.binder.registerCallback(dying);
		service.state = 2; // the engine is up and reports
		service.onMessage(2, "");
		service.callbacks.unregister(dying); // as the list drops a dead client
		service.onMessage(2, "");
		assertEquals("proxy " + Const.ProxyServerErrorCode.INE_PROXY_CONNECTED, last());
	}

	private void connect(String authKey) {
		connect(authKey, 1);
	}

	private void connect(String authKey, int options) {
		ConnectParam param = new ConnectParam();
		param.setAuthKey(authKey);
		param.setToken("token1");
		param.setDns("127.0.0.1");
		param.setDnsType("normaldns");
		param.setIp("127.0.0.1");
		param.setPort(8388);
		param.setLines(Collections.singletonList(new Line("127.0.0.1", 8388)));
		sdk.connect(app, param, options, "title", 17, "cc.fendavan.major.modularUI.home.VpnMainActivity",
				"content", "title", "vpn", callback);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String last() {
		return events.get(events.size() - 1);
	}

	private static String hex(String s) {
		StringBuilder b = new StringBuilder();
		for (byte x : s.getBytes(StandardCharsets.UTF_8)) b.append(String.format("%02x", x));
		return b.toString();
	}

	private final INECallback callback = new INECallback() {
		public void bindServiceBack(boolean ok) { events.add("bound " + ok); }
		public void vpnStartError(int code, String msg) { events.add("error " + code); }
		public void vpnStatusChanged(int status, String msg) { events.add("status " + status); }
		public void proxyServerStatusChanged(int code, String msg) { events.add("proxy " + code); }
		public void currentRate(String up, String down) { }
		public void currentTotalTrafficData(long up, long down) { }
	};
}
