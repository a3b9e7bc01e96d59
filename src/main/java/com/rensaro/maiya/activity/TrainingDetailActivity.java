/*
 * Shows the classes of one training, which is passed in the "training" intent extra. init builds a
 * header with the training picture and hides the header's view count, banner and picture
 * background. It then loads that training's classes by id from the local TrainingDetailDao and
 * binds them through TraingDetailAdapter. Tapping a class's video thumbnail opens
 * VideoPlayActivity with that class as the "trainingClass" extra. If the "training" extra is
 * missing, the title, header and list are never set up.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.TrainingDetailDao;
import com.rensaro.maiya.net.response.model.TrainingBean;
import com.rensaro.maiya.net.response.model.TrainingClassBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.xlistview.XListView;
import com.rensaro.maiya.widget.RatingBar;

import java.util.List;

/***
 * 训练详情
 */
public class TrainingDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView mList;
    private TraingDetailAdapter mAdapter;
    /**
     * Created lazily in init and kept for the lifetime of the activity.
     */
    private TrainingDetailDao trainingDetailDao;
    private View mHead;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_detail);
        init();
    }

    private void init() {
        TrainingBean trainingBean = (TrainingBean) getIntent().getSerializableExtra("training");
        // All setup below depends on the bean, so a missing extra leaves the screen showing only
        // its bare layout.
        if (trainingBean!=null){
            setLeftBack();
            hideAddres();
            setTitleDetail(trainingBean.getTrainName());
            mHead = LayoutInflater.from(this).inflate(R.layout.item_training,null);
            mList = (XListView) findViewById(R.id.lv_traing_detail);
            mList.setPullLoadEnable(false);
            mList.setPullRefreshEnable(false);
            mList.setXListViewListener(this);
            mList.addHeaderView(mHead);
            //头部
            ImageView iv = (ImageView) mHead.findViewById(R.id.iv_train_pic);
            // A fixed image-processing query with width 500 and height 400 is appended to the
            // picture path. R.drawable.hugh is passed to UIHelper as the default drawable.
            UIHelper.displayImage(iv, trainingBean.getPicPath()+"?imageView2/1/w/500/h/400", R.drawable.hugh);
            TextView tvLooks = (TextView) mHead.findViewById(R.id.tv_training_viewnumbers);
            tvLooks.setVisibility(View.GONE);
            LinearLayout banner = (LinearLayout) mHead.findViewById(R.id.tv_training_banner);
            banner.setVisibility(View.GONE);
            ImageView ivBG = (ImageView) mHead.findViewById(R.id.iv_train_pic_bg);
            ivBG.setVisibility(View.GONE);
            mAdapter = new TraingDetailAdapter(this);
            if (trainingDetailDao==null){
                trainingDetailDao = new TrainingDetailDao(this);
            }
            // The data comes from the local DAO by training id, not from the network. The whole
            // list is therefore set once here, and nothing is loaded later.
            List<TrainingClassBean> demodata = trainingDetailDao.listTraingingClass(trainingBean.getId());
            mAdapter.setData(demodata);
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    public void onRefresh(int requestMark) {

    }

    @Override
    public void onLoadMore(int requestMark) {

    }

    class TraingDetailAdapter extends BaseListAdapter<TrainingClassBean>{


        public TraingDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final TrainingClassBean item) {
            ViewHolder holder;
            if (null==convertView){
                convertView = mInflater.inflate(R.layout.item_training_detail,null);
                holder = new ViewHolder();
                holder.trainClassName = (TextView) convertView.findViewById(R.id.tv_item_training_classname);
                holder.trainClassDesc = (TextView) convertView.findViewById(R.id.tv_item_training_classdesc);
                holder.trainLenght = (TextView) convertView.findViewById(R.id.tv_item_training_length);
                holder.trainVideoPic = (ImageView) convertView.findViewById(R.id.tv_item_training_videopic);
                holder.trainClassStar = (RatingBar) convertView.findViewById(R.id.tv_item_training_star);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            UIHelper.displayImage(holder.trainVideoPic,item.getVideoThupicPath(),R.drawable.icon_video_small);
            holder.trainClassName.setText(item.getClassName());
            holder.trainLenght.setText("时长："+item.getLength());
            // TextUtils.isEmpty treats null and "" the same way. For example, length "30" shows
            // "时长：30分钟", while null or "" shows only the label.
            if (!TextUtils.isEmpty(item.getLength())){
                holder.trainLenght.setText("时长："+item.getLength()+"分钟");
            }else {
                holder.trainLenght.setText("时长：");
            }
            // Star text that does not parse falls back to 0. "4" gives 4 stars, but "4.5", "" or
            // null throw inside parseInt and leave starnum at 0.
            int starnum =0;
            try {
                starnum = Integer.parseInt(item.getStar());
            }catch (Exception e){

            }
            holder.trainClassStar.setStar(starnum);
            // The listener is set on every bind, not only at inflation. A recycled row therefore
            // opens the class it currently shows, not the one it was first created for.
            holder.trainVideoPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TrainingDetailActivity.this,VideoPlayActivity.class);
                    Bundle bundle=new Bundle();
                    // The item is passed as a Serializable extra under "trainingClass", which the
                    // receiving activity must read back under the same key.
                    bundle.putSerializable("trainingClass",item);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        private  class ViewHolder{
            TextView trainClassName;
            TextView trainClassDesc;
            TextView trainLenght;
            ImageView trainVideoPic;
            RatingBar trainClassStar;
        }
    }
}
