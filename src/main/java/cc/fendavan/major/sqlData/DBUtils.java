package cc.fendavan.major.sqlData;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cc.fendavan.major.generalZ.helperZ.AppConstants;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.model.LineRuleFileState;
import cc.fendavan.major.model.VerifyParams;
import cc.fendavan.major.model.VpnLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtils {
    private static final String TAG = "DBUtils";
    static final String LINE_RULE_TABLE = "line_rule_tb";
    static final String VERIFY_FAIL_TABLE = "verify_fail_tb";
    static final String STRING_TABLE = "string_tb";
    private MyDbHelper dbHelper;

    public DBUtils(Context context) {
        if(context == null) LogUtils.debug(TAG, "====DBUtils======context null==");
        else dbHelper = new MyDbHelper(context, Constants.databasePath);
    }

    public DBUtils(Context context, String dbName) {
        if(context == null) LogUtils.debug(TAG, "====DBUtils======context null==");
        else dbHelper = new MyDbHelper(context, dbName);
    }

    /**
     * 更新规则文件
     * @param lineAddrees 规则文件地址
     */
    public synchronized void updateRuleFile(String lineAddrees, String ruleFile) {
        LogUtils.debug(TAG, "updateRuleFile ");
        SQLiteDatabase db;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM line_rule_tb WHERE rule_address=?", new String[]{lineAddrees});
            if(cursor.moveToNext()){ // 修改
                LogUtils.debug(TAG, "更新数据库");
                db.execSQL("UPDATE line_rule_tb SET file_content = ?, refresh_time = ? WHERE rule_address = ?",
                        new Object[]{ruleFile, System.currentTimeMillis(), lineAddrees});
            }else{ // 增加
                LogUtils.debug(TAG, "插入数据库");
                db.execSQL("INSERT INTO line_rule_tb(rule_address , file_content, refresh_time) VALUES(?, ?, ?)",
                        new Object[]{lineAddrees, ruleFile, System.currentTimeMillis()});
            }
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取规则文件
     * @param lineRule 规则文件地址
     * @return 规则文件状态
     */
    public LineRuleFileState getLineRuleFile(String lineRule) {
        LogUtils.debug(TAG, "--getLineRuleFile--" + lineRule);
        LineRuleFileState fileState = new LineRuleFileState();
        if (lineRule == null || lineRule.length() <= 0) {// 规则文件参数过来是空字符串的话直接返回
            LogUtils.debug(TAG, "line without lineRule");
            return fileState;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM line_rule_tb WHERE rule_address=?", new String[]{lineRule});
            if (cursor.moveToNext()){
                fileState.setRuleUrl(lineRule);
                fileState.setRuleFile(cursor.getString(cursor.getColumnIndex("file_content")));
                fileState.setLastTime(cursor.getLong(cursor.getColumnIndex("refresh_time")));
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            try {
                if(db != null) {
                    if (db.inTransaction()) db.endTransaction();
                    db.close();
                }
            } catch (Exception e) {
            }
        }

        return fileState;
    }

    /**
     * 删除过期或已不再使用的规则文件，
     * 返回规则文件过期或尚未缓存、需要重新下载的线路
     */
    public Map<String, VpnLine> pruneRuleFiles(Map<String, VpnLine> lines) {
        List<String> ruleUrls = new ArrayList<>();
        Map<String, VpnLine> filterLines = new HashMap<String, VpnLine>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM line_rule_tb", new String[]{});
            while (cursor.moveToNext()) {
                long now = System.currentTimeMillis();
                long lastTime = cursor.getLong(cursor.getColumnIndex("refresh_time"));
                String ruleUrl = cursor.getString(cursor.getColumnIndex("rule_address"));
                if(lines.containsKey(ruleUrl)){
                    // 一天内刷新过的规则文件保留
                    if(now <= lastTime + AppConstants.ONE_DAY_MILLIS){
                        continue;
                    }
                    filterLines.put(ruleUrl, lines.get(ruleUrl));
                }
                ruleUrls.add(ruleUrl);
            }

            if(ruleUrls.size() > 0){
                for (String ruleUrl : ruleUrls){
                    if(ruleUrl != null && ruleUrl.length() > 0) {
                        LogUtils.debug(TAG, "删除" + ruleUrl);
                        db.execSQL("DELETE FROM line_rule_tb WHERE rule_address=?",
                                new Object[]{ruleUrl});
                    }
                }
            }

            if(lines.size() > 0){
                if (cursor != null && !cursor.isClosed()){cursor.close();}

                for (String key : lines.keySet()){
                    if(key != null && key.length() > 0) {
                        cursor = db.rawQuery("SELECT * FROM line_rule_tb WHERE rule_address=?", new String[]{key});
                        if(cursor == null || !cursor.moveToNext()){
                            filterLines.put(key, lines.get(key));
                        }
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
            try {
                if(db != null) {
                    if (db.inTransaction()) db.endTransaction();
                    db.close();
                }
            } catch (Exception e) {
            }
        }

        return filterLines;
    }

    /**
     * 保存验证id，订单实体类内容
     * @param params 订单实体类
     */
    public synchronized void saveFailedVerify(VerifyParams params) {
        if (params == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            LogUtils.debug(TAG, "保存失败验签信息:" + params);
            db.execSQL("INSERT INTO verify_fail_tb(user_id , order_num, order_code, payment_channel, " +
                            "verification, sign, pal_id_extra, category,extra) VALUES(?, ?, ?, ?, ?, ?, ?, ?,?)",
                    new Object[]{ params.getUserId(), params.getOrderId(), params.getOrderCode(), params.getPayPlatform(),
                    params.getVerification(), params.getSign(), params.getPaypalId(), params.getCategory(),params.getExtra()});

        } catch (SQLException e) {
            if (db != null) db.close();
            e.printStackTrace();
        }
    }

    /**
     * 查询用户失败验签的订单
     * @param userId 用户id
     * @return 查询结果
     */
    public List<VerifyParams> getFailedVerifies(long userId) {
        if (userId <= 0) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<VerifyParams> list = new ArrayList<VerifyParams>();
        Cursor cursor = null;
        try {
            LogUtils.debug(TAG, "查询用户需要验签的订单");
            cursor = db.rawQuery("SELECT * FROM verify_fail_tb WHERE user_id=?",
                    new String[]{String.valueOf(userId)});
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    VerifyParams param = new VerifyParams();
                    param.setUserId(userId);
                    param.setOrderId(cursor.getLong(cursor.getColumnIndex("order_num")));
                    param.setOrderCode(cursor.getString(cursor.getColumnIndex("order_code")));
                    param.setPayPlatform(cursor.getString(cursor.getColumnIndex("payment_channel")));
                    param.setVerification(cursor.getString(cursor.getColumnIndex("verification")));
                    param.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                    param.setPaypalId(cursor.getString(cursor.getColumnIndex("pal_id_extra")));
                    param.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    param.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                    list.add(param);
                }
            }
        } catch (SQLException e) {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 查询用户的订单验签数据
     * @param context 上下文对象
     * @param userId 用户id
     * @param orderId 订单id
     * @return 订单验签实体类
     */
    public VerifyParams getFailedVerify(Context context, long userId, long orderId) {
        if (context == null || userId <= 0 || orderId <= 0){
            return null;
        }

        //对数据库进行查询
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        VerifyParams param = null;
        try {
            Cursor cursor = db.rawQuery("select * from verify_fail_tb WHERE user_id=? AND order_num=?",
                    new String[]{String.valueOf(userId), String.valueOf(orderId)});
            if (cursor != null && cursor.moveToNext()) {
                param = new VerifyParams();
                param.setUserId(userId);
                param.setOrderId(cursor.getLong(cursor.getColumnIndex("order_num")));
                param.setOrderCode(cursor.getString(cursor.getColumnIndex("order_code")));
                param.setPayPlatform(cursor.getString(cursor.getColumnIndex("payment_channel")));
                param.setVerification(cursor.getString(cursor.getColumnIndex("verification")));
                param.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                param.setPaypalId(cursor.getString(cursor.getColumnIndex("pal_id_extra")));
                param.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                param.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
            }
        } catch (Exception e) {
            if (db != null) db.close();
        }

        return param;
    }

    /**
     * 判断验证完成，删除
     * @param userId 用户id
     * @param orderId 订单id
     */
    public void deleteFailedVerify(long userId, long orderId) {
        if (userId <= 0 || orderId <= 0) {
            return;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.execSQL("DELETE FROM verify_fail_tb WHERE user_id=? AND order_num=?",
                    new Object[]{userId, orderId});
        } catch (Exception e) {
            if (db != null) db.close();
        }
    }
    /**
     * 保存字符串，已有该key的值则更新，否则插入
     */
    public void saveString(String key, String item) {
        String tmp = getString(key);
        if(tmp != null && tmp.length() > 0){
            updateString(key, item);
        }else{
            insertString(key, item);
        }
    }

    public void insertString(String key, String item) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("INSERT INTO string_tb(_key, value) VALUES(?, ?)",
                    new Object[]{key, Utils.encrypt(item, false)});
            db.close();
        } catch (Exception e) {
            LogUtils.debug(TAG, "insert 异常了");
            LogUtils.debug(TAG, "sql err:" + e.getMessage());
        }

    }
    public void updateString(String key, String item) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("UPDATE string_tb SET value = ? WHERE _key = ?",
                    new Object[]{Utils.encrypt(item, false), key});
            db.close();
        } catch (Exception e) {
            LogUtils.debug(TAG, "update 异常了");
        }

    }

    public String getString(String key) {
        String value = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT value FROM string_tb WHERE _key=?",
                    new String[]{key});
            if (cursor.moveToNext()) {
                value = cursor.getString(0);
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            LogUtils.debug(TAG, "query 异常了");
            LogUtils.debug(TAG, "sql err:" + e.getMessage());
            return value;
        }
        return Utils.decrypt(value, false);
    }

    public void deleteString(String key) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM string_tb WHERE _key=?",new Object[]{key});
            db.close();
        } catch (Exception e) {
            LogUtils.debug(TAG, " 删除数据库信息异常了！！"+e.toString());
        }

    }
}
