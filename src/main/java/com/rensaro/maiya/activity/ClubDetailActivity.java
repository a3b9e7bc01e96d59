/*
 * Shows one club's detail screen: phone number, intro, title, rows of courses, coaches and
 * activities, and an auto-rotating picture banner with dot indicators. onCreate fills the screen
 * first from the local DAOs, using the club passed in the intent, and then sends one network
 * request. onRequestSucceed receives the reply, writes every part back through the same DAOs and
 * redraws the lists and banner. The banner pages live in mLayouts and the dots in tips, both built
 * from the same picture list, while onResume and onPause start and stop the timed rotation driven
 * by curIndex and activeCount.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.dbhelp.dao.CabinetsDao;
import com.rensaro.maiya.dbhelp.dao.ClubPicListDao;
import com.rensaro.maiya.dbhelp.dao.CoachsDao;
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.dbhelp.dao.HuiSuoDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.HuisuoResponse;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.CabinetsBean;
import com.rensaro.maiya.net.response.model.ClubPicListBean;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.net.response.model.CoursesBean;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the NetworkConnectListener of the detail request, so replies arrive through
 * onRequestSucceed and onRequestFailure below.
 */
public class ClubDetailActivity extends BaseActivity implements NetworkConnectListener {

    private Context mContext = this;
    private TextView tvTel, tvIntro;
    /**
     * Side length of the square course and coach items, read from a dimension resource in
     * onCreate.
     */
    private int whSize = 0;
    /**
     * A single LayoutParams instance handed to every course and coach item, so all those items
     * share its size and margins.
     */
    private LinearLayout.LayoutParams margin;
    /**
     * Sent with the detail request, used in the cached club lookup and stored as the acttype of
     * the saved club.
     */
    private String type = "3";
    private ViewPager viewPager;
    /**
     * One LinearLayout per banner picture; BannerPagerAdapter serves pages straight from this
     * list, so the adapter must be notified whenever it is rebuilt.
     */
    private List<LinearLayout> mLayouts = new ArrayList<>();
    /**
     * Dot indicators, one per banner page, in the same order as mLayouts.
     */
    private ImageView[] tips;
    private String cityId = "02001";
    private LinearLayout clubCourses, clubCoachs, clubActives;
    private HuiSuoDao mHuiSuoDao;
    private CabinetsDao cabinetsDao;
    private ActivesDao activesDao;
    private CoachsDao coachsDao;
    private CoursesDao coursesDao;
    private ClubPicListDao clubPicListDao;
    private BannerPagerAdapter viewpageAdapter;
    /**
     * Width and height given to each activity item; unlike courses and coaches, activities get a
     * fresh LayoutParams each.
     */
    private int actWSize = 0, actHSize = 0;
    /**
     * Number of banner pages the rotation cycles through, reset whenever the picture list is
     * loaded.
     */
    private int activeCount = 0;
    /**
     * Index of the next page the rotation will show.
     */
    private int curIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_detail_activity);
        hideAddres();
        setLeftBack();

        viewPager = (ViewPager) findViewById(R.id.vp_club_headview);

        // getDimension returns pixels as a float, truncated here to int.
        actWSize = (int) getResources().getDimension(R.dimen.iv_club_detial_activity_width);
        actHSize = (int) getResources().getDimension(R.dimen.hs_detail_activs_height);
        whSize = (int) getResources().getDimension(R.dimen.hs_gandong_height);

        margin = new LinearLayout.LayoutParams(whSize, whSize);

        clubCourses = (LinearLayout) findViewById(R.id.club_courses_content);
        clubCoachs = (LinearLayout) findViewById(R.id.club_coachs_content);
        clubActives = (LinearLayout) findViewById(R.id.club_actives_content);

        tvIntro = (TextView) findViewById(R.id.tv_club_intro);
        tvTel = (TextView) findViewById(R.id.tv_club_tel);

        mHuiSuoDao = new HuiSuoDao(ClubDetailActivity.this);
        activesDao = new ActivesDao(ClubDetailActivity.this);
        cabinetsDao = new CabinetsDao(ClubDetailActivity.this);
        coachsDao = new CoachsDao(ClubDetailActivity.this);
        coursesDao = new CoursesDao(ClubDetailActivity.this);
        clubPicListDao = new ClubPicListDao(ClubDetailActivity.this);

        // Nothing on the screen is filled in when the intent carries no club bean.
        HuisuoBean bean = (HuisuoBean) getIntent().getSerializableExtra("qHuisuoBean");
        if (bean != null) {
            // A cached club with the same id and type replaces the passed bean, so saved tel,
            // intro and name take priority over the intent's copy.
            List<HuisuoBean> huisuoBeanList = mHuiSuoDao.getListHuisuo(bean.getId(), type);
            if (!huisuoBeanList.isEmpty()) {
                bean = huisuoBeanList.get(0);
            }
            tvTel.setText(bean.getTel());
            tvIntro.setText(bean.getIntro());
            setTitleDetail(bean.getClubName());
            // Cached courses, coaches and activities are shown at once; the network reply later
            // clears and redraws these rows.
            setContentsDat(coursesDao.getListCourses(bean.getId()), coachsDao.getListCoachs(bean.getId()), activesDao.getListActives(bean.getId()));
            List<ClubPicListBean> beanList = clubPicListDao.getListClubPic(bean.getId());
            activeCount = beanList.size();
            // false, because viewpageAdapter is created only further down and cannot be notified
            // yet; setAdapter then picks up the pages already in mLayouts.
            intiTopImageView(beanList, false);
            // Starts the request whose reply arrives in onRequestSucceed.
            onPullRefesh(cityId, bean.getId());
        }
        tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials directly with whatever text the phone field currently holds.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvTel.getText().toString()));
                startActivity(intent);
            }
        });
        // Set after the cached pictures are loaded, so the first getCount already sees their
        // pages.
        viewpageAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(viewpageAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the focused dot to the page the user or the rotation selected.
                setImageBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 初始化顶部视图
     */
    private void intiTopImageView(List<ClubPicListBean> beans, boolean isRefrelash) {

        ViewGroup group = (ViewGroup) findViewById(R.id.ll_club_detail_viewGroup);
        group.removeAllViews();
        // Dots are rebuilt from scratch each time, so their count always matches the pictures
        // passed in; the first dot starts focused to match page 0.
        tips = new ImageView[beans.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 10, 40);//4个参数按顺序分别是左上右下
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            group.addView(imageView);
        }

        // Clearing first stops a refresh from appending new pages after the cached ones.
        mLayouts.clear();
        for (int i = 0; i < beans.size(); i++) {
            LinearLayout lay = new LinearLayout(this);
            ImageView im = new ImageView(this);
            LinearLayout.LayoutParams imgayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // A fixed query suffix is appended to each picture path before loading, with hugh
            // shown as the placeholder image.
            UIHelper.displayImage(im, beans.get(i).getPicPath() + "?imageView2/1/w/500/h/400", R.drawable.hugh);
            im.setScaleType(ImageView.ScaleType.CENTER_CROP);
            im.setLayoutParams(imgayoutParams);
            lay.setGravity(Gravity.CENTER);
            lay.addView(im);
            mLayouts.add(lay);
        }
        // Only a refresh after the adapter exists notifies it; getItemPosition returning
        // POSITION_NONE then makes the pager discard old pages and ask for the new layouts.
        if (isRefrelash)
            viewpageAdapter.notifyDataSetChanged();
    }

    /**
     * Fire-and-forget; the result is delivered asynchronously to this activity's listener methods.
     */
    private void onPullRefesh(String cityId, String huisuoId) {
        NetworkAPI.getNetworkAPI().getHuisuoinfo(type, cityId, huisuoId, null, ClubDetailActivity.this);
    }

    /**
     * 设置课程、教练、活动
     */
    private void setContentsDat(List<CoursesBean> coursesBeans, List<CoachsBean> coachsBeans, List<ActivesBean> activesBeans) {
        // Each row is emptied before refilling, so a second call (cache, then network) replaces
        // items instead of duplicating them.
        clubCourses.removeAllViews();
        setCoursesView(coursesBeans);
        clubCoachs.removeAllViews();
        setCoachsView(coachsBeans);
        clubActives.removeAllViews();
        setActievsView(activesBeans);
    }

    /**
     * Each course inflates item_club_detail, shows a round avatar and name, and opens
     * CoursesDetailActivity with that course as the "courseBean" extra when tapped; an empty list
     * leaves the row empty.
     */
    private void setCoursesView(final List<CoursesBean> coursesBeans) {
        if (!coursesBeans.isEmpty()) {
            for (int i = 0; i < coursesBeans.size(); i++) {
                LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.item_club_detail, null);
                CircleImageView ivAvatar = (CircleImageView) root.findViewById(R.id.iv_item_club_avatar);
                TextView tvName = (TextView) root.findViewById(R.id.tv_club_item_name);
                UIHelper.displayImage(ivAvatar, coursesBeans.get(i).getPicPath() + "?imageView2/1/w/200/h/200", R.drawable.hugh);
                tvName.setText(coursesBeans.get(i).getCourseName());
                // Because margin is shared, this sets the same 10px left and top margins for every
                // course and coach item.
                margin.setMargins(10, 10, 0, 0);
                clubCourses.addView(root, margin);
                // Captured so each click listener reads its own course, not the loop variable's
                // final value.
                final int finalI = i;
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CoursesDetailActivity.class);
                        intent.putExtra("courseBean", (Serializable) coursesBeans.get(finalI));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Same pattern as courses, but tapping opens CoachDetialWebViewActivity with the coach as the
     * "coachsBean" extra.
     */
    private void setCoachsView(final List<CoachsBean> coachsBeans) {
        if (!coachsBeans.isEmpty()) {
            for (int i = 0; i < coachsBeans.size(); i++) {
                LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.item_club_detail, null);
                CircleImageView ivAvatar = (CircleImageView) root.findViewById(R.id.iv_item_club_avatar);
                TextView tvName = (TextView) root.findViewById(R.id.tv_club_item_name);
                UIHelper.displayImage(ivAvatar, coachsBeans.get(i).getPicPath() + "?imageView2/1/w/200/h/200", R.drawable.hugh);
                tvName.setText(coachsBeans.get(i).getCocalName());
                margin.setMargins(10, 10, 0, 0);
                clubCoachs.addView(root, margin);
                final int finalI = i;
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CoachDetialWebViewActivity.class);
                        intent.putExtra("coachsBean", (Serializable) coachsBeans.get(finalI));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Activities reuse item_club_detail but swap the round avatar for the rectangular image view,
     * and a tap passes name, id, flag "0" and a picture URL to ActivityDetailWebActivity.
     */
    private void setActievsView(final List<ActivesBean> activesBeans) {
        if (!activesBeans.isEmpty()) {
            for (int i = 0; i < activesBeans.size(); i++) {
                LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.item_club_detail, null);
                ImageView ivAvatar = (ImageView) root.findViewById(R.id.iv_item_club_activity_img);
                // The activity image starts hidden in the layout, so it is shown here while the
                // round avatar is hidden.
                ivAvatar.setVisibility(View.VISIBLE);
                TextView tvName = (TextView) root.findViewById(R.id.tv_club_item_name);
                CircleImageView ivGone = (CircleImageView) root.findViewById(R.id.iv_item_club_avatar);
                ivGone.setVisibility(View.GONE);
                UIHelper.displayImage(ivAvatar, activesBeans.get(i).getPicPath() + "?imageView2/1/w/300/h/200", R.drawable.hugh);
                tvName.setText(activesBeans.get(i).getActName());
                Log.i(TAG, "---->" + activesBeans.get(i).getActName());
                // The first activity gets a 10px left margin and later ones 30px, spacing items
                // apart without a gap before the first.
                if (i == 0) {
                    LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(actWSize, actHSize);
                    margin.setMargins(10, 0, 0, 0);
                    clubActives.addView(root, margin);
                } else {
                    LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(actWSize, actHSize);
                    margin.setMargins(30, 0, 0, 0);
                    clubActives.addView(root, margin);
                }

                final int ii = i;
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityDetailWebActivity.class);
                        intent.putExtra("actName", activesBeans.get(ii).getActName());
                        intent.putExtra("id", activesBeans.get(ii).getId());
                        intent.putExtra("flag", "0");
                        intent.putExtra("actimg", activesBeans.get(ii).getPicPath() + "?imageView2/1/w/150/h/150");
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Handles only replies for the club detail URL; the reply is merged, cached through every DAO
     * and then redrawn.
     */
    @Override
    public void onRequestSucceed(Object responseObject, String requestUrl, Integer id) {
        // The URL match ignores case, so any other request answered to this listener is dropped
        // here.
        if (HttpRequest.MYTJ_HUISUO.equalsIgnoreCase(requestUrl)) {
            if (responseObject != null) {
                HuisuoResponse huisuoResponse = (HuisuoResponse) responseObject;
                if (huisuoResponse != null) {

                    List<CabinetsBean> cabinetsRes = huisuoResponse.getCabinets();
                    // Copies the user's ordered district description onto each cabinet whose
                    // non-empty district id equals the ordered one, before the cabinets are saved.
                    if (huisuoResponse.getMyCabinet() != null) {
                        for (int i = 0; i < cabinetsRes.size(); i++) {
                            String temp = cabinetsRes.get(i).getDistrinctID();
                            if (temp != null && !"".equals(temp)) {
                                if (temp.equals(huisuoResponse.getMyCabinet().getOrderedDistID())) {
                                    cabinetsRes.get(i).setOrderedDistDesc(huisuoResponse.getMyCabinet().getOrderedDistDesc());
                                }
                            }
                        }
                    }

                    //活动
                    activesDao.saveActives(huisuoResponse.getActives());
                    // Cabinets are saved only after the merge above, so the cache keeps the
                    // ordered description.
                    cabinetsDao.saveCabinets(cabinetsRes);
                    coachsDao.saveCoachs(huisuoResponse.getCoachs());
                    coursesDao.saveCourses(huisuoResponse.getCourses());

                    // Redraws from the reply itself, not from the DAOs, so what is shown matches
                    // what was just saved.
                    setContentsDat(huisuoResponse.getCourses(), huisuoResponse.getCoachs(), huisuoResponse.getActives());

                    // Only id, type, name, intro and tel are stored, enough for the cached lookup
                    // in onCreate next time.
                    HuisuoBean hBean = new HuisuoBean();
                    hBean.setId(huisuoResponse.getClubId());
                    hBean.setActtype(type);
                    hBean.setClubName(huisuoResponse.getClubName());
                    hBean.setIntro(huisuoResponse.getIntro());
                    hBean.setTel(huisuoResponse.getTel());
                    mHuiSuoDao.saveHuisuo(hBean);

                    List<ClubPicListBean> beans = new ArrayList<>();
                    String[] picList = huisuoResponse.getPicList();
                    // Each picture path becomes a ClubPicListBean tied to this club, and the list
                    // is saved only when there is at least one path.
                    if (picList != null && picList.length > 0) {
                        for (int i = 0; i < picList.length; i++) {
                            ClubPicListBean clubPicListBean = new ClubPicListBean();
                            clubPicListBean.setClubId(huisuoResponse.getClubId());
                            clubPicListBean.setPicPath(picList[i]);
                            beans.add(clubPicListBean);
                        }
                        clubPicListDao.saveActives(beans);
                    }
                    // The rotation count follows the reply, and the banner and dots are rebuilt
                    // only when the reply has at least one picture.
                    activeCount = beans.size();
                    if (!beans.isEmpty()) {
                        intiTopImageView(beans, true);
                    }
                }
            }
        }
    }

    /**
     * A failed request leaves whatever the cache already showed on screen.
     */
    @Override
    public void onRequestFailure(int responseCode, String responseError, String requestUrl, Integer id) {

    }

    /**
     * Serves the prebuilt layouts in mLayouts; each page object is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    private class BannerPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return mLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = (ViewPager) container;
            pViewPager.removeView((View) object);
        }

        /**
         * POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all pages
         * from the new mLayouts.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager) container);
            // The same layout instance is added and returned as the page key, so destroyItem can
            // remove it by that key.
            pViewPager.addView(mLayouts.get(position), 0);
            return mLayouts.get(position);
        }
    }

    /**
     * Focuses the dot at the given index and unfocuses the rest; indices match because dots and
     * pages come from the same list.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    /**
     * 自动循环
     */
    Handler activeHandler = new Handler();
    /**
     * Shows curIndex, advances it and reschedules itself every 3000 ms; with activeCount 3 the
     * pages go 0, 1, 2, 0, and with 0 pictures the index resets to 0 each time.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                viewPager.setCurrentItem(curIndex);
                curIndex++;
                // Wrapping when curIndex reaches activeCount keeps it inside the page range for
                // the next run.
                if (curIndex >= activeCount) {
                    curIndex = 0;
                }
                // Rescheduling from inside run keeps the loop going until onPause removes the
                // pending callback.
                activeHandler.postDelayed(this, 3000);
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending run so the banner does not rotate while the screen is not in the
        // foreground.
        activeHandler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts one new rotation 3000 ms later; the removal in onPause stops two
        // loops from running at once.
        activeHandler.postDelayed(runnable, 3000);
    }
}
