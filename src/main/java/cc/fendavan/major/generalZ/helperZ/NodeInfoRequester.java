package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fendavan.major.model.VpnLine;

import com.net.test.NTHttpClient;
import com.net.test.TestSDK;
import com.net.test.entity.SpeedTestResult;

import java.util.HashMap;
import java.util.Map;

public class NodeInfoRequester {

	private final static String TAG = NodeInfoRequester.class.getSimpleName();

	private Context context;
	private SpeedTestTask speedTestTask = null;
	private boolean vpn;
	private boolean smartMode;

	public NodeInfoRequester(Context context, boolean vpn, boolean smartMode) {
		this.context = context;
		this.vpn = vpn;
		this.smartMode = smartMode;
	}

	public void request(ImageView imageViewOfStartTest, TextView textViewOfStartTest, String type) {
		speedTestTask = new SpeedTestTask(imageViewOfStartTest, textViewOfStartTest, type);
		speedTestTask.execute();
	}

	// 后台测速并上报测速结果
	private class SpeedTestTask extends AsyncTask<String, Long, String> {

		private ImageView imageView;
		private TextView textView;
		private String type = null;

		public SpeedTestTask(ImageView imageView, TextView textView, String type) {
			super();
			this.imageView = imageView;
			this.textView = textView;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {

		}

		// 在doInBackground 方法执行过程中，调用publishProgress()时，该方法被执行，progress[0]刷新进度
		@Override
		protected void onProgressUpdate(Long... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected String doInBackground(String... params) {
			String reportUrl = Utils.getString(context, "speed_url_2", "");
			if (reportUrl != null && reportUrl.length() > 0) {
				LogUtils.debug(TAG, "开始测试：" + reportUrl);
				SpeedTestResult result = TestSDK.downloadTestSpeed(reportUrl, 5000L);
				if (result != null) {
					Map<String, Object> map = new HashMap<>();
					map.put("smart_mode", smartMode ? 1 : 0);
					map.put("dns_delay", result.getDnsDelay());
					map.put("connect_delay", result.getConnectDelay());
					map.put("send_request_delay", result.getSendRequestDelay());
					map.put("receive_response_delay", result.getReceiveResponseDelay());
					map.put("first_package_delay", result.getFirstPackageDelay());
					map.put("download_speed", result.getDownloadSpeed());
					map.put("size", NTHttpClient.formatFileSize(result.getFileSize()));
					map.put("download_url", reportUrl);
					map.put("vpn", vpn);
					VpnLine bean = Utils.getSelectedLine(context);
					if (bean != null) {
						map.put("line_name", EventTracker.getLineNameText(bean.getLineName()));
						map.put("line", bean.getHost()); // 增加线路信息
						map.put("port", bean.getPort());
					}
					LogUtils.debug(TAG, "测速事件：" + map);

					EventTracker.trackEvent(context, "DailTest", map);
				}
			}

			// 缓存下次定时返回请求的时间
			if ("speed_type_after_vpn".equalsIgnoreCase(type)) {
				Utils.putLong(context, type, System.currentTimeMillis() + AppConstants.ONE_DAY_MILLIS);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (imageView != null) {
				imageView.setClickable(true);
			}
			if (textView != null) {
				textView.setText(result);
			}
		}
	}
}
