package com.telnotix.util.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps photo bytes (a cropped picture) as a JPEG file in the app's temporary directory (the cache
 * directory on Android).
 */
public class PhotoStore {

    /** @return the path of the file written, or null if it could not be written */
    public static String save(byte[] bytes) {
        if (bytes == null) {
            // Null bytes write no file.
            return null;
        }
        // The name comes from the current millisecond, so two saves in the same millisecond write
        // the same file and the later one wins.
        File file = new File(System.getProperty("java.io.tmpdir"), "photo_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            // The path is returned after the finally block has closed the stream; an error on
            // close is ignored.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
