/*
 * Shows a paged, pull-to-refresh list of training items. The list starts from what TrainingDao has
 * stored; page 1 from NetworkAPI then replaces it and later pages add to it. Each received page is
 * saved through TrainingDao, and each item on it triggers a second request whose class list
 * TrainingDetailDao saves. Tapping an item's picture sends a view-count request and opens
 * TrainingDetailActivity, and the view result updates the stored item and the matching row on
 * screen. All three responses arrive through onRequestSucceed and are told apart by requestAction.
 */
package com.rensaro.maiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.TrainingDetailActivity;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.TrainingDao;
import com.rensaro.maiya.dbhelp.dao.TrainingDetailDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.TrainingResponse;
import com.rensaro.maiya.net.response.model.TrainingBean;
import com.rensaro.maiya.net.response.model.TrainingClassBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrainingView extends BaseMainView implements XListView.IXListViewListener ,NetworkConnectListener {
    private XListView mList;
    private Activity mActivity;
    private TrainingAdapter mAdapter;
    private TrainingDao trainingDao;
    private TrainingDetailDao trainingDetailDao;

    /**
     * A HashSet, so row order follows set iteration, and duplicate removal depends on
     * TrainingBean's equals and hashCode.
     */
    private Set<TrainingBean> datalist = new HashSet<TrainingBean>();
    /**
     * 1-based. onLoadMore increments it before requesting, and a failed page request rolls it
     * back, e.g. 2, load more to 3, failure back to 2; page 1 is never decremented.
     */
    private int currentPage = 1;
    private int pagesize = 5;

    GsonBuilder gsong = new GsonBuilder();
    /**
     * Used only to parse TRAINING_CLASS responses from data.toString() into a list of
     * TrainingClassBean.
     */
    Gson gson = gsong.setPrettyPrinting().disableHtmlEscaping().create();

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Dismissing the dialog and stopping the list animations happen for every TRAINING
        // response, including one with null data.
        if (HttpRequest.TRAINING.equalsIgnoreCase(requestAction)) {
            dismissProgressDialog();
            if (data != null) {
                TrainingResponse response = (TrainingResponse) data;
                // The clear and redraw run before the page is checked, so a refresh that returns
                // no items leaves the list empty.
                if (currentPage == 1) {
                    datalist.clear();
                    mAdapter.setData(datalist);
                    mAdapter.notifyDataSetChanged();
                }
                List<TrainingBean> beans = response.getDataList();
                if (beans != null && beans.size() > 0) {
                    // Page 1 replaces the list; later pages are added to it.
                    datalist.addAll(beans);
                    mAdapter.setData(datalist);
                    mAdapter.notifyDataSetChanged();

                    //保存训练资料
                    if (trainingDao == null) {
                        trainingDao = new TrainingDao(mActivity);
                    }
                    trainingDao.saveTraining(beans);
                    //查询训练计划
                    for (TrainingBean bean : beans) {
                        // One class request per item on this page, e.g. a full page of 5 items
                        // sends 5 requests, each answered as TRAINING_CLASS.
                        NetworkAPI.getNetworkAPI().getTrainingClass(bean.getId(), 0, null, this);
                    }
                }
            }
            onLoad();
        }

        if (HttpRequest.TRAINING_CLASS.equalsIgnoreCase(requestAction)) {
            dismissProgressDialog();
            if (data != null) {
                // The TypeToken keeps the generic element type, so Gson builds TrainingClassBean
                // objects rather than untyped maps.
                List<TrainingClassBean> beans = gson.fromJson(data.toString(), new TypeToken<List<TrainingClassBean>>() {
                }.getType());
                if (beans != null && beans.size() > 0) {
                    if (trainingDetailDao == null) {
                        trainingDetailDao = new TrainingDetailDao(mActivity);
                    }
                    trainingDetailDao.saveTrainingClass(beans, true);
                }
            }
        }

        //访问资料返回
        if (HttpRequest.TRAINING_VIEW.equalsIgnoreCase(requestAction)) {
            //修改访问次数
            if (data != null) {
                // Relies on trainingDao having been created in initPage.
                TrainingBean bean = (TrainingBean) data;
                List<TrainingBean> beans = new ArrayList<TrainingBean>();
                beans.add(bean);
                trainingDao.saveTraining(beans);
                // Every on-screen item whose id matches, ignoring case, takes the new view count,
                // and the adapter redraws.
                for (TrainingBean bean1 : datalist) {
                    if (bean1.getId().equalsIgnoreCase(bean.getId())) {
                        bean1.setViewNumbers(bean.getViewNumbers());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Only TRAINING failures are handled; a failed class or view request leaves nothing to
        // undo.
        if (HttpRequest.TRAINING.equalsIgnoreCase(requestAction)) {
            dismissProgressDialog();
            if (currentPage > 1) {
                currentPage--;
            }
            onLoad();
        }

    }

    /**
     * mActivity is set before initPage, which passes it to the DAO and the adapter.
     */
    public TrainingView(Context context, Activity activity) {
        super(context, activity);
        setContentView(R.layout.view_trainging);
        this.mActivity = activity;
        initPage();
    }

    /**
     * Ends both pull animations and stamps the refresh time, whether the page succeeded or failed.
     */
    private void onLoad() {
        mList.stopRefresh();
        mList.stopLoadMore();
        mList.setRefreshTime(DateUtil.getTime());
    }

    @Override
    public void onRefresh(int requestMark) {
        // Resetting to page 1 makes the response replace the whole list instead of adding to it.
        currentPage = 1;
        NetworkAPI.getNetworkAPI().getTraining(currentPage, pagesize, 0, null, this);
    }

    @Override
    public void onLoadMore(int requestMark) {
        currentPage++;
        NetworkAPI.getNetworkAPI().getTraining(currentPage, pagesize, 0, null, this);
    }

    public void initPage() {
        //标题
        TextView title = (TextView) this.findViewById(R.id.tv_title_name);
        title.setText("训练");
        title.setVisibility(View.VISIBLE);
        this.findViewById(R.id.btn_city_selectors).setVisibility(View.GONE);

        if (trainingDao == null) {
            trainingDao = new TrainingDao(mActivity);
        }

        mList = (XListView) findViewById(R.id.lv_traing);
        mList.setPullLoadEnable(true);
        mList.setPullRefreshEnable(true);
        mList.setXListViewListener(this);

        //list数据及展示
        mAdapter = new TrainingAdapter(mActivity);

        // Stored rows fill the list until the first network page arrives; that page is page 1, so
        // it replaces them.
        datalist = trainingDao.listTrainging();
        //加载训练资料
        NetworkAPI.getNetworkAPI().getTraining(currentPage, pagesize, 0, showProgressDialog(), this);
        mAdapter.setData(datalist);
        mList.setAdapter(mAdapter);
    }


    class TrainingAdapter extends BaseListAdapter<TrainingBean> {
        public TrainingAdapter(Context context) {
            super(context);

        }

        @Override
        public void handleItemClick(int position, View view) {
        }

        @Override
        public View getView(int position, View convertView, final TrainingBean item) {
            TrainingAdapter.ViewHolder viewHolder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_training, null);
                viewHolder = new TrainingAdapter.ViewHolder();
                viewHolder.trainPic = (ImageView) convertView.findViewById(R.id.iv_train_pic);
                viewHolder.trainName = (TextView) convertView.findViewById(R.id.tv_training_name);
                viewHolder.trainNumbers = (TextView) convertView.findViewById(R.id.tv_training_viewnumbers);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TrainingAdapter.ViewHolder) convertView.getTag();
            }

            // Appends a fixed query suffix to the picture URL and uses R.drawable.hugh as the
            // placeholder.
            UIHelper.displayImage(viewHolder.trainPic, item.getPicPath() + "?imageView2/1/w/500/h/400", R.drawable.hugh);
            viewHolder.trainPic.setBackgroundColor(Color.parseColor("#231F20"));
            viewHolder.trainName.setText(item.getTrainName());
            viewHolder.trainNumbers.setText("浏览：" + item.getViewNumbers());
            //增加访问次数
            viewHolder.trainPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view-count request goes out first; its TRAINING_VIEW result later
                    // updates the count shown in this row. The detail screen opens with the item
                    // serialized into the bundle.
                    NetworkAPI.getNetworkAPI().viewTraing(item.getId(), 0, null, TrainingView.this);
                    Intent intent = new Intent(mActivity, TrainingDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("training", item);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);

                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView trainPic;
            TextView trainName, trainNumbers;
        }
    }

}
