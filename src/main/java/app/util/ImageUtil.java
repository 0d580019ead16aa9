/*
 * Decodes image files at reduced resolution, scales bitmaps to a fixed 600 by 600 size and writes
 * them to disk. Decoding reads the bounds first, derives a sample size from them, then decodes
 * again. Saving prepares the directory and target file before compressing the bitmap into it.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telnotix.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private static ImageUtil instance;

    /**
     * Creates the instance on first call; the other methods are static and need no instance.
     */
    public static ImageUtil getInstance () {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * 从图片地址获取指定尺寸的Bitmap对象
     * @param path   图片地址
     * @return       Bitmap对象
     */
    public static Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //inJustDecodeBounds:如果将这个值设为true那么在解码的时候将不会返回bitmap,只会返回这个bitmap的尺寸;如果设为false,那么这个bitmap将返回一个bitmap对象
        options.inJustDecodeBounds = true;
        //返回options.outHeight ：表示原始图片的高度
        //返回options.outWidth：表示原始图片的宽度
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        LogUtils.logInfo("===dealUploadPic1===");
        // At this point options holds only the original width and height, because the first decode
        // ran with bounds only.
        options.inSampleSize = calculateInSampleSize(options, 600, 600);
        LogUtils.logInfo("===dealUploadPic2===");
        // 使用获取到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        // This second decode returns the subsampled bitmap, or null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * 计算图片的采样率
     * @return inSampleSize 采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //原始图片的宽度和高度
        final int width = options.outWidth;
        final int height = options.outHeight;
        LogUtils.logInfo("===calculateInSampleSize1===");
        int inSampleSize = 1;

        // Both dimensions are divided by the larger target side, and the larger rounded ratio
        // wins. For 4000x3000 that gives round(6.67)=7 and round(5.0)=5, so 7. For 800x500 both
        // ratios round to 1, so there is no subsampling even though the width exceeds 600.
        if (height > reqHeight || width > reqWidth) {
            //取目标宽高中的较大值
            float max = reqHeight > reqWidth ? reqHeight : reqWidth;
            // 计算实际的宽度和目标宽度的比率
            final int heightRatio = Math.round((float)height / max);
            final int widthRatio = Math.round((float)width / max);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        LogUtils.logInfo("===calculateInSampleSize2===");
        return inSampleSize;
    }

    /**
     * 将图片缩放为 600x600
     */
    public static Bitmap scaleBitmap (Bitmap bitmap ) {
        // Forces exactly 600x600 whatever the source aspect ratio, so non-square images are
        // stretched; filtering is on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, 600, 600, true);
    }

    /**
     * 保存图片到相应的文件中
     */
    public static File saveBitmap(String filePath,String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        File  path = new File(filePath);
        LogUtils.logInfo("===saveBitmap-filePath===" + filePath);
        LogUtils.logInfo("===saveBitmap-path===" + path);
        LogUtils.logInfo("===saveBitmap-path.exists===" + path.exists());
        LogUtils.logInfo("===saveBitmap-path.isDirectory===" + path.isDirectory());
        LogUtils.logInfo("===saveBitmap-path.canWrite===" + path.canWrite());

        // mkdirs, delete and createNewFile run inside log statements here and below, so removing
        // those log lines also removes the file operations.
        if (!path.exists()) { //路径不存在，创建路径
            LogUtils.logInfo("===saveBitmap-!path.exists-path.mkdirs===" + path.mkdirs());
        } else {
            if (!path.isDirectory()) { // 不是路径，则为文件
                // A path that exists as a writable file is deleted and recreated as a directory; a
                // non-writable file is left in place.
                if (path.canWrite()) { // 可写，删除
                    LogUtils.logInfo("===saveBitmap-path.exists-path.delete===" + path.delete());
                    LogUtils.logInfo("===saveBitmap-path.exists-path.mkdirs===" + path.mkdirs());
                }
            }
        }

        File f = new File(filePath,fileName);
        LogUtils.logInfo("===saveBitmap-f===" + f);

        try{
            // An existing file is replaced by a fresh empty one before writing. Creation errors
            // are printed and the write is still attempted.
            if(f.exists()){
                LogUtils.logInfo("===saveBitmap-f.exists-f.delete===" + f.delete());
                LogUtils.logInfo("===saveBitmap-f.exists-f.createNewFile===" + f.createNewFile());
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        try{
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(format,100,out);
            out.flush();
            out.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        // The File is returned even if writing failed, since exceptions are only printed.
        return f;
    }

}
