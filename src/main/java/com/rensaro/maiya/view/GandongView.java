/*
 * Builds the home tab: a hot-activity banner with indicator dots and four horizontal strips of
 * circle, user, club and knowledge thumbnails, where each thumbnail opens its detail activity. On
 * construction it inflates the layout and fills every section from the local IndexDao cache in
 * initPage, then requests fresh index data for the current city. onRequestSucceed parses the JSON
 * reply, saves it through the DAOs and redraws the sections. A Handler-driven runnable advances
 * the banner every three seconds, wraps at activeCount, and is stopped and restarted as the view
 * detaches and attaches. Picking a city, by result or by auto-selection, updates the label and
 * reloads the index for that city.
 */
package com.rensaro.maiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.ActivityBoutiqueClub;
import com.rensaro.maiya.activity.BannerPagerAdapter;
import com.rensaro.maiya.activity.CitySelectActivity;
import com.rensaro.maiya.activity.ClubDetailActivity;
import com.rensaro.maiya.activity.HotContentActivity;
import com.rensaro.maiya.activity.HotUserActivity;
import com.rensaro.maiya.activity.KnowLedgeActivity;
import com.rensaro.maiya.activity.KnowLedgeDetailActivity;
import com.rensaro.maiya.activity.MainActivity;
import com.rensaro.maiya.activity.MessageActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.activity.UserInfoActivity;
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
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 敢动部分
 * 
 * 
 */
public class GandongView extends BaseMainView implements
		NetworkConnectListener {

	/**
	 * Field initializers run after the superclass constructor and in textual order, so
	 * getResources() already works here and iconSize is set before margin below reads it.
	 */
	private int iconSize = (int) getResources().getDimension(
			R.dimen.hs_gandong_height);
	private IndexDao indexDao;
	private ActivesDao activesDao;

	private Context mContext;
	private Activity mActivity;
	private BannerPagerAdapter bp;
	private ImageView[] tips;
	private LoginUserDao lgbDao;
	private ViewPager viewPager;
	private LinearLayout llSelectCity;
	private TextView tvContactArea;
	private FrameLayout flHotActive;
	private TextView tvBoutiqueMore;
	private TextView tvHotuserMore;
	private TextView tvHotContent;
	private LinearLayout hotContexts;
	private LinearLayout hotUsers;
	private LinearLayout hotclubs;
	private LinearLayout knowledge;
	private TextView tvknowledge;
	private MyPhotoFragment myPhotoFragment;
	/**
	 * initPage draws from local lists, so these fields stay empty until an index response replaces
	 * them.
	 */
	List<ActivyBean> activeBeans = new ArrayList<ActivyBean>();
	List<ActivesBean> activesBeans = new ArrayList<ActivesBean>();
	List<CicleBean> cicleBeans = new ArrayList<CicleBean>();
	List<HuisuoBean> clubBeans = new ArrayList<HuisuoBean>();
	List<UserBean> userBeans = new ArrayList<UserBean>();
	List<KnowLedgeBean> knowLedgeBeans = new ArrayList<KnowLedgeBean>();

	private UserInfoDao userInfoDao;
	/**
	 * One LayoutParams of iconSize by iconSize, shared by every circle and user thumbnail.
	 */
	private LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
			iconSize, iconSize);

	private UserCityDao userCityDao;

	/**
	 * Read once when the view is created. onActivityResult compares new picks against curCityCode.
	 */
	private String curCityCode = DataTransfer.getCityCode();
	private String curCityName = DataTransfer.getCityName();

	public GandongView(Context context, Activity activity) {
		super(context, activity);
		mContext = context;
		setContentView(R.layout.view_gandong);
		Log.i("城市",
				"gandong" + curCityCode + curCityName
						+ DataTransfer.getCityCode()
						+ DataTransfer.getCityName());
		mActivity = activity;
		// The left back button of the title bar is reused as the message entry: its icon is
		// swapped and its label cleared.
		final View v = findViewById(R.id.btn_left_back);
		v.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_left_back))
				.setImageResource(R.drawable.message);
		((TextView) findViewById(R.id.txt_left_back)).setText("");
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MessageActivity.class);
				mActivity.startActivity(intent);
			}
		});
		viewPager = ((ViewPager) findViewById(R.id.vp_gandong_headview));
		llSelectCity = (LinearLayout) findViewById(R.id.btn_city_selectors);
		llSelectCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSelectCity();
			}
		});

		tvContactArea = (TextView) findViewById(R.id.tv_contact_curarea);

		flHotActive = (FrameLayout) findViewById(R.id.fl_hot_active);
		tvBoutiqueMore = (TextView) findViewById(R.id.tv_boutique_more);
		tvBoutiqueMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						ActivityBoutiqueClub.class));
			}
		});
		tvHotuserMore = (TextView) findViewById(R.id.tv_hotuser_more);
		tvHotuserMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						HotUserActivity.class));
			}
		});
		tvHotContent = (TextView) findViewById(R.id.tv_hotcontent_more);
		tvHotContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						HotContentActivity.class));
			}
		});
		tvknowledge = (TextView) findViewById(R.id.tv_knowledge_more);
		tvknowledge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						KnowLedgeActivity.class));

			}
		});
		// initPage must run after setContentView because it looks up the section containers, and
		// it runs before the request below so cached data is shown until the response arrives.
		initPage();

		tvContactArea.setText(curCityName);
		// The reply arrives in onRequestSucceed or onRequestFailure under HttpRequest.INDEX.
		NetworkAPI.getNetworkAPI().index(curCityCode, null, this);
		// Starts the banner auto-scroll. The runnable reposts itself, so it keeps running while
		// the view is attached to a window.
		activeHandler.postDelayed(runnable, 3000);
	}

	@Override
	public void onRequestSucceed(Object data, String requestAction,
			Integer requestMark) {
		// Index reply: hotActives, hotCicles, niceClubs, hotUsers and knowledgeVos are each read
		// as JSON strings and mapped by Gson to bean lists.
		if (HttpRequest.INDEX.equalsIgnoreCase(requestAction)) {
			dismissProgressDialog();
			String content = data.toString();
			GsonBuilder gsong = null;
			if (content != null) {
				gsong = new GsonBuilder();
				Gson gson = gsong.setPrettyPrinting().disableHtmlEscaping()
						.create();
				JSONObject jsonObject;
				try {
					// A missing key makes getString throw, so the lists parsed before it keep
					// their new values while nothing is saved or redrawn and only the toast
					// appears.
					jsonObject = new JSONObject(content);
					// hotActives is parsed twice: as ActivyBean for the banner and IndexDao, and
					// as ActivesBean for ActivesDao.
					activeBeans = gson
							.fromJson(
									jsonObject.getString("hotActives"),
									new TypeToken<List<ActivyBean>>() {
									}.getType());
					activesBeans = gson
							.fromJson(
									jsonObject.getString("hotActives"),
									new TypeToken<List<ActivesBean>>() {
									}.getType());
					cicleBeans = gson
							.fromJson(
									jsonObject.getString("hotCicles"),
									new TypeToken<List<CicleBean>>() {
									}.getType());
					clubBeans = gson
							.fromJson(
									jsonObject.getString("niceClubs"),
									new TypeToken<List<HuisuoBean>>() {
									}.getType());
					userBeans = gson
							.fromJson(
									jsonObject.getString("hotUsers"),
									new TypeToken<List<UserBean>>() {
									}.getType());
					knowLedgeBeans = gson.fromJson(jsonObject
							.getString("knowledgeVos"),
							new TypeToken<List<KnowLedgeBean>>() {
							}.getType());
					indexDao.saveIndexhome(cicleBeans, activeBeans, userBeans,
							clubBeans, knowLedgeBeans);
					activesDao.saveActives(activesBeans);
					// The adapter gets the new banner list, and showActivity then rebuilds the
					// dots and activeCount to match.
					bp.refreshData(activeBeans);

					if (activeBeans != null && activeBeans.size() > 0) {
						flHotActive.setVisibility(View.VISIBLE);
						showActivity(activeBeans);
					} else {
						flHotActive.setVisibility(View.GONE);
					}
					// Each strip is emptied before it is refilled; without this a second response
					// would append to the thumbnails from the cache or from an earlier reply.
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
					if (knowLedgeBeans != null && knowLedgeBeans.size() > 0) {
						showKnowLedge(knowLedgeBeans);
					}
				} catch (JSONException e) {
					showToast("数据解析异常!");
				}
			} else {
				// Without content every list is reset to empty and each section is drawn from it,
				// so showActivity clears the dots and sets activeCount to 0.
				activeBeans = new ArrayList<ActivyBean>();
				cicleBeans = new ArrayList<CicleBean>();
				clubBeans = new ArrayList<HuisuoBean>();
				userBeans = new ArrayList<UserBean>();
				knowLedgeBeans = new ArrayList<KnowLedgeBean>();
				showActivity(activeBeans);
				showCicle(cicleBeans);
				showUser(userBeans);
				showClub(clubBeans);
				showKnowLedge(knowLedgeBeans);
			}
		}
		// User-info replies come from the per-user requests issued in showUser. Each one is stored
		// through UserInfoDao, which is created on first use.
		if (HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {
			dismissProgressDialog();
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

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestAction, Integer requestMark) {
		// Only index and circle-list failures are reported; other failed requests, such as user
		// info, produce no message.
		if (HttpRequest.INDEX.equalsIgnoreCase(requestAction)) {
			dismissProgressDialog();
			showToast(errorMsg);
		}
		if (HttpRequest.CIRCLE_GETLISTBYUSERID.equalsIgnoreCase(requestAction)) {
			dismissProgressDialog();
			showToast(errorMsg);
		}
	}

	/***
	 * 画热门活动
	 * 
	 * @param activeBeans
	 */
	private void showActivity(List<ActivyBean> activeBeans) {
		// Rebuilds one indicator dot per banner item, with the first one focused. tips is the
		// array that setImageBackground later recolors.
		ViewGroup group = (ViewGroup) findViewById(R.id.ll_gandong_viewGroup);
		group.removeAllViews();
		tips = new ImageView[activeBeans.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(mActivity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(lp);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}
		// Keeps the auto-scroll wrap point in step with the banner size; for example, 4 items let
		// curIndex run from 0 to 3.
		activeCount = activeBeans.size();

	}

	/**
	 * 画热门小圈(热门帖子)
	 * 
	 * @param cicleBeans
	 */
	private void showCicle(List<CicleBean> cicleBeans) {
		for (int i = 0; i < cicleBeans.size(); i++) {
			// The id is copied into a final local so the click listener opens the detail for this
			// circle.
			final String circleId = cicleBeans.get(i).getId();
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			ImageView view = new ImageView(mActivity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail URL gets a size suffix from iconSize; with iconSize 120 it ends in
			// ?imageView2/1/w/120/h/120.
			UIHelper.displayImage(
					view,
					UIHelper.setHttpCheckUrl(cicleBeans.get(i).getImageUrl())
							+ "?imageView2/1/w/" + iconSize + "/h/" + iconSize,
					R.drawable.hugh);
			margin.setMargins(10, 0, 0, 0);
			hotContexts.addView(view, margin);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							QuanziDetialActivity.class);
					intent.putExtra("circleId", circleId);
					mActivity.startActivity(intent);
				}
			});

		}

	}

	/**
	 * 画热门用户
	 * 
	 * @param userBeans
	 */
	private void showUser(List<UserBean> userBeans) {
		for (int i = 0; i < userBeans.size(); i++) {
			ImageView view = new ImageView(mActivity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UIHelper.displayImage(
					view,
					UIHelper.setHttpCheckUrl(userBeans.get(i).getAvatar())
							+ "?imageView2/1/w/" + iconSize + "/h/" + iconSize,
					R.drawable.hugh);
			// The avatar URL is captured with the nickname and id so the click can pass a
			// UserInfoBean as the useinfo extra without another lookup.
			final String avatarUrl = UIHelper.setHttpCheckUrl(userBeans.get(i)
					.getAvatar())
					+ "?imageView2/1/w/" + iconSize + "/h/" + iconSize;
			final String nickName = userBeans.get(i).getNickname();
			final String userId = userBeans.get(i).getId();

			UIHelper.displayImage(view, avatarUrl, R.drawable.hugh);

			margin.setMargins(10, 0, 0, 0);
			hotUsers.addView(view, margin);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					Intent intent = new Intent(mActivity,
							UserInfoActivity.class);
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setNickname(nickName);
					userInfoBean.setId(userId);
					userInfoBean.setAvatar(avatarUrl);
					intent.putExtra("useinfo", userInfoBean);
					mActivity.startActivity(intent);
				}
			});

			// Issues one user-info request per hot user. Replies are handled under
			// HttpRequest.USER_INFO in onRequestSucceed.
			NetworkAPI.getNetworkAPI().getUserInfo(userBeans.get(i).getId(), 0,
					null, this);
		}

	}

	/**
	 * 画百科
	 * 
	 * @param clubBeans
	 */
	private void showKnowLedge(List<KnowLedgeBean> clubBeans) {
		int i = 0;
		for (final KnowLedgeBean item : clubBeans) {
			ImageView view = new ImageView(mActivity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UIHelper.displayImage(view, item.getImgurl(), R.drawable.hugh);
			// The first thumbnail gets a fixed 10px left margin and each later one gets the
			// hs_gandong_cubicle dimension as spacing. Both use the no3 width and height.
			if (i == 0) {
				LinearLayout.LayoutParams margin2 = new LinearLayout.LayoutParams(
						(int) getResources().getDimension(
								R.dimen.hs_gandong_width_no3),
						(int) getResources().getDimension(
								R.dimen.hs_gandong_height_no3));
				margin2.setMargins(10, 0, 0, 0);
				knowledge.addView(view, margin2);
			} else {
				LinearLayout.LayoutParams margin1 = new LinearLayout.LayoutParams(
						(int) getResources().getDimension(
								R.dimen.hs_gandong_width_no3),
						(int) getResources().getDimension(
								R.dimen.hs_gandong_height_no3));
				margin1.setMargins((int) getResources().getDimension(
						R.dimen.hs_gandong_cubicle), 0, 0, 0);
				knowledge.addView(view, margin1);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							KnowLedgeDetailActivity.class);
					intent.putExtra("item", item);
					mActivity.startActivity(intent);

				}
			});
			i++;
		}
	}

	/**
	 * 画精品会所
	 * 
	 * @param clubBeans
	 */
	private void showClub(List<HuisuoBean> clubBeans) {
		int i = 0;
		for (final HuisuoBean item : clubBeans) {
			ImageView view = new ImageView(mActivity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Here the fixed 150 by 100 size suffix is appended before setHttpCheckUrl, unlike in
			// the circle and user strips.
			UIHelper.displayImage(
					view,
					UIHelper.setHttpCheckUrl(item.getPic()
							+ "?imageView2/1/w/150/h/100"), R.drawable.hugh);
			// Same spacing rule as showKnowLedge: 10px before the first club and
			// hs_gandong_cubicle before each later one.
			if (i == 0) {
				LinearLayout.LayoutParams margin2 = new LinearLayout.LayoutParams(
						(int) getResources().getDimension(
								R.dimen.hs_gandong_width_no3),
						(int) getResources().getDimension(
								R.dimen.hs_gandong_height_no3));
				margin2.setMargins(10, 0, 0, 0);
				hotclubs.addView(view, margin2);
			} else {
				LinearLayout.LayoutParams margin1 = new LinearLayout.LayoutParams(
						(int) getResources().getDimension(
								R.dimen.hs_gandong_width_no3),
						(int) getResources().getDimension(
								R.dimen.hs_gandong_height_no3));
				margin1.setMargins((int) getResources().getDimension(
						R.dimen.hs_gandong_cubicle), 0, 0, 0);
				hotclubs.addView(view, margin1);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							ClubDetailActivity.class);
					intent.putExtra("qHuisuoBean", item);
					mActivity.startActivity(intent);
				}
			});
			i++;
		}

	}

	private void doSelectCity() {
		// The label text, not curCityName, is passed as curCity. The picked city is expected back
		// in onActivityResult under REQUEST_GANDONG_SELECT_CITY.
		String curCity = tvContactArea.getText().toString();
		Intent selectCity = new Intent(mActivity, CitySelectActivity.class);
		selectCity.putExtra("curCity", curCity);
		mActivity.startActivityForResult(selectCity,
				MainActivity.REQUEST_GANDONG_SELECT_CITY);
	}

	private void initPage() {
		myPhotoFragment = new MyPhotoFragment();

		hotContexts = (LinearLayout) findViewById(R.id.hotContents);
		hotUsers = (LinearLayout) findViewById(R.id.hotUsers);
		hotclubs = (LinearLayout) findViewById(R.id.hotClubs);
		knowledge = (LinearLayout) findViewById(R.id.knowledge);

		// The DAOs are created before the cache is read, and the null checks keep one instance of
		// each.
		if (indexDao == null) {
			indexDao = new IndexDao(mActivity);
		}
		if (activesDao == null) {
			activesDao = new ActivesDao(mActivity);
		}
		// 先用本地缓存的首页数据填充界面
		List<ActivyBean> activeBeans = indexDao.listIndex(0);
		showActivity(activeBeans);
		activeCount = activeBeans.size();
		// The adapter is built only once, from the cached banner list; later data reaches it
		// through refreshData.
		if (bp == null) {
			bp = new BannerPagerAdapter(activeBeans, mContext);
		}
		viewPager.setAdapter(bp);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the dots in step with manual swipes and with the auto-scroll, since
				// setCurrentItem also fires this callback when the page changes.
				setImageBackground(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		List<CicleBean> cicleBeans = indexDao.listIndex(1);
		showCicle(cicleBeans);
		List<UserBean> userBeans = indexDao.listIndex(2);
		showUser(userBeans);
		List<HuisuoBean> clubBeans = indexDao.listIndex(3);
		showClub(clubBeans);
		List<KnowLedgeBean> knowledgeBeans = indexDao.listIndex(4);
		showKnowLedge(knowledgeBeans);

	}

	/***
	 * 当前选中控制信息点的显示与隐藏
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// A position outside tips leaves every dot unfocused.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	private int activeCount = 0;
	/**
	 * The next page the banner runnable will show.
	 */
	private int curIndex = 0;
	Handler activeHandler = new Handler();
	// 每3秒自动翻到下一张活动图
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Shows curIndex, then advances with wrap-around: with activeCount 3 the pages go
				// 0, 1, 2, 0, and with activeCount 0 it stays at 0. An exception skips the repost
				// below, which ends the chain.
				viewPager.setCurrentItem(curIndex);
				curIndex++;
				if (curIndex >= activeCount)
					curIndex = 0;
				activeHandler.postDelayed(this, 3000);
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a single pending runnable, including the one the constructor
		// posted, so the banner does not advance twice per period.
		activeHandler.removeCallbacks(runnable);
		activeHandler.postDelayed(runnable, 3000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting chain so it no longer runs while detached.
		activeHandler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The huisuo request code is handled the same way as this view's own.
		if (MainActivity.REQUEST_GANDONG_SELECT_CITY == requestCode
				|| MainActivity.REQUEST_HUISUO_SELECT_CITY == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// An OK result is expected to carry code and city extras, and code must be
				// non-null for the comparison below.
				String code = data.getExtras().getString("code");
				String city = data.getExtras().getString("city");
				// Re-picking the current city does nothing. A new city is saved to UserCityDao and
				// DataTransfer, and the index is reloaded for it.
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
					Log.i("城市",
							"gandong" + curCityCode + curCityName
									+ DataTransfer.getCityCode()
									+ DataTransfer.getCityName());
					NetworkAPI.getNetworkAPI().index(code, null, this);
				}
			}
		}
	}

	@Override
	public void onAutoSelctCity(CityBean cb) {
		// Only the name and label change here. curCityCode, UserCityDao and DataTransfer keep
		// their old values while the index is requested for the new code.
		String cityCode = cb.getCode();
		String city = cb.getCity();
		curCityName = city;
		tvContactArea.setText(city);
		NetworkAPI.getNetworkAPI().index(cityCode, null, this);
	}
}
