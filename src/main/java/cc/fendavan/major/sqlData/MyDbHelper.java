package cc.fendavan.major.sqlData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cc.fendavan.major.generalZ.helperZ.LogUtils;

public class MyDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "MyDbHelper";

    public MyDbHelper(Context context, String dbName) {
        super(context, dbName, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createLineRuleTable(db);
        createVerifyFailTable(db);
        createStringTable(db);
        LogUtils.debug(TAG , "规则文件数据库，创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createLineRuleTable(SQLiteDatabase db) {
        if (db == null) return;
        db.execSQL("create table if not exists line_rule_tb(id integer primary key autoincrement,rule_address text,file_content text,refresh_time INTEGER)");
    }

    private  void createVerifyFailTable(SQLiteDatabase db) {
        if (db == null) return;
        db.execSQL("create table if not exists verify_fail_tb(id integer primary key autoincrement,user_id INTEGER,order_num INTEGER,order_code text,payment_channel text,verification text,sign text,pal_id_extra text,category text,extra text)");
    }

    private void createStringTable(SQLiteDatabase db) {
        if(db == null) return;
        db.execSQL("create table if not exists string_tb(id integer primary key autoincrement,_key char(64) not null,value text)");
    }
}
