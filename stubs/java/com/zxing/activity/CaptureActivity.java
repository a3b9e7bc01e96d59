// Stand-in for the zxing QR scanner screen (com.zxing.activity.CaptureActivity): the camera can't
// be had, so the screen closes at once, cancelled. A test hands a scan result back through
// Robolectric instead.
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
