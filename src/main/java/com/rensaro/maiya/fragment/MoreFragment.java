/*
 * Shows a paged grid of clubs for the current city, first filled from the local DAO cache under
 * type "3" and then refreshed from the network. A pull-down requests page 1 with mark 1, and a
 * pull-up moves to the next page and requests it with mark 2. onRequestSucceed reads that mark to
 * decide whether to replace the list and save it to the cache, or to append to it. A failed
 * load-more moves the page back, and changeCity reloads page 1 for a new city code.
 */
package com.rensaro.maiya.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.ClubDetailActivity;
import com.rensaro.maiya.common.util.LocationUtil;
import com.rensaro.maiya.dbhelp.dao.HuiSuoDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.HuisuoMoreResponse;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.utils.Gps;
import com.rensaro.maiya.utils.PositionUtil;
import com.rensaro.maiya.utils.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment implements
		NetworkConnectListener, HttpRequest {

	private View root;
	// 是否已请求过数据
	private boolean isrefreshing = false;
	private GridView mGridView;
	/**
	 * Number of entries asked for per request; curPage is the last page requested and starts at 1.
	 */
	private int pageSize = 10;
	private int curPage = 1;
	private PullToRefreshGridView mPullRefreshGridView;
	private MyGridAdapter mAdapter;
	private List<HuisuoBean> beanList;
    /**
     * Key used both to read the cache in onCreateView and to save page-1 results, so both must use
     * the same value.
     */
    private String type = "3";
	private HuiSuoDao mHuiSuoDao;
	private String curCityCode;
	private String curCityName;

	/**
	 * City code and name are taken once, when the fragment is built; after that only changeCity
	 * updates the code.
	 */
	public MoreFragment() {
		curCityCode = DataTransfer.getCityCode();
		curCityName = DataTransfer.getCityName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mHuiSuoDao = new HuiSuoDao(getActivity());
		beanList = mHuiSuoDao.getListHuisuo(type);
		// The root view is kept across view recreation, so inflating, wiring the listener and
		// creating the adapter happen only on the first call.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_huisuo_more, container,
					false);
			mPullRefreshGridView = (PullToRefreshGridView) root
					.findViewById(R.id.pull_refresh_grid);
            mGridView = mPullRefreshGridView.getRefreshableView();
			mPullRefreshGridView
					.setOnRefreshListener(new OnRefreshListener2<GridView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							onPullReFresh();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							onPullLoadMore();
						}
					});
			mAdapter = new MyGridAdapter(getActivity());
			mGridView.setAdapter(mAdapter);
			mAdapter.setData(beanList);
			mAdapter.notifyDataSetChanged();
		}
		// The first creation starts a page-1 request at once and sets the flag, so later view
		// recreations do not request again.
		if (!isrefreshing) {
			onPullReFresh();
			isrefreshing = true;
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isrefreshing) {
			mPullRefreshGridView.autoRefresh();
			isrefreshing = true;
		}
	}

	/**
	 * The first argument is true and mark 1 tells onRequestSucceed to replace the list and the
	 * cache.
	 */
	private void onPullReFresh() {
		curPage = 1;
		NetworkAPI.getNetworkAPI().getHuisuoList(
				true, curCityCode, curPage, pageSize, 1, null, this);
	}

	/**
	 * The page is advanced before the request; onRequestFailure moves it back, so if page 3 fails
	 * curPage returns to 2 and the next pull asks for 3 again.
	 */
	private void onPullLoadMore() {
		curPage++;
		NetworkAPI.getNetworkAPI().getHuisuoList(
				false, curCityCode, curPage, pageSize, 2, null, this);
	}

	@Override
	public void onRequestSucceed(Object data, String requestAction,
			Integer requestMark) {
		boolean isRefresh = true;
		// The refresh indicator is stopped before the action and data are checked, so it stops
		// even when data is null.
		if (mPullRefreshGridView != null
				&& mPullRefreshGridView.isRefreshing()) {
			mPullRefreshGridView.onRefreshComplete();
		}
		if (HttpRequest.ALL_HUISUO.equalsIgnoreCase(requestAction)) {
			if (data == null) {
				return;
			} else {
				HuisuoMoreResponse obj = (HuisuoMoreResponse) data;
				if (obj != null) {
					if (1 == (requestMark)) {
						isRefresh = true;
					} else {
						isRefresh = false;
					}
					List<HuisuoBean> dataList = obj.getDataList();
					if (isRefresh) {
						// Only page-1 results reach the cache. A null list becomes an empty one so
						// that a later load-more can call addAll on it.
						mHuiSuoDao.saveHuisuo(dataList, type);
						beanList = dataList != null ? dataList : new ArrayList<HuisuoBean>();
						mAdapter.setData(beanList);
					} else {
						// An empty or null page leaves the shown list unchanged.
						if (dataList == null || dataList.isEmpty()) {
						} else {
							beanList.addAll(dataList);
							mAdapter.setData(beanList);
						}

					}
					mAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestAction, Integer requestMark) {
		// String concatenation turns a null message into the text "null" instead of passing null.
		Toast.makeText(getActivity(), ""+errorMsg,
				Toast.LENGTH_SHORT).show();
		// equals on a boxed 2 also handles a null mark; the page never drops below 1.
		if (Integer.valueOf(2).equals(requestMark) && curPage > 1) {
			curPage--;
		}
		mPullRefreshGridView.onRefreshComplete();
	}

	/**
	 * The old list stays visible until the mark-1 response replaces it.
	 */
	public void changeCity(String cityCode){
		curCityCode=cityCode;
		curPage=1;
		NetworkAPI.getNetworkAPI().getHuisuoList(true, cityCode, curPage,
				pageSize, 1, null, this);
	}

	private class MyGridAdapter extends BaseListAdapter<HuisuoBean> {

		public MyGridAdapter(Context context) {
			super(context);
		}

		@SuppressWarnings("unused")
		private class ViewHolder {
			/**
			 * Caches the row's child views in the row's tag, so a recycled row skips the
			 * findViewById lookups.
			 */
			ImageView ivHsimag;
			TextView tvHsName, tvHsAddrs, tvHsTel, tvLocation;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, final HuisuoBean item) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_huisuo_more, null);
				holder = new ViewHolder();
				holder.ivHsimag = (ImageView) convertView.findViewById(R.id.iv_huisuo_more_itemimage);
				holder.tvHsName = (TextView) convertView.findViewById(R.id.tv_huisuo_item_name);
				holder.tvHsAddrs = (TextView) convertView.findViewById(R.id.tv_huisuo_item_addrs);
				holder.tvHsTel = (TextView) convertView.findViewById(R.id.tv_huisuo_item_tel);
				holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_huisuo_item_julinum);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivHsimag,
					item.getPic() + "?imageView2/1/w/300/h/300", R.drawable.hugh);
			holder.tvHsName.setText(item.getClubName());
			holder.tvHsAddrs.setText(item.getAddress());
			holder.tvHsTel.setText(item.getTel());

			// The item's distance is rounded half-up to two places, so 3.456 shows as "3.46公里".
			float kmdistance = new BigDecimal(item.getJuli()).setScale(2,
					BigDecimal.ROUND_HALF_UP).floatValue();
			// The shown distance comes from the item; the current location and its conversion only
			// decide whether it is shown or replaced by the no-permission text.
			Location location = LocationUtil.getCurrentLocation(mContext);
			if (location == null) {
				holder.tvLocation.setText("没有权限无法定位");
			} else {
				Gps gps = PositionUtil.gps84_To_bd09(location.getLatitude(),
						location.getLongitude());
				if (gps == null) {
					holder.tvLocation.setText("没有权限无法定位");
				} else {
					holder.tvLocation.setText(kmdistance + "公里");
				}

			}
			// The listener is set on every bind, so a recycled row opens the item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ClubDetailActivity.class);
					intent.putExtra("qHuisuoBean", item);
					startActivity(intent);

				}
			});

			return convertView;
		}

		/**
		 * Left empty because each row's own click listener starts the detail screen.
		 */
		@Override
		public void handleItemClick(int position, View view) {
		}
	}
}
