/*
 * Opens the full-screen image viewer for one address, passed as the url extra.
 */
package com.rensaro.maiya.media.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensaro.maiya.activity.ImageViewActivity;

/**
 * 全屏看一张网络图片：由 ImageViewActivity 显示，点图片或返回键关闭。
 */
public class ImageGalleryActivity extends ImageViewActivity {

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context, such as the application, requires
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
