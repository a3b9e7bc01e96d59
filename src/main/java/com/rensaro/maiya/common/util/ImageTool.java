/*
 * Static bitmap helpers: encode a bitmap to PNG bytes, decode a down-sampled thumbnail from a
 * local file, and fetch a bitmap from a web address, either through the ImageLoader singleton or
 * over a direct HTTP connection. Both fetch paths pass the address through serverUrl first, so a
 * server override set in NetworkConnection also applies to images.
 */
package com.rensaro.maiya.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensaro.maiya.net.NetworkConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：缩略图、转字节、按地址取图
 */
public class ImageTool {

    /**
     * 位图压成 PNG 字节；needRecycle 为 true 时压完回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression must finish before the recycle below, because a recycled bitmap can no
        // longer be read; PNG is lossless, so the quality of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 读本地图片的缩略图：按 2 的幂缩小，直到再缩一半就小于 width x height 为止；
     * maxNumOfPixels 大于 0 时像素总数也不超过它（-1 表示不限）。不是图片时返回 null。
     */
    public static Bitmap createImageThumbnail(String filePath, int width, int height, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size; outWidth and outHeight stay non-positive when the
        // file is missing or cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: a 4000x3000 file with width 1000 and height 750 doubles to 2, then to 4
        // (1000x750), and stops there, because a sample of 8 gives 500, which is below 1000.
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        if (maxNumOfPixels > 0) {
            // The long cast keeps the product from overflowing int. Continuing the example, a
            // limit of 500000 rejects 750000 and moves to 8, which gives 500x375.
            while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxNumOfPixels) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 按地址取图，先用 ImageLoader 的缓存（界面上已显示过的图不必再下载）
     */
    public static Bitmap getBitmap(String url) {
        return ImageLoader.getInstance().loadImageSync(serverUrl(url));
    }

    /**
     * 直接下载地址上的图片；失败返回 null
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(src)).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                // The bitmap is decoded before the finally block closes the stream and
                // disconnects. Any failure, including a 4xx or 5xx response, which makes
                // getInputStream throw, ends in the catch.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String serverUrl(String url) {
        // Only strings that start with http (https included) are rewritten; local paths, file URIs
        // and null come back unchanged.
        if (url != null && url.startsWith("http")) {
            try {
                return NetworkConnection.serverUrl(url);
            } catch (IllegalArgumentException e) {
                return url;
            }
        }
        return url;
    }
}
