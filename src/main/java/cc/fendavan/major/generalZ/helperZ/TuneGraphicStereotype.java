package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * User information storage
 */
public class TuneGraphicStereotype {
    private String TAG = TuneGraphicStereotype.class.getSimpleName();

    public static final int ShareStationaryAgitate = 0;
    public static final int CoincideLabelToxic = 1;
    public static final int PersuadeOvertakeSubstance = 2;

    private static TuneGraphicStereotype instance;
    // next authority update time
    private long authorityUpdateTime;

    private long checkTime;

    private Map<String, Long> timeMarks = new HashMap<>();

    private long markTime;

    private long syncTime;

    // user token
    private String token;

    private String serverHost;

    private long expireTime;

    private long userId = 0;

    private String userName;
    private int loginType;
    private String password;
    private String passwordCopy;
    private String savedName;

    private boolean isVip;

    private int loginState = 0;

    private TuneGraphicStereotype() {
        markTime = 0;
    }

    public static TuneGraphicStereotype ReciteRitualBarbecue() {
        if (instance == null) {
            synchronized (TuneGraphicStereotype.class) {
                if (instance == null) {
                    instance = new TuneGraphicStereotype();
                }
            }
        }
        return instance;
    }

    public Long TearPierceStern(Context context) {
        if (userId <= 0) {
            userId = Utils.getLong(context, "login_user_id", 0L);
            HuntViciousCelebrity.PickDecomposeExceed(TAG, "数据库中读取userid=" + userId);
        }
        HuntViciousCelebrity.PickDecomposeExceed(TAG, "缓存总读取userid=" + userId);
        return userId;
    }

    public void ShamEmbraceDivorce(Context context, long id) {
        if (id > 0) {
            Utils.putLong(context, "login_user_id", id);
        }
        userId = id;
    }

    public String AttractResignMerit(Context context) {
        if (token == null || token.length() < 5) {
            token = Utils.getString(context, "login_token", "");
        }

        return token;
    }

    public void RescueGlimpseExhaust(Context context, String input) {
        if (input != null && input.length() > 5) {
            Utils.putString(context, "login_token", input);
        }
        token = input;
    }

    public boolean BleedThermalRestore(Context context) {
        if (!isVip) {
            isVip = Utils.getBoolean(context, "user_is_vip", false);
        }
        final long now = System.currentTimeMillis();
        final long vipEndTime = Utils.getLong(context, "user_vip_end_time", 0L);
        final long range = vipEndTime - now;
        isVip = isVip && (range > 0);
        return isVip;
    }

    public int SkirtNotoriousCordial(Context context) {
        if (!PinNastyFormidable(context)) {
            return -1;
        }
        boolean v = BleedThermalRestore(context);
        return v ? 1 : 0;
    }

    public void SeedTrifleChrist(Context context, boolean isVip) {
        this.isVip = isVip;
        Utils.putBoolean(context, "user_is_vip", isVip);
    }

    public long SprayHailSurplus(Context context) {
        if (authorityUpdateTime <= 0) {
            authorityUpdateTime = Utils.getLong(context, "next_time_authority_update", 0L);
        }
        return authorityUpdateTime;
    }

    public void CorrodeWireVivid(long input) {
        authorityUpdateTime = input;
    }

    public void EscortPerceiveNecessity(Context context, String userPassword) {
        if (!TextUtils.isEmpty(userPassword)) {
            Utils.putString(context, "login_user_pass", userPassword);
        }
        password = userPassword;
    }

    public String InletIdenticalDurable(Context context) {
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            password = Utils.getString(context, "login_user_pass", "");
        }
        return password;
    }

    public void DespiseStraightforwardIncline(Context context, String userName) {
        if (!TextUtils.isEmpty(userName)) {
            Utils.putString(context, "login_user_name", userName);
        }
        this.userName = userName;
    }

    public String TangleBarrenShade(Context context) {
        if (TextUtils.isEmpty(userName)) {
            userName = Utils.getString(context, "login_user_name", "");
        }
        return userName;
    }

    public void ThrowShadeReinforce(Context context, int type) {
        if (type > 0) {
            Utils.putInt(context, "login_type", type);
        }
        loginType = type;
    }

    public int PostPuzzleBlade(Context context) {
        if (loginType == 0) {
            loginType = Utils.getInt(context, "login_type", 0);
        }
        return loginType;
    }

    public String SurviveScepticalAuditorium(Context context) {
        if (TextUtils.isEmpty(savedName)) {
            savedName = Utils.getString(context, "login_user_name_copy", "");
        }
        return savedName;
    }
    public void DiscussPlotUpright(Context context, String savedName) {
        if (!TextUtils.isEmpty(savedName)) {
            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG,"setSavedName"+savedName);
            Utils.putString(context, "login_user_name_copy", savedName);
            DespiseStraightforwardIncline(context,savedName);
        }
        this.savedName = savedName;
    }

    public String FabricatePrevailStoop(Context context) {
        if (TextUtils.isEmpty(passwordCopy)) {
            passwordCopy = Utils.getString(context, "login_user_pass_copy", "");
        }
        return passwordCopy;
    }
    public void NoiseChronicAside(Context context, String passwordCopy) {
        if (!TextUtils.isEmpty(passwordCopy)) {
            Utils.putString(context, "login_user_pass_copy", passwordCopy);
            EscortPerceiveNecessity(context,passwordCopy);
        }
        this.passwordCopy = passwordCopy;
    }

    public void VentNegligentBlaze(Context context, int state){
        loginState = state;
        Utils.putInt(context, "KEY_USER_LOGIN_STATE", state);
    }

    public int ImplementSlenderAllied(Context context){
        if (loginState == 0){
            loginState = Utils.getInt(context, "KEY_USER_LOGIN_STATE", 0);
        }
        return loginState;
    }

    public boolean PinNastyFormidable(Context context) {
        return TearPierceStern(context) > 0;
    }


    public long TankShuttleInquire() {
        return checkTime;
    }

    public void FlowerEccentricCosy(long checkTime) {
        this.checkTime = checkTime;
    }

    public long SurpriseBoundFury() {
        return syncTime;
    }

    public void ParkClumsyBenign(long syncTime) {
        this.syncTime = syncTime;
    }

    public long OvercomeBalletErect() {
        return expireTime;
    }

    public void PinRuthlessOdd(long expireTime) {
        this.expireTime = expireTime;
    }

    public void ExitPetitionCasual(String tag) {
        timeMarks.put(tag, markTime);
    }

    public void SufficeScandalAdjacent(){
        markTime = System.currentTimeMillis();
    }

    public String SnatchTenderDetect(Context context) {
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = Utils.getString(context, "server_dynamic_host", "");
        }
        return TextUtils.isEmpty(serverHost) ? HuntViciousCelebrity.ManCasualPessimistic() ? "https://devws.tunnelapp.example/" : "https://ws.tunnelapp.example/" : serverHost;
    }

    public void RequireBowelShield(Context context, String serverHost) {
        if (!TextUtils.isEmpty(serverHost)) {
            this.serverHost = serverHost;
            Utils.putString(context, "server_dynamic_host", serverHost);
        }
    }

}
