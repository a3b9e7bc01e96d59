// Stand-in for the WeChat open SDK's share message (com.tencent.mm.opensdk.modelmsg.WXMediaMessage).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * Takes only a WXWebpageObject; the SDK accepts any IMediaObject.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Keeps its own copy of the picture: callers recycle the bitmap right after. */
    public void setThumbImage(Bitmap thumb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
