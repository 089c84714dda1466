/*
 * Creates the local SQLite database with one table, quarters, which holds community rows keyed by
 * a server id and a province.
 */
package pc.nuoyi.com.propertycommunity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库Helper类
 */
public class DBHelper extends SQLiteOpenHelper{
    //数据库版本号
    private static final int DB_VERSION = 5;
    //数据库名
    private static final String DB_NAME = "propertycommunity.db";

    /**
     * Passes a null cursor factory, so default cursors are used. The file is only opened or
     * created on the first getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE quarters(_id INTEGER PRIMARY KEY ," +
                "id VARCHAR(20)," +
                "community_name VARCHAR(128)," +
                "province VARCHAR(32)" +
                ")");
    }

    /**
     * Empty, so raising DB_VERSION changes no existing table. Schema edits made in onCreate only
     * reach newly created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
