package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * CloseUtils
 */
public final class CloseUtils {

    /**
     * 
     * @param cursor
     *            ： 不为空就关闭
     */
    public static void closeCursor(Cursor cursor) {
        // close cursor
        if (cursor != null) {
            // Null-tolerant close helpers: each does nothing for null.
            cursor.close();
        }
    }
    /**
     * 
     * @param db
     *            不为空就关闭数据库
     */
    public static void closeDatabase(SQLiteDatabase db) {
        // close database
        if (db != null) {
            db.close();
        }
    }
    /**
     * 
     * @param cursor
     *            关闭Cursor
     * @param db
     *            关闭数据库
     */
    public static void closeAll(Cursor cursor, SQLiteDatabase db) {
        // Closes the cursor before its database; either argument may be null.
        closeCursor(cursor);
        closeDatabase(db);
    }
}
