/*
 * First-run guide that pages through the three text pages in GUIDE_PAGES with a ViewPager. The
 * enter button is made visible when the last page is selected and hidden on the others. Tapping it
 * opens the main screen and closes the guide, so Back does not return here.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activitynew.AppStartActivity;

/**
 * 首次启动的引导页：几页介绍，最后一页的按钮进入主界面
 */
public class LoadingActivity extends Activity {

    /**
     * The page count and the last-page check both come from this array's length, so adding a
     * string here adds a page and moves the button to the new last page.
     */
    private static final int[] GUIDE_PAGES = {R.string.tabs_guide_page1, R.string.tabs_guide_page2, R.string.tabs_guide_page3};

    private ViewPager viewPager;
    private Button btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        viewPager = (ViewPager) findViewById(R.id.vp_loading_guide);
        btnEnter = (Button) findViewById(R.id.btn_loading_enter);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For three pages, only index 2 shows the button. Its visibility only changes once
                // the user moves between pages.
                btnEnter.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoadingActivity.this, AppStartActivity.class));
                // finish() takes the guide off the back stack once the main screen has been
                // opened.
                finish();
            }
        });
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a page matches
            // its key only when they are the same instance.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a centred TextView built in code, so no layout file is needed per page.
            TextView page = new TextView(LoadingActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setTextColor(getResources().getColor(R.color.tabs_text_on_dark));
            page.setText(GUIDE_PAGES[position]);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, because that view is the object the
            // pager hands back here.
            container.removeView((View) object);
        }
    }
}
