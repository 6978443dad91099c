package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.widget.Toast;

import cc.fendavan.major.customWidget.Toast.ToastFactory;

public class ToastUtils {

    /**
     * Show a short time toast.
     *
     * @param context Context
     * @param text    toast content
     */
    public static void showShort(Context context, CharSequence text) {
        ToastFactory.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        ToastFactory.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show a long time toast.
     *
     * @param context Context
     * @param text    toast content
     */
    public static void showLong(Context context, CharSequence text) {
        ToastFactory.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a long time toast.
     *
     * @param context Context
     * @param resId   toast content resource id
     */
    public static void showLong(Context context, int resId) {
        ToastFactory.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Show toast.
     *
     * @param context  Context
     * @param text     toast content
     * @param duration duration of display
     */
    public static void show(Context context, CharSequence text, int duration) {
        ToastFactory.makeText(context.getApplicationContext(), text, duration).show();
    }

    /**
     * Show toast.
     *
     * @param context  Context
     * @param resId    toast content resource id
     * @param duration duration of display
     */
    public static void show(Context context, int resId, int duration) {
        ToastFactory.makeText(context.getApplicationContext(), resId, duration).show();
    }
}
