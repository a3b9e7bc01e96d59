/*
 * Shows a list of cities loaded from the server and returns the one the user picks. onCreate
 * attaches an empty adapter and requests the city list; on success the list replaces beanList and
 * the adapter's data. Tapping a city name or a list row calls onSelectedCity. That method puts the
 * city's code and name on the starting intent and finishes with RESULT_OK.
 */
package com.rensaro.maiya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.CityListResponse;
import com.rensaro.maiya.net.response.model.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面
 */
public class ContactActivity extends BaseActivity implements NetworkConnectListener {

    private static final String TAG = "ContactActivity";

    private View rootView;
    private View headerNewFriend;
    private View newFriendNotify;
    private TextView contactFooter;
    private View headerGroup;
    private ListView allContactListView;
    private TextView dialog;
    private boolean isContactDataAlreadyReady = false;
    private ContactAdapter mAdapter;

    protected boolean isCreated = false;

    /**
     * Holds the same list given to the adapter, so handleItemClick can look rows up by position.
     */
    private List<CityBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_city_select);

        mAdapter = new ContactAdapter(this);
        allContactListView = (ListView) findViewById(R.id.all_contact_list);
        allContactListView.setAdapter(mAdapter);

        isCreated = true;

        // The reply arrives in onRequestSucceed or onRequestFailure; until then the list is empty.
        NetworkAPI.getNetworkAPI().getCityList(null,this);
    }

    private void updateNewContactNotify(boolean hasNotify) {
        newFriendNotify.setVisibility(hasNotify ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        isContactDataAlreadyReady = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initData() {
        isContactDataAlreadyReady = false;
    }

    private void onSelectedCity(String code, String city) {
        Intent i = getIntent();
        // The caller reads the choice from the "code" and "city" extras of the returned intent.
        i.putExtra("code", code);
        i.putExtra("city", city);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.CITY_LIST.equalsIgnoreCase(requestAction)) {
            if (data != null) {  // 更新城市列表
                CityListResponse obj = (CityListResponse) data;
                // The response list replaces beanList rather than being appended, so a later load
                // would show only the new cities.
                beanList = obj.getDataList();
                mAdapter.setData(beanList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        dismissProgressDialog();
        if (HttpRequest.CITY_LIST.equalsIgnoreCase(requestAction)) {
                // On failure the list keeps what it showed before, which is empty after the first
                // request.
                Toast.makeText(this, "地区加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class ContactAdapter extends BaseListAdapter<CityBean> {

        class Holers {
            TextView tvName;
        }

        public ContactAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View cview, final CityBean item) {
            Holers vh;
            if (cview == null) {
                // Rows are inflated only when no recycled view is given; the holder stored in the
                // tag spares the findViewById lookup on reuse.
                cview = mInflater.inflate(R.layout.item_contact, null);
                vh = new Holers();
                vh.tvName = (TextView) cview.findViewById(R.id.tv_contact_name);
                cview.setTag(vh);
            } else {
                vh = (Holers) cview.getTag();
            }

            vh.tvName.setText(item.getCity());
            // The listener is set on every bind because a recycled row may now show a different
            // city; it captures this bind's item.
            vh.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectedCity(item.getCode(),item.getCity());
                }
            });

            return cview;
        }

        @Override
        public void handleItemClick(int position, View view) {
            // position indexes beanList, which lines up with the adapter's rows because both hold
            // the same list.
            String code = beanList.get(position).getCode();
            String city = beanList.get(position).getCity();
            onSelectedCity(code,city);
        }
    }
}
