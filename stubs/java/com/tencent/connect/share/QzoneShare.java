// Stand-in for the QQ SDK's share-to-Qzone keys (com.tencent.connect.share.QzoneShare); the value is
// the Bundle key the app's own screens use as a literal (QuanziDetialActivity).
package com.tencent.connect.share;

public class QzoneShare {

    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
