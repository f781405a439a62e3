/*
 * Keeps history accounts in a one-table SQLite database keyed by account name. saveAccount stamps
 * each row with the current time, and queryAccounts returns the rows newest first by that stamp.
 * Both methods close the helper when done, so each call reopens the database.
 */
package com.norronex.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norronex.sdk.model.HistoryAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史帐号存储,最近登录的在前
 */
public class SdkHelper extends SQLiteOpenHelper {

    private static final String TABLE = "history_account";

    public SdkHelper(Context context) {
        super(context, "qlcx_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Account_Name as primary key allows one row per name; Login_Time is used only for
        // ordering and is never read back.
        db.execSQL("CREATE TABLE " + TABLE + " (Account_Name TEXT PRIMARY KEY, Account_ID TEXT, Account_Secret TEXT,"
                + " State TEXT, Logined_App TEXT, Login_Time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<HistoryAccount> queryAccounts() {
        List<HistoryAccount> accounts = new ArrayList<>();
        // Rows with an equal Login_Time come back in no defined order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "Login_Time DESC");
        while (cursor.moveToNext()) {
            HistoryAccount account = new HistoryAccount();
            // Login_Time isn't copied, since HistoryAccount has no field for it.
            account.Account_ID = cursor.getString(cursor.getColumnIndex("Account_ID"));
            account.Account_Name = cursor.getString(cursor.getColumnIndex("Account_Name"));
            account.Account_Secret = cursor.getString(cursor.getColumnIndex("Account_Secret"));
            account.State = cursor.getString(cursor.getColumnIndex("State"));
            account.Logined_App = cursor.getString(cursor.getColumnIndex("Logined_App"));
            accounts.add(account);
        }
        cursor.close();
        close();
        return accounts;
    }

    public void saveAccount(HistoryAccount account) {
        ContentValues values = new ContentValues();
        values.put("Account_Name", account.Account_Name);
        values.put("Account_ID", account.Account_ID);
        values.put("Account_Secret", account.Account_Secret);
        values.put("State", account.State);
        values.put("Logined_App", account.Logined_App);
        values.put("Login_Time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the row with the same Account_Name and inserts this one, so
        // saving a known account again moves it to the top of queryAccounts.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }
}
