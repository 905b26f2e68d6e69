/*
 * One SQLite helper for cart.db, created lazily on the application Context so that no Activity is
 * kept alive. Rows are keyed by product_id, so itemsInCart counts products, not quantities: rows
 * (p1, 1) and (p2, 3) give "2", as the badge test expects.
 */
package com.norlero.db_handler;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cart's items, one row per product.
 */
public class DBCart extends SQLiteOpenHelper {

    private static DBCart instance;

    private DBCart(Context context) {
        super(context, "cart.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper.
     */
    public static synchronized DBCart getInstance(Context context) {
        if (instance == null) {
            instance = new DBCart(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cart (product_id TEXT PRIMARY KEY, quantity INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The number of items in the cart as text, "0" when it is empty. */
    public String itemsInCart() {
        return String.valueOf(DatabaseUtils.queryNumEntries(getReadableDatabase(), "cart"));
    }
}
