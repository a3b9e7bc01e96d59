/*
 * Shows a paged training list with pull-to-refresh and load-more. On start it fills the list from
 * the cached first page, or fetches page 1 when there is no cache; responses come back through
 * onRequestSucceed, which routes them by requestAction. Each page of trainings is appended to the
 * list, saved to the local database, and followed by one class request per training, whose replies
 * are stored in a second table. Tapping a picture fetches that training's latest view count and
 * opens its detail screen at the same time.
 */
package com.rensaro.maiya.fragmentnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.TrainingDetailActivity;
import com.rensaro.maiya.base.fragments.BaseFragment;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Tab3Fragment extends BaseFragment implements XListView.IXListViewListener ,NetworkConnectListener{

    @Bind(R.id.lv_traing)
    XListView mList;

    @Bind(R.id.tv_title_name)
    TextView title;
    @Bind(R.id.btn_city_selectors)
    LinearLayout mllylayout;

    private Activity mActivity;
    private TrainingAdapter mAdapter;
    /**
     * A LinkedHashSet, so the list keeps the order items arrived in, and items appear twice unless
     * TrainingBean defines equality.
     */
    private Set<TrainingBean> datalist=new LinkedHashSet<TrainingBean>();
    private TrainingDao trainingDao;
    private TrainingDetailDao trainingDetailDao;

//分页参数
    private int currentPage = 1;
    /**
     * Page size sent with every page request. currentPage above holds the page last requested:
     * onRequestSucceed uses a value of 1 to clear the list and rewrite the cache, and
     * onRequestFailure steps it back.
     */
    private int pagesize = 10;
    /**
     * Only fromJson is called on this instance, so the pretty-printing and HTML-escaping settings,
     * which shape output, do not affect parsing here.
     */
    GsonBuilder gsong =new GsonBuilder();
    Gson gson = gsong.setPrettyPrinting().disableHtmlEscaping().create();

    @Override
    protected int getLayoutId() {
        return R.layout.view_trainging;
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity=getActivity();
        initPage();
    }

    private void initPage(){
        title.setText("训练");
        title.setVisibility(View.VISIBLE);
        mllylayout.setVisibility(View.GONE);
        if(trainingDao==null){
            trainingDao=new TrainingDao(mActivity);
        }
        mList.setPullLoadEnable(true);
        mList.setPullRefreshEnable(true);
        mList.setXListViewListener(this);
        mAdapter=new TrainingAdapter(mActivity);
        // When the cached response is null or has a null list, page 1 is fetched; a cached empty
        // list fetches nothing and leaves the list empty.
        TrainingResponse trainingResponse =(TrainingResponse)CacheManager
                .readObject(mActivity, CacheName.TRAINING.value(), false);
        //读缓存，无缓存时请求网络
        if (trainingResponse!=null && trainingResponse.getDataList()!=null){
            List<TrainingBean> beans = trainingResponse.getDataList();
            if (beans!=null&&beans.size()>0){
                datalist.addAll(beans);
            }
        }else{
            // Only this first load shows a progress dialog; refresh and load-more pass null.
            NetworkAPI.getNetworkAPI().getTraining(currentPage, pagesize, 0, showProgressDialog(), this);
        }
        // The adapter is set even before the network reply arrives; onRequestSucceed hands it the
        // set again after filling it.
        mAdapter.setData(datalist);
        mList.setAdapter(mAdapter);
    }


    /**
     * 停止加载
     */
    private void onLoad() {
        // Called after both success and failure of a page request, so the header and footer
        // spinners stop whichever way the request ends.
        mList.stopRefresh();
        mList.stopLoadMore();
        mList.setRefreshTime(DateUtil.getTime());
    }



    @Override
    public void onRefresh(int requestMark) {
        // Refresh resets to page 1; the items already in datalist are replaced when page 1
        // arrives.
        currentPage = 1;
        NetworkAPI.getNetworkAPI().getTraining(currentPage, pagesize, 0, null, this);

    }

    @Override
    public void onLoadMore(int requestMark) {
        // Advances before the request. If it fails, onRequestFailure moves it back, so a failed
        // page 3 leaves 2 and the next pull asks for 3 again.
        currentPage+=1;
        NetworkAPI.getNetworkAPI().getTraining(currentPage, pagesize, 0, null, this);
    }

    private void  refreshbyid(String id){
        // The reply is handled in the TRAINING_VIEW branch of onRequestSucceed.
        NetworkAPI.getNetworkAPI().viewTraing(id, 0, null, this);
    }


    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        //操作训练
        if(HttpRequest.TRAINING.equalsIgnoreCase(requestAction)){
            dismissProgressDialog();
            if(data!=null){
                TrainingResponse resbean=(TrainingResponse)data;
                // Page 1 rewrites the cache with this response before the list is emptied, so the
                // next start shows this page.
                if (currentPage == 1) {
                    CacheManager.saveObject(mActivity, resbean, CacheName.TRAINING.value());
                    datalist.clear();
                    mAdapter.setData(datalist);
                    mAdapter.notifyDataSetChanged();
                }
                List<TrainingBean> beans=resbean.getDataList();
                if(beans!=null&&beans.size()>0){
                    datalist.addAll(beans);
                    mAdapter.setData(datalist);
                    mAdapter.notifyDataSetChanged();
                    if(trainingDao==null){
                        trainingDao=new TrainingDao(mActivity);
                    }

                    trainingDao.saveTraining(beans);
                    // One class request per training, so a page of 10 sends 10 more requests, each
                    // answered in the TRAINING_CLASS branch.
                    for (TrainingBean bean :beans){
                        NetworkAPI.getNetworkAPI().getTrainingClass(bean.getId(),0, null, this);
                    }
                }
            }
            onLoad();
        }

        if(HttpRequest.TRAINING_CLASS.equalsIgnoreCase(requestAction)){
            dismissProgressDialog();
            if(data!=null){
                // The reply is parsed from its string form as a JSON array of classes.
                List<TrainingClassBean> beans=gson.fromJson(data.toString(),new TypeToken<List<TrainingClassBean>>(){}.getType());
                if(beans!=null&&beans.size()>0){
                    if(trainingDetailDao==null){
                        trainingDetailDao=new TrainingDetailDao(mActivity);
                    }
                    trainingDetailDao.saveTrainingClass(beans,true);
                }
            }
        }

        if (HttpRequest.TRAINING_VIEW.equalsIgnoreCase(requestAction)){
            if (data!=null){
                // The fresh copy is written to the database, and its view count is copied onto
                // each list entry whose id matches ignoring case; the adapter is refreshed once
                // per match.
                TrainingBean bean = (TrainingBean) data;
                List<TrainingBean> beans=new ArrayList<TrainingBean>();
                beans.add(bean);
                /**
                 * 修改数据库的浏览量
                 */
                trainingDao.saveTraining(beans);
                /**
                 * 更新列表中的浏览量
                 */
                for (TrainingBean tempTra:datalist){
                    if (tempTra.getId().equalsIgnoreCase(bean.getId())){
                        tempTra.setViewNumbers(bean.getViewNumbers());
                        if (mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        // Failures of other requests, such as class and view lookups, are ignored; only a page
        // request rolls back its page and stops the spinners.
        if(HttpRequest.TRAINING.equalsIgnoreCase(requestAction)){
            // Page 1 is never rolled back below 1.
            if (currentPage > 1) {
                currentPage -= 1;
            }
            dismissProgressDialog();
            onLoad();
        }
    }

    class TrainingAdapter extends BaseListAdapter<TrainingBean> {

        public TrainingAdapter(Context context) {
            super(context);
        }

        /**
         * Rows reuse convertView through a ViewHolder, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        public View getView(final int position, View convertView, final TrainingBean item) {
            final TrainingAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_training, null);
                holder = new TrainingAdapter.ViewHolder ();
                holder.trainPic = (ImageView) convertView.findViewById(R.id.iv_train_pic);
                holder.trainName = (TextView) convertView.findViewById(R.id.tv_training_name);
                holder.trainNumbers = (TextView) convertView.findViewById(R.id.tv_training_viewnumbers);
                convertView.setTag(holder);
            } else {
                holder = (TrainingAdapter.ViewHolder)convertView.getTag();
            }
            // The picture path gets a query string with 500 and 400 size parameters appended, and
            // a placeholder drawable is shown until it loads.
            UIHelper.displayImage(holder.trainPic, item.getPicPath() + "?imageView2/1/w/500/h/400", R.drawable.hugh);
            holder.trainPic.setBackgroundColor(Color.parseColor("#231F20"));
            holder.trainName.setText(item.getTrainName());
            holder.trainNumbers.setText("浏览："+item.getViewNumbers());

            // The listener is set again on every bind so that a recycled row opens the training it
            // now shows, not the one it showed before.
            holder.trainPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshbyid(item.getId());
                    Intent intent=new Intent(mActivity, TrainingDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // The whole bean goes to the detail screen as a Serializable extra under
                    // "training".
                    bundle.putSerializable("training",item);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Taps are handled by the picture listener set in getView, not here.
         */
        @Override
        public void handleItemClick(int position, View v) {

        }

        private class ViewHolder {
            ImageView trainPic;
            TextView trainName;
            TextView trainNumbers;
        }
    }



}
