/*
 * Holds shared string keys for the test configuration and data entries, plus an interval key and a
 * version string.
 */
package com.net.test;

public class Constant {
	public static String WEB_PAGE_TEST_CONFIG = "webPageTestConfig";
	public static String PING_TEST_CONFIG = "pingTestConfig";

	public static String VIDEO_TEST_CONFIG = "videoTestConfig";
	public static String VIDEO_TEST_DATA = "VideoTestData";
	public static String WEB_PAGE_TEST_DATA = "WebPageTestData";

	public static String DOWN_LOAD_TEST_CONFIG = "doownLoadTestConfig";
	public static String INTERVAL = "interval";

	/**
	 * Stored as text, not as a number.
	 */
	public static String VERSION_CODE = "2.10";

}
