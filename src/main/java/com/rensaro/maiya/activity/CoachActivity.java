/*
 * Shows the coaches handed over by the caller as a grid and opens a coach's detail page when a
 * cell is tapped. The list arrives as a serialized CoachListBean extra, so no network request is
 * made here and the listener callbacks do nothing. When the detail page ends with RESULT_OK, that
 * result is passed on to this activity's caller.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.CoachsDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.CoachListBean;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

/**
 * 教练列表
 */
public class CoachActivity extends BaseActivity implements
        View.OnClickListener, NetworkConnectListener, HttpRequest {

    /**
     * Ties the detail page's result back to the check in onActivityResult.
     */
    private final static int REQUEST_CODE_BOOKCOACH = 300003;

    private CoachsDao mCoachsDao;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;

    private ShouPaiAdapter mAdapter;

    private String mClubId;//会所ID

    private List<CoachsBean> beanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach);
        // init must run first, because initData uses the grid and adapter it creates.
        init();
        initData();
    }

    private void init() {

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_coach);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mAdapter = new ShouPaiAdapter(this);
    }

    private void initData() {
        setLeftBack();
        hideAddres();
        setTitleDetail("教练");
        mClubId = getIntent().getStringExtra("clubid");
        // The caller must supply a CoachListBean under "coachlistbean"; getBeans is called on it
        // directly.
        CoachListBean coachListBean = (CoachListBean) getIntent().getSerializableExtra("coachlistbean");
        beanList = coachListBean.getBeans();
        mAdapter.setData(beanList);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onRequestSucceed(Object response, String requestAction, Integer requestMark) {
    }

    @Override
    public void onRequestFailure(int status, String message, String requestAction, Integer requestMark) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result is set; the caller receives RESULT_OK with the original intent once this
        // activity finishes, for example when the user goes back.
        if (REQUEST_CODE_BOOKCOACH == requestCode && RESULT_OK == resultCode) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
    }

    private class ShouPaiAdapter extends BaseListAdapter<CoachsBean> {

        public ShouPaiAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView,
                            final CoachsBean item) {

            ViewHolder holder;
            // Views are looked up only when a cell is inflated; recycled cells reuse the holder
            // kept in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_huisuo_myhs_jiaolian, null);
                holder = new ViewHolder();

                holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_huisuo_mhhs_jiaolian_avatar);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_huisuo_mhhs_jiaolian_name);
                holder.tvZymName = (TextView) convertView.findViewById(R.id.tv_huisuo_mhhs_jiaolian_zym);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UIHelper.displayImage(holder.ivImage, item.getPicPath(), R.drawable.hugh);
            holder.tvName.setText(item.getCocalName());
            // The motto is shown after a label taken from the string resources.
            holder.tvZymName.setText(getResources().getString(R.string.huisuo_jiaolian_zuoyoum) + item.getMotto());
            // Reset on every bind so a recycled cell opens the coach it now shows; the whole bean
            // travels as the "coachsBean" extra.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CoachActivity.this, CoachDetialWebViewActivity.class);

                    intent.putExtra("coachsBean", item);
                    startActivityForResult(intent, REQUEST_CODE_BOOKCOACH);

                }
            });
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        private class ViewHolder {
            ImageView ivImage;
            TextView tvName;
            TextView tvZymName;
        }
    }
}
