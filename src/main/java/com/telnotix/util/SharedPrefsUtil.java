/*
 * Wraps SharedPreferences so that each call opens the named file in private mode and reads or
 * writes one key. Writes go through commit, so they reach disk before returning, on the calling
 * thread. Objects and lists are turned into Java serialization bytes, then into a Base64 string,
 * and are written and read with putString and getString, so an empty string marks that nothing is
 * stored.
 */
package com.telnotix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Reads and writes values of a named preferences file. Strings read back as "" when absent;
 * objects and lists are stored as Base64 of their Java serialization.
 */
public class SharedPrefsUtil {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key) {
        // An absent key and a stored empty string both come back as "".
        String value = prefs(context, file).getString(key, "");
        return value == null ? "" : value;
    }

    public static String readString(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static void saveString(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void save(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    /**
     * Reading a key stored with another type throws ClassCastException rather than returning the
     * default.
     */
    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    /** The stored object, or null when none is stored or it cannot be read back. */
    public static Object getObject(Context context, String file, String key) {
        String encoded = getString(context, file, key);
        // When nothing is stored, or an empty string is stored, null is returned without decoding.
        if (encoded.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object readObject(Context context, String file, String key) {
        return getObject(context, file, key);
    }

    /** Stores a Serializable object; null removes the key. */
    public static void putObject(Context context, String file, String key, Object object) {
        // Removing the key makes a later getObject return null.
        if (object == null) {
            prefs(context, file).edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Throws NotSerializableException if the object or anything it refers to is not
            // Serializable; then nothing is written and the old value stays.
            out.writeObject(object);
            // Closing flushes the stream's buffer before toByteArray; without it the bytes could
            // be cut short.
            out.close();
            putString(context, file, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveObject(Context context, String file, String key, Object object) {
        putObject(context, file, key, object);
    }

    public static Object get(Context context, String file, String key) {
        return getObject(context, file, key);
    }

    /**
     * The list is stored whole, so its elements must be serializable too.
     */
    public static void put(Context context, String file, String key, ArrayList<?> list) {
        putObject(context, file, key, list);
    }

    public static void putList(Context context, String file, String key, ArrayList<String> list) {
        putObject(context, file, key, list);
    }
}
