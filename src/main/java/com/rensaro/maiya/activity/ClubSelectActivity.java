/*
 * Lets the user pick a club for the current city and returns its id and name to the calling
 * activity. On creation it fills the indexed list from clubs cached by ClubDao, then asks
 * NetworkAPI for the city's clubs. A successful reply is saved back through the DAO and replaces
 * the list. Every edit of the search box cancels any unfinished SearchListTask and starts a new
 * one over a snapshot of clubList, whose result swaps the list adapter on the UI thread. A tap in
 * the list or on a hot-club grid cell ends the activity through onSelectedClub.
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
import com.rensaro.maiya.dbhelp.dao.ClubDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.ClubListResponse;
import com.rensaro.maiya.net.response.model.ClubBean;
import com.rensaro.maiya.widget.clubselect.ClubItem;
import com.rensaro.maiya.widget.clubselect.ClubItemInterface;
import com.rensaro.maiya.widget.clubselect.ClubListAdapter;
import com.rensaro.maiya.widget.clubselect.ClubListViewImpl;
import com.rensaro.maiya.widget.py.PinYin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClubSelectActivity extends BaseActivity implements
        NetworkConnectListener, TextWatcher {
    private static final String TAG = "ClubSelectActivity";
    private ClubDao clubDao;
    private String cityId;
    private Context mContent;
    private EditText searchBox;
    private String searchString;
    /**
     * Held by onPostExecute while it replaces filterList, inSearchMode and the list adapter
     * together.
     */
    private Object searchLock;
    private ClubListViewImpl listview;
    private ClubAdapter mAdapter;
    /**
     * Full list of ClubItem entries built by setClubList; the click handler indexes it outside
     * search mode and each SearchListTask copies it.
     */
    private List<ClubItemInterface> clubList;
    /**
     * Replaced by each completed search with that task's own result list rather than edited in
     * place.
     */
    private List<ClubItemInterface> filterList;
    /**
     * Set by the search task on the UI thread and read there by the item click handler. It
     * decides whether a tapped position indexes filterList or clubList.
     */
    boolean inSearchMode;
    private ArrayList<ClubBean> hotClubList;
    private SearchListTask curSearchTask;

    private GridView gvHotClub;
    private HotClubAdapter mHotAdapter;

    public ClubSelectActivity() {
        // The city code is read once, when the activity is constructed; cityId is not read again
        // afterwards.
        cityId = DataTransfer.getCityCode();
        mContent = this;
        hotClubList = new ArrayList();
        curSearchTask = null;
        inSearchMode = false;
        searchLock = new Object();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_club_select);
        clubDao = new ClubDao(this);
        filterList = new ArrayList();
        clubList = new ArrayList();
        mAdapter = new ClubAdapter(this, R.layout.club_item);
        // mAdapter is bound to clubList before any data exists, so later fills only need a refresh
        // of this same list.
        mAdapter.setData(clubList);
        listview = (ClubListViewImpl) findViewById(R.id.clv_listview_clubs);
 
        listview.setFastScrollEnabled(true);
        
        listview.setInSearchMode(false);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View v, int position,
                    long id) {
                List list = null;
                // The flag must match the adapter on screen: in search mode the position indexes
                // filterList, so position 0 after typing a key is the first match, not the first
                // club.
                if (inSearchMode) {
                    list = filterList;
                } else {
                    list = clubList;
                }
                onSelectedClub(((ClubItemInterface) list.get(position))
                        .getCode(),
                        ((ClubItemInterface) list.get(position))
                                .getDisplayInfo());
            }
        });
        searchBox = (EditText) findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);

        gvHotClub = (GridView) findViewById(R.id.gv_hotclub);
        mHotAdapter = new HotClubAdapter(this);

        // Cached clubs are shown first; the network request below replaces them on success, while
        // on failure the cached list stays and a toast is shown.
        initData();

        NetworkAPI.getNetworkAPI().getClubByCity(cityId, this);

    }

    private void initData() {
        List<ClubBean> clubList = clubDao.getListClub(cityId);
        // Nothing changes when the cache has no clubs for this city, so the list stays empty until
        // the server answers.
        if (clubList != null && clubList.size() > 0) {
            setClubList(clubList);

            hotClubList.clear();

            setHotClubList();
        }
    }

    private void onSelectedClub(String id, String clubName) {

        // The launching intent is reused as the result, so the caller gets back its own extras
        // plus "id" and "clubName" before the activity closes.
        Intent intent = getIntent();
        intent.putExtra("id", id);
        intent.putExtra("clubName", clubName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setClubList(List<ClubBean> clubBeans) {
        clubList.clear();
        for (ClubBean clubTemp : clubBeans) {
            // Each name is trimmed before its pinyin is computed, so a club name must not be null.
            clubList.add(new ClubItem(clubTemp.getId(), clubTemp.getClubName(),
                    PinYin.getPinYin(clubTemp.getClubName().trim())));
        }
        mAdapter.setData(clubList);
        // Leaving search mode and reattaching mAdapter means a list that arrives while a filter is
        // shown replaces the filtered view, even though the search box keeps its text.
        inSearchMode = false;
        listview.setInSearchMode(false);
        listview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setHotClubList() {
        mHotAdapter.setData(hotClubList);
        gvHotClub.setAdapter(mHotAdapter);
        mHotAdapter.notifyDataSetChanged();
    }

    private class ClubAdapter extends ClubListAdapter {

        public ClubAdapter(Context _context, int _resource) {
            super(_context, _resource);
        }

        public void populateDataForRow(View parentView,
                ClubItemInterface item, int position) {
            TextView infoView = (TextView) parentView
                    .findViewById(R.id.tv_club_sectionTextView);
            TextView nicknameView = (TextView) parentView
                    .findViewById(R.id.tv_club_clubName);
            infoView.setText(item.getItemForIndex());
            nicknameView.setText(item.getDisplayInfo());
        }
    }

    private class HotClubAdapter extends BaseListAdapter<ClubBean> {

        public HotClubAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView,
                final ClubBean item) {

            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in the tag, so views are looked up only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_hot_city, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_hotcity_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(item.getClubName());

            // The listener is set on every bind so a recycled cell selects the club it now shows,
            // not the one it was created for.
            holder.tvName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSelectedClub(item.getId(), item.getClubName());
                }
            });

            return convertView;
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        private class ViewHolder {
            TextView tvCode;
            TextView tvName;
        }
    }

    private class SearchListTask extends AsyncTask<String, Void, String> {
        private List<ClubItemInterface> resultList = new ArrayList();
        /* Copy of clubList taken on the UI thread when the task is created. */
        private final List<ClubItemInterface> source = new ArrayList<ClubItemInterface>(clubList);
        /**
         * True when the key is non-empty; onPostExecute copies it into inSearchMode, so an empty
         * key restores the full list.
         */
        private boolean searching;

        protected String doInBackground(String args[]) {
            // Matches are collected in a list owned by this task and handed over on the UI thread
            // in onPostExecute.
            String key = args[0];
            searching = key.length() > 0;
            if (searching) {
                for (Iterator iterator = source.iterator(); iterator
                        .hasNext();) {
                    ClubItemInterface itemInterface = (ClubItemInterface) iterator
                            .next();
                    ClubItem item = (ClubItem) itemInterface;
                    // The full name is uppercased to match the uppercased key, while the nick name
                    // is compared as stored; either match keeps the item. Example: key "AB" keeps
                    // a club whose full name is "abc club".
                    boolean isFit = item.getFullName().toUpperCase()
                            .indexOf(key) > -1;
                    boolean isInitialFit = item.getNickName().indexOf(key) > -1;
                    if (isFit || isInitialFit) {
                        resultList.add(itemInterface);
                    }
                }
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Runs on the UI thread; a task cancelled by afterTextChanged never reaches
            // onPostExecute, so only the newest search changes the list.
            synchronized (searchLock) {
                filterList = resultList;
                inSearchMode = searching;
                if (inSearchMode) {
                    // A fresh adapter is built for each result, leaving mAdapter bound to
                    // clubList.
                    ClubAdapter mAdapter = new ClubAdapter(mContent,
                            R.layout.club_item);
                    mAdapter.setData(filterList);
                    mAdapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(mAdapter);
                } else {
                    // An empty key shows the full list again through a new adapter over clubList.
                    ClubAdapter adapter = new ClubAdapter(mContent,
                            R.layout.club_item);
                    adapter.setData(clubList);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }
            }
        }

        private SearchListTask() {
            super();
        }

    }

    @Override
    public void onRequestSucceed(Object response, String requestAction,
            Integer requestMark) {
        // The progress dialog is closed for any successful reply, whatever its request action.
        dismissProgressDialog();
        if (HttpRequest.MYINFO_GETCLUBBYCITY.equalsIgnoreCase(requestAction) && response != null) {
            ClubListResponse clubListResponse = (ClubListResponse) response;
            ArrayList<ClubBean> dataList = clubListResponse.getDataList();
            // The server list is stored before it is shown, so a later opening can start from the
            // cache.
            clubDao.saveClubs(dataList);
            if (dataList != null) {
                setClubList(dataList);
            }

            hotClubList.clear();

            // A null or empty list skips the grid refresh. setClubList is likewise skipped for a
            // null list.
            if (dataList != null && dataList.size() > 0) {
                setHotClubList();
            }
        }
    }

    @Override
    public void onRequestFailure(int status, String message,
            String requestAction, Integer requestMark) {

        dismissProgressDialog();
        if (HttpRequest.MYINFO_GETCLUBBYCITY.equalsIgnoreCase(requestAction)) {
            // Only the club request reports failure; whatever the cache supplied stays on screen.
            Toast.makeText(this, "会所加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        // The key is trimmed and uppercased, so " ab " becomes "AB", matching how SearchListTask
        // uppercases full names.
        searchString = searchBox.getText().toString().trim().toUpperCase();
        // An unfinished task is cancelled so its late result cannot overwrite the newer search;
        // cancel(true) may interrupt doInBackground. A failed cancel is only logged and the new
        // task starts regardless.
        if (curSearchTask != null
                && curSearchTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i("ClubSelectActivity",
                        "Fail to cancel running search task");
            }
        }
        curSearchTask = new SearchListTask();
        curSearchTask
                .execute(new String[] { searchString });
    }

}
