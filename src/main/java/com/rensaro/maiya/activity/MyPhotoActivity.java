/*
 * Shows one profile-related fragment in the single container id_myinfofm. The "viewid" extra, the
 * id of the view tapped on the launching screen, chooses which fragment. The "useinfo" extra is
 * passed on to the chosen fragment as its arguments. The fragment is attached only when the
 * activity is created fresh; after recreation the fragment manager restores the one already added.
 */
package com.rensaro.maiya.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rensaro.maiya.R;
import com.rensaro.maiya.fragment.MyCardNumberFragment;
import com.rensaro.maiya.fragment.MyFavoritesFragment;
import com.rensaro.maiya.fragment.MyFollowFragment;
import com.rensaro.maiya.fragment.MyHealFragment;
import com.rensaro.maiya.fragment.MyInfoFragment;
import com.rensaro.maiya.fragment.MyPhotoFragment;

public class MyPhotoActivity extends BaseActivity {
    private MyPhotoFragment myPhotoFragment;
    private MyFavoritesFragment myFavoritesFragment;
    private MyFollowFragment myFollowFragment;
    private MyHealFragment myHealFragment;
    private MyCardNumberFragment myCardNumberFragment;
    private MyInfoFragment myInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphoto);
        init();
        Bundle args = new Bundle();
        Intent intent = getIntent();
        // The intent must carry extras, or getExtras returns null and this line throws. Without a
        // "viewid" key getInt yields 0, which matches no resource id, so nothing is attached.
        int viewid = intent.getExtras().getInt("viewid");
        args.putSerializable("useinfo", getIntent().getSerializableExtra("useinfo"));
        // Skipped after recreation, because the restored fragment is already in the container and
        // adding another would stack a second one.
        if (savedInstanceState == null) {
            startfragment(viewid, args);
        }
    }

    /**
     * All six fragments are created, but startfragment attaches at most one of them.
     */
    private void init() {
        myPhotoFragment = new MyPhotoFragment();
        myFavoritesFragment = new MyFavoritesFragment();
        myFollowFragment = new MyFollowFragment();
        myHealFragment = new MyHealFragment();
        myCardNumberFragment = new MyCardNumberFragment();
        myInfoFragment = new MyInfoFragment();
    }

    private void startfragment(int viewid, Bundle args) {
        switch (viewid) {
            // Four different tap targets on the launching screen all open the info fragment.
            case R.id.rlt_myinfo:
            case R.id.iv_my_avatar:
            case R.id.tv_my_name:
            case R.id.tv_my_follow_fun:
                myInfoFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .add(R.id.id_myinfofm, myInfoFragment)
                        .commit();
                break;
            case R.id.lly_myinfo_mycardnum:
                myCardNumberFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .add(R.id.id_myinfofm, myCardNumberFragment)
                        .commit();
                break;
            case R.id.lly_myinfo_myphoto:
                myPhotoFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .add(R.id.id_myinfofm, myPhotoFragment)
                        .commit();
                break;
            case R.id.lly_myinfo_myfavorites:
                myFavoritesFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .add(R.id.id_myinfofm, myFavoritesFragment)
                        .commit();
                break;
            case R.id.lly_myinfo_myfollow:
                // The follow list and the fan list share MyFollowFragment and differ only in the
                // viewid argument added here.
                args.putInt("viewid", viewid);
                myFollowFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .add(R.id.id_myinfofm, myFollowFragment)
                        .commit();
                break;
            case R.id.lly_myinfo_myfun:
                args.putInt("viewid", viewid);
                myFollowFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .add(R.id.id_myinfofm, myFollowFragment)
                        .commit();
                break;
            case R.id.lly_myinfo_myheal:
                myHealFragment.setArguments(args);
                getFragmentManager().beginTransaction()
                        .add(R.id.id_myinfofm, myHealFragment)
                        .commit();
                break;
            // An unknown id adds nothing and leaves the container empty.
            default:
                break;
        }

    }

}
