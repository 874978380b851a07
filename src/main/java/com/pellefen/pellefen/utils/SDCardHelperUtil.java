/*
 * Reads and writes byte arrays as files on external storage, in the app's files directory, or in a
 * cache directory, and reports mount state and free space through StatFs. The save methods check
 * free space first and return false without writing when space is short; read methods return null
 * for a missing file or a read error. Exceptions from writing, reading and closing streams are
 * logged, not rethrown. saveFileToExternalCacheDir falls back to saveFileToCacheDir when external
 * storage is unmounted or too full. Both group files into subfolders of 4096 ids each and pass the
 * data to writeFile.
 */
package com.pellefen.pellefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardHelperUtil {

    /**
     * 判断SDCard是否挂载
     * @return
     */
    public static boolean isSDCardMounted() {
        // Any state string other than MEDIA_MOUNTED, including a read-only mount, counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDCard的路径
     * @return
     */
    public static String getSDCardPath() {
        if (isSDCardMounted()) {  // 判断SDCard是否挂载
            return Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取SDCard的路径
        }
        // getSDCardSize and getSDCardAvailableSize test for this null and report 0 instead.
        return null;
    }

    /**
     * 获取SDCard的总大小
     * @return
     */
    public static long getSDCardSize() {
        String path = getSDCardPath();
        if (path != null) {
            StatFs fs = new StatFs(path);
            long count = fs.getBlockCount();        // 获取SDCard的总扇区
            long size = fs.getBlockSize();          // 获取每个扇区的大小
            // Both factors are long, so the product cannot overflow int: 15,000,000 blocks of 4096
            // bytes give 61,440,000,000 bytes.
            return count * size;                    // 计算SDCard的总容量大小Byte
        }
        return 0;
    }

    /**
     * 获取SDCard的可用(剩余)大小
     * @return
     */
    public static long getSDCardAvailableSize() {
        String path = getSDCardPath();
        if (path != null) {
            StatFs fs = new StatFs(path);
            long count = fs.getAvailableBlocks();   // 获取可用的扇区数量
            long size = fs.getBlockSize();          // 获取每个扇区的大小
            // Counts only the blocks available to applications, which can be fewer than the free
            // blocks; saveFileToSDCard and saveFileToExternalCacheDir compare this with
            // data.length.
            return count * size;                    // 计算SDCard可用容量大小Byte
        }
        return 0;
    }

    /**
     * 获取可用内存大小
     * @return
     */
    public static long getAvailableInternalMemorySize() {
        // Measures the partition that holds the data directory; saveFileToCacheDir uses it as its
        // free-space test.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 将文件保存到SDCard
     * @param data
     * @param dir
     * @param filename
     * @return
     */
    public static boolean saveFileToSDCard(byte[] data, String dir, String filename) {
        // dir is relative to the external storage root. If mkdirs fails, the FileOutputStream
        // constructor throws later and the method returns false.
        File dirFile = new File(getSDCardPath() + File.separator + dir); // 拼接文件保存路径
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // Data larger than the available external space is not written, and the method returns
        // false.
        if (getSDCardAvailableSize() >= data.length) {
            File file = new File(dirFile, filename);  // 创建文件
            FileOutputStream fos = null;
            try {
                // FileOutputStream truncates an existing file of the same name, so this replaces
                // it and does not append.
                fos = new FileOutputStream(file);
                fos.write(data);
                // The finally block still closes the stream before this true reaches the caller.
                return true;
            } catch (Exception e) {
                // 保存文件时抛异常
                LogUtils.e("saveFileToSDCard--->保存文件异常");
            } finally {
                // 确保关流时不为null
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // 关流时抛异常
                        LogUtils.e("saveFileToSDCard--->关流异常");
                    }
                }
            }
        }
        return false;
    }

    /**
     * 从SDCard读取文件
     * @param filepath
     * @return
     */
    public static byte[] readFileFromSDCard(String filepath) {
        File file = new File(filepath);
        if(file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copies in 4092-byte chunks until read returns -1, so the whole file ends up in
                // memory.
                byte[] buf = new byte[4092];
                int len = 0;
                while (-1 != (len = fis.read(buf))) {
                    baos.write(buf, 0, len);
                }
                return baos.toByteArray();
            } catch (Exception e) {
                // 读取文件时抛异常
                LogUtils.e("readFileFromSDCard--->读取文件异常");
            } finally {
                // 确保关流时不为null
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // 关流时抛异常
                        LogUtils.e("readFileFromSDCard--->关流异常");
                    }
                }
            }
        }
        // Reached when the file does not exist or reading threw; callers get null, not an empty
        // array.
        return null;
    }

    /**
     * 将文件保存到FileDir
     * @param data
     * @param filename
     * @return
     */
    public static boolean saveFileToFileDir(Context context, byte[] data, String filename) {
        File dirFile = new File(context.getFilesDir().getAbsolutePath()); // 拼接文件保存路径
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The free space checked here is that of the files directory.
        if (dirFile.getUsableSpace() >= data.length) {
            // Same write-then-close pattern as saveFileToSDCard: true only if write finished
            // without an exception.
            File file = new File(dirFile, filename);  // 创建文件
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                return true;
            } catch (Exception e) {
                // 保存文件时抛异常
                LogUtils.e("saveFileToFileDir--->保存文件异常");
            } finally {
                // 确保关流时不为null
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // 关流时抛异常
                        LogUtils.e("saveFileToFileDir--->关流异常");
                    }
                }
            }
        }
        return false;
    }

    /**
     * 得到组装好的图片路径
     * @param context
     * @return
     */
    public static String getImagePath(Context context, String id) {
        // The name is built from id alone, so id "42" gives <filesDir>/42.jpeg; it finds a
        // saveFileToFileDir file only if that file was saved under the name id + ".jpeg".
        return context.getFilesDir().getAbsolutePath() + File.separator + id + ".jpeg";
    }

    /**
     * 把数组Byte转换成Bitmap格式图片
     * @param b
     * @return
     */
    public static Bitmap bytesToBitmap(byte[] b) {
        // An empty array gives null without decoding; decodeByteArray also returns null when the
        // bytes are not a decodable image.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * 保存文件到SDCard
     * 路径：Android/data/<application package>/cache/dir/
     * 每4096个id分到一个子文件夹
     * Internal:
     *      SDCard不可用或容量不够时保存在CacheDir
     *      路径：data/data/<application package>/cache/dir/
     * @param context
     * @param data
     * @param filename
     * @param dir
     * @param id
     * @return
     */
    public static boolean saveFileToExternalCacheDir(Context context, byte[] data, String filename, String dir, String id) {
        // id must be a decimal integer string, or parseInt throws NumberFormatException before
        // anything is written.
        int image_id = Integer.parseInt(id);
        if (isSDCardMounted()) {
            // SDCard可用
            File dirParent = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + dir);
            if (!dirParent.exists()) {
                dirParent.mkdirs();
            }
            // Tests the free space of the whole external storage, not of the cache folder alone.
            if (getSDCardAvailableSize() >= data.length) {
                // SDCard容量够用
                File dirChildren = new File(dirParent.getAbsolutePath() + File.separator + dir + (image_id / 4096));
                // Subfolders are named dir plus image_id / 4096: with dir "img", id 5000 goes to
                // img/img1 and id 4095 to img/img0.
                if(!dirChildren.exists()) {
                    dirChildren.mkdirs();
                }
                // 保存文件到SDCard/data/<application package>/cache/dir/dir（n）/
                return writeFile(dirChildren, filename, data);
            } else {
                // SDCard容量不够用
                return saveFileToCacheDir(context, data, filename, dir, image_id);
            }
        } else {
            // SDCard不可用
            return saveFileToCacheDir(context, data, filename, dir, image_id);
        }
    }

    /**
     * 保存文件到CacheDir
     * @param context
     * @param data
     * @param filename
     * @param dir
     * @param image_id
     * @return
     */
    public static boolean saveFileToCacheDir(Context context, byte[] data, String filename, String dir, int image_id) {
        // 保存文件到应用专用文件夹/data/data/<application package>/cache/dir/
        File dirParent = new File(context.getCacheDir().getAbsolutePath() + File.separator + dir);
        if (!dirParent.exists()) {
            dirParent.mkdirs();
        }
        // If the data does not fit in the data partition's free space, nothing is written and
        // false is returned; there is no further fallback.
        if (getAvailableInternalMemorySize() >= data.length) {
            // 剩余内存比图片大
            File dirChildren = new File(dirParent.getAbsolutePath() + File.separator + dir + (image_id / 4096));
            if(!dirChildren.exists()) {
                dirChildren.mkdirs();
            }
            return writeFile(dirChildren, filename, data);
        }
        return false;
    }

    /**
     * 写入文件
     * @param dirFile
     * @param filename
     * @param data
     * @return
     */
    public static boolean writeFile(File dirFile, String filename, byte[] data) {
        //获取文件名称(路径后面的)
        filename = filename.substring(filename.lastIndexOf("/") + 1);
        // After the strip above, "a/b/c.jpg" becomes "c.jpg". A name with no '/' stays whole,
        // because lastIndexOf returns -1 and substring starts at 0.
        File file = new File(dirFile, filename);  // 创建文件
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            // Returns true once write and flush succeed. close still runs in finally, and a close
            // failure is only logged and does not change the result.
            return true;
        } catch (Exception e) {
            // 保存文件时抛异常
            LogUtils.e("writeFile--->保存文件异常");
        } finally {
            // 确保关流时不为null
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // 关流时抛异常
                    LogUtils.e("writeFile--->关流异常");
                }
            }
        }
        return false;
    }

    /**
     * 读取文件
     * @param filePath
     * @return
     */
    public static byte[] readFileImage(String filePath) {
        // Stays null unless the whole file is read, so callers get null for a null path, a missing
        // file or a read error.
        byte[] buffer = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Same 4092-byte chunked copy as readFileFromSDCard, but this method also
                    // accepts a null path and returns null for it.
                    byte[] data = new byte[4092];
                    int len = 0;
                    while (-1 != (len = fis.read(data))) {
                        baos.write(data, 0, len);
                    }
                    buffer = baos.toByteArray();
                } catch (Exception e) {
                    // 读取文件时抛异常
                    LogUtils.e("readFileImage--->读取文件异常");
                } finally {
                    // 确保关流时不为null
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            // 关流时抛异常
                            LogUtils.e("readFileImage--->关流异常");
                        }
                    }
                }
            }
        }

        return buffer;
    }

}
