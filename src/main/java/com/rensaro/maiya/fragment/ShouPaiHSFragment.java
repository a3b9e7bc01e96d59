/*
 * Shows one club's cabinets as a list read from local storage through CabinetsDao. Each row shows
 * either its booking description or its free count, with buttons to book a random cabinet or to
 * open a custom booking screen. A confirmed random booking goes out through cabinetBook. Its
 * result reaches onRequestSucceed, which updates the stored cabinet, saves it and reloads the list
 * into the adapter, while a failure only shows a toast. setmClubId and setCabinetsData must be
 * called before onActivityCreated to affect the first load.
 */
package com.rensaro.maiya.fragment;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.BookcabinetActivity;
import com.rensaro.maiya.dbhelp.dao.CabinetsDao;
import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CabinetBookResponse;
import com.rensaro.maiya.net.response.model.CabinetsBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class ShouPaiHSFragment extends ListFragment implements NetworkConnectListener {
	/**
	 * Rows being shown. It comes from setCabinetsData or from the DAO on first attach, and is
	 * replaced by a fresh DAO read after each successful booking.
	 */
	private List<CabinetsBean> beanList;
	private ShouPaiAdapter mAdapter;
	private CabinetsDao mCabinetsDao;
	private String mClubId;// 会所id
	/**
	 * Five placeholder images, handed to cabinets in turn by list position.
	 */
	private int[] res = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
			R.drawable.d, R.drawable.e };
	/**
	 * Request code passed to startActivityForResult when a row opens the custom booking screen.
	 */
	public static int REQUEST_CODE_CUSTOMBOOK = 3231;
	private RequestProgressDialog dialog;
	private static final int REQUESTCODE_CUSTOMBOOK = 32201;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCabinetsDao = new CabinetsDao(this.getActivity());
		// mClubId is read here, so setmClubId must already have been called. A list set earlier
		// through setCabinetsData skips the query.
		if (beanList == null) {
			beanList = mCabinetsDao.getListCabinets(mClubId);
		}
		// Created once and passed to every booking request made through cabinetBook.
		dialog=new RequestProgressDialog(getActivity());
		{
			// The index runs 0 to 4 and wraps, so the five images repeat. Seven cabinets get
			// res[0] to res[4], then res[0] and res[1].
			int i = 0;
			if (beanList != null) {
				for (CabinetsBean item : beanList) {
					item.setPicPath("drawable://" + res[i]);
					i++;
					if (i > 4)
						i = 0;
				}
			}

		}
		mAdapter = new ShouPaiAdapter(this.getActivity());
		ListView listView = getListView();
		listView.setVerticalScrollBarEnabled(false);
		mAdapter.setData(beanList);
		listView.setAdapter(mAdapter);
		setEmptyText("没有柜子可以预约");
		setListShown(true);
	}

	/**
	 * An empty list is ignored and the earlier list is kept. The adapter is not updated here, so
	 * this only changes what is shown if called before onActivityCreated.
	 */
	public void setCabinetsData(List<CabinetsBean> beanListData) {
		if (!beanListData.isEmpty())
			beanList = beanListData;

	}

	public void setmClubId(String clubID) {
		mClubId = clubID;
	}

	private class ShouPaiAdapter extends BaseListAdapter<CabinetsBean> {

		public ShouPaiAdapter(Context context) {
			super(context);

		}

		@Override
		public void handleItemClick(int position, View view) {

		}

		private class ViewHolder {
			View llYyue, llYyOk;
			TextView tvYInfo, tvYYYbtn, tvQyu, tvSpNUm, tvYbtn;
			public ImageView ivImage;

		}

		/**
		 * Rows are recycled, so each branch sets the visibility of both panels, replacing whatever
		 * the reused row showed before.
		 */
		@Override
		public View getView(int position, View convertView, final CabinetsBean item) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_huisuo_myhs_shoupai, null);
				holder = new ViewHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_huisuo_sp_icon);
				holder.llYyue = convertView.findViewById(R.id.lt_shoupai_item_wyy);//未预约
				holder.llYyOk = convertView.findViewById(R.id.lt_shoupai_item_yyok);//已预约
				holder.tvYInfo = (TextView) convertView
						.findViewById(R.id.tv_huisuo_yyue_info);
				holder.tvYbtn = (TextView) convertView
						.findViewById(R.id.tv_huisuo_yybtn);
				holder.tvQyu = (TextView) convertView
						.findViewById(R.id.tv_huisuo_sp_quyu);
				holder.tvSpNUm = (TextView) convertView
						.findViewById(R.id.tv_huisuo_sp_num);
				holder.tvYYYbtn = (TextView) convertView
						.findViewById(R.id.tv_huisuo_zdyybtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
			holder.tvQyu.setText(item.getDistrinctName()+"区");
			// An ordered value of 1 marks a booked cabinet. The booked panel with its stored
			// description is shown and the unbooked panel is hidden.
			if(item.getOrdered()==1){
				holder.llYyue.setVisibility(View.GONE);
				holder.llYyOk.setVisibility(View.VISIBLE);
				holder.tvYInfo.setText(item.getOrderedDistDesc());
				holder.tvYbtn.setTextColor(getResources()
							.getColor(R.color.font_color_default_red));
			}else{
				holder.llYyue.setVisibility(View.VISIBLE);
				holder.llYyOk.setVisibility(View.GONE);
				// A free count of zero or less shows the full text instead of a number.
				if(item.getFreeCou()>0){
					holder.tvSpNUm.setText(getResources().getString(R.string.huisuo_huodong_shenyunum)+item.getFreeCou());
				}else{
					holder.tvSpNUm.setText(R.string.huisuo_huodong_yiman);
				}
				holder.tvYbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Booking asks for confirmation first. Only the positive button calls
						// cabinetBook, using this row's district id.
						new AlertDialog.Builder(mContext)
						.setTitle("系统提示")
						.setMessage("确定要随机预约一个柜子吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										cabinetBook(item.getDistrinctID());
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).show();
					}
				});
			}
			// Set on every row, booked or not. It opens the booking screen with the district id
			// under the extra "areaId".
			holder.tvYYYbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BookcabinetActivity.class);
				intent.putExtra("areaId", item.getDistrinctID());
				startActivityForResult(intent, REQUEST_CODE_CUSTOMBOOK);
			}
		});
			return convertView;
		}

	}

	@Override
	public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
		// Only the booking action is handled here; any other action reaching this listener is
		// ignored.
		if(HttpRequest.CABINETBOOK.equalsIgnoreCase(requestAction)){
			if(data!=null){
				CabinetBookResponse obj = (CabinetBookResponse) data;
				if(obj!=null){
					// The stored cabinet is found by the club and district ids in the response,
					// not by the tapped row. If none is stored, nothing changes.
					CabinetsBean cb=mCabinetsDao.getCabinets(obj.getClubID(), obj.getDistrinctID());
					if(cb!=null){
						cb.setFreeCou(obj.getFreeNumber());
						// The description fills a format resource with the district name and the
						// number returned in the response.
						cb.setOrderedDistDesc(String.format(getResources().getString(R.string.club_cabinet_book_description), cb.getDistrinctName(),obj.getNumber()));
						cb.setOrdered(obj.getOrdered());
						mCabinetsDao.saveCabinets(cb);
						// Reading back from the DAO after saving makes the adapter show the stored
						// state for that club.
						beanList = mCabinetsDao.getListCabinets(obj.getClubID());
		    			mAdapter.setData(beanList);
					}
				}
			}
			
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
		// Shows the error message from a failed booking; failures of other actions are ignored.
		if(HttpRequest.CABINETBOOK.equalsIgnoreCase(requestAction))
		   Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Sends a booking for one district while the shared progress dialog shows. This fragment
	 * receives the result as the listener.
	 */
	private void cabinetBook(String areaId){
		NetworkAPI.getNetworkAPI().cabinetBook(areaId, dialog, this);
	}
}
