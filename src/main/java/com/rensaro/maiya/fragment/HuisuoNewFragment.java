/*
 * Shows the user's club home screen: a timed banner of current activities, the user's cabinet,
 * course and coach bookings, and rows that open the booking screens. onCreateView inflates the
 * layout once, then initData renders a cached club response when its club id matches the current
 * one, and requests fresh club info otherwise or when the cache reports failure. Every network
 * reply comes back through onRequestSucceed or onRequestFailure, which branch on the request
 * action. A club reply is cached and passed to resetHuisuoResponse, which rebuilds the banner,
 * stores the lists handed to the booking screens and fills the booking texts. OK results from
 * those screens trigger the matching reload.
 */
package com.rensaro.maiya.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.ActiviteActivity;
import com.rensaro.maiya.activity.ActivityDetailWebActivity;
import com.rensaro.maiya.activity.BindCardActivity;
import com.rensaro.maiya.activity.CabinetActivity;
import com.rensaro.maiya.activity.CoachActivity;
import com.rensaro.maiya.activity.CourseActivity;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.dbhelp.dao.ClubPicListDao;
import com.rensaro.maiya.dbhelp.dao.HuiSuoDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.BookCourseResponse;
import com.rensaro.maiya.net.response.CoachOrderListResponse;
import com.rensaro.maiya.net.response.HuisuoResponse;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.ActivesListBean;
import com.rensaro.maiya.net.response.model.BookCourseBean;
import com.rensaro.maiya.net.response.model.CabinetsBean;
import com.rensaro.maiya.net.response.model.CabinetsListBean;
import com.rensaro.maiya.net.response.model.CoachDutyOrderBean;
import com.rensaro.maiya.net.response.model.CoachListBean;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.net.response.model.CourseItemDateBean;
import com.rensaro.maiya.net.response.model.CourseItemDateListBean;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.utils.StringUtils;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener for the section rows and the cancel button. It is also the
 * NetworkConnectListener passed to every NetworkAPI call it makes, so all replies land in the two
 * callbacks below.
 */
public class HuisuoNewFragment extends Fragment implements View.OnClickListener, NetworkConnectListener {

    /**
     * Club id taken from the last rendered club response and passed as the "clubid" extra to every
     * booking screen; it stays null until a response is rendered.
     */
    private String                       clubId;
    private BaseActivity                 mActivity;
    private             boolean          isrefreshing              = false;
    private LayoutInflater minflater;
    private ViewPager viewPager;
    private int screenwidth;
    private HuiSuoDao mHuiSuoDao;
    private HuisuoBean huisuoBeanmy;
    private ClubPicListDao clubPicListDao;
    /**
     * Read once when the fragment object is constructed, so a later city change does not reach
     * this instance.
     */
    private String cityId = DataTransfer.getCityCode();
    private TextView mclubname, btncancle;
    /**
     * Sent as the first argument of the club info request and saved as the act type of the
     * HuisuoBean stored through the DAO.
     */
    private String type = "1";
    /**
     * Cabinet bookings from the club response; setBookCabinetText only ever reads the first entry.
     */
    List<HuisuoResponse.MyCabinets> bookcabinets = new ArrayList<>();
    List<CoachDutyOrderBean> coachDutyOrderBeans = new ArrayList<>();
    private Dialog dialog;
    /**
     * Edge length in pixels of each coach thumbnail, also written into the size suffix appended to
     * coach picture URLs.
     */
    private int iconSize = 80;
    /**
     * A single params object reused for every coach thumbnail added in setBookCoach.
     */
    private LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(iconSize, iconSize);


    // 启动绑卡页面请求码
    public static int REQUEST_CODE_BIND_CARD = 20010;
    public static int REQUEST_CODE_QUERYBOOK = 3230;
    /**
     * Codes checked in onActivityResult to decide which section to reload after a booking screen
     * returns RESULT_OK.
     */
    public static int REQUEST_CODE_BOOKCABINET = 3231;
    public static int REQUEST_CODE_BOOKCOURSE = 3231;
    public static int REQUEST_CODE_BOOKCOACH = 3232;

    private LinearLayout mllyactivite,mcoachlist;
    private LinearLayout mllycabinet;
    private LinearLayout mllycoach;
    private LinearLayout mllycourse;
    private TextView mtvbookcourse;
    private TextView mtvbookcabinet;
    private TextView mtvcoach;
    private FrameLayout flMyhuisuo;
    private LinearLayout llClub;

    private View root;


    /**
     * One indicator dot per banner page, index-aligned with mLayouts so that setImageBackground
     * can highlight a dot directly by page position.
     */
    private ImageView[] tips;
    private BannerPagerAdapter viewpageAdapter;

    /**
     * Full activity list handed to ActiviteActivity, while activesBeanshows keeps only the entries
     * shown as banner pages.
     */
    private List<ActivesBean> activesBeans = new ArrayList<ActivesBean>();
    private List<ActivesBean> activesBeanshows = new ArrayList<ActivesBean>();
    private List<CabinetsBean> cabinetsBeans = new ArrayList<>();
    private List<CoachsBean> coachsBeans = new ArrayList<>();
    private List<CourseItemDateBean> coursedate = new ArrayList<>();
    /**
     * Set only when the first cabinet booking has ordered status 1; the cancel button checks it
     * before asking for confirmation.
     */
    private String cabinetId;
    /**
     * Banner page views, rebuilt by intiTopImageView and served by BannerPagerAdapter.
     */
    private List<View> mLayouts = new ArrayList<View>();
    /**
     * Number of banner pages; the auto-scroll runnable wraps curIndex back to 0 when it reaches
     * this value.
     */
    private int activeCount = 0;
    /**
     * Index of the page the auto-scroll runnable will show next.
     */
    private int curIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The DAOs are created on attach, before onCreateView runs, because resetHuisuoResponse
        // saves through mHuiSuoDao and may be called from initData during view creation.
        mHuiSuoDao = new HuiSuoDao(activity);
        clubPicListDao = new ClubPicListDao(this.getActivity());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        minflater = inflater;
        // Order matters: init finds the views, initEvent attaches listeners to them, and initData
        // may fill them right away from the cache.
        init();

        initEvent();
        initData();
        setVisible();
        return root;
    }


    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        // Inflates only on the first call; when the view is created again, the existing root is
        // returned with the content it already holds.
        if (root == null) {
            root = minflater.inflate(R.layout.fragment_huisuonew_myhuisuo, null);
            viewPager = (ViewPager) root.findViewById(R.id.vp_myhuisuonew_headview);

            flMyhuisuo = (FrameLayout) root.findViewById(R.id.fl_myhuisuonew_pics);
            mllyactivite = (LinearLayout) root.findViewById(R.id.lly_activite);
            mllycabinet = (LinearLayout) root.findViewById(R.id.lly_cabinet);
            mllycoach = (LinearLayout) root.findViewById(R.id.lly_coach);
            mllycourse = (LinearLayout) root.findViewById(R.id.lly_course);
            mtvbookcabinet = (TextView) root.findViewById(R.id.txt_bookcabinetinfo);

            mtvbookcourse = (TextView) root.findViewById(R.id.txt_bookcourseinfo);
            mtvcoach = (TextView) root.findViewById(R.id.txt_bookcoachinfo);
            btncancle = (TextView) root.findViewById(R.id.btn_cabinetcancle);
            mcoachlist = (LinearLayout) root.findViewById(R.id.lly_coachlist);
            mclubname = (TextView) root.findViewById(R.id.tv_clubname);

            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // The banner height is two thirds of the screen width, e.g. a 1080 px wide screen
            // gives a 720 px tall pager.
            params.height = screenwidth * 2 / 3;
            viewPager.requestLayout();

        }

    }

    private void initEvent() {
        mllyactivite.setOnClickListener(this);
        mllycabinet.setOnClickListener(this);
        mllycoach.setOnClickListener(this);
        mllycourse.setOnClickListener(this);

        btncancle.setOnClickListener(this);
    }

    private void initData() {

        // The host must be a BaseActivity, since it supplies the progress dialog used by
        // onPullRefesh; mActivity is set here before any request can be made.
        mActivity = (BaseActivity) getActivity();
        HuisuoResponse huisuoResponse = (HuisuoResponse) CacheManager.readObject(mActivity, CacheName.HUISUORESPONSE.value(), false);

        if (huisuoResponse != null) {
            // The cache is shown only when it belongs to the club that DataTransfer currently
            // holds. A response for another club, or one with an empty id, triggers a network
            // request instead.
            if (!StringUtils.isEmpty(huisuoResponse.getClubId()) && huisuoResponse.getClubId().equals(DataTransfer.getClubID())) {
                resetHuisuoResponse(huisuoResponse);
            } else {
                onPullRefesh();
            }

        } else {
            onPullRefesh();
        }


        // This check runs regardless of the branch above. When CacheManager reports the entry as
        // failed, a fresh request is made, so matching cached content may appear first and then be
        // replaced by the reply handled in onRequestSucceed.
        if (CacheManager.isCacheDataFailure(mActivity, CacheName.HUISUORESPONSE.value())) {
            onPullRefesh();
        }

    }

    /**
     * Renders one club response. It is called from initData with cached data and from
     * onRequestSucceed with a fresh reply, and it replaces the banner, the stored lists and the
     * booking texts each time.
     */
    private void resetHuisuoResponse(HuisuoResponse huisuoResponse) {
        if (huisuoResponse != null) {
            activesBeanshows.clear();
            activesBeans = huisuoResponse.getActives();
            for (int i = 0; i < activesBeans.size(); i++) {
                ActivesBean item = activesBeans.get(i);
                // Only activities flagged 1 become banner pages; e.g. three activities flagged 1,
                // 0 and 1 give two pages and two dots.
                if (item.getPresentFlag() == 1) {
                    activesBeanshows.add(item);
                }
            }
            //填充热点图
            intiTopImageView(activesBeanshows, false);
            // activeCount bounds the auto-scroll runnable. The course booking request sent next
            // refreshes the course text on every render, because course bookings are not part of
            // the club response.
            activeCount = activesBeanshows.size();
            // 请求课程
            onPullRefeshCourse();

            // A fresh adapter is created on every render, which is why intiTopImageView was called
            // with false and does not notify an adapter itself.
            viewpageAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(viewpageAdapter);

            // Each call to resetHuisuoResponse sets the page listener again; it only
            // re-highlights the indicator dot for the selected page.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setImageBackground(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            setVisible();


            List<CabinetsBean> cabinetsBeanList = huisuoResponse.getCabinets();

            // When the user holds a cabinet booking, its description is copied onto the district
            // entries whose id matches the booked district; entries with a null or empty district
            // id are skipped.
            if (huisuoResponse.getMyCabinet() != null) {
                for (int i = 0; i < cabinetsBeanList.size(); i++) {

                    String dtId = cabinetsBeanList.get(i).getDistrinctID();
                    if (dtId != null && !"".equals(dtId)) {
                        if (dtId.equals(huisuoResponse.getMyCabinet().getOrderedDistID())) {
                            cabinetsBeanList.get(i).setOrderedDistDesc(huisuoResponse.getMyCabinet().getOrderedDistDesc());
                        }
                    }
                }

            }

            activesBeans = huisuoResponse.getActives();
            cabinetsBeans = huisuoResponse.getCabinets();
            coachsBeans = huisuoResponse.getCoachs();
            coursedate = huisuoResponse.getCourserDates();
            clubId = huisuoResponse.getClubId();
            //缓存 俱乐部相关信息

            HuisuoBean huisuoBean = new HuisuoBean();
            huisuoBean.setId(huisuoResponse.getClubId());
            huisuoBean.setActtype(type);
            huisuoBean.setIntro(huisuoResponse.getIntro());
            huisuoBean.setTel(huisuoResponse.getTel());
            huisuoBean.setAddress(huisuoResponse.getAddress());
            // A cabinet time of 0 is replaced by 4, both in the saved bean and in the value passed
            // to setBookCabinetText below.
            huisuoBean.setCabinetTime(huisuoResponse.getCabinetTime() == 0 ? 4 : huisuoResponse.getCabinetTime());
            huisuoBean.setCourseTime(huisuoResponse.getCourseTime());
            huisuoBeanmy = huisuoBean;

            // Persists the club's intro, phone, address and time settings through the DAO on every
            // render.
            mHuiSuoDao.saveHuisuo(huisuoBean);
            mclubname.setText(huisuoResponse.getClubName() == null ? "" : huisuoResponse.getClubName());
            bookcabinets = huisuoResponse.getBookedcabinets();
            // The value is a number of hours added to the booking start time, e.g. a cabinet time
            // of 0 becomes 4, so a booking starting at 09:30 displays 13:30.
            setBookCabinetText(huisuoResponse.getCabinetTime() != 0 ? huisuoResponse.getCabinetTime() : 4, bookcabinets);
            //传入正在预约的教练列表
            coachDutyOrderBeans = huisuoResponse.getAppCoachOrderVos();
            // The coach orders in the club response redraw the coach thumbnails; later coach
            // reloads come from onPullRefeshCoach instead.
            setBookCoach(coachDutyOrderBeans);
        }
    }


    /**
     * Only shows the banner frame; it is called after the view is created and after every render.
     */
    private void setVisible() {
        flMyhuisuo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * 会所信息
     */
    private void onPullRefesh() {
        // The value returned by mActivity.showProgressDialog() goes with the request, and both
        // callbacks call dismissProgressDialog when the reply arrives.
        NetworkAPI.getNetworkAPI().getHuisuoinfo(type, cityId, mActivity.showProgressDialog(), this);
    }

    /**
     * 课程
     */
    public void onPullRefeshCourse() {
        // The course and coach requests pass null where the club request passes the progress
        // dialog value.
        NetworkAPI.getNetworkAPI().getBookCourseByUserid(DataTransfer.getUserId(), null, this);
    }

    /**
     * 教练
     */
    private void onPullRefeshCoach() {
        NetworkAPI.getNetworkAPI().getBookCoachByUserid(DataTransfer.getUserId(), null, this);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_unloginnew:
                gotoLogin();

                break;
            case R.id.btn_cabinetcancle:
                // cabinetId is empty unless the current cabinet booking has status 1, so with
                // nothing to cancel a toast is shown instead of the confirmation dialog.
                if (cabinetId == null || "".equals(cabinetId)) {

                    Toast.makeText(getActivity(), "没有预约手牌", Toast.LENGTH_SHORT).show();

                } else {

                    new AlertDialog.Builder(mActivity).setTitle("系统提示").setMessage("确定要取消预约柜子吗？")///设置内容
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only the positive button sends the cancel request; its
                                    // success reloads the club info.
                                    cacelbook();
                                }
                            }).setNegativeButton("返回",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                break;
            case R.id.lly_activite:
                // Each booking screen gets the club id and the list kept from the last render,
                // wrapped in a list bean extra; these lists start empty before any response is
                // rendered.
                intent = new Intent(mActivity, ActiviteActivity.class);
                intent.putExtra("clubid", clubId);
                ActivesListBean activesListBean = new ActivesListBean();
                activesListBean.setActivesBeans(activesBeans);
                intent.putExtra("activeslistbean", activesListBean);
                startActivity(intent);
                break;
            case R.id.lly_cabinet:
                intent = new Intent(mActivity, CabinetActivity.class);
                intent.putExtra("clubid", clubId);

                CabinetsListBean cabinetsListBean = new CabinetsListBean();
                cabinetsListBean.setCabinetsBeanList(cabinetsBeans);
                intent.putExtra("cabinetsbeans", cabinetsListBean);
                // The cabinet, coach and course screens are started for a result so that
                // onActivityResult can reload their sections; the activities screen is started
                // without one.
                startActivityForResult(intent, REQUEST_CODE_BOOKCABINET);

                break;
            case R.id.lly_coach:
                intent = new Intent(mActivity, CoachActivity.class);

                intent.putExtra("clubid", clubId);
                CoachListBean coachListBean = new CoachListBean();
                coachListBean.setBeans(coachsBeans);
                intent.putExtra("coachlistbean", coachListBean);
                startActivityForResult(intent, REQUEST_CODE_BOOKCOACH);

                break;
            case R.id.lly_course:
                intent = new Intent(mActivity, CourseActivity.class);

                intent.putExtra("clubid", clubId);
                CourseItemDateListBean courseItemDateListBean = new CourseItemDateListBean();
                courseItemDateListBean.setCourseItemDateBeans(coursedate);
                intent.putExtra("coursedate", courseItemDateListBean);

                startActivityForResult(intent, REQUEST_CODE_BOOKCOURSE);

                break;
        }
    }

    /**
     * 取消预约柜子
     */
    private void cacelbook() {
        // The reply comes back with the CANCELCABINETBOOK action in the callbacks.
        NetworkAPI.getNetworkAPI().cancelBook(cabinetId, null, this);
    }

    /**
     * The handler and runnable drive the banner auto-scroll; onResume posts the runnable and
     * onPause removes it.
     */
    Handler activeHandler = new Handler();

    // 每3秒切换一次轮播页
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Shows curIndex, then advances and wraps it; with 3 pages the banner shows 0, 1,
                // 2, 0 at 3 second steps. With no pages activeCount is 0, so curIndex goes back to
                // 0 on every tick.
                viewPager.setCurrentItem(curIndex);
                curIndex++;
                if (curIndex >= activeCount) {
                    curIndex = 0;
                }
            } catch (Exception e) {

            }
            // The runnable reposts itself on every run, and an exception from the pager is
            // ignored, so it keeps running until onPause removes it.
            activeHandler.postDelayed(this, 3000);
        }
    };


    /**
     * 网络请求： 成功
     *
     * @param data          返回的数据对象
     * @param requestAction 执行的接口方法
     * @param requestMark   该请求的标记（方便区分）
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The progress dialog is dismissed for every reply, and each action check below is
        // independent of the others.
        mActivity.dismissProgressDialog();
        if (HttpRequest.CANCELCABINETBOOK.equalsIgnoreCase(requestAction)) {
            Toast.makeText(getActivity(), "取消预约成功", Toast.LENGTH_SHORT).show();
            // After a cabinet cancellation the whole club info is reloaded, which redraws the
            // cabinet text and sets the cancel button's visibility again.
            onPullRefesh();
        }
        if (HttpRequest.CLUB_QUERYBOOKSEATNUMBERBYUSERID.equalsIgnoreCase(requestAction) && data != null) {
            BookCourseResponse obj = (BookCourseResponse) data;
            if (obj != null) {
                List<BookCourseBean> dataList = obj.getDataList();
                setBookCourseText(dataList);
            }
        }
        if (HttpRequest.COACHORDER_CANCLE.equalsIgnoreCase(requestAction) && data != null) {
            CoachDutyOrderBean obj = (CoachDutyOrderBean) data;
            if (obj != null) {
                // dialog is the coach detail dialog opened by showDetail, the only place a coach
                // cancellation starts.
                dialog.dismiss();
                Toast.makeText(getActivity(), "取消预约成功", Toast.LENGTH_SHORT).show();
                onPullRefeshCoach();
            }
        }
        if (HttpRequest.COACHORDER_GETLISTBYUSERID.equalsIgnoreCase(requestAction) && data != null) {
            CoachOrderListResponse obj = (CoachOrderListResponse) data;
            if (obj != null) {
                List<CoachDutyOrderBean> dataList = obj.getDataList();
                // Coach order replies redraw the thumbnails from the returned list, which replaces
                // the ones drawn from the club response.
                setBookCoach(dataList);
            }
        }
        if (HttpRequest.MYTJ_HUISUO.equalsIgnoreCase(requestAction) && data != null) {
            HuisuoResponse obj = (HuisuoResponse) data;
            if (obj != null) {
                // Replies without a club id are neither cached nor rendered, so the current screen
                // stays as it is.
                if (obj.getClubId() != null && !TextUtils.isEmpty(obj.getClubId())) {
                    CacheManager.saveObject(mActivity, obj, CacheName.HUISUORESPONSE.value());
                    resetHuisuoResponse(obj);
                }
            }
        }

    }

    /**
     * 网络请求： 失败
     *
     * @param error         错误代码
     * @param errorMsg      错误描述
     * @param requestAction 执行的接口方法
     * @param requestMark   该请求的标记（方便区分）
     */
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Failures also dismiss the progress dialog first, then show a toast chosen by the request
        // action.
        Log.i("HuisuoFragment", "..失败了.." + errorMsg);
        mActivity.dismissProgressDialog();
        if (HttpRequest.MYTJ_HUISUO.equalsIgnoreCase(requestAction)) {
            isrefreshing = false;
            Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_SHORT).show();
        }
        if (HttpRequest.COACHORDER_CANCLE.equalsIgnoreCase(requestAction)) {
            Toast.makeText(getActivity(), "取消预约失败", Toast.LENGTH_SHORT).show();
        }
        if (HttpRequest.CANCELCABINETBOOK.equalsIgnoreCase(requestAction)) {
            Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
        }
        if (HttpRequest.CLUB_COURSEITEM.equalsIgnoreCase(requestAction)) {
            isrefreshing = false;
            Toast.makeText(getActivity(), "查询课程失败", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 填充教练信息
     *
     * @param coachDutyOrderBeans
     */
    private void setBookCoach(final List<CoachDutyOrderBean> coachDutyOrderBeans) {
        // Previous thumbnails are removed first so that repeated calls do not stack. A null or
        // empty list shows the placeholder text instead.
        mcoachlist.removeAllViews();
        if (coachDutyOrderBeans != null && coachDutyOrderBeans.size() > 0) {
            mtvcoach.setVisibility(View.GONE);
            for (int i = 0; i < coachDutyOrderBeans.size(); i++) {
                final CoachDutyOrderBean coachDutyOrderBean = coachDutyOrderBeans.get(i);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT);

                CircleImageView imageView = new CircleImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // With iconSize 80 the appended suffix reads "?imageView2/1/w/80/h/80"; the hugh
                // drawable is the fallback image.
                UIHelper.displayImage(imageView, UIHelper.setHttpCheckUrl(coachDutyOrderBeans.get(i).getCoachpicPath()) + "?imageView2/1/w/" + iconSize + "/h/" + iconSize, R.drawable.hugh);
                // Every thumbnail gets a 10 px left margin through the shared params.
                margin.setMargins(10, 0, 0, 0);
                mcoachlist.addView(imageView, margin);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each listener captures its own order, so tapping a thumbnail opens the
                        // details of that order.
                        showDetail(coachDutyOrderBean);
                    }
                });
            }
        } else {
            mtvcoach.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示教练预约详情
     *
     * @param coachDutyOrderBean
     */
    private void showDetail(final CoachDutyOrderBean coachDutyOrderBean) {
        // Kept in a field so the success callback for a coach cancellation can dismiss it.
        dialog = new Dialog(mActivity, R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_coachdetail, null);
        dialog.setContentView(contentView);

        dialog.setCanceledOnTouchOutside(true);//点击外部区域关闭

        // The order id is captured for the cancel button, which sends the request and leaves the
        // dialog open until the reply arrives.
        final String coachorderid = coachDutyOrderBean.getId();
        CircleImageView mavatar = (CircleImageView) contentView.findViewById(R.id.coachavatar);
        TextView mname = (TextView) contentView.findViewById(R.id.coachname);
        TextView mdate = (TextView) contentView.findViewById(R.id.coachdate);
        TextView mcancle = (TextView) contentView.findViewById(R.id.coachcancle);

        UIHelper.displayImage(mavatar, UIHelper.setHttpCheckUrl(coachDutyOrderBean.getCoachpicPath()) + "?imageView2/1/w/" + iconSize + "/h/" + iconSize, R.drawable.myavatardefault);
        mname.setText(coachDutyOrderBean.getCoachname());

        Calendar calendarbegin = Calendar.getInstance();
        calendarbegin.setTimeInMillis(coachDutyOrderBean.getBeginDate());
        // The date line prints the full start date and time but only the end time, e.g. an order
        // from 14:00 to 15:30 reads as the start date, then 14:00-15:30.
        String time = DateFormat.format("yyyy-MM-dd HH:mm", calendarbegin.getTime()).toString();
        calendarbegin.setTimeInMillis(coachDutyOrderBean.getEndDate());
        time = time + "-" + DateFormat.format("HH:mm", calendarbegin.getTime()).toString();
        mdate.setText(time);
        mcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleCoach(coachorderid);
            }
        });
        dialog.show();

        // The width is applied after show and set to 80 percent of the screen width, e.g. 1080 px
        // gives an 864 px dialog.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics d = mActivity.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 取消预约教练
     *
     * @param coachorderid
     */
    private void cancleCoach(String coachorderid) {
        //取消预约
        NetworkAPI.getNetworkAPI().cancleCoach(coachorderid, null, this);
    }


    /**
     * Shows only the first booking. Four values fill newclub_course_book in order: the start date
     * as MM.dd, the course name, the HH:mm-HH:mm range and the seat number.
     */
    private void setBookCourseText(List<BookCourseBean> dataList) {
        if (dataList != null && dataList.size() > 0) {

            BookCourseBean bookCourseBean = dataList.get(0);

            Calendar calendarbegin = Calendar.getInstance();
            calendarbegin.setTimeInMillis(bookCourseBean.getBeginDate());

            Calendar calendarend = Calendar.getInstance();
            calendarend.setTimeInMillis(bookCourseBean.getEndDate());

            String beginDate = DateFormat.format("MM.dd", calendarbegin.getTime()).toString();
            String coursename = bookCourseBean.getCourseName();
            String time = DateFormat.format("HH:mm", calendarbegin.getTime()).toString() + "-" + DateFormat.format("HH:mm", calendarend.getTime()).toString();
            String seatnumber = bookCourseBean.getSeatNumber();
            mtvbookcourse.setText(String.format(getResources().getString(R.string.newclub_course_book), beginDate, coursename, time, seatnumber));
        } else {
            mtvbookcourse.setText("无");
        }
    }

    /**
     * Reads only the first booking. Status 1 shows the cancel button, stores cabinetId and prints
     * district, number and end time. Status 2 prints the checked-in text and hides the button. Any
     * other status leaves the text and the button as they were, and an empty list prints "无".
     */
    private void setBookCabinetText(float yytime, List<HuisuoResponse.MyCabinets> bookcabinets) {
        if (bookcabinets != null && bookcabinets.size() > 0) {
            if (bookcabinets.get(0).getOrdered() == 1) {
                btncancle.setVisibility(View.VISIBLE);
                this.cabinetId = bookcabinets.get(0).getOrderedCabinetID();

                Calendar calendarbegin = Calendar.getInstance();
                // The end time is the begin time plus yytime hours; e.g. yytime 4 adds
                // 4*60*60*1000 = 14,400,000 ms, and only HH:mm is printed.
                calendarbegin.setTimeInMillis((long) (bookcabinets.get(0).getBeginDate() + yytime * 60 * 60 * 1000));
                String time = DateFormat.format("HH:mm", calendarbegin.getTime()).toString();
                mtvbookcabinet.setText(String.format(getResources().getString(R.string.newclub_cabinet_book), bookcabinets.get(0).getOrderedDistName(), bookcabinets.get(0).getOrderedNumber(), time));
            } else if (bookcabinets.get(0).getOrdered() == 2) {
                mtvbookcabinet.setText(bookcabinets.get(0).getOrderedDistName() + " " + bookcabinets.get(0).getOrderedNumber() + "号手牌 已签到");
                btncancle.setVisibility(View.GONE);
            }
        } else {
            mtvbookcabinet.setText("无");
            btncancle.setVisibility(View.GONE);
        }
    }


    /**
     * 登录
     */
    private void gotoLogin() {
        // Opens the card binding screen; an OK result reloads the club info and shows the banner
        // frame.
        Intent intent = new Intent(getActivity(), BindCardActivity.class);
        startActivityForResult(intent, REQUEST_CODE_BIND_CARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each matching request code with RESULT_OK reloads its own section; non-OK results
        // trigger no reload here.
        if (REQUEST_CODE_BIND_CARD == requestCode && Activity.RESULT_OK == resultCode) {
            data.getExtras().getString("clubId");
            flMyhuisuo.setVisibility(View.VISIBLE);
            onPullRefesh();
        }
        if (REQUEST_CODE_BOOKCABINET == requestCode && Activity.RESULT_OK == resultCode) {
            onPullRefesh();
        }
        if (REQUEST_CODE_BOOKCOURSE == requestCode && Activity.RESULT_OK == resultCode) {
            onPullRefeshCourse();
        }
        if (REQUEST_CODE_BOOKCOACH == requestCode && Activity.RESULT_OK == resultCode) {
            onPullRefeshCoach();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 填充 头部轮播活动
     */
    private void intiTopImageView(List<ActivesBean> clubPicListBeans, boolean isRefrelash) {
        // Dots and pages are rebuilt from scratch on each call, and the first dot starts focused
        // to match page 0.
        final ViewGroup group = (ViewGroup) root.findViewById(R.id.ll_myhuisuonew_detail_viewGroup);
        group.removeAllViews();
        //添加白点
        tips = new ImageView[clubPicListBeans.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 10 px on each side space the dots, and the 40 px bottom margin lifts them
            // off the bottom of their container.
            lp.setMargins(10, 0, 10, 40);
            imageView.setLayoutParams(lp);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            group.addView(imageView);
        }
        //添加轮播数据
        mLayouts.clear();
        for (int i = 0; i < clubPicListBeans.size(); i++) {
            View view = minflater.inflate(R.layout.item_gandong_banner, null);
            ImageView mImageView = (ImageView) view.findViewById(R.id.iv_banner_iamge);
            TextView mTextView = (TextView) view.findViewById(R.id.tv_banner_titile);
            UIHelper.displayImage(mImageView, UIHelper.setHttpCheckUrl(clubPicListBeans.get(i).getPicPath() + "?imageView2/1/w/300/h/200"), R.drawable.hugh);
            mTextView.setText(clubPicListBeans.get(i).getActName());
            // Id, name and image URL are captured per page, so each page opens the detail of its
            // own activity with flag "0".
            final String id = clubPicListBeans.get(i).getId();
            final String name = clubPicListBeans.get(i).getActName();
            final String img = UIHelper.setHttpCheckUrl(clubPicListBeans.get(i).getPicPath() + "?imageView2/1/w/300/h/200");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ActivityDetailWebActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("actName", name);
                    intent.putExtra("actimg", img);
                    intent.putExtra("flag", "0");
                    mActivity.startActivity(intent);
                }
            });
            mLayouts.add(view);
        }
        // The adapter is notified only when asked, since resetHuisuoResponse passes false and then
        // sets a new adapter.
        if (isRefrelash) viewpageAdapter.notifyDataSetChanged();

    }

    /**
     * 设置轮播小白点切换
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // A position with no matching dot leaves every dot unfocused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner auto-scroll while the fragment is not in the foreground.
        activeHandler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page switch happens 3 seconds after resume, then repeats through the
        // runnable's own repost.
        activeHandler.postDelayed(runnable, 3000);
    }

    /**
     * Serves the prebuilt views in mLayouts instead of creating pages on demand.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Skips positions that no longer exist after mLayouts was rebuilt with fewer pages.
            if (mLayouts.isEmpty() || mLayouts.size() <= position) {
                return;
            }
            if (mLayouts.get(position) == null || container == null) {
                return;
            }

            ((ViewPager) container).removeView(mLayouts.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mLayouts.get(position), 0);
            // The page view itself serves as the key object, which isViewFromObject compares by
            // identity.
            return mLayouts.get(position);
        }
    }


}
