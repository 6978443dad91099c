/*
 * An error placeholder that shows a network or server failure with a retry button. showError picks
 * the image and note for the given type and resets to the retry state. A retry tap switches to a
 * loading state and calls the OnRetryListener, and the view stays there until the caller shows an
 * error or the retry state again.
 */
package cc.fendavan.major.customWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.fendavan.major.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NetworkErrorView extends LinearLayout implements View.OnClickListener {

    /**
     * Error types accepted by showError.
     */
    public static final int SERVER_ERROR = 0x100;
    public static final int NETWORK_ERROR = 0x101;
    private Context context;
    private ImageView imageView;
    private TextView noteView;
    private View retryButton;
    private TextView errorTextView;
    private View progressView;

    private OnRetryListener retryListener;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = inflate(context, R.layout.layout_request_err, this);
        imageView = root.findViewById(R.id.id_err_layout_img);
        noteView = root.findViewById(R.id.id_err_layout_note);
        retryButton = root.findViewById(R.id.id_btn_err_retry);
        // Looked up on this view, which is the same parent the layout was inflated into.
        progressView = findViewById(R.id.id_reload_progress);
        errorTextView = findViewById(R.id.id_tv_err_txt);
        retryButton.setOnClickListener(this);
    }

    /**
     * Any value other than the two constants changes nothing.
     */
    public void showError(int errType) {
        if (errType == NETWORK_ERROR) {
            imageView.setImageResource(R.drawable.network_unavailable);
            noteView.setText(context.getString(R.string.common_net_err));
            showRetryState();
        } else if (errType == SERVER_ERROR) {
            imageView.setImageResource(R.drawable.server_err);
            noteView.setText(context.getString(R.string.common_bad_server));
            showRetryState();
        }
    }

    /**
     * Re-enables the retry button and swaps the progress indicator back for the error text.
     */
    public void showRetryState() {
        retryButton.setClickable(true);
        progressView.setVisibility(GONE);
        errorTextView.setVisibility(VISIBLE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_err_retry) {
            // Disabled first so repeated taps cannot start several retries while one is in
            // progress; nothing in this class enables it again except showError or showRetryState.
            retryButton.setClickable(false);
            progressView.setVisibility(VISIBLE);
            errorTextView.setVisibility(GONE);
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
        // Reports every click passed here, including ones not on the retry button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnRetryListener {
        void onRetry();
    }
}
