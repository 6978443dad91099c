/*
 * A flat holder of static constants with no behaviour: mostly string keys, dotted action strings,
 * ad slot names and short language codes, plus a few numbers, a format pattern and an empty array.
 * Every field is set once when the class is initialised, and nothing here is computed at call
 * time. The nested VpnStats class adds six more string keys under its own name. Wherever these
 * strings are used as lookup keys or action names, only the string value counts. Renaming a
 * constant is harmless, but editing its value breaks the match with anything written or registered
 * under the old value.
 */
package cc.fendavan.major.generalZ.helperZ;

public class AppConstants {

    /**
     * Not final, so any code can reassign it at run time. The single %s is meant to be filled by
     * String.format with a directory, giving that directory followed by /databases/alien_lm.db.
     */
    public static String DATABASE_PATH_FORMAT = "%s/databases/alien_lm.db";

    public static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";

    /**
     * The constant names and their values are spelled differently. The values are what get stored
     * and compared, so keep them exactly as written even where they read oddly.
     */
    public static final String KEY_MANAGED_LINE_OTHER = "managered_line_ohter";
    public static final String KEY_MANAGED_LINE_CHINA = "managered_line_china";
    public static final String KEY_LINE_GROUP_OTHER = "line_group_other";
    public static final String KEY_LINE_GROUP_CHINA = "line_group_china";


    public static final String KEY_SERVER_DYNAMIC_HOST="server_dynamic_host";
    /** google analytics property id */
    public static final String GA_TRACKING_ID = "UA-XXXXXXXX-X";

    /** 支付验证公钥 */
    public static final String KEY_PAY_GOOGLE_PUBLIC_KEY= "key_pay_google_public_key";

    /**
     * Held as a string, not a number. 100000000 is ten to the eighth, which still fits in an int
     * (maximum 2147483647) if parsed with Integer.parseInt.
     */
    public static final String HUNDRED_MILLION = "100000000";

    public final static String KEY_SQL_BIND_MAIL="key_sql_bind_mail";
    public final static String KEY_USER_PROPERTY_LIST="key_user_property_list";

    public final static String LOGIN_USER_NAME = "login_user_name";
    public final static String KEY_LOGIN_OPEN_ID="login_open_id";
    public final static String KEY_LOGIN_USER_ID="login_user_id";
    public final static String KEY_LOGIN_USER_PASS="login_user_pass";
    public final static String VIPTypeDetailView="user_is_vip";
    /**
     * Action strings are matched exactly, so the sender and the receiver must both use the same
     * constant.
     */
    public final static String ACTION_USER_INFO_CHANGE="cc.fendavan.major.user_info_change";

    public final static  String KEY_NEXT_CHECK_IN_TIME="next_check_in_time";
    public final static  String KEY_APPRAISE_VPN_NUM="appraise_vpn_num";
    public final static  String KEY_PAY_RESOURCE_UPDATE="key_pay_resource_update";
    public final static  String KEY_NEXT_TIME_AUTHORITY_UPDATE="next_time_authority_update";

    public final static String KEY_USER_LOGIN_STATE = "KEY_USER_LOGIN_STATE";
    public final static String KEY_SELECTED_LINE_OBJ = "selected_line_obj";
    public final static String KEY_QQ_CUSTOM_QQ="qq_custom_qq";
    public final static String KEY_QQ_GROUP_NUM_QQ="qq_group_num_qq";
    public final static String KEY_LOGIN_TYPE="login_type";
    public final static String LANGUAGE_AR="ar";
    public final static String LANGUAGE_ZH="zh";
    /**
     * A fixed literal, not read from the package, so it changes only when this line is edited.
     */
    public final static String VERSION_NAME="2.1.20.10";
    public final static String LANGUAGE_PT="pt";
    public final static String LANGUAGE_EN="en";


    public final static String KEY_FREE_VPN_AUTHORITY_INFO="free_vpn_authority_info";

    public final static String KEY_LOCAL_VIP_GOODS="local_vip_goods";

    public final static String ACTION_AD_SWITCH_AMOUNT = "cc.fendavan.major.ad_switch_amount";

    public static final String KEY_LOGIN_TOKEN="login_token";
    public static final String KEY_SPEED_URL_2="speed_url_2";
    public final static String ACTION_MODULE_CONTROL="cc.fendavan.major.module_control"; // 功能-模块控制
    public final static String KEY_LAST_TIME_LOCAL_VIP_GOODS="last_time_local_vip_goods";
    public final static String KEY_VIP_GOODS_CATEGORY_INFO="vip_goods_category_info"; // vip商品信息


    /** VPN 权限 **/
    public final static String KEY_VPN_AUTHORITY_INFO="vpn_authority_info";
    public final static String KEY_SPEED_TYPE_AFTER_VPN="speed_type_after_vpn";
    /**
     * A plain int constant; any code that sends a request with it and checks the reply must
     * compare against this same value.
     */
    public final static int REQUEST_CODE = 54321;
    public final static String AD_USER_INFO_BANNER = "user_info_banner";


    public final static String KEY_READ_MSG_LIST="read_msg_list";



    public final static String AD_LINES_TOP_UNLOGIN="lines_top_unLogin_ad";
    public final static String AD_LINES_TOP="lines_top_ad";

    public static final String KEY_LANGUAGE="language";

    public final static String ACTION_STOP_VPN = "cc.fendavan.major.main.stop_vpn";
    public final static String ACTION_START_VPN = "cc.fendavan.major.main.start_vpn";
    public final static String KEY_WEB_URL="web_url";
    public final static String KEY_MODULE_MORE_LIES="Module_more_lies";




    public final static String AD_STORE_PAGE="store_page_ad";

    public final static String LANGUAGE_VI="vi";
    public final static String LANGUAGE_RU="ru";
    public final static String LANGUAGE_TH="th";
    public final static String LANGUAGE_TW="tw";

    public final static String AD_HOME_STOP_VPN="home_stop_vpn_ad";


    public final static String KEY_SPEED_URL="speed_url";


    public final static String LANGUAGE_JA="ja";
    /**
     * Built with String.format at class load, producing METRO. Because the value comes from a
     * method call, it is not a compile-time constant: it is not inlined into other classes and
     * cannot serve as a switch case label.
     */
    public final static  String METRO=String.format("ME%sRO", "T");
    public final static String SPEEDIN_GOODS = "SpeedinGoods";
    public final static String MARKET_GOOGLE="GOOGLE";
    public final static  String KEY_FCM_TOKEN="fcm_token";
    public final static String KEY_APPRAISE_VERSION="appraise_version";



    public final static String KEY_UNREAD_COUNT="unread_count";
    public final static String LANGUAGE_FA="fa";
    public final static  String KEY_SHARE_MSG_STRING ="share_msg_string";
    public static final String KEY_EVERY_SHARE_MSG="every_share_msg";
    public final static String KEY_SHARE_MSG_SUCCESS_TIME ="share_msg_success_time";
    public final static String KEY_ACTIVITY_SHARE_MSG ="activity_share_msg";

    public final static String KEY_EVERY_SHARE_MSG_SUCCESS_TIME ="every_share_msg_success_time";
    public final static String KEY_ACTIVITY_SHARE_MSG_SUCCESS_TIME ="activity_share_msg_success_time";
    public final static String KEY_GOOGLE_PRAISE_VERSION ="google_praise_version";
    public final static String KEY_VPN_STOP_COUNT ="vpn_stop_count";
    public final static String KEY_SEND_MAIL_FLAG ="send_mail_flag";


    /**
     * 3600 is 60 seconds times 60 minutes. This one counts seconds, while the next one counts
     * milliseconds.
     */
    public final static int ONE_HOUR_SECONDS = 3600;
    /**
     * 86400000 is 24 * 60 * 60 * 1000. The L suffix makes it a long, so arithmetic with other long
     * millisecond values stays in long; DateUtils.formatRelativeDay divides by it to count whole
     * days.
     */
    public final static long ONE_DAY_MILLIS=86400000L;

    public final static int NEGATIVE_CODE=-5;
    public final static int VALUE_ONE = 1;


    public final static String AD_HOME_CYCLER = "home_cycler_ad";
    public final static String AD_HOME_CHECK = "home_check_ad";
    public final static String AD_HOME_PAGE = "home_page_ad";
    public final static String AD_HOME_TAB_VIDEO = "home_tab_video_ad";

    public final static String KEY_USER_VIP_END_TIME="user_vip_end_time";
    public final static String KEY_LAST_TIME_REQUEST_LINE="lasttime_request_line";


    public final static String KEY_WEB_TITLE="web_title";

    public final static String ACTION_REFRESH_USER_INFO="cc.fendavan.major.receiver_refresh_user_info";
    public final static String KEY_APPS_FLYER_SWITCH = "apps_flyer_switch";
    public final static String ACTION_FCM_TO_PAGE =  "cc.fendavan.major.fcm_to_page";


    public final static String KEY_REQ_CLIENT_CFG_INFO_TIME="req_client_cfg_info_time";
    public final static String KEY_VPN_STOP_APPRAISE_COUNT="vpn_stop_appraise_count";
    public final static String KEY_JPUSH_UPDATE_ID_SUCCESS="j_push_updata_id_success";


    /**
     * One shared zero-length array. It has no elements, so nothing can be changed through this
     * final reference, and it can be handed out repeatedly instead of allocating new empty arrays.
     */
    public static final String[] EMPTY_STRING_ARRAY={};
    public static final String KEY_SPEED_URL_DOWNLOAD_TIME = "speed_url_download_time";
    public static final String KEY_LINE_SPEED_CHECK_PERIOD = "lineSpeedCheckPeriod";
    public static final String KEY_QQ_GROUP_NUM_KEY = "qq_group_num_key";


    public static final String KEY_LOGIN_USER_PASS_COPY="login_user_pass_copy";
    public static final String KEY_LOGIN_USER_NAME_COPY="login_user_name_copy";


    public static final String KEY_PAY_WAY_ORDER="pay_way_order";

    public static final String ACTION_MSG_COUNT="cc.fendavan.major.msg_count"; // 消息

    public static final String KEY_AUTO_GROUP_NAME="KEY_AUTO_GROUP_NAME";
    public static final String KEY_AUTO_GROUP_ID="KEY_AUTO_GROUP_ID";
    public static final String AUTO="auto";
    /**
     * A fixed English label, not looked up from resources, so it reads the same whichever language
     * is in use.
     */
    public static final String FASTEST_SERVER_NAME="The Fastest Server";


    public static final String PRODUCT_NAME = "MAJOR";
    public static final String PLATFORM_ANDROID = "ANDROID";
    public static final String ALIEN_VIP="AlienVIP";


    /**
     * Unlike the other action strings here, this value does not begin with cc.fendavan.major., so
     * anything that filters actions by that prefix will not match it.
     */
    public static final String ACTION_BACK_FRONT="cc.speedin.delta.back.front";

    public static final String KEY_SELECTED_LINE_HOST="selected_line_host";
    public static final String KEY_SELECT_URL="select_url";
    public static final String KEY_SMART_MODELS_SWITCH_B="smartmodels_switch_b";
    public static final String KEY_IGNORE_CHECK_UPDATE="ignore_check_update";
    public static final String KEY_ACCELERATE_APP_LIST="accelerate_app_list";
    public static final String AD_VIP_PAGE_HEAD="vip_page_head_ad";
    public static final String KEY_DIALOG_FLAG_B="dialog_flag_b";

    /**
     * A non-static inner class whose fields are compile-time constants, so they are read as
     * AppConstants.VpnStats.KEY_... without an instance of either class.
     */
    public class VpnStats {
        public static final String KEY_LAST_USE_VPN_DAY="last_use_vpn_day";
        public static final String KEY_LAST_PRAISE_LEVEL="last_praise_level";
        public static final String KEY_LAST_DISCONNECT_DAY="last_dis_connect_day";
        /**
         * The stored value is first_lunch; any lookup matches on this value, not on the constant
         * name.
         */
        public static final String KEY_FIRST_LAUNCH="first_lunch";
        public static final String KEY_SERIAL_USE_VPN_DAYS="serial_use_vpn_days";
        public static final String KEY_LAST_PRAISE_TIME="last_praise_time";
    }
}
