/*
 * Pager adapter for a banner of activities, where each page shows an image and a title and opens
 * ActivityDetailWebActivity on tap. refreshData swaps the list, and because getItemPosition
 * returns POSITION_NONE every page is rebuilt with the new data.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.response.model.ActivyBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	List<ActivyBean> activeBeans;
	private LayoutInflater inflater;
	private Context mContext;

	public BannerPagerAdapter(List<ActivyBean> activeBeans,Context c) {
		this.activeBeans = activeBeans;
		this.mContext = c;
		inflater = LayoutInflater.from(c);
	}

	public void refreshData(List<ActivyBean> datas) {
		this.activeBeans = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// activeBeans must not be null, since its size is read directly.
		return activeBeans.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own view, which is what instantiateItem returns.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A fresh page view is inflated for each position; no views are reused.
		View view = inflater.inflate(R.layout.item_gandong_banner, null);
		ImageView mImageView = (ImageView) view
				.findViewById(R.id.iv_banner_iamge);
		TextView mTextView = (TextView) view.findViewById(R.id.tv_banner_titile);
		// The picture URL gets the "?imageView2/1/w/300/h/200" suffix, and the same suffixed URL
		// is later passed as the share thumbnail.
		UIHelper.displayImage(mImageView, UIHelper.setHttpCheckUrl(activeBeans.get(position).getPic()+"?imageView2/1/w/300/h/200"), R.drawable.hugh);
		mTextView.setText(activeBeans.get(position).getActName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(mContext,
						ActivityDetailWebActivity.class);
				intent.putExtra("actName", activeBeans.get(position)
						.getActName());
				intent.putExtra("id", activeBeans.get(position).getId());
				intent.putExtra("actimg", activeBeans.get(position).getPic()+"?imageView2/1/w/300/h/200");
				// "1" makes the detail screen load the app activity page rather than the club
				// page.
				intent.putExtra("flag", "1");
				mContext.startActivity(intent);
			}
		});
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and re-create every page on
		// notifyDataSetChanged, so refreshData takes effect on pages already shown.
		return PagerAdapter.POSITION_NONE;
	}

}
