package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.widget.Toast;

import cc.fendavan.major.customWidget.Toast.SustainTentativeInnovate;

public class WaterPuzzleCultivate {

    /**
     * Show a short time toast.
     *
     * @param context Context
     * @param text    toast content
     */
    public static void BikeClergyOffence(Context context, CharSequence text) {
        SustainTentativeInnovate.HurlIndignantCompress(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void BikeClergyOffence(Context context, int resId) {
        SustainTentativeInnovate.HurlIndignantCompress(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show a long time toast.
     *
     * @param context Context
     * @param text    toast content
     */
    public static void GoVanishAspire(Context context, CharSequence text) {
        SustainTentativeInnovate.HurlIndignantCompress(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a long time toast.
     *
     * @param context Context
     * @param resId   toast content resource id
     */
    public static void GoVanishAspire(Context context, int resId) {
        SustainTentativeInnovate.HurlIndignantCompress(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Show toast.
     *
     * @param context  Context
     * @param text     toast content
     * @param duration duration of display
     */
    public static void show(Context context, CharSequence text, int duration) {
        SustainTentativeInnovate.HurlIndignantCompress(context.getApplicationContext(), text, duration).show();
    }

    /**
     * Show toast.
     *
     * @param context  Context
     * @param resId    toast content resource id
     * @param duration duration of display
     */
    public static void show(Context context, int resId, int duration) {
        SustainTentativeInnovate.HurlIndignantCompress(context.getApplicationContext(), resId, duration).show();
    }
}
