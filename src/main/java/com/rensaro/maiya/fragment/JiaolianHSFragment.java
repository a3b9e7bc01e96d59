/*
 * Lists the coaches of one club. On first creation it reads them from CoachsDao by mClubId, unless
 * a list was already pushed in. Rows show an avatar, the coach name and the motto. Tapping the row
 * area opens CoachDetialActivity with the whole CoachsBean. setCoachsData only stores a non-empty
 * list and leaves the adapter alone, so a pushed list appears the next time onActivityCreated
 * binds it.
 */
package com.rensaro.maiya.fragment;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.CoachDetialActivity;
import com.rensaro.maiya.dbhelp.dao.CoachsDao;
import com.rensaro.maiya.net.response.model.CoachsBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class JiaolianHSFragment extends ListFragment {

    private JiaoliangAdapter mAdapter;
    private String mClubId;
    private CoachsDao mCoachsDao;
    private List<CoachsBean> beanList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCoachsDao=new CoachsDao(getActivity());
        // A list already set by setCoachsData is kept instead of being replaced by cached rows.
        if(beanList==null){
            beanList=mCoachsDao.getListCoachs(mClubId);
        }
        mAdapter=new JiaoliangAdapter(getActivity());
        ListView listView=getListView();
        listView.setVerticalScrollBarEnabled(false);
        mAdapter.setData(beanList);
        listView.setAdapter(mAdapter);
        setEmptyText("没有教练信息");
        setListShown(true);
    }

    /**
     * Empty lists leave the current list in place.
     */
    public void setCoachsData(List<CoachsBean> coachs){
        if(!coachs.isEmpty()){
            beanList=coachs;
        }
    }

    public void setmClubId(String clubID) {
        this.mClubId = clubID;
    }

    private class JiaoliangAdapter extends BaseListAdapter<CoachsBean>{

        public JiaoliangAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final CoachsBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_huisuo_myhs_jiaolian, null);
                holder = new ViewHolder();
                holder.ivImage=(ImageView)convertView.findViewById(R.id.iv_huisuo_mhhs_jiaolian_avatar);
                holder.tvName=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_jiaolian_name);
                holder.tvZymName=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_jiaolian_zym);
                holder.coahItem=convertView.findViewById(R.id.v_coahs_items);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The query suffix asks the image host for a 200 by 200 thumbnail.
            UIHelper.displayImage(holder.ivImage,item.getPicPath()+"?imageView2/1/w/200/h/200",R.drawable.hugh);
            holder.tvName.setText(item.getCocalName());
            holder.tvZymName.setText(getResources().getString(R.string.huisuo_jiaolian_zuoyoum)+item.getMotto());
            // The listener is set on each bind so a recycled row captures the item it currently
            // shows.
            holder.coahItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), CoachDetialActivity.class);
                    // The whole bean goes into the intent as an extra, so CoachsBean must be
                    // Serializable or Parcelable.
                    intent.putExtra("coachsBean",item);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView ivImage;
            TextView tvName;
            TextView tvZymName;
            View coahItem;
        }

        /**
         * Left empty; row taps go through the coahItem listener set in getView.
         */
        @Override
        public void handleItemClick(int position, View view) {

        }
    }
}
