// Part of the device stand-in: the phone's media store (content://media), which the app inserts
// its saved pictures into. An inserted image is a file under external storage (its RELATIVE_PATH
// and DISPLAY_NAME), opened and found (its DATA path) through the provider as on a phone.
// Robolectric's own media provider refuses the "image/*" MIME type the app inserts with.
package com.telnotix.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    /** The inserted images, in order (the id of a Uri is its place here, from 1). */
    public static final List<File> FILES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        dir.mkdirs();
        FILES.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        return ContentUris.withAppendedId(uri, FILES.size());
    }

    private File file(Uri uri) {
        return FILES.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing yet reports one row; the platform's media store applies the values.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed here; the platform's media store gives the item's stored MIME type.
        return "image/jpeg";
    }
}
