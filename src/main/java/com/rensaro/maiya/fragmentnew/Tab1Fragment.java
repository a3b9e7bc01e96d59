/*
 * Builds a home tab with an auto-advancing banner of activities and its page dots, plus four
 * horizontal strips of circle icons, user avatars, club pictures and knowledge pictures, each
 * opening a detail screen when tapped. initData captures the screen width and the current city,
 * then initPage fills every section from IndexDao's cached lists and asks NetworkAPI for fresh
 * index data for that city. The reply arrives in onRequestSucceed, which parses it, caches it in
 * IndexDao and ActivesDao, and rebuilds each section. A city change can come from the selection
 * screen, from the host activity's location callback, or from refreshdata, and each of these can
 * start a new index request.
 */
package com.rensaro.maiya.fragmentnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rensaro.maiya.AppContext;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.ActivityBoutiqueClub;
import com.rensaro.maiya.activity.BannerPagerAdapter;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.activity.ClubDetailActivity;
import com.rensaro.maiya.activity.HotContentActivity;
import com.rensaro.maiya.activity.HotUserActivity;
import com.rensaro.maiya.activity.KnowLedgeActivity;
import com.rensaro.maiya.activity.KnowLedgeDetailActivity;
import com.rensaro.maiya.activity.MessageActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.activity.UserInfoActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.base.fragments.BaseFragment;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.dbhelp.dao.IndexDao;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.dbhelp.dao.UserInfoDao;
import com.rensaro.maiya.fragment.MyPhotoFragment;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.ActivyBean;
import com.rensaro.maiya.net.response.model.CicleBean;
import com.rensaro.maiya.net.response.model.CityBean;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;
import com.rensaro.maiya.net.response.model.UserBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.StringUtils;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab1Fragment extends BaseFragment implements NetworkConnectListener {
    /**
     * Request code sent by doSelectCity and matched in onActivityResult.
     */
    public static int REQUEST_GANDONG_SELECT_CITY = 10001;
    private Context mContext;
    private Activity mActivity;
    @Bind(R.id.vp_gandong_headview)
    ViewPager viewPager;
    @Bind(R.id.btn_city_selectors)
    LinearLayout llSelectCity;

    @Bind(R.id.hotContents)
    LinearLayout hotContexts;
    @Bind(R.id.hotUsers)
    LinearLayout hotUsers;
    @Bind(R.id.hotClubs)
    LinearLayout hotclubs;
    @Bind(R.id.knowledge)
    LinearLayout knowledge;
    /**
     * Side length in pixels of the circle and user icons, read from hs_gandong_height in initPage.
     * It is also written into each icon's image URL as the w and h values.
     */
    private int iconSize = 0;
    /**
     * One page dot per banner entry, rebuilt by showActivity; its indices line up with the
     * positions passed to onPageSelected.
     */
    private ImageView[] tips;
    /**
     * Lists from the last index reply, each replaced as a whole in onRequestSucceed rather than
     * appended to; activeBeans and activesBeans both come from the same hotActives array, parsed
     * into two bean types.
     */
    List<ActivyBean> activeBeans = new ArrayList<>();
    List<ActivesBean> activesBeans = new ArrayList<>();
    List<CicleBean> cicleBeans = new ArrayList<>();
    List<HuisuoBean> clubBeans = new ArrayList<>();
    List<UserBean> userBeans = new ArrayList<>();
    List<KnowLedgeBean> knowLedgeBeans=new ArrayList<>();
    /**
     * A single iconSize by iconSize LayoutParams shared by every circle and user icon. showCicle
     * and showUser set its margins before each addView, so any change to it applies to all of
     * those icons.
     */
    private LinearLayout.LayoutParams margin = null;
    private IndexDao indexDao;
    private ActivesDao activesDao;
    private UserInfoDao userInfoDao;
    private UserCityDao userCityDao;
    private LoginUserDao lgbDao;
    /**
     * City used for index requests. In resetcity the code takes priority over the name, and
     * refreshdata compares curCityName with DataTransfer to detect a change made elsewhere.
     */
    private String curCityCode;
    private String curCityName;
    @Bind(R.id.fl_hot_active)
    FrameLayout flHotActive;

    @Bind(R.id.tv_title_name)
    TextView tv;
    @Bind(R.id.btn_left_back)
    LinearLayout v;
    @Bind(R.id.img_left_back)
    ImageView imgleft;
    @Bind(R.id.txt_left_back)
    TextView txtleft;
    @Bind(R.id.tv_boutique_more)
    TextView tvBoutiqueMore;
    @Bind(R.id.tv_hotuser_more)
    TextView tvHotuserMore;
    @Bind(R.id.tv_hotcontent_more)
    TextView tvHotContent;
    @Bind(R.id.tv_knowledge_more)
    TextView tvknowledge;
    @Bind(R.id.tv_contact_curarea)
    TextView tvContactArea;
    @Bind(R.id.ll_gandong_viewGroup)
    ViewGroup group;
    private int screenwidth;
    private MyPhotoFragment myPhotoFragment;
    private BannerPagerAdapter bp;

    @Override
    protected int getLayoutId() {
        return R.layout.view_gandong;
    }

    /**
     * Order matters here: screenwidth, mContext and mActivity must all be set before initPage.
     * initPage sizes the banner from the width, reads resources through mContext, and builds views
     * with mActivity.
     */
    @Override
    protected void initData() {
        super.initData();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;

        curCityCode = DataTransfer.getCityCode();
        curCityName = DataTransfer.getCityName();


        mContext = getContext();
        mActivity = getActivity();
        initPage();

    }

    private int curIndex = 0;
    Handler activeHandler = new Handler();
    // Advances the banner one page every 3 seconds, wrapping around at the end
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // With activeCount 3, successive ticks show items 0, 1 and 2 while curIndex becomes 1,
            // 2 and then 3, which resets it to 0, so the fourth tick shows item 0 again. The task
            // reposts itself every 3000 ms, so a single post keeps it running. If anything in the
            // block throws, the repost is skipped and the cycle stops.
            try {
                viewPager.setCurrentItem(curIndex);
                curIndex++;
                if (curIndex >= activeCount) {
                    curIndex = 0;
                }
                activeHandler.postDelayed(this, 3000);
            } catch (Exception e) {

            }

        }
    };
    /**
     * Number of banner entries, set by showActivity and read by the runnable as its wrap point.
     */
    private int activeCount;

    /**
     * Sets up the header and "more" links, then paints every section from the local cache before
     * any network reply. listIndex is read with 0 for banner activities, 1 for circles, 2 for
     * users, 3 for clubs and 4 for knowledge items, and each list goes to its show method. It then
     * sizes the banner, sends the index request, starts the banner timer and registers for
     * location results.
     */
    private void initPage() {
        iconSize = (int) mContext.getResources().getDimension(R.dimen.hs_gandong_height);
        margin = new LinearLayout.LayoutParams(iconSize, iconSize);
        v.setVisibility(View.VISIBLE);
        imgleft.setImageResource(R.drawable.message);
        txtleft.setText("");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MessageActivity.class);
                mActivity.startActivity(intent);
            }
        });
        llSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectCity();
            }
        });
        tvBoutiqueMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, ActivityBoutiqueClub.class));
            }
        });
        tvHotuserMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, HotUserActivity.class));
            }
        });

        tvHotContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, HotContentActivity.class));
            }
        });

        tvknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, KnowLedgeActivity.class));
            }
        });


        myPhotoFragment = new MyPhotoFragment();

        // The DAOs are created lazily, and onRequestSucceed relies on both being set here first.
        if (indexDao == null) {
            indexDao = new IndexDao(mActivity);
        }
        if (activesDao == null) {
            activesDao = new ActivesDao(mActivity);
        }
        List<ActivyBean> localActivityBeans = indexDao.listIndex(0);

        showActivity(localActivityBeans);
        activeCount = localActivityBeans.size();

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The banner height is two thirds of the screen width; a 1080 px wide screen gives 720 px.
        params.height = screenwidth*2 / 3;
        viewPager.requestLayout();
        // The adapter is built once from the cached list, and later data reaches it through
        // refreshData in onRequestSucceed.
        if (bp == null) {
            bp = new BannerPagerAdapter(localActivityBeans, mContext);
        }
        viewPager.setAdapter(bp);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the page dots in step with the visible page, whether the user swiped or
                // the runnable moved it.
                setImageBackground(arg0);
            }

        });

        List<CicleBean> localCicleBeans = indexDao.listIndex(1);
        showCicle(localCicleBeans);

        List<UserBean> localUserBeans = indexDao.listIndex(2);
        showUser(localUserBeans);

        List<HuisuoBean> localClubBeans = indexDao.listIndex(3);
        showClub(localClubBeans);

        List<KnowLedgeBean> localknowledgeBeans=indexDao.listIndex(4);
        showKnowLedge(localknowledgeBeans);

        resetcity();
        // The banner's first tick comes 3000 ms after this post. The next statement casts the host
        // to AppStartActivity, so this fragment works only inside that activity, and the host's
        // location result is forwarded to onAutoSelctCity.
        activeHandler.postDelayed(runnable, 3000);
        ((AppStartActivity) getActivity()).setLoactionSuccess(new AppStartActivity.LoactionSuccess() {
            @Override
            public void success(CityBean cityBean) {
                onAutoSelctCity(cityBean);
            }
        });

    }

    /**
     * Shows the current city and requests index data for it, with replies coming back to this
     * listener. The query key is the city code when one is present. Otherwise it is the name with
     * 市 appended, or an empty string when both are empty; for example, an empty code and the name
     * Hangzhou give Hangzhou市.
     */
    private void resetcity() {
        tvContactArea.setText(curCityName);
        String s = StringUtils.isEmpty(curCityCode) ? StringUtils.isEmpty(curCityName) ? "" : (curCityName + "市") : curCityCode;
        NetworkAPI.getNetworkAPI().index(s, null, this);
    }

    @Override
    protected void refreshdata() {
        super.refreshdata();
        if (!curCityName.equals(DataTransfer.getCityName())) {
            curCityCode = DataTransfer.getCityCode();
            curCityName = DataTransfer.getCityName();
            resetcity();
        }

    }

    /**
     * Marks dot selectItems as focused and every other dot as unfocused. With 3 dots and
     * selectItems 1, dots 0 and 2 become unfocused; an index outside the array leaves all dots
     * unfocused.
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
     * Passes the city as currently displayed as the curCity extra. Calling the fragment's own
     * startActivityForResult routes the chosen city back to this fragment's onActivityResult.
     */
    private void doSelectCity() {
        String curCity = tvContactArea.getText().toString();
        Intent intent = new Intent(mActivity, CitySelectActivity.class);
        intent.putExtra("curCity", curCity);
        startActivityForResult(intent, REQUEST_GANDONG_SELECT_CITY);
    }

    /**
     * Rebuilds the dots from scratch. It clears group, adds one dot per entry with 10 px side
     * margins, marks the first as focused, and updates activeCount so the runnable wraps at the
     * new size. An empty list leaves no dots and sets activeCount to 0.
     */
    private void showActivity(List<ActivyBean> activeBeans) {
        group.removeAllViews();
        tips = new ImageView[activeBeans.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(lp);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            group.addView(imageView);
        }
        activeCount = activeBeans.size();

    }

    /**
     * Appends one tappable icon per circle to hotContexts without clearing it, so callers must
     * remove the old views first. Each image URL gets the icon size added; iconSize 120, for
     * example, gives ?imageView2/1/w/120/h/120.
     */
    private void showCicle(List<CicleBean> cicleBeans) {
        for (int i = 0; i < cicleBeans.size(); i++) {
            // The id is copied into a final local so that each listener opens the circle it was
            // created for.
            final String circleId = cicleBeans.get(i).getId();
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            ImageView view = new ImageView(mActivity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UIHelper.displayImage(view,UIHelper.setHttpCheckUrl(cicleBeans.get(i).getImageUrl()) + "?imageView2/1/w/" + iconSize + "/h/" + iconSize, R.drawable.hugh);
            margin.setMargins(10,0,0,0);
            hotContexts.addView(view,margin);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, QuanziDetialActivity.class);
                    intent.putExtra("circleId", circleId);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Appends one avatar per user to hotUsers, also without clearing it, and sends a getUserInfo
     * request for each user. Those replies reach onRequestSucceed as USER_INFO and are saved
     * through UserInfoDao, so showing n users fires n extra requests.
     */
    private void showUser(List<UserBean> userBeans) {
        for (int i = 0; i < userBeans.size(); i++) {
            ImageView view = new ImageView(mActivity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            UIHelper.displayImage(view,UIHelper.setHttpCheckUrl(userBeans.get(i).getAvatar()) + "?imageView2/1/w/" + iconSize + "/h/" + iconSize, R.drawable.hugh);

            // The same sized URL goes, with the nickname and id, into the UserInfoBean that the
            // click handler passes under the useinfo extra.
            final String avatarUrl=UIHelper.setHttpCheckUrl(userBeans.get(i).getAvatar()) + "?imageView2/1/w/" + iconSize + "/h/" + iconSize;
            final String nickName= userBeans.get(i).getNickname();

            final String userId=userBeans.get(i).getId();
            UIHelper.displayImage(view,avatarUrl,R.drawable.hugh);



            margin.setMargins(10,0,0,0);
            hotUsers.addView(view,margin);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setNickname(nickName);
                    userInfoBean.setId(userId);
                    userInfoBean.setAvatar(avatarUrl);
                    intent.putExtra("useinfo", userInfoBean);
                    mActivity.startActivity(intent);
                }
            });

            NetworkAPI.getNetworkAPI().getUserInfo(userBeans.get(i).getId(), 0, null, this);
        }
    }

    /**
     * Appends one tile per knowledge item, sized hs_gandong_width_no3 by hs_gandong_height_no3,
     * and does not clear the strip. The first tile gets a 10 px left margin and every later tile
     * gets hs_gandong_cubicle. The image URL is used unchanged.
     */
    private void showKnowLedge(List<KnowLedgeBean> clubBeans) {
        int i=0;
        for (final KnowLedgeBean item : clubBeans) {

            ImageView view = new ImageView(mActivity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UIHelper.displayImage(view, item.getImgurl(), R.drawable.hugh);

            if(i==0){
                LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.hs_gandong_width_no3),(int) getResources().getDimension(R.dimen.hs_gandong_height_no3));
                margin.setMargins(10,0,0,0);
                knowledge.addView(view,margin);
            }else{

                LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.hs_gandong_width_no3),(int) getResources().getDimension(R.dimen.hs_gandong_height_no3));
                margin.setMargins((int)getResources().getDimension(R.dimen.hs_gandong_cubicle),0,0,0);
                knowledge.addView(view,margin);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, KnowLedgeDetailActivity.class);
                    intent.putExtra("item", item);
                    mActivity.startActivity(intent);

                }
            });
            i++;

        }
    }

    /**
     * Follows the same tile and margin rule as showKnowLedge, but for hotclubs. Here the picture
     * URL gets a fixed 150 by 100 suffix before setHttpCheckUrl is applied.
     */
    private void showClub(List<HuisuoBean> clubBeans) {
        int i=0;
        for (final HuisuoBean item : clubBeans) {

            ImageView view = new ImageView(mActivity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UIHelper.displayImage(view, UIHelper.setHttpCheckUrl(item.getPic() + "?imageView2/1/w/150/h/100"), R.drawable.hugh);
            if(i==0){
                LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.hs_gandong_width_no3),(int) getResources().getDimension(R.dimen.hs_gandong_height_no3));
                margin.setMargins(10,0,0,0);
                hotclubs.addView(view,margin);
            }else{

                LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.hs_gandong_width_no3),(int) getResources().getDimension(R.dimen.hs_gandong_height_no3));
                margin.setMargins((int)getResources().getDimension(R.dimen.hs_gandong_cubicle),0,0,0);
                hotclubs.addView(view,margin);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ClubDetailActivity.class);
                    intent.putExtra("qHuisuoBean", item);
                    mActivity.startActivity(intent);

                }
            });

            i++;
        }
    }

    /**
     * Handles two actions. For INDEX, the text of data is parsed as a JSON object whose
     * hotActives, hotCicles, niceClubs, hotUsers and knowledgeVos arrays become the bean lists.
     * Those lists are cached, the banner adapter is refreshed, and every section is cleared and
     * redrawn, with the banner frame hidden when there are no activities. For USER_INFO, data
     * itself is cast to UserInfoBean and saved through a lazily created UserInfoDao.
     */
    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        if (HttpRequest.INDEX.equalsIgnoreCase(requestAction)) {
            this.dismissProgressDialog();
            String content = data.toString();
            if (content != null) {
                GsonBuilder gsong = new GsonBuilder();
                Gson gson = gsong.setPrettyPrinting().disableHtmlEscaping().create();
                try {
                    // getString throws JSONException when a key is absent. In that case caching
                    // and redrawing are skipped, the parse-error toast is shown, and the old views
                    // and cache are kept.
                    JSONObject jsonObject = new JSONObject(content);
                    activeBeans = gson.fromJson(jsonObject.getString("hotActives"), new TypeToken<List<ActivyBean>>() {
                    }.getType());

                    activesBeans = gson.fromJson(jsonObject.getString("hotActives"), new TypeToken<List<ActivesBean>>() {
                    }.getType());

                    cicleBeans = gson.fromJson(jsonObject.getString("hotCicles"), new TypeToken<List<CicleBean>>() {
                    }.getType());

                    clubBeans = gson.fromJson(jsonObject.getString("niceClubs"), new TypeToken<List<HuisuoBean>>() {
                    }.getType());

                    userBeans = gson.fromJson(jsonObject.getString("hotUsers"), new TypeToken<List<UserBean>>() {
                    }.getType());

                    knowLedgeBeans=gson.fromJson(jsonObject.getString("knowledgeVos"),new TypeToken<List<KnowLedgeBean>>(){}.getType());

                    // Caching comes before any view work, so the next initPage already shows this
                    // reply from IndexDao.
                    indexDao.saveIndexhome(cicleBeans, activeBeans, userBeans, clubBeans,knowLedgeBeans);
                    activesDao.saveActives(activesBeans);

                    bp.refreshData(activeBeans);


                    if (activeBeans != null && activeBeans.size() > 0) {
                        flHotActive.setVisibility(View.VISIBLE);
                        showActivity(activeBeans);
                    } else {
                        flHotActive.setVisibility(View.GONE);
                    }
                    // The strip methods only append, so each strip is emptied first; a strip whose
                    // new list is null or empty stays blank.
                    hotContexts.removeAllViewsInLayout();
                    if (cicleBeans != null && cicleBeans.size() > 0) {
                        showCicle(cicleBeans);
                    }
                    hotUsers.removeAllViewsInLayout();
                    if (userBeans != null && userBeans.size() > 0) {
                        showUser(userBeans);
                    }
                    hotclubs.removeAllViews();
                    if (clubBeans != null && clubBeans.size() > 0) {
                        showClub(clubBeans);
                    }
                    knowledge.removeAllViews();
                    if(knowLedgeBeans!=null && knowLedgeBeans.size()>0){
                        showKnowLedge(knowLedgeBeans);
                    }

                } catch (JSONException e) {
                    AppContext.showToast("数据解析异常!");
                }
            } else {
                // This branch makes every list empty and calls each show method. showActivity
                // clears the dots, but the append-only strips keep whatever views they already
                // held.
                activeBeans = new ArrayList<>();
                cicleBeans = new ArrayList<>();
                clubBeans = new ArrayList<>();
                userBeans = new ArrayList<>();
                knowLedgeBeans=new ArrayList<>();
                showActivity(activeBeans);
                showCicle(cicleBeans);
                showUser(userBeans);
                showClub(clubBeans);
                showKnowLedge(knowLedgeBeans);
            }

        }
        if (HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {
            this.dismissProgressDialog();
            String content = data.toString();
            if (content != null) {
                UserInfoBean usb = (UserInfoBean) data;
                if (userInfoDao == null) {
                    userInfoDao = new UserInfoDao(mActivity);
                }
                userInfoDao.saveUserInfo(usb);
            }
        }
    }

    /**
     * Only INDEX and CIRCLE_GETLISTBYUSERID failures are reported, as a toast with errorMsg. Other
     * actions, USER_INFO included, are ignored.
     */
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if (HttpRequest.INDEX.equalsIgnoreCase(requestAction)) {
            this.dismissProgressDialog();
            AppContext.showToast(errorMsg);
        }
        if (HttpRequest.CIRCLE_GETLISTBYUSERID.equalsIgnoreCase(requestAction)) {
            this.dismissProgressDialog();
            AppContext.showToast(errorMsg);
        }
    }


    /**
     * Applies a located city only when it is non-empty and DataTransfer holds no city name yet, so
     * an earlier choice takes precedence. It stores and shows the name, then requests index data
     * by the name with 市 appended; curCityName and curCityCode stay unchanged.
     */
    @Override
    public void onAutoSelctCity(CityBean cb) {
        String code = cb.getCode();
        final String city = cb.getCity();
        if (!StringUtils.isEmpty(city)) {
            if (StringUtils.isEmpty(DataTransfer.getCityName())) {
                DataTransfer.setCityName(city);
                tvContactArea.setText(city);
                NetworkAPI.getNetworkAPI().index(city + "市", null, this);
            }
        }
    }

    /**
     * Acts only on an OK result from the city selector, whose data must carry non-null code and
     * city extras. A different code becomes current: the fields and label are updated, and the
     * choice is saved to UserCityDao and DataTransfer so that refreshdata sees it. Index data is
     * then requested by code. Choosing the same code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_GANDONG_SELECT_CITY == requestCode && resultCode == Activity.RESULT_OK) {
            String code = data.getExtras().getString("code");
            String city = data.getExtras().getString("city");

            if (!code.equals(curCityCode)) {
                curCityCode = code;
                curCityName = city;
                tvContactArea.setText(city);

                if (userCityDao == null) {
                    userCityDao = new UserCityDao(mActivity);
                }
                userCityDao.saveUserCity(code, city);
                DataTransfer.setCityCode(code);
                DataTransfer.setCityName(city);
                Log.i("城市", "gandong" + curCityCode + curCityName + DataTransfer.getCityCode() + DataTransfer.getCityName());
                NetworkAPI.getNetworkAPI().index(code, null, this);
            }
        }
    }
}
