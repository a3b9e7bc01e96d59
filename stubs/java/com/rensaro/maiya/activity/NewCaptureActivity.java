// Stand-in for the QR scanning screen (the camera is a device that can't be had). Instead of
// reading a code through the camera, the screen takes the code's text in a box ("scan_text"); its
// button ("scan_done") hands it back as the extra "result" with RESULT_OK, which is what the
// callers read. Back leaves it cancelled.
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NewCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setTag("scan_text");
        text.setHint("扫描内容");
        Button done = new Button(this);
        done.setTag("scan_done");
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("result", text.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(text);
        root.addView(done);
        setContentView(root);
        setResult(RESULT_CANCELED);
    }
}
