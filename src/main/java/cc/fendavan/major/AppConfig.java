package cc.fendavan.major;

/**
 * 功能开关
 */
public class AppConfig {

    /**
     * true: 选择线路后先弹确认框, 打开线路列表时不测速
     */
    public static boolean multiSelectEnabled = false;
}
