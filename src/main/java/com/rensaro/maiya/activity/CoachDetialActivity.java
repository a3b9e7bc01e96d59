/*
 * Shows a coach's profile: avatar, name, motto and introduction, plus a paged photo gallery with a
 * row of dot indicators. Fields are first filled from the "coachsBean" intent extra and the photos
 * from CoahPicDao's cache, then getCoahInfo asks for fresh details. A successful reply is saved
 * through both DAOs and redrawn. intiTopImageView rebuilds both the dots in tips and the page
 * views in mLayouts that PhotoPagerAdapter serves, and each page change moves the focused dot.
 * Without the extra the activity shows a toast and finishes.
 */
package com.rensaro.maiya.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.CoachsDao;
import com.rensaro.maiya.dbhelp.dao.CoahPicDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CoachDetialResponse;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.net.response.model.CoahPicBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CoachDetialActivity extends BaseActivity implements NetworkConnectListener
{
	
	private List<CoahPicBean> picBeanList;
	private ImageView[] tips;
	private CircleImageView ivAvatar;
	private TextView tvName;
	private TextView tvMotto;
	private TextView tvPerInfo;
	/**
	 * One page view per photo; PhotoPagerAdapter reads this list directly, so it must be refilled
	 * rather than replaced.
	 */
	private List<LinearLayout> mLayouts;
	private ViewPager viewPager;
    private PhotoPagerAdapter viewpageAdapter;
    private CoachsDao mCoachsDao;
    private CoahPicDao mCoahPicDao;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail);
		hideAddres();
		setLeftBack();
		initView();
		mCoachsDao = new CoachsDao(this);
		mCoahPicDao = new CoahPicDao(this);
		CoachsBean coachsBean = (CoachsBean) getIntent().getSerializableExtra("coachsBean");
		if(coachsBean != null)
		{
			// The picture path gets a query carrying width 200 and height 200.
			UIHelper.displayImage(ivAvatar, coachsBean.getPicPath()+"?imageView2/1/w/200/h/200", R.drawable.hugh);
			tvName.setText(coachsBean.getCocalName());
	        tvMotto.setText("座右铭："+ coachsBean.getMotto());
	        tvPerInfo.setText(coachsBean.getPersonIntro());
	        picBeanList = mCoahPicDao.getListClubPic(coachsBean.getId());
	        // false because viewpageAdapter is created further down; setAdapter later picks up the
	        // pages already placed in mLayouts.
	        intiTopImageView(picBeanList, false);
	        // Requests fresh coach details by id; the reply is handled in onRequestSucceed.
	        onPullRefesh(coachsBean.getId());
	        final String mImageUrl = coachsBean.getPicPath();
	        ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}else
		{
			Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		viewPager = (ViewPager) findViewById(R.id.vp_coahs_photos);
		viewpageAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(viewpageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
    
            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
            }
    
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
	}
	
	private void onPullRefesh(String coahId)
	{
		NetworkAPI.getNetworkAPI().getCoahInfo(coahId, this);
	}
	
	private void initView()
	{
		ivAvatar = (CircleImageView) findViewById(R.id.iv_coach_detial_avatar);
        tvName = (TextView) findViewById(R.id.tv_coahs_detial_name);
        tvMotto = (TextView) findViewById(R.id.tv_coahs_detial_motto);
        tvPerInfo = (TextView) findViewById(R.id.tv_coahs_detial_personIntro);
        mLayouts = new ArrayList<LinearLayout>();
	}
	
	private class PhotoPagerAdapter extends PagerAdapter{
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
			((ViewPager)container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// which is needed because mLayouts is refilled with new views.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mLayouts.get(position), 0);
			return mLayouts.get(position);
		}
	}
	
	private void intiTopImageView(List<CoahPicBean> coahPicBeans, boolean isRefrelash)
	{
		ViewGroup group = (ViewGroup) findViewById(R.id.ll_coach_detail_viewGroup);
		group.removeAllViews();
		// One dot per photo; an empty list leaves the dot row empty.
		tips = new ImageView[coahPicBeans.size()];
    	for (int i = 0; i < tips.length; i++) {
    		ImageView imageView = new ImageView(CoachDetialActivity.this);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		lp.setMargins(10, 0, 10, 40);
    		imageView.setLayoutParams(lp);
    		tips[i] = imageView;
    		// The first dot starts focused to match page 0.
    		if (i == 0) {
    			tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
    		} else {
    			tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
    		}
    		group.addView(imageView);
    	}
		
		// Cleared and refilled in place because the adapter holds this same list.
		mLayouts.clear();
		for(int i = 0; i < coahPicBeans.size(); i++)
		{
			LinearLayout lay = new LinearLayout(this);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Gallery images request width 500 and height 400 and are center-cropped to fill the
			// page.
			UIHelper.displayImage(imageView, coahPicBeans.get(i).getPicPath() + "?imageView2/1/w/500/h/400", R.drawable.hugh);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  
			imageView.setLayoutParams(lp);
			lay.setGravity(Gravity.CENTER);
			lay.addView(imageView);
			mLayouts.add(lay);
		}
		// Notifies the adapter only on refresh, when it is known to exist.
		if(isRefrelash)
			viewpageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestSucceed(Object data, String requestAction,
			Integer requestMark) {
		if(HttpRequest.COACH_DETAIL.equalsIgnoreCase(requestAction))
		{
			if(data != null)
			{
				CoachDetialResponse obj = (CoachDetialResponse) data;
				if (obj != null)
				{
					List<CoahPicBean> coahPicBeans = new ArrayList<CoahPicBean>();
					String[] piclist = obj.getPicList();
					// Photos are saved only when the reply has some; with none, the check below
					// keeps the cached gallery shown.
					if (piclist != null && piclist.length > 0)
					{
						for (int i = 0; i < piclist.length; i++) {
							CoahPicBean picListBean = new CoahPicBean();
							picListBean.setCoahId(obj.getId());
							picListBean.setPicPath(piclist[i]);
							coahPicBeans.add(picListBean);
						}
						mCoahPicDao.saveActives(coahPicBeans);
					}
					if(!coahPicBeans.isEmpty())
						intiTopImageView(coahPicBeans, true);
					// Copies the reply's fields into a new bean, saves it to the cache and redraws
					// the text fields and avatar from it.
					CoachsBean coachsBean = new CoachsBean();
					coachsBean.setId(obj.getId());
					coachsBean.setPersonIntro(obj.getPersonIntro());
					coachsBean.setClubID(obj.getClubID());
					coachsBean.setCocalName(obj.getCocalName());
					coachsBean.setMotto(obj.getMotto());
					coachsBean.setPicPath(obj.getPicPath());
					
					mCoachsDao.saveCoachs(coachsBean);
			        tvName.setText(coachsBean.getCocalName());
			        tvMotto.setText("座右铭："+ coachsBean.getMotto());
			        tvPerInfo.setText(coachsBean.getPersonIntro());
					UIHelper.displayImage(ivAvatar, coachsBean.getPicPath()+"?imageView2/1/w/200/h/200", R.drawable.hugh);
				}
			}
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestAction, Integer requestMark) {
		
	}
	
	/**
	 * Marks the dot at the selected page as focused and all the others as unfocused.
	 */
	private void setImageBackground(int selectItems)
    {
    	for (int i = 0; i < tips.length; i++) 
    	{
    		if (i == selectItems) 
    		{
    			tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
    		} else {
    			tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
    	    }
    	}
    }

}
