/*
 * Login state lives in account.db, reached through one lazily built helper on the application
 * Context. check_login only counts rows and logout deletes them all, so any stored row means
 * logged in; the wishlist test inserts one row to log in.
 */
package com.norlero.db_handler;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The logged-in account, at most one row.
 */
public class DataBaseHandlerAccount extends SQLiteOpenHelper {

    private static DataBaseHandlerAccount instance;

    private DataBaseHandlerAccount(Context context) {
        super(context, "account.db", null, 1);
    }

    public static synchronized DataBaseHandlerAccount getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHandlerAccount(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (id TEXT PRIMARY KEY, email TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** True when an account is stored. */
    public boolean check_login() {
        // queryNumEntries runs a row count, so no row's content is read.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "account") > 0;
    }

    public void logout() {
        getWritableDatabase().delete("account", null, null);
    }
}
