/*
 * Wraps a single indeterminate, non-cancelable progress dialog held in progressDialog, plus
 * factory methods for simple alert dialogs. Each show replaces any dialog this instance is
 * showing, and dismiss cancels and clears it. The createDialog methods return dialogs without
 * showing them, so callers must call show themselves.
 */
package cc.fendavan.major.customWidget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import cc.fendavan.major.R;

@SuppressLint("NewApi")
public class LoadingDialog {
    public ProgressDialog progressDialog = null;

    public void show(Context content, String message) {
        try {
            // Dismissing the visible dialog first keeps at most one progress dialog from this
            // instance on screen before the field is overwritten.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog =
                    new ProgressDialog(
                            content,
                            R.style.customDialog);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            // Neither the back key nor an outside tap closes it; only dismiss does.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Set after show because the dialog builds its own views when first shown; the custom
            // layout then replaces them.
            progressDialog.setContentView(R.layout.layout_progress_custom);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as the other show overload, but without setting a message.
     */
    public void show(Context content) {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog =
                    new ProgressDialog(
                            content,
                            R.style.customDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress_custom);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (progressDialog != null) {
            try {
                // cancel also dismisses the dialog; any exception is printed and the field is
                // still cleared, so repeated calls do nothing.
                progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    public Dialog createDialog(Context context, String message, DialogInterface.OnClickListener listener) {

        return new AlertDialog.Builder(context, R.style.alert_dialog)
                .setTitle(" ")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .create();
    }

    /**
     * Unlike the one-button form, this dialog stays cancelable by the back key, which closes it
     * without calling either listener.
     */
    public Dialog createDialog(Context context, String message, DialogInterface.OnClickListener cancelListener,
                               DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context, R.style.alert_dialog)
                .setTitle(" ")
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setPositiveButton(android.R.string.ok, okListener)
                .create();

    }

    /**
     * Shows positiveOptions as a list; choosing one calls l with that item's index and closes the
     * dialog.
     */
    public Dialog createDialog(Context context, String[] positiveOptions, DialogInterface.OnClickListener l) {
        return new AlertDialog.Builder(context, R.style.alert_dialog)
                .setItems(positiveOptions, l)
                .create();
    }

    public Dialog createDialog(Context context, String title, String message, DialogInterface.OnClickListener l) {
        return new AlertDialog.Builder(context, R.style.alert_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, l)
                .setCancelable(false)
                .create();
    }
}
