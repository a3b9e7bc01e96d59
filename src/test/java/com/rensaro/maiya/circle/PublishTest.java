/*
 * Follows a new photo post from start to end. A picture is written to the cache and listed by a
 * content provider registered under the media store's authority. The picture is then picked on the
 * select screen, uploaded, and published with text, and the new post must come first in the latest
 * feed. The test catches each started intent and either follows it or opens it by hand, then hands
 * PublishActivity's result back to the main screen. Gallery.pictures is static and is set before
 * the provider is registered, so every later query sees that list.
 */
package com.rensaro.maiya.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.PublishActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.media.image.SelectImageActivity;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.server.Store;
import com.rensaro.maiya.utils.MaiyaConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(MaiyaTestRunner.class)
public class PublishTest {

    /** The device's pictures, as the media store lists them. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and empty by default, which gives an empty cursor; it must be set before the
         * select screen queries.
         */
        static String[] pictures = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < pictures.length; i++) {
                // For the single picture in this test, this adds the one row (1, path).
                cursor.addRow(new Object[]{i + 1, pictures[i]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoIsPickedUploadedPublishedAndShownFirstInTheLatestFeed() throws Exception {
        final Store store = Circle.signIn(Circle.ME);
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "gym.png");
        Files.write(picture.toPath(), Circle.PNG);
        Gallery.pictures = new String[]{picture.getPath()};
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The read-images permission is granted up front so the select screen may read the listed
        // pictures.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");

        final AppStartActivity main = StandIn.open(AppStartActivity.class, new Intent());
        main.findViewById(R.id.rbt_main_qz).performClick();
        // The latest-view button is waited for because it only exists once the circle tab is
        // showing.
        StandIn.waitFor("circle tab", () -> main.findViewById(R.id.rbtn_view_lastitem) != null);
        main.findViewById(R.id.rbtn_view_lastitem).performClick();
        main.findViewById(R.id.circle_img_camer).performClick();

        SelectImageActivity select = StandIn.follow(main, SelectImageActivity.class);
        GridView pictures = (GridView) select.findViewById(R.id.gv_select_image);
        // The grid shows two cells for the one listed picture, and the click on position 1 is what
        // leads to the upload.
        assertEquals(2, Circle.count(pictures));
        pictures.performItemClick(Circle.row(pictures, 1), 1, 1);
        // A one-element array lets the lambda keep the PublishActivity intent, since a lambda
        // cannot assign a local variable. Other started activities are skipped while polling.
        final ShadowActivity.IntentForResult[] publish = new ShadowActivity.IntentForResult[1];
        StandIn.waitFor("picture uploaded", () -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && PublishActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                publish[0] = next;
            }
            return publish[0] != null;
        });

        final PublishActivity write = StandIn.open(PublishActivity.class, publish[0].intent);
        ((EditText) write.findViewById(R.id.et_publish_content)).setText("新的训练照片");
        write.findViewById(R.id.btn_publish).performClick();
        StandIn.waitFor("published", write::isFinishing);
        // The result is passed back by hand so the main screen learns that the post was published.
        shadowOf(main).receiveResult(publish[0].intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());

        JsonObject posted = store.find("circles", "content", "新的训练照片");
        assertEquals("1", Store.str(posted, "publishUserId"));
        // The width and height stored with the post must be 4 and 3.
        assertEquals("4", Store.str(posted, "width"));
        assertEquals("3", Store.str(posted, "height"));
        String url = Store.str(posted, "imageUrl");
        assertTrue(url, url.startsWith(MaiyaConstant.PREFIX_QINIU));
        // The part of imageUrl after PREFIX_QINIU is the store key of the uploaded file, and its
        // bytes must equal the PNG written at the start.
        assertArrayEquals(Circle.PNG, store.file(url.substring(MaiyaConstant.PREFIX_QINIU.length())));

        final GridView latest = ((PullToRefreshGridView) main.findViewById(R.id.gv_quanzi_last)).getRefreshableView();
        // The first item in the latest feed must carry the new post's id.
        StandIn.waitFor("the new post first in the latest feed", () -> Circle.count(latest) > 0
                && Store.str(posted, "id").equals(((GuanzhuBean) latest.getAdapter().getItem(0)).getId()));
    }
}
