package com.net.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;


import com.google.gson.Gson;
import com.net.test.entity.NsLookUpResult;
import com.net.test.entity.PingResult;
import com.net.test.entity.SpeedTestResult;
import com.net.test.entity.Task;
import com.net.test.entity.TaskExecResult;
import com.net.test.entity.TraceResult;
import com.net.test.entity.VideoTestResult;
import com.net.test.entity.WebPageTestResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestSDKTest {

	private static final int FILE_SIZE = 200 * 1024;
	private static final String PAGE = "<html><head><link rel=\"stylesheet\" href=\"/a.css\"><script src=\"b.js\"></script></head>"
			+ "<body><img src=\"/c.png\"></body></html>";

	private HttpServer server;
	private String base;
	private final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requested.add(path);
			if (path.equals("/cut")) {
				// a gzip body cut before its last chunk
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(new byte[] { 31, -117, 8, 0 });
				exchange.getResponseBody().flush();
			}
			if (path.equals("/drop") || path.equals("/cut")) {
				throw new IllegalStateException("connection dropped");
			}
			boolean page = path.equals("/") || path.equals("/chunked");
			byte[] body = path.equals("/file") || path.equals("/video") ? new byte[FILE_SIZE] : page ? PAGE.getBytes() : ("x" + path).getBytes();
			exchange.getResponseHeaders().set("Content-Type", page ? "text/html" : "application/octet-stream");
			if (path.equals("/moved")) {
				exchange.getResponseHeaders().set("Location", "/");
			}
			exchange.sendResponseHeaders(path.equals("/moved") ? 302 : 200, path.equals("/chunked") ? 0 : body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				if (path.equals("/video")) {
					// the first 8 KB, then a pause: plenty to play on at the video's rate
					os.write(body, 0, 8192);
					os.flush();
					LockSupport.parkNanos(100_000_000L);
					os.write(body, 8192, FILE_SIZE - 8192);
				} else {
					os.write(body);
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadSpeedCountsTheBytesSent() {
		SpeedTestResult r = TestSDK.downloadTestSpeed(base + "/file", 5000);
		assertEquals(FILE_SIZE, r.getFileSize());
		assertEquals(200.0, r.getDownloadSize(), 0);
		assertTrue(r.getDownloadSpeed() > 0);
		assertEquals(PAGE.length(), TestSDK.downloadTestSpeed(base, 5000).getFileSize());
	}

	@Test
	public void videoTestsCountNoStallWhileTheBufferLasts() {
		assertEquals("0 次", new TestSDK().testVedio1(base + "/video", 20, 0).getCatonNumber());
		assertEquals("0", TestSDK.testVedio2(base + "/video", 10, 20).getCatonNumber());
	}

	@Test
	public void webPageTestFetchesPageAndItsResources() {
		WebPageTestResult r = TestSDK.testWebPage(base + "/");
		assertEquals(List.of("/", "/a.css", "/b.js", "/c.png"), requested);
		assertTrue(r.getFirstScreenDelay() >= r.getPageOpenDelay());
	}

	@Test
	public void webPageFollowsARelativeRedirectAndReadsAChunkedPage() {
		TestSDK.testWebPage(base + "/moved");
		TestSDK.testWebPage(base + "/chunked");
		assertEquals(List.of("/moved", "/", "/a.css", "/b.js", "/c.png", "/chunked", "/a.css", "/b.js", "/c.png"), requested);
	}

	@Test
	public void pingsAndNslookupOfLocalhost() {
		assertTrue(TestSDK.tcpPing(base, 5) >= 0);
		assertEquals(List.of("/"), requested);
		assertEquals(-1, TestSDK.ICMPPing("-f 127.0.0.1"));
		NsLookUpResult ns = TestSDK.nslookup(RuntimeEnvironment.getApplication(), "localhost");
		assertTrue(ns.getIp(), ns.getIp().contains("127.0.0.1"));
	}

	@Test
	public void closedPortOrDroppedConnectionGivesTheFailureValues() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		SpeedTestResult r = TestSDK.downloadTestSpeed("http://127.0.0.1:" + port + "/file", 5000);
		assertEquals(0.0, r.getDownloadSpeed(), 0);
		assertEquals(0, r.getFileSize());
		assertEquals(0, TestSDK.testWebPage("http://127.0.0.1:" + port + "/").getPageOpenDelay());
		assertEquals(0, TestSDK.testWebPage(base + "/cut").getPageOpenDelay());
		assertEquals(-1, TestSDK.tcpPing(base + "/drop", 5));
	}

	@Test
	public void taskRunsMatchingTasksOnceAndReportsEachItem() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("DE");
		String hostPort = base.substring("http://".length());
		Task[] tasks = new Gson().fromJson("[{id:7,interval:3600,mode:1,ISOCountryCode:['de'],detail:["
				+ "{type:'combPing',domain:'" + hostPort + "'},{type:'nslookup',domain:'localhost'},"
				+ "{type:'download',url:'" + base + "/file'},{type:'web',url:'" + base + "/'}]},"
				+ "{id:8,ISOCountryCode:['cn'],detail:[{type:'tcpPing',domain:'" + hostPort + "'}]}]", Task[].class);
		List<Object> items = new ArrayList<>();
		List<TaskExecResult> results = run(ctx, tasks, items);
		assertEquals(1, results.size());
		assertEquals(7, results.get(0).getTaskId());
		assertEquals(4, items.size());
		assertTrue(((PingResult) items.get(0)).getConsum() >= 0);
		assertEquals(FILE_SIZE, ((SpeedTestResult) items.get(2)).getFileSize());
		assertEquals(base + "/", ((WebPageTestResult) items.get(3)).getUrl());
		assertTrue(run(ctx, tasks, items).isEmpty());
		tasks[1].getISOCountryCode().add("de");
		List<TaskExecResult> later = run(ctx, tasks, items);
		assertEquals(1, later.size());
		assertEquals(8, later.get(0).getTaskId());
	}

	private static List<TaskExecResult> run(Context ctx, Task[] tasks, List<Object> items) throws Exception {
		List<List<TaskExecResult>> end = new ArrayList<>();
		TestSDK.task(ctx, tasks, new TaskExecCallback() {
			public void deviceInfoBack(int taskId, String s, Map<String, Object> map) {}
			public void testEndingBack(List<TaskExecResult> results) { end.add(results); }
			public void pingBack(int taskId, PingResult r) { items.add(r); }
			public void traceBack(int taskId, TraceResult r) { items.add(r); }
			public void nsLookUpBack(int taskId, NsLookUpResult r) { items.add(r); }
			public void downloadBack(int taskId, SpeedTestResult r) { items.add(r); }
			public void webTestBack(int taskId, WebPageTestResult r) { items.add(r); }
			public void videoTestBack(int taskId, VideoTestResult r) { items.add(r); }
		});
		for (int i = 0; i < 600 && end.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull(end.get(0));
		return end.get(0);
	}
}
