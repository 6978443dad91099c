/*
 * Toggles FLAG_NOT_TOUCHABLE on an activity's window to stop and restore touch input.
 */
package cc.fendavan.major.generalZ.helperZ;

import android.app.Activity;
import android.view.WindowManager;

public class WindowFlagUtils {

    /**
     * 为当前Activity窗口添加 FLAG_NOT_TOUCHABLE，屏蔽触摸
     */
    public static void blockTouch(Activity activity) {
        // The mask equals the flag, so only this bit changes. unblockTouch must follow, or the
        // window stays untouchable.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * 为当前Activity窗口移除 FLAG_NOT_TOUCHABLE，恢复触摸
     */
    public static void unblockTouch(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
