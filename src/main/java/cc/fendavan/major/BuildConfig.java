package cc.fendavan.major;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cc.fendavan.major";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alien_googleplay";
  public static final int VERSION_CODE = 1000030;
  public static final String VERSION_NAME = "1.0.0.30";
  public static final boolean LOG_DEBUG = false;
}
