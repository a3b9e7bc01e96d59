/*
 * Answers the image picker a screen has just started with a camera photo. takePhoto follows the
 * SelectImageActivity started from the given activity and clicks grid cell 0. It checks that this
 * started an ACTION_IMAGE_CAPTURE intent, then returns RESULT_OK with an 800 by 600 bitmap in the
 * "data" extra. The caller must already have clicked whatever opens the picker.
 */
package com.rensaro.maiya.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.media.image.SelectImageActivity;

/** The picture picker a screen opens: take a photo with the camera (the camera hands back a picture). */
final class Camera {

    private Camera() {
    }

    static void takePhoto(Activity from) {
        SelectImageActivity picker = StandIn.follow(from, SelectImageActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.gv_select_image);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, photo);
    }
}
