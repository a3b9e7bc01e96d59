/*
 * Shows one image: the URL from the launching intent's "url" extra gets a fixed query suffix and
 * is loaded with a placeholder drawable, and a tap on the image closes the screen.
 */
package com.rensaro.maiya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.utils.UIHelper;

public class ImageViewActivity extends BaseActivity {
    private ImageView ivImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        setLeftBack();
        setTitleDetail("图片浏览");
        hideAddres();
        ivImageView = (ImageView) findViewById(R.id.iv_image_view);
        ivImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The suffix is always appended with "?", so a url extra that already has a query string
        // would end up with two.
        String url =getIntent().getStringExtra("url")+"?imageView2/0/w/600";
        UIHelper.displayImage(ivImageView,url, R.drawable.hugh);
    }
}
