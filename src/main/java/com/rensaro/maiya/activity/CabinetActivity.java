/*
 * Shows the cabinet areas of a club as a grid and lets the user book a random cabinet in an area.
 * The area list arrives as a serializable intent extra; each area gets one of five images in turn,
 * is saved to CabinetsDao and is bound to the ShouPaiAdapter. A row's book button asks for
 * confirmation and then sends a booking request through NetworkAPI, with this activity as
 * listener. On success the stored area is updated from the reply, saved, and the club's whole list
 * is reloaded from the DAO into the adapter. Tapping a row opens BookcabinetActivity; when that
 * returns RESULT_OK, this activity sets RESULT_OK with its own launch intent.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.CabinetsDao;
import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CabinetBookResponse;
import com.rensaro.maiya.net.response.model.CabinetsBean;
import com.rensaro.maiya.net.response.model.CabinetsListBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

/**
 * 壁柜预约界面
 */
public class CabinetActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener,HttpRequest {
    private static final int REQUESTCODE_CUSTOMBOOK =32201;
    public static int REQUEST_CODE_CUSTOMBOOK = 3231;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private ShouPaiAdapter mAdapter;
    /**
     * The list the adapter shows; it is first filled from the intent and is replaced by the DAO's
     * list for the club after each successful booking.
     */
    private List<CabinetsBean> beanList;
    private CabinetsDao mCabinetsDao;
    /**
     * 会所id
     */
    private String mClubId;

    /**
     * Request code used when opening BookcabinetActivity and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_BOOKCABINET = 300001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet);
        // init must run first, because initData sets data on mAdapter and binds it to mGridView,
        // which init creates.
        init();
        initData();


    }

    /**
     * The five images handed out to areas by position, one after another.
     */
    private int[] res = new int[]{R.drawable.a,
            R.drawable.b,
            R.drawable.c,R.drawable.d ,R.drawable.e};
    /**
     * Progress dialog handed to NetworkAPI with each booking request.
     */
    private RequestProgressDialog dialog;

    private void init() {
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_cabinet);
        // The pull-to-refresh wrapper holds an inner GridView, and the adapter is set on that
        // inner view.
        mGridView = mPullRefreshGridView.getRefreshableView();
        mAdapter = new ShouPaiAdapter(this);

    }

    private void initData() {
        if (mCabinetsDao == null) {
            mCabinetsDao = new CabinetsDao(this);
        }
        setLeftBack();
        hideAddres();
        setTitleDetail("手牌区域");
        Intent intent = getIntent();
        mClubId = intent.getStringExtra("clubid");
        CabinetsListBean cabinetsListBean = (CabinetsListBean) intent.getSerializableExtra("cabinetsbeans");

        beanList = cabinetsListBean.getCabinetsBeanList();



        if (beanList!=null){
            // 依次循环使用五张区域图片
            int nn = 0;
            // With seven areas the index runs 0,1,2,3,4,0,1: once nn passes 4 it resets, so the
            // sixth area reuses the first image.
            for (CabinetsBean b:beanList){
                // The image is stored as a path string so the adapter can pass it to
                // UIHelper.displayImage like any other image path.
                b.setPicPath("drawable://"+res[nn]);
                nn++;
                if (nn>4){
                    nn = 0;
                }
            }
        }
        // The booking reply updates the area it finds in CabinetsDao, so the areas shown are kept there.
        mCabinetsDao.saveCabinets(beanList);


        // Data is set before the adapter is attached, so the grid's first layout already has the
        // areas.
        mAdapter.setData(beanList);
        mGridView.setAdapter(mAdapter);


    }



    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // The callback is shared by every request this activity sends; only the cabinet booking
        // reply is handled.
        if (HttpRequest.CABINETBOOK.equalsIgnoreCase(requestAction)){
            if (data != null){
                CabinetBookResponse obj = (CabinetBookResponse) data;
                if (obj!=null){
                    // The stored area is looked up by the club id and district id from the reply;
                    // if no area matches, the reply changes nothing on screen.
                    CabinetsBean cb = mCabinetsDao.getCabinets(obj.getClubID(),obj.getDistrinctID());
                    if (cb != null){
                        cb.setFreeCou(obj.getFreeNumber());
                        // The booked-area text fills the format string with the area name and the
                        // cabinet number from the reply.
                        cb.setOrderedDistDesc(String.format(getResources().getString(R.string.club_cabinet_book_description),
                                cb.getDistrinctName(),obj.getNumber()));
                        cb.setOrdered(obj.getOrdered());

                            // The area is written back before the reload below, so the reloaded
                            // list contains the new free count and ordered flag.
                            mCabinetsDao.saveCabinets(cb);



                        // The list is reloaded by the club id in the reply, not by mClubId, and is
                        // then pushed to the adapter so the grid redraws.
                        beanList = mCabinetsDao.getListCabinets(obj.getClubID());
                        mAdapter.setData(beanList);
                    }
                }
            }

        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if (HttpRequest.CABINETBOOK.equalsIgnoreCase(requestAction)){
            // Only booking failures are shown, using the server's message.
            showToast(errorMsg);
        }


    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Binds one area per grid cell. getView receives the bean for the position directly, and its
     * listeners capture that bean.
     */
    private class ShouPaiAdapter extends BaseListAdapter<CabinetsBean> {

        public ShouPaiAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final CabinetsBean item) {
            ViewHolder holder;
            // A new cell is inflated and its views are looked up once, then kept in the tag; a
            // recycled cell reuses its holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_huisuo_myhs_shoupai, null);
                holder = new ViewHolder();
                holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_huisuo_sp_icon);
                holder.llYyue = convertView.findViewById(R.id.lt_shoupai_item_wyy);
                holder.llYyOk = convertView.findViewById(R.id.lt_shoupai_item_yyok);
                holder.tvYInfo = (TextView) convertView.findViewById(R.id.tv_huisuo_yyue_info);
                holder.tvYbtn = (TextView) convertView.findViewById(R.id.tv_huisuo_yybtn);
                holder.tvQyu = (TextView) convertView.findViewById(R.id.tv_huisuo_sp_quyu);
                holder.tvSpNUm = (TextView) convertView.findViewById(R.id.tv_huisuo_sp_num);
                holder.tvYYYbtn = (TextView) convertView.findViewById(R.id.tv_huisuo_zdyybtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UIHelper.displayImage(holder.ivImage,item.getPicPath(),R.drawable.hugh);
            holder.tvQyu.setText(item.getDistrinctName()+"区");
            // An ordered value of 1 shows the booked layout with its description; any other value
            // shows the free-count layout and the book button.
            if (item.getOrdered() == 1) {
                holder.llYyue.setVisibility(View.GONE);
                holder.llYyOk.setVisibility(View.VISIBLE);
                holder.tvYInfo.setText(item.getOrderedDistDesc());
                holder.tvYbtn.setTextColor(getResources().getColor(R.color.font_color_default_red));
            } else {
                holder.llYyue.setVisibility(View.VISIBLE);
                holder.llYyOk.setVisibility(View.GONE);
                // A free count above zero shows the remaining label followed by the number, for
                // example 3 gives the label then "3"; zero or less shows the full text.
                if (item.getFreeCou()>0){
                    holder.tvSpNUm.setText(getResources().getString(R.string.huisuo_huodong_shenyunum)+item.getFreeCou());
                }else{ //不可用
                    holder.tvSpNUm.setText(R.string.huisuo_huodong_yiman);
                }

                //yuyue按钮
                holder.tvYbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("系统提示")
                                .setMessage("确定要随机预约一个柜子吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The district id comes from the item captured for this
                                        // cell, so the confirmed booking goes to the area that was
                                        // tapped.
                                        cabinetBook(item.getDistrinctID());
                                    }
                                })
                                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }
                });

            }

            // The whole cell opens the detail screen, passing the district id as "areaId"; this
            // happens whether or not the area is booked.
            convertView.setOnClickListener(new View.OnClickListener() { //手牌详细信息
                @Override
                public void onClick(View v) {
                    //进入手牌详细介绍界面
                    Intent intent = new Intent(CabinetActivity.this,BookcabinetActivity.class);
                    intent.putExtra("areaId",item.getDistrinctID());
                    startActivityForResult(intent,REQUEST_CODE_BOOKCABINET);
                }
            });
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        private class ViewHolder {
            ImageView ivImage;//image
            View llYyue;//未预约 布局
            View llYyOk;//已预约 布局
            TextView tvYInfo;//已预约详细信息
            TextView tvYbtn;//预约按钮
            TextView tvQyu;//区域名称
            TextView tvSpNUm;//手牌可用/不可用
            TextView tvYYYbtn;//自定义预约按钮
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the detail screen is passed on by setting RESULT_OK here, so the screen
        // that opened this one also gets a success result.
        if (REQUEST_CODE_BOOKCABINET == requestCode && RESULT_OK ==
                resultCode) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * 随机预约
     * @param areaId
     *          区id
     */
    private void cabinetBook(String areaId){
        // The reply comes back through onRequestSucceed or onRequestFailure, because this activity
        // is passed as the listener.
        NetworkAPI.getNetworkAPI().cabinetBook(areaId,dialog,this);
    }

}
