/*
 * Closes any number of streams while logging and swallowing close errors, and copies a file byte
 * for byte through buffered streams after creating the target's parent folders.
 */
package com.rensaro.maiya.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 流工具包
 */
public final class StreamUtil {

    /**
     * 安全关闭流
     *
     * @param closeables
     */
    public static void close(Closeable... closeables) {
        // A null or empty argument list is a no-op.
        if (closeables == null || closeables.length == 0)
            return;
        for (Closeable closeable : closeables) {
            // Null entries are skipped, so callers can pass streams that never opened. A failure
            // on one stream does not stop the rest from closing.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * 复制文件
     *
     * @param srcFile  源文件
     * @param saveFile 保存文件
     * @return <b>true</b> 复制文件成功 </br> <b>false</b> 复制文件失败
     */
    public static boolean copyFile(File srcFile, File saveFile) {
        // saveFile must have a parent path; a bare file name gives null here.
        File dir = saveFile.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) { // 如果上层文件夹不存在 并且创建失败
            return false;
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(srcFile));
            bos = new BufferedOutputStream(new FileOutputStream(saveFile));

            int len = 0;
            byte[] buff = new byte[1024 * 4];

            while ((len = bis.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            // The flush runs inside the try, so an error while writing the last buffered bytes
            // still ends in false, not true.
            bos.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs on both the success and the failure path, closing both streams even after
            // return true.
            close(bis, bos);
        }


        // Reached only after an IOException. A partly written target file may be left behind.
        return false;
    }
}
