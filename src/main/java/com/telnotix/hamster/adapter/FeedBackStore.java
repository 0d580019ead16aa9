package com.telnotix.hamster.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnotix.hamster.model.FeedBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The feedback inbox kept on the device: one row per conversation and object type ("user",
 * "goods", ...), newest message first, read back in pages of 10. Saving a conversation that is
 * already stored updates it in place. A conversation deleted here stays hidden even when the
 * server sends it again, since the delete is local only.
 */
public class FeedBackStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "telnotix_feedback.db";
    private static final int DATABASE_VERSION = 1;
    private static final int PAGE_SIZE = 10;

    private static final String TABLE = "feedback";
    private static final String COL_ID = "feedback_id";
    private static final String COL_TYPE = "object_type";
    private static final String COL_USER_NAME = "user_name";
    private static final String COL_USER_IMG = "user_img";
    private static final String COL_CONTENT = "content";
    private static final String COL_TIME = "time";
    private static final String COL_UNREAD = "unread_num";
    private static final String COL_DELETED = "is_deleted";

    private static FeedBackStore instance;

    public static synchronized FeedBackStore getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackStore(context.getApplicationContext());
        }
        return instance;
    }

    private FeedBackStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COL_ID + " TEXT NOT NULL, "
                + COL_TYPE + " TEXT NOT NULL, "
                + COL_USER_NAME + " TEXT, "
                + COL_USER_IMG + " TEXT, "
                + COL_CONTENT + " TEXT, "
                + COL_TIME + " TEXT, "
                + COL_UNREAD + " INTEGER NOT NULL DEFAULT 0, "
                + COL_DELETED + " INTEGER NOT NULL DEFAULT 0, "
                + "PRIMARY KEY (" + COL_ID + ", " + COL_TYPE + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Appends the given page (1 = the newest 10) of the type's conversations to appendTo.
     */
    public void loadPage(int page, ArrayList<FeedBack> appendTo, String type) {
        SQLiteDatabase db = getReadableDatabase();
        String limit = ((page - 1) * PAGE_SIZE) + "," + PAGE_SIZE;
        Cursor cursor = db.query(TABLE,
                new String[]{COL_ID, COL_USER_NAME, COL_USER_IMG, COL_CONTENT, COL_TIME, COL_UNREAD},
                COL_TYPE + " = ? AND " + COL_DELETED + " = 0", new String[]{type},
                null, null, COL_TIME + " DESC, " + COL_ID + " DESC", limit);
        try {
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject();
                json.put("id", cursor.getString(0));
                json.put("user_name", cursor.getString(1));
                json.put("user_img", cursor.getString(2));
                json.put("content", cursor.getString(3));
                json.put("time", cursor.getString(4));
                json.put("unread_num", cursor.getInt(5));
                appendTo.add(FeedBack.fromJson(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Number of the type's conversations shown (deleted ones not counted).
     */
    public int getCount(String type) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_TYPE + " = ? AND "
                + COL_DELETED + " = 0", new String[]{type});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the conversation under the type, or updates the stored one with the same id.
     */
    public void save(FeedBack feedBack, String type) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_USER_NAME, feedBack.getUserName());
        values.put(COL_USER_IMG, feedBack.getUserImg());
        values.put(COL_CONTENT, feedBack.getContent());
        values.put(COL_TIME, feedBack.getTime());
        values.put(COL_UNREAD, feedBack.getUnreadNum());
        int updated = db.update(TABLE, values, COL_ID + " = ? AND " + COL_TYPE + " = ?",
                new String[]{feedBack.getId(), type});
        if (updated == 0) {
            values.put(COL_ID, feedBack.getId());
            values.put(COL_TYPE, type);
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Hides the conversation of that type from the inbox.
     */
    public void delete(String id, String type) {
        ContentValues values = new ContentValues();
        values.put(COL_DELETED, 1);
        getWritableDatabase().update(TABLE, values, COL_ID + " = ? AND " + COL_TYPE + " = ?", new String[]{id, type});
    }

    /**
     * Clears the unread count of the conversation of that type.
     */
    public void markRead(String id, String type) {
        ContentValues values = new ContentValues();
        values.put(COL_UNREAD, 0);
        getWritableDatabase().update(TABLE, values, COL_ID + " = ? AND " + COL_TYPE + " = ?", new String[]{id, type});
    }
}
