/*
 * Wraps the Universal Image Loader singleton: memory and disk cache lookups by URL, a disk cache
 * size total, cache clearing, and loading a URL into an ImageView. displayImages first maps the
 * URL through SDUtils.getUriPath. It then builds fresh display options into the shared static
 * field and starts the load, using one placeholder image for the loading, empty and failed cases.
 * When the round flag is set, CircleBitmapDisplayer crops each loaded bitmap through ToRoundBitmap
 * before showing it.
 */
package com.mitebex.gameplatform.utils.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mitebex.gameplatform.utils.SDUtils;

import java.io.File;

/**
 * 作用描述 图片下载工具
 */
public class ImageDownloadUtils {

    private static DisplayImageOptions options;
    /**
     * The library's singleton, which must be initialized with a configuration before any method
     * here runs.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /***
     * 根据url 从内存缓存获取bitmap
     */
    public static Bitmap getBitmapUtils(String imgUri) {
        // Only the memory cache is checked. displayImages turns memory caching off, so images it
        // shows are found here only if some other load cached them.
        Bitmap bitmap = imageLoader.getMemoryCache().get(imgUri);
        return bitmap;
    }

    /**
     * 作用描述:  根据url 得到file
     */
    public static File getFileUtils(String imgUri) {
        File file = imageLoader.getDiskCache().get(imgUri);
        return file;
    }

    /**
     * 作用描述:  获取当前缓存文件大小
     */
    public static long getCacheFileSize() {
        File disCacheFile = imageLoader.getDiskCache().getDirectory();
        long tt = 0;
        // Adds the byte lengths of the entries directly inside the cache directory; the contents
        // of subdirectories are not counted.
        for (int i = 0; i < disCacheFile.listFiles().length; i++) {
            tt += disCacheFile.listFiles()[i].length();
        }
        return tt;
    }

    /**
     * 作用描述:  清除缓存
     */
    public static void clearMemoryCache() {
        // Despite its name, this clears both the memory cache and the disk cache, as
        // clearImageCache does in the opposite order.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

    public static void displayImages(ImageView iv, String url, int defaultPic, boolean isRound, boolean cacheOnDisk) {
        String uriPath = SDUtils.getUriPath(url);
        // IN_SAMPLE_POWER_OF_2 decodes at a power-of-two reduction (1/2, 1/4 and so on). RGB_565
        // uses 2 bytes per pixel instead of 4 and has no alpha channel.
        options = new DisplayImageOptions.Builder()
                /**加载时显示图片**/
                .showImageOnLoading(defaultPic)
                /**图片地址为空  显示图片**/
                .showImageForEmptyUri(defaultPic)
                /**加载失败显示图片**/
                .showImageOnFail(defaultPic)
                        // 加载的图片是否缓存
                .cacheInMemory(false)
                        /** 是否加载sd**/
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .displayer(isRound ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The load runs asynchronously; the ImageView shows the placeholder until the image
        // arrives or fails.
        imageLoader.displayImage(uriPath, iv, options);
    }

    public static void clearImageCache() {
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
    }

    static class CircleBitmapDisplayer implements BitmapDisplayer {

        protected final int margin;
        public CircleBitmapDisplayer() {
            this(0);
        }
        public CircleBitmapDisplayer(int marginPixels) {
            this.margin = marginPixels;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // Only ImageView targets are accepted; any other ImageAware throws
            // IllegalArgumentException.
            if (!(imageAware instanceof ImageViewAware)) {
                throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
            }
            imageAware.setImageBitmap(ToRoundBitmap.toRoundBitmap(bitmap));
        }
    }
}
