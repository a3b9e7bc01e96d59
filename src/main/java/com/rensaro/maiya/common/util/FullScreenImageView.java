/*
 * Pops a focusable viewer over a given layout for either a network image or an in-memory bitmap.
 * Each show overload inflates the same fullscreen_imageview layout, wraps it in the inner
 * PopupWindow subclass and anchors it at the bottom of mainLayout's window with zero offset. The
 * popup sets up the zoomable TouchImageView inside it, limiting zoom to between 0.6 and 3.0. It
 * dismisses itself when that view reports a click or when the user touches outside the window.
 */
package com.rensaro.maiya.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rensaro.maiya.R;
import com.rensaro.maiya.utils.UIHelper;

public class FullScreenImageView {



    //显示网络图片
    public void show(Context context, String photoUrl,
                      View mainLayout, int width, int height) {
        // Width and height go straight to the popup, so the caller chooses its size; the layout is
        // inflated with no parent, so its root's own layout params are not applied.
        FullScreenImagePopWindow pw =
                new FullScreenImagePopWindow(context,photoUrl,  LayoutInflater.from(context).inflate(
                        R.layout.fullscreen_imageview, null), width, height);
        pw.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
    }


    //显示手机图片
    public void show(Context context, Bitmap photoBitmap,
                     View mainLayout, int width, int height) {
        // Unlike the URL overload, this one ignores width and height, because the bitmap
        // constructor always sizes the popup to match the parent.
        FullScreenImagePopWindow pw =new FullScreenImagePopWindow(context,photoBitmap,LayoutInflater.from(context).inflate(
                R.layout.fullscreen_imageview, null));
        pw.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Non-static inner class, so every popup keeps a reference to the FullScreenImageView that
     * created it.
     */
    class FullScreenImagePopWindow extends PopupWindow {

        private TouchImageView fullscreenImageView;

        public FullScreenImagePopWindow(Context context, String photoUrl, View v, int width, int height) {
            //设置布局文件
            super(v, width, height, true);
            fullscreenImageView = (TouchImageView)v.findViewById(R.id.imageview);
            v.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            UIHelper.displayImage(fullscreenImageView, photoUrl, R.drawable.hugh);
            fullscreenImageView.requestFocus();
            fullscreenImageView.setMaxZoom(3.0f);
            fullscreenImageView.setMinScale(0.6f);
            fullscreenImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    new android.app.AlertDialog.Builder(view.getContext()).setTitle("确认")
                            .setMessage("确定吗？")
                            .setPositiveButton("是", null).setNegativeButton("否", null)
                            .show();
                    return true;
                }
            });
            fullscreenImageView.setListener(new TouchImageView.ImageViewClickListener() {
                @Override
                public void OnClick() {
                    dismiss();
                }
            });

            //设置弹出窗体的背景
            this.setBackgroundDrawable(new BitmapDrawable());
            //设置弹出窗体可获得焦点
            this.setFocusable(true);
            // 设置点击窗体外部可关闭
            this.setOutsideTouchable(true);
            // Content, width and height were already given to the super constructor, so these
            // calls set the same values again.
            this.setContentView(v);
            this.setWidth(width);
            this.setHeight(height);
        }

        public FullScreenImagePopWindow(Context context, Bitmap photoBitmap, View v) {
            //设置布局文件
            super(v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            fullscreenImageView = (TouchImageView)v.findViewById(R.id.imageview);
            // A null bitmap leaves the image view showing whatever the layout defines for it.
            if (photoBitmap != null) {
                fullscreenImageView.setImageBitmap(photoBitmap);
            }
            fullscreenImageView.setMaxZoom(3.0f);
            fullscreenImageView.setMinScale(0.6f);
            //为弹出窗口实现监听点击事件
            fullscreenImageView.setListener(new TouchImageView.ImageViewClickListener() {
                @Override
                public void OnClick() {
                    dismiss();
                }
            });
            //设置弹出窗体的背景
            this.setBackgroundDrawable(new BitmapDrawable());
            //设置弹出窗体可获得焦点
            this.setFocusable(true);
            // 设置点击窗体外部可关闭
            this.setOutsideTouchable(true);
            this.setContentView(v);
        }

    }

}
