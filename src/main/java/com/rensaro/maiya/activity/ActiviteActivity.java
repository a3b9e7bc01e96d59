/*
 * Shows a grid of club activities that the launching screen hands over in its Intent; no network
 * request is made to fill it. The club id and a serializable list bean are read from the extras,
 * and the list is given to an inner adapter bound to the grid inside the pull-to-refresh view.
 * Each cell shows the activity picture, its detail text, its time span and its address. Tapping a
 * cell opens ActivityDetailWebActivity with the activity's name, id, a flag and the picture
 * address.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.ActivesListBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class ActiviteActivity extends BaseActivity implements View.OnClickListener, NetworkConnectListener, HttpRequest {

    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;

    private HuisuoAdapter mAdapter;
    private List<ActivesBean> beanList;
    private String mClubId;
    private ActivesDao activesDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activite);
        init();
        initData();
    }

    private void init() {

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_activite);
        // The adapter is set on the inner GridView returned here, not on the pull-to-refresh
        // wrapper.
        mGridView = mPullRefreshGridView.getRefreshableView();
        // The adapter exists before it has data; initData fills and attaches it, so onCreate must
        // call init before initData.
        mAdapter=new HuisuoAdapter(this);
    }

    private void initData() {
        setLeftBack();
        hideAddres();
        setTitleDetail("会所活动");

        mClubId = getIntent().getStringExtra("clubid");
        // The launching Intent must carry an "activeslistbean" extra; without it this cast yields
        // null and the next line throws.
        ActivesListBean activesListBean = (ActivesListBean)getIntent().getSerializableExtra("activeslistbean");
        beanList = activesListBean.getActivesBeans();
        mAdapter.setData(beanList);
        mGridView.setAdapter(mAdapter);

    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private class HuisuoAdapter extends BaseListAdapter<ActivesBean> {

        public HuisuoAdapter(Context context) {
            super(context);
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        @Override
        public View getView(int position, View convertView, final ActivesBean item) {
            ViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, so findViewById runs only when
            // a cell is first inflated.
            if (convertView==null){
                convertView = mInflater.inflate(R.layout.item_huisuo_myhs_huodong,null);

                holder = new ViewHolder();
                holder.ivImage=(ImageView)convertView.findViewById(R.id.iv_huisuo_mhhs_hudong);
                holder.tvMark=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_hudong_mark);
                holder.tvDate=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_hudong_date);
                holder.tvAdres=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_hudong_adrs);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // The same suffixed picture address is sent as the actimg extra on click, so the
            // detail screen gets the identical URL.
            UIHelper.displayImage(holder.ivImage, item.getPicPath() + "?imageView2/1/w/150/h/150", R.drawable.hugh);

            String actDetail = item.getActDetail();
            // The start and end timestamps are each formatted by DateUtil.longToStr and joined
            // with " - ", giving one "begin - end" string.
            String actTime = DateUtil.longToStr(item.getBeginDate()) + " - " + DateUtil.longToStr(item.getEndDate());
            String actAdd = item.getAddress();
            String actName  = item.getActName();
            String contact=item.getContact();
            final String clubid=item.getId();




            // Html.fromHtml turns the detail markup into a Spanned, but concatenating it to a
            // String keeps only its plain text, so tags are stripped and no styling remains.
            holder.tvMark.setText(getResources().getString(R.string.huisuo_huodong_mark) + Html.fromHtml(actDetail));
            holder.tvDate.setText(getResources().getString(R.string.huisuo_huodong_date) + actTime);
            holder.tvAdres.setText(getResources().getString(R.string.huisuo_huodong_adrs) + actAdd);

            // A fresh listener is attached on every bind, replacing the one a recycled cell
            // carried, so a tap always opens the item now shown in that cell.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent  = new Intent(ActiviteActivity.this,ActivityDetailWebActivity.class);
                    intent.putExtra("actName",item.getActName());
                    intent.putExtra("id",item.getId());
                    intent.putExtra("flag","0");
                    intent.putExtra("actimg", item.getPicPath() + "?imageView2/1/w/150/h/150");
                    startActivity(intent);
                }
            });

            return convertView;
        }

        private class ViewHolder{
            ImageView ivImage;
            TextView tvMark,tvDate,tvAdres;

        }
    }
}
