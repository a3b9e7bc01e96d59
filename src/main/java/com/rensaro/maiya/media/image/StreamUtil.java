/*
 * Offers two stream helpers: closing any number of Closeables without throwing, and copying one
 * file's bytes into another. copyFile calls close in its finally block, so both streams are
 * released whether the copy succeeds or fails.
 */
package com.rensaro.maiya.media.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 流工具类
 */
public final class StreamUtil {

    /**
     * 关闭一个或多个流对象
     * @param closeables 可关闭的流对象列表
     */
    public static void close(Closeable... closeables) {
        // A null or empty argument array returns at once. Null entries are skipped, so callers can
        // pass streams that were never opened.
        if (closeables == null || closeables.length == 0) return;
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // A failing close is only printed, and the loop goes on to close the remaining
                    // entries.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件复制
     * @param srcPicture  原图
     * @param savePicture 目标图
     * @return 是否已存
     */
    public static boolean copyFile(File srcPicture, File savePicture) {
        File parent = savePicture.getParentFile();

        // The target's parent directory must already exist or be created here; otherwise nothing
        // is opened and false is returned.
        if (parent.exists() || parent.mkdirs()) {
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {

                bufferedInputStream = new BufferedInputStream(new FileInputStream(srcPicture));
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(savePicture));
                // read returns the count actually filled, or -1 at end, so only len bytes are
                // written; a 10000-byte file goes out as 4096, 4096 and 1808.
                byte[] b = new byte[1024 * 4];
                int len;
                while ((len = bufferedInputStream.read(b)) != -1) {
                    bufferedOutputStream.write(b, 0, len);
                }

                bufferedOutputStream.flush();

                return true;
            } catch (IOException e) {
                // After a read or write error the method falls through to return false, and the
                // finally block still closes both streams.
                e.printStackTrace();
            } finally {
                close(bufferedInputStream, bufferedOutputStream);
            }
        }

        return false;
    }
}
