package com.telnotix.consts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnotix.hamster.model.Item;

import java.util.ArrayList;

/**
 * The shop accounts saved on the device (AddShopActivity, ForgetPasswordActivity), one row per
 * API address. An Item carries a row as: itemName = user name, itemCode = password, itemImage =
 * API address, quantity = 1 for the default shop (the one last signed in), stock = 1 once its
 * password has been confirmed in the forgotten-gesture flow. Callers keep one database handle
 * open and pass it in.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "telnotix_shops.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE = "shops";
    private static final String COL_ID = "_id";
    private static final String COL_NAME = "user_name";
    private static final String COL_PASSWORD = "password";
    private static final String COL_API = "api";
    private static final String COL_DEFAULT = "is_default";
    private static final String COL_CHECKED = "is_checked";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // api is UNIQUE, so a second row with the same address is refused.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_NAME + " TEXT NOT NULL, "
                + COL_PASSWORD + " TEXT NOT NULL, "
                + COL_API + " TEXT NOT NULL UNIQUE, "
                + COL_DEFAULT + " INTEGER NOT NULL DEFAULT 0, "
                + COL_CHECKED + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every saved shop and starts with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * All saved shops, the default one first, then in the order they were added.
     */
    public ArrayList<Item> queryShops(SQLiteDatabase db) {
        ArrayList<Item> shops = new ArrayList<Item>();
        Cursor cursor = db.query(TABLE, new String[]{COL_NAME, COL_PASSWORD, COL_API, COL_DEFAULT, COL_CHECKED},
                null, null, null, null, COL_DEFAULT + " DESC, " + COL_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                // Indices follow the order of the column array in the query.
                shops.add(new Item(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4)));
            }
        } finally {
            cursor.close();
        }
        return shops;
    }

    public boolean hasShop(SQLiteDatabase db, String api) {
        Cursor cursor = db.query(TABLE, new String[]{COL_ID}, COL_API + " = ?", new String[]{api},
                null, null, null);
        try {
            // true when at least one row has this address.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public boolean isApiExist(SQLiteDatabase db, String api) {
        return hasShop(db, api);
    }

    public void insertShop(SQLiteDatabase db, Item item) {
        ContentValues values = new ContentValues();
        values.put(COL_NAME, item.getItemName());
        values.put(COL_PASSWORD, item.getItemCode());
        values.put(COL_API, item.getItemImage());
        values.put(COL_DEFAULT, item.getQuantity());
        values.put(COL_CHECKED, item.getStock());
        // insert returns -1 instead of throwing when a row breaks a constraint, such as a repeated
        // api. The existing row then stays as it was.
        db.insert(TABLE, null, values);
    }

    public void addItem(SQLiteDatabase db, Item item) {
        insertShop(db, item);
    }

    /**
     * Marks the shop with this API address as confirmed.
     */
    public void markChecked(SQLiteDatabase db, String api) {
        ContentValues values = new ContentValues();
        values.put(COL_CHECKED, 1);
        // An address with no row updates nothing.
        db.update(TABLE, values, COL_API + " = ?", new String[]{api});
    }

    /**
     * Deletes every shop whose password was not confirmed.
     */
    public void deleteUnchecked(SQLiteDatabase db) {
        // The text "0" matches because the column has INTEGER affinity.
        db.delete(TABLE, COL_CHECKED + " = ?", new String[]{"0"});
    }

    /**
     * After a sign-in with the shop of this API address: it becomes the default shop, and the
     * confirmations of the finished flow are cleared.
     */
    public void updateShop(SQLiteDatabase db, String api) {
        // One statement leaves exactly one default, or none if no row has this address, and clears
        // every confirmation. With three shops and the second matched, is_default becomes 0, 1, 0.
        db.execSQL("UPDATE " + TABLE + " SET " + COL_DEFAULT + " = CASE WHEN " + COL_API + " = ? THEN 1 ELSE 0 END, "
                + COL_CHECKED + " = 0", new Object[]{api});
    }

    public void closeDatabase(SQLiteDatabase db) {
        // A null or already closed handle is left alone.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
