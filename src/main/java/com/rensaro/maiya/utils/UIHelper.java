/*
 * Static helpers with no shared state. displayImage passes a URL through imageUrl, which rewrites
 * only http(s) addresses via NetworkConnection, then lets ImageLoader fetch and cache the image.
 * setHttpCheckUrl is a separate normaliser that adds a scheme. setListViewHeightBasedOnChildren
 * sizes a list to fit every row, and getDiskCacheDir picks a cache folder.
 */
package com.rensaro.maiya.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensaro.maiya.net.NetworkConnection;

import java.io.File;

/**
 * 界面辅助：加载网络图片、补全图片地址、让嵌套的 ListView 展开、日志等文件的目录。
 */
public class UIHelper {

    /**
     * 用 ImageLoader（MaiyaApplication.initImageLoader 里配置）把 url 的图片显示到 imageView；
     * 加载中、地址为空或加载失败时显示 defaultRes。
     */
    public static void displayImage(ImageView imageView, String url, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl(url), imageView, options);
    }

    /**
     * 网络图片的地址和接口一样，交给 NetworkConnection 换到设定的服务器上
     */
    private static String imageUrl(String url) {
        // Any other value, including null or a local path, is returned unchanged; if serverUrl
        // rejects the address with IllegalArgumentException, the original is kept.
        if (url != null && url.startsWith("http")) {
            try {
                return NetworkConnection.serverUrl(url);
            } catch (IllegalArgumentException e) {
                return url;
            }
        }
        return url;
    }

    /**
     * 补全图片地址：没有 http(s):// 开头的地址补上 http://；null 返回空串
     */
    public static String setHttpCheckUrl(String url) {
        // Whitespace-only input also returns "", matching StringUtils.isEmpty.
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * 嵌在 ScrollView 里的 ListView：按所有子项的高度设置它的高度，使它全部展开
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the list's width is 0, so rows are then measured without a width limit.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passing null as convertView builds a new row view for every position, so cost grows
            // with the adapter count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: rows of 50, 60 and 70 px with a 2 px divider give 180 + 2×2 = 184 px; an empty
        // adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 应用的缓存目录（有外部存储用外部的），以分隔符结尾
     */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage isn't available, so the internal
        // cache dir is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath() + File.separator;
    }
}
