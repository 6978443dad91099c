package cc.fendavan.major;

/**
 * The app's Application as the tests run it (Robolectric picks Test&lt;ApplicationName&gt; on its own):
 * the host's part only, pointing the native library dir at the built native stand-ins before the
 * app's own onCreate runs.
 */
public class TestMajorApplication extends MajorApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        super.onCreate();
    }
}
