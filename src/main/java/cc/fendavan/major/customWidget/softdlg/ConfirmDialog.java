package cc.fendavan.major.customWidget.softdlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.fendavan.major.R;

/**
 * 确认对话框: 标题, 内容, 确认按钮; 取消按钮只在给了取消文字时显示
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface CancelListener {
        void onCancel();
    }

    public interface SureListener {
        void onSure(String text);
    }

    private final TextView titleText;
    private final TextView messageText;
    protected final Button cancelButton;
    private final Button confirmButton;
    private CancelListener cancelListener;
    private SureListener sureListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_confirm);
        titleText = findViewById(R.id.confirm_dlg_title);
        messageText = findViewById(R.id.confirm_dlg_message);
        cancelButton = findViewById(R.id.confirm_dlg_cancel);
        confirmButton = findViewById(R.id.confirm_dlg_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public ConfirmDialog setTitleText(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        messageText.setText(message);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmDialog setCancelListener(CancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public ConfirmDialog setSureListener(SureListener listener) {
        sureListener = listener;
        return this;
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (sureListener != null) {
                sureListener.onSure("");
            } else {
                dismiss();
            }
        } else if (cancelListener != null) {
            cancelListener.onCancel();
        } else {
            dismiss();
        }
    }
}
