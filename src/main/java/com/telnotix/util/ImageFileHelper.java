/*
 * Turns content, document and file URIs into file system paths by reading the media data column,
 * and saves a Bitmap into the shared DCIM folder. Below Android Q, saveBitmap checks the write
 * permission, writes the file directly and broadcasts a media scan. From Q on, it inserts a
 * pending MediaStore row, writes through the content resolver, clears the pending flag and
 * resolves the row back to a path with getPathFromUri. The private helpers validate the bitmap and
 * prepare the target file and its parent directory for compressToFile.
 */
package com.telnotix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileHelper {

    /**
     * Returns null when the URI matches none of the handled forms or the query finds no row.
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(Activity activity, Uri uri) {

        String path = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {

            String wholeID = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {

                // Media document ids have the form "type:id", so "image:42" gives "42"; an id
                // without a colon throws ArrayIndexOutOfBoundsException.
                String id = wholeID.split(":")[1];

                // where id is equal to
                String sel = MediaStore.Images.Media._ID + "=?";

                // The type prefix is dropped, so the lookup is always made in the external images
                // collection.
                path = queryDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel, new String[]{id});

            } else if (isDownloadsDocument(uri)) {

                // A "raw:" id already holds the file path. Other ids are parsed as a number, and a
                // non-numeric id is queried through the document URI itself.
                if (wholeID.startsWith("raw:")) {
                    path = wholeID.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));

                        path = queryDataColumn(activity, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = queryDataColumn(activity, uri, null, null);
                    }
                }
            }
        } else {
            // The content scheme is matched ignoring case, while file must match exactly; any
            // other scheme leaves the path null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = queryDataColumn(activity, uri, null, null);
            } else if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            }
        }

        return path;
    }

    /**
     * 判断uri是否来自媒体文档提供者
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns the data column of the first row, or null when the cursor is null, empty or any
     * exception is thrown; the finally block closes the cursor even on the early return.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);

                return cursor.getString(index);
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @androidx.annotation.Nullable
    public static String saveBitmap(Activity activity, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        // JPEG gives "upload_image.JPG" and other formats use their enum name, such as
        // "upload_image.PNG", so every call writes under the same name.
        String filename = "upload_image." + (Bitmap.CompressFormat.JPEG == format ? "JPG" : format.name());

        // The legacy branch writes straight to the public DCIM directory; prepareFile deletes any
        // earlier file of the same name first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!hasStoragePermission(activity)) {
                return null;
            }
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filename);
            if (!compressToFile(bitmap, file, format, quality, recycle)) {
                return null;
            }
            // The scan broadcast makes the media provider index the new file so galleries can list
            // it.
            if (file.exists()) {
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                activity.sendBroadcast(intent);
            }
            return file.getAbsolutePath();
        }


        Uri collection;
        // The external collection is used when storage is mounted, otherwise the internal one.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            collection = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
        // While IS_PENDING is 1 the item is hidden from other apps; it is reset to 0 once the
        // bytes are written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri item = activity.getContentResolver().insert(collection, values);

        if (item == null) {
            return null;
        }

        try {
            OutputStream outputStream = null;
            try {
                // If the stream cannot be opened the inserted row is deleted, so no empty pending
                // entry stays behind.
                outputStream = activity.getContentResolver().openOutputStream(item);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo("===失败的时候===");
                activity.getContentResolver().delete(item, null, null);
                return null;
            }

            try {
                // After compressing, the pending flag is cleared to publish the item and the row
                // is resolved to a file path; the finally block closes the stream before that
                // value is returned.
                bitmap.compress(format, quality, outputStream);
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                activity.getContentResolver().update(item, values, null, null);
                return getPathFromUri(activity, item);
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("===失败的时候===");
            activity.getContentResolver().delete(item, null, null);
            return null;
        }
    }

    /**
     * Returns false for an invalid bitmap or a file that cannot be prepared. When recycle is set
     * the bitmap is recycled after compressing, so the caller must not draw it afterwards.
     */
    private static boolean compressToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (isBitmapInvalid(bitmap)) {
            return false;
        }
        if (bitmap.isRecycled()) {
            return false;
        }
        if (!prepareFile(file, true)) {
            return false;
        }
        boolean successful = false;
        OutputStream outputStream;

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return successful;
        }

        try {
            successful = bitmap.compress(format, quality, outputStream);
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable t) {
            try {
                outputStream.close();
            } catch (Throwable ignored) {
            }
            throw t;
        }

        // A close failure is only printed; the result still reflects what compress returned.
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return successful;
    }

    /**
     * A zero width or height counts as invalid just like a null or recycled bitmap.
     */
    private static boolean isBitmapInvalid(Bitmap bitmap) {
        return bitmap == null ||
                bitmap.isRecycled() ||
                bitmap.getWidth() == 0 ||
                bitmap.getHeight() == 0;
    }

    /**
     * With recreate set, an existing file is deleted and an empty one created. Without it, an
     * existing entry is accepted only if it is a regular file. Creation fails when the parent
     * directory cannot be made.
     */
    private static boolean prepareFile(File file, boolean recreate) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            if (!recreate) {
                return file.isFile();
            }
            if (!file.delete()) {
                return false;
            }
        }
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {

            return file.createNewFile();

        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * An existing path must be a directory; otherwise mkdirs also creates any missing parents.
     */
    private static boolean ensureDirectory(File directory) {
        if (directory == null) {
            return false;
        }
        if (directory.exists()) {
            return directory.isDirectory();
        }
        return directory.mkdirs();
    }

    /**
     * Before Android M the permission is granted at install, so true is returned; 0 is
     * PackageManager.PERMISSION_GRANTED.
     */
    private static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }
}
