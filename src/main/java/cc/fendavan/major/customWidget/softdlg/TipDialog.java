package cc.fendavan.major.customWidget.softdlg;

import android.content.Context;
import android.view.View;

/**
 * 提示对话框: 只有内容和确认按钮
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context) {
        super(context);
        cancelButton.setVisibility(View.GONE);
        setConfirmText(context.getString(android.R.string.ok));
    }

    public TipDialog setMessage(String message) {
        setMessageText(message);
        return this;
    }
}
