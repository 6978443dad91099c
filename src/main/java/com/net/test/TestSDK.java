/*
 * A static front end for network probes: ICMP ping through the system ping command, an HTTP
 * request timed as a "tcp ping", a fallback that combines the two, DNS lookup, traceroute, and
 * download, web and video tests handed to NTHttpClient, plus a map of device details. task() runs
 * an array of Task objects on an AsyncTask. A task is skipped when its interval has not passed or
 * the device country code is not in its list. Otherwise each detail entry runs in the order
 * getRandomArray gives, and results gather in a TaskExecResult. They reach TaskExecCallback per
 * item and again at the end. Ping methods return -1 on failure, else milliseconds.
 */
package com.net.test;

import android.content.Context;
import android.os.AsyncTask;

import com.net.test.common.util.DeviceInfoUtils;
import com.net.test.common.util.Log;
import com.net.test.common.util.Utils;
import com.net.test.entity.NsLookUpResult;
import com.net.test.entity.PingResult;
import com.net.test.entity.SpeedTestResult;
import com.net.test.entity.Task;
import com.net.test.entity.TaskData;
import com.net.test.entity.TaskExecResult;
import com.net.test.entity.TraceResult;
import com.net.test.entity.VideoTestResult;
import com.net.test.entity.WebPageTestResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TestSDK {

	private static String tag = "TestSDK";

	/**
	 * Sets a static flag on Log, so it switches logging for every caller in the process at once.
	 */
	public static void switchLog(boolean isLog) {
		Log.isLog = isLog;
	}

	public static WebPageTestResult testWebPage(String url) {
		return NTHttpClient.testHtml(url);
	}

	/**
	 * 视频测试
	 * 
	 * @param url
	 * @param time
	 * @param rate
	 * @return
	 */
	public VideoTestResult testVedio1(String url, int time, int rate) {
		// A new NTHttpClient is built on every call, and the work goes to its instance method
		// testVideo1.
		NTHttpClient httpClient = new NTHttpClient();
		return httpClient.testVideo1(url, time);
	}

	/**
	 * 视频测试，输出格式统一
	 * @param url
	 * @param time
	 * @param rate
	 * @return
	 */
	public static VideoTestResult testVedio2(String url, long time, long rate) {
		return NTHttpClient.testVideo2(url, rate);
	}

	/**
	 * 测试下载速率
	 * 
	 * @param url
	 * @return
	 */
	public static SpeedTestResult downloadTestSpeed(String url, long time) {
		return NTHttpClient.downloadTestSpeed(url, time);
	}

	/**
	 * icmpping 测试
	 * 
	 * @param host
	 *            需要检测的IP或域名地址
	 * @return 返回-1 ping不通；正数代表ping的时间,默认5秒超时
	 */
	public static int ICMPPing(String host) {
		// Uses a default deadline of 5 seconds.
		return ICMPPing(host, 5);
	}

	/**
	 * icmpping 测试
	 * 
	 * @param host
	 *            需要检测的IP或域名地址
	 * @param timeout
	 *            时间，秒为单位
	 * @return 返回-1 ping不通；正数代表ping的时间
	 */
	public static int ICMPPing(String host, int timeout) {
		int ret = -1;
		try {
			// A null host throws here and the catch below turns that into -1; a leading "-" is
			// rejected so the target cannot be read by ping as an option.
			String target = host.trim();
			if (target.length() == 0 || target.startsWith("-")) {
				return ret;
			}
			// The argument array runs ping without a shell: "-c 1" sends one packet and "-w" sets
			// an overall deadline in seconds.
			Process p = Runtime.getRuntime().exec(
					new String[] { "ping", "-c", "1", "-w",
							String.valueOf(timeout), target });
			// Blocks until ping exits; a nonzero status (no reply or an error) leaves ret at -1
			// and the output is never read.
			int status = p.waitFor();
			if (status == 0) {
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						p.getInputStream()));
				String line = "";
				while ((line = buf.readLine()) != null) {
					// Takes the integer part of the average from the summary line. For "rtt
					// min/avg/max/mdev = 12.345/15.678/20.1/1.2 ms", indexOf("/", 20) skips the
					// label's slashes and finds the one after 12.345, and the next "." ends "15",
					// so ret is 15. If the parse throws, ret stays -1 even though ping succeeded.
					if (line.contains("avg")) {
						int i = line.indexOf("/", 20);
						int j = line.indexOf(".", i);
						ret = Integer.valueOf(line.subSequence(i + 1, j)
								.toString().trim());
					}
				}
				buf.close();
			}
			// Releases the child process whether or not its output was read.
			p.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @param host
	 *            完整的层，www.example.com/api 或 www.baidu.com
	 * @param timeout
	 *            时间 单位为秒
	 * @return 返回-1 ping不通；正数代表ping的时间
	 */
	public static int tcpPing(String host, int timeout) {
		// The clock starts before the URL is built, so the time covers connecting, sending the
		// request and reading the status line.
		long curTime = System.currentTimeMillis();
		int ret = -1;
		HttpURLConnection connection = null;

		try {
			if (!host.trim().startsWith("http")) {
				host = "http://" + host.trim();
			}
			URL url = new URL(host);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// The timeout is in seconds and applies separately to connect and to read, so one call
			// can wait up to twice the timeout.
			connection.setConnectTimeout(timeout * 1000);
			connection.setReadTimeout(timeout * 1000);
			connection.connect();

			// Any status code counts as reachable, 404 and 500 included; getResponseCode gives -1
			// only when the reply is not valid HTTP.
			int code = connection.getResponseCode();
			connection.getResponseMessage();

			if (code > 0) {
				ret = (int) (System.currentTimeMillis() - curTime);
				Log.e(tag, "线路:" + host + "     毫秒数:" + ret + "    返回状态码:"
						+ code);
				return ret;
			}

			return ret;
		} catch (SocketTimeoutException e1) {
			// Timeouts and name-resolution failures return -1.
			Log.e(tag, "SocketTimeout--");
		} catch (UnknownHostException e) {
			// 域名解析失败，认为没有连接成功
			Log.e(tag, "域名解析失败!");
		} catch (ConnectException e) {
			String msg = e.getMessage();

			e.printStackTrace();

			if (msg != null) {
				// Whitespace is stripped and the text lowercased so "Network is unreachable"
				// matches "networkisunreachable"; only that case and ENETUNREACH return -1.
				msg = msg.replaceAll("\\s*", "").toLowerCase();
				if (msg.contains("enetunreach")
						|| msg.contains("networkisunreachable")) {
					Log.e(tag, "线路不可达!" + msg);
					return ret;
				}
			}
			// Other connect failures, such as a refused connection, still return the elapsed time,
			// because the host was reached and answered.
			ret = (int) (System.currentTimeMillis() - curTime);
			e.printStackTrace();
			Log.e(tag, "线路:" + host + "     毫秒数:" + ret + "错误原因:" + e.toString());
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			// ret is still -1 here, since it is set only on the success and ConnectException
			// paths.
			Log.e(tag, "线路:" + host + "     毫秒数:" + ret + "错误原因:" + e.toString());

		} finally {
			// Runs on every path, the early returns included.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return ret;
	}

	/**
	 * 组合ping 测试 如果icmp 的ping 不通就进行 tcp方式的 ping
	 * 
	 * @param host
	 *            需要检测的IP或域名地址,注意：如果进行tcpping 必须是完整的地址，如：www.baidu.com
	 * @param timeout
	 *            时间 单位为秒
	 * @return 返回-1 ping不通；正数代表ping的时间
	 */
	public static int combPing(String host, int timeout) {
		// ICMP runs first; only on -1 is the same host retried over HTTP, so a failing host can
		// take the ICMP deadline and then the HTTP timeouts in turn.
		int ret = ICMPPing(host, timeout);
		if (ret == -1) {
			ret = tcpPing(host, timeout);
		}
		return ret;
	}

	/**
	 * 域名解析查询
	 * 
	 * @return 返回结果包括域名,本机ip,dns,解析的ip,时间
	 */
	public static NsLookUpResult nslookup(Context context, String domain) {
		// consum covers reading the local IP and DNS server as well as resolving the domain.
		long curTime = System.currentTimeMillis();
		String local_ip = DeviceInfoUtils.getLocalIpAddress(context);// 本机IP地址
		String dns = DeviceInfoUtils.getDNS(context);// dns值
		String ip = DeviceInfoUtils.parseDoman(domain);// ip 查询
		NsLookUpResult ret = new NsLookUpResult(domain, local_ip, dns, ip);
		long consum = System.currentTimeMillis() - curTime;

		Log.e(tag, "local_ip = " + local_ip + "\ndns = " + dns + "\nip = " + ip
				+ "\ntime = " + consum);
		ret.setConsum(consum);
		return ret;
	}

	/**
	 * 
	 * @param domain
	 *            域名
	 * @return 返回追踪的结果
	 */
	public static String traceRoute(Context context, String domain) {
		// Returns "" when the domain is null or empty, or when it resolves to nothing; only the
		// first space-separated address is traced.
		if (domain != null && domain.length() > 0) {
			String ips = DeviceInfoUtils.parseDoman(domain);
			Log.e(tag, "ips = " + ips);
			if (ips != null && ips.length() > 0) {
				String ip = ips.trim().split(" ")[0];// 取出第一个IP地址
				Log.e(tag, "ip = " + ip);
				if (ip != null && ip.length() > 0) {
					return DeviceInfoUtils.traceRoute(context, ip);
				}
			}
		}
		return "";
	}

	/**
	 * 
	 * @return Mcc运营商 ,ISOCountryCode 手机设备 等等信息 <br />
	 *         ISOCountryCode ,MCC ,MNC,Network
	 *         <p>
	 *         operator--运营商 ISOCountryCode--ISO标准国家码
	 *         mobileCountryCode--移动设备国家码（MCC） mobileNetCode--移动网络号（MNC）
	 *         deviceType--硬件型号 manufacture--硬件厂商 deviceId--设备ID osVersion--系统版本
	 *         CPURate--CPU百分比 memoryRate--内存使用百分比 network--网络类型(wifi,3g,4g等)
	 *         signal--信号强度 imei--imei地址 idfa--idfa地址 mac--mac地址
	 *         </p>
	 * 
	 */
	public static Map<String, Object> getDeviceInfo(Context context) {
		// signal and idfa are always empty strings, and CPURate gets a "%" suffix.
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("operator", DeviceInfoUtils.getOperator(context));
		ret.put("ISOCountryCode", DeviceInfoUtils.getISOCode(context));
		ret.put("mobileCountryCode", DeviceInfoUtils.getMCC(context));
		ret.put("mobileNetCode", DeviceInfoUtils.getMNC(context));
		ret.put("deviceType", DeviceInfoUtils.getDeviceType());
		ret.put("manufacture", DeviceInfoUtils.getManufacture());
		ret.put("deviceId", DeviceInfoUtils.getDeviceId(context));
		ret.put("osVersion", DeviceInfoUtils.getOsVersion(context));
		ret.put("CPURate", DeviceInfoUtils.getTotalCpuRate() + "%");
		ret.put("memoryRate", DeviceInfoUtils.getUsedPercentValue(context));
		ret.put("network", DeviceInfoUtils.getCurrentNetworkType(context));
		ret.put("signal", "");
		ret.put("imei", DeviceInfoUtils.getIMEI(context));
		ret.put("idfa", "");
		ret.put("mac", DeviceInfoUtils.getMacAddr(context));
		return ret;
	}

	/**
	 * 执行测试任务
	 * 
	 * @param task
	 * @param callback
	 */
	public static void task(Context context, Task[] task,
			TaskExecCallback callback) {
		// A new MyAsyncTask is built for each call because an AsyncTask instance can execute only
		// once.
		new MyAsyncTask(context, callback).execute(task);
	}

	/**
	 * 得到下标数组
	 * 
	 * @param randomType
	 *            0为从随机位置开始依次轮转，其他为顺序
	 * @param dataSize
	 *            排序的数据大小
	 * @return 返回排序好的数据
	 */
	public static int[] getRandomArray(int randomType, int dataSize) {
		// Mode 0 rotates from a random start: with dataSize 4 and start 2 the result is [2, 3, 0,
		// 1]. Both modes hold each index exactly once. With mode 0 a dataSize of 0 makes nextInt
		// throw; the task runner calls this only with a non-empty list.
		if (randomType == 0) {
			int[] ret = new int[dataSize];
			int index = new Random().nextInt(dataSize);
			int count = 0;
			for (int i = index; i < dataSize; i++) {
				ret[count++] = i;
			}
			for (int i = 0; i < index; i++) {
				ret[count++] = i;
			}
			return ret;
		} else {
			int[] ret = new int[dataSize];
			for (int i = 0; i < dataSize; i++) {
				ret[i] = i;
			}
			return ret;
		}
	}

	/**
	 * Runs the tasks off the main thread and reports each finished item, then the whole list,
	 * through the callback.
	 */
	static class MyAsyncTask extends
			AsyncTask<Task, String, List<TaskExecResult>> {

		/**
		 * Holds the result of the task being run; onProgressUpdate reads the most recently added
		 * entry from it, so it must point at the current task when an item finishes.
		 */
		private TaskExecResult result = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private TaskExecCallback callback;
		private Context context;

		public MyAsyncTask(Context context, TaskExecCallback callback) {
			this.callback = callback;
			this.context = context;
		}

		@Override
		protected List<TaskExecResult> doInBackground(Task... params) {
			// With no tasks it returns null, and onPostExecute passes that null to the callback.
			if (params != null && params.length > 0) {
				List<TaskExecResult> ret = new ArrayList<TaskExecResult>();
				for (Task task : params) {
					// 距离上次测试未到间隔时间则跳过此任务
					long pre_time = Utils.getLongDf(context,
							"last_test_task_time" + task.getId(), 0L);
					// A stored 0 means the task never ran. The interval is in seconds: with an
					// interval of 60 and a last run 30 s ago, the task is skipped.
					if (pre_time > 0) {
						if (System.currentTimeMillis() - pre_time < task
								.getInterval() * 1000) {
							Log.e("probTest-->", "==== testTask 时间还没有到停止测试 ===");
							continue;
						}
					}
					// 判断国家码是否和本地相符合
					List<String> list = task.getISOCountryCode();
					String res = DeviceInfoUtils.getISOCode(context);
					Log.e("probTest-->", "  isoCode=" + res);
					// A null or empty country list, a null device code or a missing code skips the
					// task without adding any result for it.
					if (list != null && list.size() > 0) {
						if (res != null) {
							if (list.contains(res)) {
								List<TaskData> dataList = task.getDetail();
								if (dataList != null && dataList.size() > 0) {
									result = new TaskExecResult();
									result.setTaskId(task.getId());
									ret.add(result);
									int[] indexArray = getRandomArray(
											task.getMode(), dataList.size());
									Log.e("probTest-->", "dataList.size()="
											+ dataList.size() + "  indexArray="
											+ indexArray);
									int consum = 0;
									for (int index : indexArray) {
										TaskData data = dataList.get(index);
										Log.e("probTest-->", "index=" + index
												+ "  " + data.getType());
										// Types match case-insensitively. Unknown types and
										// "upload" record nothing, but they still update the
										// timestamp and trigger a progress call.
										if (data.getType().equalsIgnoreCase(
												"icmpPing")) {
											consum = TestSDK.ICMPPing(
													data.getDomain(), 5);
											this.result
													.addPingResult(new PingResult(
															"icmpPing", data
																	.getDomain(),
															consum));
										}
										if (data.getType().equalsIgnoreCase(
												"tcpPing")) {
											consum = TestSDK.tcpPing(
													data.getDomain(), 5);
											this.result
													.addPingResult(new PingResult(
															"tcpPing", data
																	.getDomain(),
															consum));
										}
										if (data.getType().equalsIgnoreCase(
												"combPing")) {
											consum = TestSDK.combPing(
													data.getDomain(), 5);
											this.result
													.addPingResult(new PingResult(
															"combPing", data
																	.getDomain(),
															consum));
										}
										if (data.getType().equalsIgnoreCase(
												"trace")) {
											String tret = TestSDK
													.traceRoute(context,
															data.getDomain());
											this.result
													.addTraceresult(new TraceResult(
															data.getType(),
															data.getDomain(),
															tret));
										}
										if (data.getType().equalsIgnoreCase(
												"nslookup")) {
											NsLookUpResult nsret = TestSDK
													.nslookup(context,
															data.getDomain());
											nsret.setTaskType(data.getType());
											this.result
													.addNsLookUpResult(nsret);
										}
										if (data.getType().equalsIgnoreCase(
												"download")) {
											SpeedTestResult dret = TestSDK
													.downloadTestSpeed(
															data.getUrl(), 5 * 1000);
											dret.setTaskType(data.getType());
											this.result
													.addDownloadResult(dret);
										}
										if (data.getType().equalsIgnoreCase(
												"web")) {
											WebPageTestResult sret = TestSDK
													.testWebPage(data.getUrl());
											sret.setTaskType(data.getType());
											this.result
													.addWebTestResult(sret);
										}
										if (data.getType().equalsIgnoreCase(
												"video")) {
											VideoTestResult vret = TestSDK
													.testVedio2(data.getUrl(), data.getTime(),
															data.getRate());
											vret.setTaskType(data.getType());
											this.result
													.addVideoTestResult(vret);
										}
										if (data.getType().equalsIgnoreCase(
												"upload")) {
										}
										// Saved after each item, so the next interval counts from
										// the last finished item.
										Utils.setLongDf(context,"last_test_task_time" + task.getId(),
												System.currentTimeMillis());
										// It is called directly rather than through
										// publishProgress, so the per-item callbacks run on this
										// background thread before the next item starts.
										onProgressUpdate(data.getType());
									}
								}
							}
						}
					}
				}
				return ret;
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<TaskExecResult> result) {
			// Runs on the main thread with the full list, or with null when no tasks were given.
			if (callback != null) {
				callback.testEndingBack(result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			if (callback != null) {
				// Ping types share one callback. Each branch hands over the entry just added for
				// this type, which is why it must run right after that entry is added.
				if (values[0].equalsIgnoreCase("icmpPing")
						|| values[0].equalsIgnoreCase("tcpPing")
						|| values[0].equalsIgnoreCase("combPing")) {
					callback.pingBack(result.getTaskId(),
							result.getLastAddPingResult());
				}
				if (values[0].equalsIgnoreCase("trace")) {
					callback.traceBack(result.getTaskId(),
							result.getLastAddTraceResult());
				}
				if (values[0].equalsIgnoreCase("nslookup")) {
					callback.nsLookUpBack(result.getTaskId(),
							result.getLastAddNsLookUpResult());
				}
				if (values[0].equalsIgnoreCase("download")) {
					callback.downloadBack(result.getTaskId(),
							result.getLastAddDownloadResutl());
				}
				if (values[0].equalsIgnoreCase("web")) {
					callback.webTestBack(result.getTaskId(),
							result.getLastAddWebTestResult());
				}
				if (values[0].equalsIgnoreCase("video")) {
					callback.videoTestBack(result.getTaskId(),
							result.getLastAddVideoResult());
				}
			}
			super.onProgressUpdate(values);
		}

	}
}
