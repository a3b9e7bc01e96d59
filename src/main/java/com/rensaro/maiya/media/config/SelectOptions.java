/*
 * Immutable picker settings made by the Builder. SelectImageActivity reads the count, the camera
 * flag and the crop size while the user picks, then gives the chosen paths to the callback.
 */
package com.rensaro.maiya.media.config;

/**
 * 选图的设置：可选张数、是否可以拍照、裁剪的宽高（0 为不裁剪）和选好之后的回调。
 */
public final class SelectOptions {

    /** 选好图片后，把图片文件的路径交回调用者 */
    public interface Callback {
        void doSelected(String[] images);
    }

    private final int selectCount;
    private final boolean hasCam;
    private final int cropWidth;
    private final int cropHeight;
    private final Callback callback;

    private SelectOptions(Builder builder) {
        selectCount = builder.selectCount;
        hasCam = builder.hasCam;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        callback = builder.callback;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public boolean isHasCam() {
        return hasCam;
    }

    /**
     * Both sides must be positive: setCrop(300, 0), or the Builder's default of 0 x 0, leaves
     * images uncropped.
     */
    public boolean isCrop() {
        return cropWidth > 0 && cropHeight > 0;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public Callback getCallback() {
        return callback;
    }

    public static class Builder {
        /**
         * Defaults: one image, no camera tile, no crop and no callback.
         */
        private int selectCount = 1;
        private boolean hasCam;
        private int cropWidth;
        private int cropHeight;
        private Callback callback;

        public Builder setSelectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        public Builder setHasCam(boolean hasCam) {
            this.hasCam = hasCam;
            return this;
        }

        /**
         * Width and height also set the aspect ratio: the picker cuts the centre to width:height
         * and then scales it to exactly that size.
         */
        public Builder setCrop(int width, int height) {
            this.cropWidth = width;
            this.cropHeight = height;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public SelectOptions build() {
            return new SelectOptions(this);
        }
    }
}
