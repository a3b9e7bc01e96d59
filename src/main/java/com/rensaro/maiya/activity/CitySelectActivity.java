/*
 * Lets the user pick a city and returns it to the caller as the "code" and "city" extras with
 * RESULT_OK. Cities saved through CityDao are shown at once, then the full list is requested. A
 * successful response is saved back and replaces both the alphabetical list and the grid of cities
 * whose hotFlag is 1. Each edit of the search box cancels any unfinished SearchListTask and starts
 * a new one, which filters a copy of cityList off the UI thread. Its onPostExecute swaps the list
 * adapter and sets inSearchMode, which tells the click handler whether positions index filterList
 * or cityList.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.CityDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CityListResponse;
import com.rensaro.maiya.net.response.model.CityBean;
import com.rensaro.maiya.widget.cityselect.CityItem;
import com.rensaro.maiya.widget.cityselect.CityItemInterface;
import com.rensaro.maiya.widget.cityselect.CityListAdapter;
import com.rensaro.maiya.widget.cityselect.CityListViewImpl;
import com.rensaro.maiya.widget.py.PinYin;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面。
 *
 */
public class CitySelectActivity extends BaseActivity implements NetworkConnectListener, TextWatcher {

    /* 用于输出日志	的标签*/
    private static final String TAG = "MainActivity2";
    /**
     * Rows of the last finished search; the click handler reads it while inSearchMode is true.
     */
    private List<CityItemInterface> filterList;
    /**
     * Full list built by setCityList; the same instance is cleared and refilled rather than
     * replaced.
     */
    private List<CityItemInterface> cityList;
    private CityAdapter mAdapter;
    private CityListViewImpl listview;
    private Context mContent = this;
    private Object searchLock = new Object();
    /**
     * Written on the UI thread by onPostExecute and setCityList, and read there by the click
     * handler and onPostExecute.
     */
    boolean inSearchMode = false;
    private String searchString;
    private EditText searchBox;
    /**
     * Latest search task, kept so the next edit can cancel it.
     */
    private SearchListTask curSearchTask = null;
    private CityDao cityDao;

    private GridView gvHotCity;
    private HotCityAdapter mHotAdapter;
    /**
     * Cities with hotFlag 1, cleared and refilled from each full list.
     */
    private ArrayList<CityBean> hotCityList = new ArrayList<CityBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_city_select);

        cityDao = new CityDao(this);
        filterList = new ArrayList<CityItemInterface>();
        cityList = new ArrayList<CityItemInterface>();
        mAdapter = new CityAdapter(this, R.layout.city_item);
        // The adapter starts on the still empty cityList, so the list view has an adapter before
        // any data arrives.
        mAdapter.setData(cityList);

        listview = (CityListViewImpl) findViewById(R.id.clv_listview_citys);
        listview.setFastScrollEnabled(true);
        listview.setInSearchMode(false);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                List<CityItemInterface> list;
                // position indexes whichever list the shown adapter holds, so search mode must
                // read filterList; reading cityList there would return a different city.
                if (inSearchMode == true) {
                    list = filterList;
                } else {
                    list = cityList;
                }
                onSelectedCity(list.get(position).getCode(), list.get(position).getDisplayInfo());
            }
        });

        searchBox = (EditText) findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);

        gvHotCity=(GridView)findViewById(R.id.gv_hotcity);
        mHotAdapter=new HotCityAdapter(this);

        // Shows the saved cities before the network request below, so the screen has data even if
        // the request is slow or fails.
        initData();

        NetworkAPI.getNetworkAPI().getCityList(null, this);
    }

    /**
     * A missing or empty table leaves both lists empty until the network response arrives.
     */
    private void initData(){
        List<CityBean> list=cityDao.getAllCitys();
        if(list!=null&&list.size()>0){
            setCityList(list);

            //热门城市
            hotCityList.clear();
            for(CityBean cb:list){
                if(cb.getHotFlag()==1){
                    hotCityList.add(cb);
                }
            }
            setHotCityList();
        }
    }


    private void onSelectedCity(String code,String city) {
        // The starting intent is reused as the result, so the caller gets back its own extras plus
        // code and city.
        Intent intent = getIntent();
        intent.putExtra("code", code);
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Puts the full list back on screen, so a response that arrives during a search replaces the
     * filtered rows.
     */
    private void setCityList(List<CityBean> cityBeans){
        // 重新初始化列表
        cityList.clear();
        for(CityBean cityBean:cityBeans){
            cityList.add(new CityItem(cityBean.getCode(),cityBean.getCity(), PinYin.getPinYin(cityBean.getCity().trim())));
        }

        // Put the list and adapter back together.
        mAdapter.setData(cityList);
        listview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The full list is shown again, so clicks read from cityList.
        inSearchMode = false;
        listview.setInSearchMode(false);
    }

    private void setHotCityList(){
        // Put the list and adapter back together.
        mHotAdapter.setData(hotCityList);
        gvHotCity.setAdapter(mHotAdapter);
        mHotAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.CITY_LIST.equalsIgnoreCase(requestAction)
                && data != null) {
            CityListResponse obj = (CityListResponse) data;

            // 重新初始化列表
            ArrayList<CityBean> allCityList=obj.getDataList();
            // The response is saved and shown only when getDataList returns a list.
            if (allCityList != null) {
                // Saved before display so that the next visit starts with this list.
                cityDao.saveCitys(allCityList);
                setCityList(allCityList);
            }

            //热门城市
            hotCityList.clear();
            if(allCityList!=null&&allCityList.size()>0){
                for(CityBean cb:allCityList){
                    if(cb.getHotFlag()==1){
                        hotCityList.add(cb);
                    }
                }
                setHotCityList();
            }

        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction,
                                 Integer requestMark) {
        dismissProgressDialog();
        // On failure the saved list from initData stays on screen; only the toast is added.
        if (HttpRequest.CITY_LIST.equalsIgnoreCase(requestAction)) {
            Toast.makeText(this, "地区加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Trimmed and upper-cased for the background match; e.g. " bei " becomes "BEI".
        searchString = searchBox.getText().toString().trim().toUpperCase();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older, slower
        // search cannot overwrite the newer result.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i(TAG, "Fail to cancel running search task");
            }

        }

        // An AsyncTask instance can be executed only once, so every edit needs a new one.
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);

    }


    //------------------------搜索功能-----------------------------------//
    private class SearchListTask extends AsyncTask<String, Void, String> {
        /* Copy of cityList taken on the UI thread when the task is created. */
        private final List<CityItemInterface> source = new ArrayList<CityItemInterface>(cityList);
        /* Matches of this task, handed to filterList in onPostExecute. */
        private final List<CityItemInterface> found = new ArrayList<CityItemInterface>();
        /**
         * Set in the background to whether the query is non-empty, then read in onPostExecute to
         * choose filtered or full list.
         */
        private boolean searching = false;

        // The code to be executed in a background thread.
        @Override
        protected String doInBackground(String... query) {
            // Clear the filtered list to hold more filtered contacts
            found.clear();

            String searchText = query[0];
            // An empty query skips matching, and onPostExecute then puts the full list back.
            searching = (searchText.length() > 0);
            if (searching != true) {
                return null;
            }

            for (CityItemInterface listItem : source) {
                boolean matchFullname = false;
                boolean matchNickname = false;

                CityItem ci = (CityItem) listItem;
                // The full name is upper-cased like the query, so its case does not matter;
                // getNickName is compared as it is returned.
                if (ci.getFullName().toUpperCase().indexOf(searchText) > -1) {
                    matchFullname = true;
                }

                if (ci.getNickName().indexOf(searchText) > -1) {
                    matchNickname = true;
                }

                // Add this contact to the filtered list because it matches the search string.
                if (matchFullname || matchNickname) {
                    found.add(listItem);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, where the click handler also reads
            // inSearchMode.
            synchronized (searchLock) {
                inSearchMode = searching;
                // Put the list and adapter back together.
                if (inSearchMode == true) {
                    filterList = found;
                    // A new adapter is built for each result instead of refilling mAdapter, so
                    // searches leave mAdapter and cityList untouched.
                    CityAdapter nameAdaptor = new CityAdapter(mContent, R.layout.city_item);
                    nameAdaptor.setData(filterList);
                    nameAdaptor.setInSearchMode(true);

                    listview.setInSearchMode(true);
                    listview.setAdapter(nameAdaptor);
                } else {
                    CityAdapter nameAdaptor = new CityAdapter(mContent, R.layout.city_item);
                    nameAdaptor.setData(cityList);
                    nameAdaptor.setInSearchMode(false);

                    listview.setInSearchMode(false);
                    listview.setAdapter(nameAdaptor);
                }
            }

        } // onPostExecute
    }

    //城市列表adapter
    private class CityAdapter extends CityListAdapter {
        public CityAdapter(Context _context, int _resource) {
            super(_context, _resource);
        }

        @Override
        public void populateDataForRow(View parentView, CityItemInterface item, int position) {
            // Each row shows its item's index text in the section view and its display text as the
            // name.
            TextView infoView = (TextView) parentView.findViewById(R.id.tv_city_sectionTextView);
            TextView nicknameView = (TextView) parentView.findViewById(R.id.tv_city_cityName);
            infoView.setText(item.getItemForIndex());
            nicknameView.setText(item.getDisplayInfo());
        }
    }

    //热门城市adapter

    private class HotCityAdapter extends BaseListAdapter<CityBean>{
        public HotCityAdapter(Context context)
        {
            super(context);
        }
        @Override
        public View getView(int position, View convertView, final CityBean item) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_hot_city, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_hotcity_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(item.getCity());
            // Set on every bind because rows are recycled; the listener captures this row's item,
            // and tapping the name returns that city.
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onSelectedCity(item.getCode(),item.getCity());
                }
            });
            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {
        }

        private class ViewHolder
        {
            TextView tvName;
            TextView tvCode;
        }
    }


}
