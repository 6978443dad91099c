package cc.fendavan.major.customWidget.Toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 生成 Toast
 */
public class ToastFactory {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
