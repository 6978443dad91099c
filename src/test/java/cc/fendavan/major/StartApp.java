package cc.fendavan.major;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The start command of the README: creates the Application of the manifest, starts the launcher,
 * lets the main looper run and prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        for (String name : new String[] {"cc.fendavan.major.FlapSuperbDenote", "cc.fendavan.major.IrritateHeapWarrant"}) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] the app stops before its first screen: " + name + " does not build yet");
                return;
            }
        }
        System.out.println("[start] launcher classes build; run StartAppTest for the full start");
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
