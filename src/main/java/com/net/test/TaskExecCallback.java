package com.net.test;

import com.net.test.entity.NsLookUpResult;
import com.net.test.entity.PingResult;
import com.net.test.entity.SpeedTestResult;
import com.net.test.entity.TaskExecResult;
import com.net.test.entity.TraceResult;
import com.net.test.entity.VideoTestResult;
import com.net.test.entity.WebPageTestResult;

import java.util.List;
import java.util.Map;

/** What TestSDK.task reports: each item's result as it ends, then all results of the run. */
public interface TaskExecCallback {

	void deviceInfoBack(int taskId, String s, Map<String, Object> map);

	void testEndingBack(List<TaskExecResult> results);

	void pingBack(int taskId, PingResult pingResult);

	void traceBack(int taskId, TraceResult traceResult);

	void nsLookUpBack(int taskId, NsLookUpResult nsLookUpResult);

	void downloadBack(int taskId, SpeedTestResult downloadResult);

	void webTestBack(int taskId, WebPageTestResult webPageTestResult);

	void videoTestBack(int taskId, VideoTestResult videoTestResult);
}
