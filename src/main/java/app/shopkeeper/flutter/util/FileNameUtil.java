package app.shopkeeper.flutter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File name helpers for the images the Flutter side asks for.
 */
public class FileNameUtil {

    /** A suffix that keeps image names apart: "_" and the time to the millisecond. */
    public static String createSuffix() {
        // Gives "_" plus 17 digits. Locale.US keeps the digits ASCII. Two calls in the same
        // millisecond give the same suffix.
        return "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
