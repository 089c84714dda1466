/*
 * Reads and writes rows of the quarters table through one shared DBHelper. getInstance must be
 * called before anything else, because it creates the helper that every method uses. Each
 * operation opens the database, does its work and closes it again, so no connection is held
 * between calls.
 */
package pc.nuoyi.com.propertycommunity.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区表操作类
 */
public class QuartersDao {


    private static QuartersDao instance = null;
    private static DBHelper dbHelper;
    private static Context mContext;


    /**
     * Only the first call stores its context and builds the helper. Contexts passed on later calls
     * are ignored.
     */
    public static QuartersDao getInstance(Context context) {
        if (instance == null) {
            instance = new QuartersDao();
            mContext = context;
            dbHelper = new DBHelper(mContext);
        }
        return instance;
    }

    private QuartersDao() {
    }

    /**
     * 添加单位
     *
     * @param id
     * @param community_name
     * @param province
     */
    public void add(String id,String community_name,String province) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Bound arguments keep quotes in names from breaking the SQL. _id is left out so
            // SQLite assigns it.
            db.execSQL("INSERT INTO quarters(id,community_name,province) VALUES(?,?,?)",new Object[]{id,community_name,province});
            db.close();
        }
    }


    /**
     * 返回省份列表
     *
     * @param id
     */
    public List<Map<String,String>> getProvincesList(String id){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Map<String,String>> list = new ArrayList<>();
        if(db.isOpen()){
            // id is not unique in the table, so several rows can match and each becomes its own
            // map. With no match, or a database that is not open, the result is an empty list,
            // never null.
            Cursor cursor = db.rawQuery("SELECT * FROM quarters WHERE id=?",new String[]{id});

            try {
                while(cursor.moveToNext()){
                    Map<String,String> map =new HashMap<String, String>();
                    map.put("id",cursor.getString(cursor.getColumnIndex("id")));
                    // The community_name column is returned under the key local_name, so callers
                    // must read that key.
                    map.put("local_name",cursor.getString(cursor.getColumnIndex("community_name")));
                    map.put("province",cursor.getString(cursor.getColumnIndex("province")));
                    list.add(map);
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        return list;
    }
}
