/*
 * Lists the activities of one club, taken from the local ActivesDao cache for mClubId or from a
 * list pushed in by setHuisuoData. Each row shows a thumbnail, the detail text, the begin–end date
 * range and the address. Tapping a row opens ActivityDetailActivity with only the name and id and
 * flag "1". Tapping the image opens it with every field and flag "0". setmClubId has to be called
 * before onActivityCreated for the cache query to use the right club.
 */
package com.rensaro.maiya.fragment;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.ActivityDetailActivity;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.List;

public class HuodongFragment extends ListFragment{

    private String mClubId;
    private HuisuoAdapter mAdapter;
    /**
     * Both the adapter and the row click listener read from this list, so row positions index into
     * it directly.
     */
    private List<ActivesBean> beanList;
    private ActivesDao activesDao;

    public void setmClubId(String mClubId) {
        this.mClubId = mClubId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activesDao=new ActivesDao(getActivity());
        // The cache is read only when no list was pushed earlier, so data from setHuisuoData is
        // not replaced by older cached rows.
        if(beanList==null){
            beanList=activesDao.getListActives(mClubId);
        }
        mAdapter=new HuisuoAdapter(getActivity());
        ListView listView=getListView();
        listView.setVerticalScrollBarEnabled(false);
        mAdapter.setData(beanList);
        listView.setAdapter(mAdapter);
        // This text is shown whenever the adapter has no rows.
        setEmptyText("没有活动信息");
        setListShown(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),ActivityDetailActivity.class);
                intent.putExtra("actName",beanList.get(position).getActName());
                intent.putExtra("id",beanList.get(position).getId());
                intent.putExtra("flag","1");
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Empty lists are ignored and the rows already shown are kept; a non-empty list replaces them
     * and is passed to mAdapter, which onActivityCreated creates.
     */
    public void setHuisuoData(List<ActivesBean> beanListData){
       if(!beanListData.isEmpty()){
           beanList=beanListData;
           mAdapter.setData(beanList);
       }
    }

    private class HuisuoAdapter extends BaseListAdapter<ActivesBean>{

        public HuisuoAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final ActivesBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_huisuo_myhs_huodong, null);
                holder = new ViewHolder();
                holder.ivImage=(ImageView)convertView.findViewById(R.id.iv_huisuo_mhhs_hudong);
                holder.tvMark=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_hudong_mark);
                holder.tvDate=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_hudong_date);
                holder.tvAdres=(TextView)convertView.findViewById(R.id.tv_huisuo_mhhs_hudong_adrs);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The query suffix asks the image host for a 150 by 150 thumbnail.
            UIHelper.displayImage(holder.ivImage, item.getPicPath()+"?imageView2/1/w/150/h/150", R.drawable.hugh);
            final String actDetail=item.getActDetail();
            // Both dates go through DateUtil.longToStr and are joined with " - ".
            final String actTime=DateUtil.longToStr(item.getBeginDate())+" - "+DateUtil.longToStr(item.getEndDate());
            final String actAdd=item.getAddress();
            final String actName=item.getActName();
            final String actTel=item.getContact();
            final String id=item.getId();
            // The listener is attached again on every bind so a recycled row opens the item it now
            // shows, not the one it showed before.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),ActivityDetailActivity.class);
                    intent.putExtra("actName",actName);
                    intent.putExtra("actDetail",actDetail);
                    intent.putExtra("actTime",actTime);
                    intent.putExtra("actAdd",actAdd);
                    intent.putExtra("actTel",actTel);
                    intent.putExtra("id",id);
                    intent.putExtra("flag","0");
                    startActivity(intent);
                }
            });

            // Each label is a string resource followed directly by its value.
            holder.tvMark.setText(getResources().getString(R.string.huisuo_huodong_mark)+actDetail);
            holder.tvDate.setText(getResources().getString(R.string.huisuo_huodong_date)+actTime);
            holder.tvAdres.setText(getResources().getString(R.string.huisuo_huodong_adrs)+actAdd);
            return convertView;
        }

        private class ViewHolder {
            ImageView ivImage;
            TextView tvMark;
            TextView tvDate;
            TextView tvAdres;
        }

        /**
         * Left empty; clicks are handled by the ListView listener and the image listener.
         */
        @Override
        public void handleItemClick(int position, View view) {

        }
    }
}
