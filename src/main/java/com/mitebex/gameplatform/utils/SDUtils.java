/*
 * Manages the app's storage. When the class loads, its static directory fields run filePathUtils,
 * which creates the image cache, saved image, voice and log folders on external storage.
 * getCreatFile chooses where a new file goes: external storage when it is mounted with more than
 * 50 MB free, otherwise the private files directory, using the free-space checks and
 * createFileUtils. Static helpers also turn URIs and image paths into usable paths, copy files,
 * clear the cache folders and measure and format their size. The instance methods use the
 * constructor's Context for toasts, MediaStore queries and reading and writing private text files
 * through a callback.
 */
package com.mitebex.gameplatform.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Sd卡操作类
 *
 */
public class SDUtils {

    /**
     * Used only by the instance methods. getUriPath(Uri) casts it to Activity, so those calls need
     * an Activity context.
     */
    private Context context;

    public static final String cacheFile_Index = "index.txt";
    public static final String cacheFile_Ad = "ad.txt";
    public static final String cacheFile_League = "league.txt";
    public static final String cacheFile_CicleNews = "cicleNews.txt";
    public static final String cacheFile_CicleFriends = "cicleFriends.txt";
    public static final String cacheFile_CiclePosts = "ciclePosts.txt";
    public static final String cacheFile_AllCorners = "allCorners.txt";
    public static final String cacheFile_PersonCenter = "personCenter.txt";
    public static final String cacheFile_Sart = "starPlayer.txt";
    public static final String cacheFile_ChessPersonCenter = "personCenter.txt";

    /**
     * 图片缓存目录
     */
    public static String imgCachePicUrl = filePathUtils(Environment.getExternalStorageDirectory() + "/gameplatform/imgCache");
    /**
     * 图片保存目录
     */
    public static String imgSavePicUrl = filePathUtils(Environment.getExternalStorageDirectory() + "/gameplatform/saveImg");

    /**
     * 语音保存目录
     */
    public static String recordVoiceUrl = filePathUtils(Environment.getExternalStorageDirectory() + "/gameplatform/voice");
    /**
     * 录音文件的后缀
     */
    public static String voiceLastName = ".mp3";


    /**
     * 查拍的临时存储图片的file
     */
    public static File cameraFile;
    /**
     * 日志缓存目录
     */
    public static String logUrl = filePathUtils(Environment.getExternalStorageDirectory() + "/gameplatform/log");

    public SDUtils(Context context) {
        this.context = context;
    }

    /**
     * 如果路径文件不存在创建该文件夹
     *
     * @param url
     */
    public static String filePathUtils(String url) {
        // Returns the absolute path only when the folder was missing and mkdirs was called;
        // otherwise the input string comes back unchanged. The result of mkdirs is not consulted.
        File temp = new File(url);
        if (!temp.exists()) {
            temp.mkdirs();
            return temp.getAbsolutePath();
        }
        return url;
    }

    /**
     * 获取创建的file创建失败时为空
     *
     * @param url
     * @param name
     * @return
     */
    public static File getCreatFile(Context context, String url, String name) {
        File file = null;
        // External storage is used whenever it is mounted and has more than 50 MB free, and the
        // url argument is used only in this branch.
        if (getSDAvailableSize()) {
            file = createFileUtils(url + "/" + name);
        } else if (getSystemAvailableSize(context)) {
            // In the private-storage branch the url argument is ignored and the file goes straight
            // into getFilesDir under the given name, with changeSystemLimit run on that path.
            String urlNow = context.getFilesDir().getAbsolutePath() + "/" + name;
            changeSystemLimit(urlNow);
            file = createFileUtils(urlNow);
        } else {
            // When neither location has more than 50 MB free, the user sees a toast and the method
            // returns null, so callers must handle null.
            TipToast.getToast(context).show("系统存储空间不足");
        }
        return file;
    }


    /**
     * 新建文件
     *
     * @param url
     * @return
     */
    public static File createFileUtils(String url) {
        File file = new File(url);
        if (!file.exists()) {
            try {
                // An IOException is only printed, so the returned File may not exist on disk.
                // Callers can check exists() to find out.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Sd卡图片缓存可使用（剩余空间大于50M）
     *
     * @return
     */
    public static boolean getSDAvailableSize() {
        // The byte count is cut to whole megabytes before the compare, so the test needs at least
        // 51 MB. For example, 52,428,800 bytes gives 50, which is not greater than 50L.
        return hasSdcard() && (getAvailableSize(Environment.getExternalStorageDirectory().toString()) / (1024 * 1024)) > 50L;
    }

    /**
     * 是否有Sd卡
     *
     * @return
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取可用空间
     *
     * @return
     */
    public static long getAvailableSize(String path) {
        StatFs fileStats = new StatFs(path);
        fileStats.restat(path);
        // Both factors are widened to long before multiplying, so a volume over 2 GB does not
        // overflow int.
        return (long) fileStats.getAvailableBlocks() * (long) fileStats.getBlockSize(); // 注意与fileStats.getFreeBlocks()的区别
    }

    /**
     * 系统剩余空间是否大于50M
     *
     * @param context
     * @return
     */
    public static boolean getSystemAvailableSize(Context context) {
        // Applies the same 50 MB rule as getSDAvailableSize to the app's private files directory.
        return (getAvailableSize(context.getFilesDir().getAbsolutePath() + "/") / (1024 * 1024)) > 50L;
    }

    /**
     * 设置系统文件访问权限
     */
    public static void changeSystemLimit(String path) {
        String command = null;
        String limit = "666";
        try {
            // Mode 666 gives the owner, group and others read and write access. The process is
            // started and not waited for, and only an IOException from starting it is caught.
            command = "chmod " + limit + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据uri获取路径
     *
     * @param uri
     * @return
     */
    public String getUriPath(Uri uri) {
        if (uri != null) {
            // For content URIs the path comes from the MediaStore DATA column. A null or empty
            // cursor yields null.
            if (uri.getScheme().toString().compareTo("content") == 0) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = ((Activity) context).managedQuery(uri, proj, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else if (uri.getScheme().compareTo("file") == 0) {
                uri.toString();
                return uri.toString().replace("file://", "");
            }
        }
        return null;
    }

    /**
     * 补全图片路径：本地文件加file://前缀，网络图片加域名
     *
     * @param imgUrl
     * @return
     */
    public static String getUriPath(String imgUrl) {
        if (imgUrl != null) {
            if (imgUrl.contains("/storage/") || (imgUrl.contains("/mnt/sdcard/") && !imgUrl.contains(UrlDef.DOMAIN_NAME))) {
                if (!imgUrl.contains("file://")) {
                    imgUrl = "file://" + imgUrl;
                }
            } else if (!imgUrl.contains(UrlDef.DOMAIN_NAME)) {
                imgUrl = UrlDef.DOMAIN_NAME + imgUrl;
            }
        }
        return imgUrl;
    }

    /**
     * 图片检查
     */
    public boolean checkFileNull(String filePath) {
        File imgFile = new File(filePath);
        // Succeeds only when the file exists and is non-empty. A missing or zero-byte file shows a
        // toast and returns false.
        if (imgFile != null && imgFile.exists() && imgFile.length() != 0) {
            return true;
        } else {
            TipToast.getToast(context).show("选择的图片已破坏，请重新选择");
            return false;
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath 原文件
     * @param newPath 复制后的文件
     */
    public static void copyfile(File oldPath, File newPath) {
        // Any existing target is removed first, so the copy starts from a new file.
        if (newPath.exists()) {
            newPath.delete();
        }
        FileInputStream fosform = null;
        FileOutputStream fosto = null;
        try {
            fosform = new FileInputStream(oldPath);
            fosto = new FileOutputStream(newPath);
            byte[] b = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1 at end of stream. An exception partway
            // through leaves a partial target, and the finally block closes whichever streams were
            // opened.
            while ((len = fosform.read(b)) > 0) {
                fosto.write(b, 0, len);
            }
            fosform.close();
            fosto.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fosform != null) {
                    fosform.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fosto != null) {
                    fosto.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 清除缓存目录
     */
    public static void deleteCacheFile(Activity mActivity) {
        // Clears the image cache and voice folders, then the private files directory, then the
        // image loader's own cache.
        File m = new File(imgCachePicUrl);
        deleteFileMethod(m);
        File n = new File(recordVoiceUrl);
        deleteFileMethod(n);
        deletePrivateCacheFile(mActivity);
        ImageDownloadUtils.clearImageCache();
    }

    private static void deleteFileMethod(File tempUrl) {
        // listFiles returns null when the folder is missing, and then nothing is deleted. Only
        // plain files at the top level are removed; subfolders and their contents stay.
        File[] files = tempUrl.listFiles();
        if (files == null || files.length == 0) {

        } else {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (files[i].exists()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * 清除私有缓存
     *
     * @param mActivity
     */
    public static void deletePrivateCacheFile(Activity mActivity) {
        // Deletes every plain file in getFilesDir, which is where saveDatasInFile writes, so any
        // cached text stored that way is lost too.
        File mFile = mActivity.getFilesDir();
        File[] files = mFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists() && files[i].isFile()) {
                files[i].delete();
            }
        }

    }

    /**
     * 计算缓存目录大小
     */
    public static long getCacheSize() {
        long tempSize = 0;
        File m = new File(imgCachePicUrl);
        // When the image cache folder is missing or empty, the size comes from ImageDownloadUtils
        // instead, and the voice folder is not counted at all.
        if (m == null || m.listFiles() == null || m.listFiles().length == 0) {
            tempSize += ImageDownloadUtils.getCacheFileSize();
        } else {
            for (int i = 0; i < m.listFiles().length; i++) {
                tempSize += m.listFiles()[i].length();
            }
            // When cached images are present, the sizes of the voice folder's top-level entries
            // are added to the image total.
            File n = new File(recordVoiceUrl);
            for (int i = 0; i < n.listFiles().length; i++) {
                tempSize += n.listFiles()[i].length();
            }
        }
        return tempSize;
    }

    /**
     * 计算文件大小
     */
    public static String getFormetFileSize() {
        long fileS = getCacheSize();
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString = "";
        // Units step by powers of 1024 and show two decimals. For example, 1,572,864 bytes is at
        // least 1,048,576 but below 1,073,741,824, so it prints 1.50M.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public void saveDatasInFile(String xmlString, String fileName) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier content of this file in the app's private files
            // directory.
            fos = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the decode in readDatasInFile.
            fos.write(xmlString.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void readDatasInFile(String filename, readFileCallback callLocal) {
        FileInputStream fin = null;
        try {
            // If the file is missing, the exception is only printed and the callback is never
            // called, so the caller gets no result.
            fin = context.openFileInput(filename);
            // Reads the whole file in one call, sized by available(), then decodes it as UTF-8 and
            // passes it to the callback.
            int lenght = fin.available();
            byte[] buffer = new byte[lenght];
            fin.read(buffer);
            String res = new String(buffer, "utf-8");
            callLocal.readFile(res);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives the full file text from readDatasInFile, and only when the read succeeded.
     */
    public interface readFileCallback {
        void readFile(String res);
    }
}
