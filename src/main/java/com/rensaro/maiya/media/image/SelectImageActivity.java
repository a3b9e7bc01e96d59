/*
 * Lets the user pick images from a MediaStore grid or take a photo, optionally centre-crops each
 * one, and gives the resulting file paths to the SelectOptions callback. show places the options
 * in the static mOption before the activity starts; they survive recreation and are cleared once
 * the activity finishes. Images load only after read permission is available. Each tap goes
 * through onSelected, which collects paths until the requested count is reached, then finishes and
 * calls back. Cropped and camera images are written as JPEG files to the app cache.
 */
package com.rensaro.maiya.media.image;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.media.config.SelectOptions;
import com.rensaro.maiya.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册（MediaStore）里选图，或拍一张照片；按设置裁剪后，把图片文件的路径交给调用者的回调。
 */
public class SelectImageActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 0x03;
    private static final int REQUEST_PERMISSION = 0x04;

    /**
     * Static so that show can hand the options, callback object included, to the new instance; it
     * is null if the activity is started without show.
     */
    private static SelectOptions mOption;

    private final List<String> images = new ArrayList<String>();
    /**
     * Paths in the order they were tapped; tapping the same image twice adds it twice.
     */
    private final List<String> selected = new ArrayList<String>();
    private ImageAdapter mAdapter;

    public static void show(Context context, SelectOptions options) {
        mOption = options;
        Intent intent = new Intent(context, SelectImageActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without options there is no count or callback to work with, so the screen closes at
        // once.
        if (mOption == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_select_image);
        setLeftBack();
        setTitleDetail("选择图片");
        hideAddres();
        GridView grid = (GridView) findViewById(R.id.gv_select_image);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera tile on, grid position 0 is the camera, and the adapter shifts
                // image positions by one.
                if (mOption.isHasCam() && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    onSelected((String) mAdapter.getItem(position));
                }
            }
        });
        // From API 33, reading images needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        // Below API 23, permissions are granted at install, so images load directly.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since only one permission was requested. A denial
        // leaves the grid empty apart from any camera tile.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            showToast("没有读取相册的权限");
        }
    }

    /** 相册里的图片，最新的在前 */
    private void loadImages() {
        images.clear();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                // Missing or empty files report length 0 and are skipped.
                if (path != null && new File(path).length() > 0) {
                    images.add(path);
                }
            }
            c.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    /** 选够张数后（裁剪好）交给回调并关闭 */
    private void onSelected(String path) {
        if (mOption.isCrop()) {
            path = crop(path, mOption.getCropWidth(), mOption.getCropHeight());
            if (path == null) {
                showToast("图片读取失败");
                return;
            }
        }
        selected.add(path);
        // Example: with a count of 3, the first two taps only collect paths, and the third fires
        // the callback with all three.
        if (selected.size() >= mOption.getSelectCount()) {
            SelectOptions.Callback callback = mOption.getCallback();
            // The callback and the paths are held in locals, so the call does not rely on mOption,
            // which onDestroy clears after finish.
            String[] paths = selected.toArray(new String[selected.size()]);
            finish();
            if (callback != null) {
                callback.doSelected(paths);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output file, the camera returns only a small thumbnail bitmap in the data
            // extra. It is saved to the cache and then handled like a picked image, crop included.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            String path = photo == null ? null : save(photo, "camera_");
            if (path != null) {
                onSelected(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when finishing keeps the options through a recreation, such as a rotation.
        if (isFinishing()) {
            mOption = null;
        }
    }

    /** 居中裁成 width:height 的比例，再缩放到 width x height */
    private String crop(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // This uses the same power-of-two halving as the thumbnail helper. A 1200x800 file with a
        // 300x300 crop stops at 2, because 1200/4 = 300 passes but 800/4 = 200 fails, so the
        // decode is 600x400.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // This finds the largest centred region with the width:height ratio. For 600x400 and
        // 300x300, cw = min(600, 400) = 400 and ch = min(400, 600) = 400; the cut starts at x =
        // 100, y = 0 and is scaled to 300x300.
        int cw = Math.min(w, h * width / height);
        int ch = Math.min(h, w * height / width);
        Bitmap cut = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, width, height, true);
        return save(scaled, "crop_");
    }

    private String save(Bitmap bitmap, String prefix) {
        File file = new File(getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bitmap is written as JPEG at quality 90. An IOException while opening the file
            // returns null instead of a path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.close(out);
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (mOption.isHasCam() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return images.get(mOption.isHasCam() ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a third of the grid width, with 240 pixels as the fallback before the
            // grid has been measured.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            if (mOption.isHasCam() && position == 0) {
                TextView cam = new TextView(SelectImageActivity.this);
                cam.setText("拍照");
                cam.setGravity(android.view.Gravity.CENTER);
                cam.setBackgroundResource(R.drawable.corners_gray);
                cam.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return cam;
            }
            // Only an ImageView is reused, so a recycled camera tile never becomes an image cell;
            // the camera tile is rebuilt each time.
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(SelectImageActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            UIHelper.displayImage(iv, "file://" + getItem(position), R.drawable.hugh);
            return iv;
        }
    }
}
