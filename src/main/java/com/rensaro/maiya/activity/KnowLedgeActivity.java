/*
 * Shows fitness knowledge articles in a pull-to-refresh grid of image cards with short titles.
 * onCreate creates the DAOs, initData loads the first cached page and asks the server only when
 * that page is empty, and init wires the grid to the adapter. Pull-down resets to page 1 and
 * pull-up asks for the next page. A non-empty response replaces or extends beanList and is written
 * to both DAOs on a background thread. Tapping a card opens KnowLedgeDetailActivity with that
 * article.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.ActiviteCommentsDao;
import com.rensaro.maiya.dbhelp.dao.KnowLedgeListDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.KnowLedgeResponse;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class KnowLedgeActivity extends BaseActivity implements View.OnClickListener,NetworkConnectListener {

    private PullToRefreshGridView mpulltorefreshview;
    private GridView mlistView;
    private KnowLedgeAdapter mAdapter;// 本地adapter
    /**
     * The empty list from this initializer is replaced in initData by the cached first page, which
     * the adapter then displays.
     */
    private List<KnowLedgeBean> beanList = new ArrayList<KnowLedgeBean>();
    private boolean isrefreshing = false;

    private KnowLedgeListDao knowLedgeListDao;

    /**
     * The same page size is used for the cache read and for every server request.
     */
    private int pageSize = 10;
    private int curPage = 1;
    private ActiviteCommentsDao activiteCommentsDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge);
        if(knowLedgeListDao==null){
            knowLedgeListDao=new KnowLedgeListDao(this);
        }
        if (activiteCommentsDao==null){
            activiteCommentsDao =new ActiviteCommentsDao(this);
        }
		// initData must run before init, because init hands beanList to the adapter and only then
		// holds the cached page.
		initData();
		init();
		initEvent();
	}
	
	private void initEvent() {
	}

	private void init() {
		mpulltorefreshview = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid_knowledge);
		mlistView = mpulltorefreshview.getRefreshableView();
        mpulltorefreshview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                onPullReFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                onPullLoadMore();
            }
        });

        mAdapter=new KnowLedgeAdapter(this);
        mAdapter.setData(beanList);
        mlistView.setAdapter(mAdapter);
	}

    private void onPullReFresh(){
        curPage = 1;
        // Request mark 1 tells onRequestSucceed to replace the list instead of appending to it.
        NetworkAPI.getNetworkAPI().getKnowLegeList(true, curPage, pageSize, 1, null, this);
    }

    private void onPullLoadMore(){
        curPage++;
        // curPage advances before the request; onRequestFailure steps it back if the request
        // fails.
        NetworkAPI.getNetworkAPI().getKnowLegeList(false, curPage, pageSize, 2, null, this);
    }

	private void initData() {
		setTitleDetail("健身知识");
		setLeftBack();
		hideAddres();
        beanList = knowLedgeListDao.getFirstPageKnowLedgeList(pageSize);
        // The server is asked only when the cache is null or empty, so a screen with cached rows
        // opens without a request.
        if (beanList==null||beanList.size()<1){
            onPullReFresh();
        }
	}

	@Override
	public void onClick(View v) {
	}

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (mpulltorefreshview != null && mpulltorefreshview.isRefreshing()) {
            mpulltorefreshview.onRefreshComplete();
        }
        if (HttpRequest.KNOWLEDGE_GETLIST.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                KnowLedgeResponse obj = (KnowLedgeResponse) data;
                // request mark 1 is a refresh, anything else loads more
                boolean isRefresh = 1 == requestMark;
                if (obj != null) {
                    List<KnowLedgeBean> dataList = obj.getDataList();
                    // A null or empty page is ignored even on refresh, so the rows already shown
                    // stay.
                    if (dataList != null && dataList.size() > 0) {
                        saveKnowLedgeList(dataList);
                        if (isRefresh) {
                            // On refresh beanList becomes the response list itself, and later
                            // load-more pages are appended to it.
                            beanList = dataList;
                        } else {
                            beanList.addAll(dataList);
                        }
                        mAdapter.setData(beanList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * Both DAO writes run on a new thread so the database work stays off the UI thread, and both
     * receive the same page of articles.
     */
    private void saveKnowLedgeList(final List<KnowLedgeBean> dataList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                knowLedgeListDao.saveKnowLedgeList(dataList);
                activiteCommentsDao.saveComment(dataList);
            }
        }).start();
    }

    @Override
    public void onRequestFailure(int error, String msg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (mpulltorefreshview != null) {
            mpulltorefreshview.onRefreshComplete();
        }
        if (HttpRequest.KNOWLEDGE_GETLIST.equalsIgnoreCase(requestAction)) {
            // Integer.valueOf(2).equals avoids unboxing a null mark; a failed load-more at page 3
            // moves curPage back to 2, while a refresh at page 1 stays at 1.
            if (Integer.valueOf(2).equals(requestMark) && curPage > 1) {
                curPage--;
            }
            showToast("获取数据失败");
        }
    }

    private class KnowLedgeAdapter extends BaseListAdapter<KnowLedgeBean>{

        public KnowLedgeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View cview, final KnowLedgeBean item) {
            Holers vh;
            if (cview == null) {
                cview = mInflater.inflate(R.layout.item_knowledgenew, null);
                vh = new Holers();
                vh.mbg = (ImageView) cview.findViewById(R.id.iv_knowledgebg);
                vh.mtitle= (TextView)cview.findViewById(R.id.tv_knowledge_title);
                cview.setTag(vh);
            } else {
                vh = (Holers) cview.getTag();
            }
            String imgurl = "";
            if (item.getImgurl() != null) {
                // Only URLs that contain the PREFIX_QINIU constant get the 500 by 400 resize
                // suffix; others load unchanged, and a null URL becomes an empty string.
                if (item.getImgurl().contains(MaiyaConstant.PREFIX_QINIU)) {
                    imgurl = item.getImgurl() + "?imageView2/1/w/500/h/400";
                } else {
                    imgurl = item.getImgurl();
                }
            }
            UIHelper.displayImage(vh.mbg, imgurl, R.drawable.myphotodefault);
            // Titles longer than 8 characters are cut to their first 8, so a 12-character title
            // shows only its first 8.
            String s=item.getTitle().length()>8 ? item.getTitle().substring(0,8) : item.getTitle();
            vh.mtitle.setText(s);
            // The click listener is set on each bind so a recycled card opens the article it now
            // shows.
            cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(KnowLedgeActivity.this,KnowLedgeDetailActivity.class);
                    intent.putExtra("item",item);
                    startActivity(intent);
                }
            });

            return cview;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        /**
         * Holds the card's background image and title views, stored as the view tag for reuse.
         */
        class Holers {
            ImageView mbg;
            TextView mtitle;
        }
    }
}
