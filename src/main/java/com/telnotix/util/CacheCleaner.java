/*
 * Empties an app's storage folders on Android and measures or formats directory sizes. Each clear
 * method resolves a directory, either from the Context or by joining "/data/data/", the package
 * name and a folder name. It then passes that directory to clearFolder, which calls deleteFile on
 * each child, so the directory itself stays in place. clearAll runs the five built-in clears in a
 * fixed order and then empties any extra paths given. getFolderSize walks a tree summing file
 * lengths, and formatSize turns a byte count into a two-decimal string with a 1024-based unit.
 */
package com.telnotix.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {
    /**
     * 清除/data/data/com.xxx.xxx/databases目录下所有数据
     */
    public static void clearDatabases(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        clearFolder(file);
    }
    /**
     * 清除外部cache下所有数据
     */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only while external storage reports MEDIA_MOUNTED;
        // otherwise the call does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            clearFolder(context.getExternalCacheDir());
        }
    }
    /**
     * 清除/data/data/com.xxx.xxx/files下所有数据
     */
    public static void clearFiles(Context context) {
        clearFolder(context.getFilesDir());
    }
    /**
     * 清除/data/data/com.xxx.xxx/cache下所有数据
     */
    public static void clearCache(Context context) {
        clearFolder(context.getCacheDir());

    }
    /**
     * 清除/data/data/com.xxx.xxx/shared_prefs下所有数据
     */
    public static void clearSharedPrefs(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        clearFolder(file);
    }
    /**
     * 获取某个目录的大小
     */
    public static long getFolderSize(File file) throws Exception{
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // Subdirectories add their recursive total and files add their length; any exception
            // during the walk, for example from a null listFiles result, is printed and the sum
            // reached so far is returned.
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);
                }
                else
                {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 获取格式化后的某个目录的大小
     */
    public static String getFormattedFolderSize(File file) throws Exception{
        return formatSize(getFolderSize(file));
    }


    /**
     * 删除数据库
     */
    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    /**
     * 删除文件夹下所有文件
     */

    public static void deleteFolderContents(String folderPath) {
        File file = new File(folderPath);
        clearFolder(file);
    }


    /**
     * 清除全部data
     */
    public static void clearAll(Context context, String... Paths) {
        //删除/data/data/com.xxx.xxx/cache目录
        clearCache(context);
        //删除外部cache目录
        clearExternalCache(context);
        //删除/data/data/com.xxx.xxx/databases目录
        clearDatabases(context);
        //删除/data/data/com.xxx.xxx/shared_prefs目录
        clearSharedPrefs(context);
        //删除/data/data/com.xxx.xxx/files目录
        clearFiles(context);
        // 如果没有额外文件夹，直接删除完成
        if(Paths == null)
            return;

        /* 删除额外的文件夹 */
        if (Paths.length > 0) {

            // Each extra path is emptied but kept, like the built-in folders; an explicit null
            // array returns above and an empty one does nothing.
            for (int i = 0; i < Paths.length; i++) {

                deleteFolderContents(Paths[i]);
            }
        }
    }


    // 清除文件夹
    private static void clearFolder(File file) {
        // Deletes all children, emptying subdirectories first, and failures are ignored.
        if (file != null && file.exists() && file.isDirectory()) {
            // Passing true makes each child itself be deleted, not just emptied, while the folder
            // being cleared is left standing.
            for (File item : file.listFiles()) {
                deleteFile(item.getAbsolutePath(), true);
            }
        }

    }
    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     * @param filePath 要删除的目录或文件
     * @param deleteSelf  true为删除文件本身或已清空的目录
     */
    public static void deleteFile(String filePath, boolean deleteSelf) {
        // A null or empty path is ignored.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);

                // 先递归删除目录下的内容
                if (file.isDirectory()) {
                    // Recursion runs depth-first, so by the time the deleteSelf check runs, a
                    // directory's children have already had their own delete attempts.
                    File[] files = file.listFiles();
                    for(int i=0;i<files.length;i++){
                        deleteFile(files[i].getAbsolutePath(),true);
                    }
                }
                // With deleteSelf false, a directory is only emptied and a plain file is left
                // untouched. A directory is removed only if nothing remained after recursion, and
                // the boolean result of File.delete is not checked.
                if(deleteSelf){
                    if(file.isDirectory()){
                        //目录存在 且 目录为空
                        if(file.listFiles().length==0){
                            file.delete();
                        }
                    }else{
                        file.delete();
                    }

                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /** 转换文件大小 */
    public static String formatSize(double size){
        double kiloByte = size/1024;


        // Below 1024 the raw double is concatenated directly, so 500 gives "500.0Byte" with no
        // rounding.
        if(kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            // Double.toString keeps the decimal form before rounding half up to two places; for
            // 1536 bytes kiloByte is 1.5 and the result is "1.50KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte/1024;
        // 5368709120 bytes gives gigaByte 5.0 and "5.00GB"; at 1024 GB or more the value falls
        // through to the TB branch.
        if(teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
