/*
 * Stores Serializable objects as files in the app's private file area, using the given key as the
 * file name. Reads can reject files older than CACHE_TIME, judged by the file's last-modified
 * time. A file that cannot be read back is deleted so the next read does not fail on it again.
 */
package com.rensaro.maiya.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：把可序列化的对象存成应用私有目录下的文件，键就是文件名（见 CacheName）。
 * 缓存超过 CACHE_TIME 即视为失效。
 */
public class CacheManager {

    // 缓存的有效时长：1 小时
    private static final long CACHE_TIME = 60 * 60 * 1000L;

    /**
     * 保存对象，成功返回 true。
     */
    public static boolean saveObject(Context context, Serializable ser, String file) {
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier file with the same name, so saving under an
            // existing key overwrites the old object.
            FileOutputStream fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // Returns true once the object is written and flushed. The stream is closed in finally
            // on both the success and the failure path.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(oos);
        }
    }

    /**
     * 读取对象；没有缓存、读不出来，或 isCheckFailure 为 true 且缓存已失效时返回 null。
     */
    public static Serializable readObject(Context context, String file, boolean isCheckFailure) {
        if (!isExistDataCache(context, file)) {
            return null;
        }
        // With isCheckFailure false, an old file is still read and returned, and expired files are
        // never deleted here, only skipped.
        if (isCheckFailure && isCacheDataFailure(context, file)) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            FileInputStream fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            // The caller must cast the result back to the type that was saved. A different type
            // fails at the caller's cast, not here.
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // 读不出来的缓存（类已改动或文件损坏）直接删掉
            delete(context, file);
            return null;
        } finally {
            close(ois);
        }
    }

    /**
     * 缓存是否存在
     */
    private static boolean isExistDataCache(Context context, String cachefile) {
        return context.getFileStreamPath(cachefile).exists();
    }

    /**
     * 缓存是否失效：不存在或超过 CACHE_TIME 都算失效
     */
    public static boolean isCacheDataFailure(Context context, String cachefile) {
        File data = context.getFileStreamPath(cachefile);
        if (!data.exists()) {
            return true;
        }
        // Worked example: a file last written 61 minutes ago gives 3,660,000 ms, which is more
        // than 3,600,000 ms, so it counts as expired. At exactly 60 minutes it still counts as
        // valid.
        return System.currentTimeMillis() - data.lastModified() > CACHE_TIME;
    }

    /**
     * 删除缓存
     */
    public static void delete(Context context, String file) {
        // Deleting a key that has no file does not throw.
        context.deleteFile(file);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // Used in finally blocks; a null stream, for example when opening failed, is
                // skipped.
                c.close();
            } catch (Exception e) {
                // 关闭失败不影响结果
            }
        }
    }
}
