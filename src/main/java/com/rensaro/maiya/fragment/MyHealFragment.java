/*
 * Hosts the health-record screen, switching between a weight child and a measure child inside one
 * container with two radio buttons. onCreateView sets the title bar, creates both children once,
 * checks the first button and shows the weight child. goFragment hides the current child and adds
 * or shows the target in a single transaction. Moving to the measure child copies the weight
 * child's bean every time, and its make date only on the first add.
 */
package com.rensaro.maiya.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.net.response.model.MyHealBean;

public class MyHealFragment extends Fragment implements View.OnClickListener{
    private View root;
    private MyPhotoActivity myPhotoActivity;
    private FragmentManager fManager;
    private Fragment curFragment;
    private GridView mGridView;
    private RadioGroup mRadioGroup;
    private RadioButton mrbtweight;
    private RadioButton mrbtmeasure;
    private MyHealWeightFragment mMyHealWeightFragment;
    private MyHealMeasureFragment mMyHealMeasureFragment;
    private MyHealBean mmyHealBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myPhotoActivity = (MyPhotoActivity) getActivity();
        // Children go through the activity's FragmentManager into a container inside this
        // fragment's layout, so root must be attached before the first transaction runs.
        fManager = myPhotoActivity.getFragmentManager();
        initData();
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myheal, null);
            mRadioGroup=(RadioGroup)root.findViewById(R.id.rg_toolbar_myinfoheal);
            ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
            // Checking the button above fires no OnClickListener, so the first child is shown by
            // this explicit call.
            goFragment(mMyHealWeightFragment);
            mrbtweight=(RadioButton) root.findViewById(R.id.rb_myheal_weight);
            mrbtweight.setOnClickListener(this);
            mrbtmeasure=(RadioButton)root.findViewById(R.id.rb_myheal_measute);
            mrbtmeasure.setOnClickListener(this);

        }
        return root;
    }
    private void initData() {
        myPhotoActivity.setTitleDetail("我的健康档案");
        myPhotoActivity.setLeftBack();
        myPhotoActivity.hideAddres();
        // Child instances are made on the first onCreateView only. Later calls reuse them, so the
        // views built earlier and the tab switches use the same instances.
        if (mMyHealWeightFragment == null) {
            mMyHealWeightFragment=new MyHealWeightFragment();
        }
        if (mMyHealMeasureFragment == null) {
            mMyHealMeasureFragment=new MyHealMeasureFragment();
        }
    }
    /**
     * Hides whatever curFragment holds, then adds the target on first use or just shows it, and
     * records it as current. Calling it with the current child simply shows it again.
     */
    private void goFragment(Fragment targetFragment) {
        FragmentTransaction ft = fManager.beginTransaction();
        if (curFragment != null) {
            ft.hide(curFragment);
        }
        if (!targetFragment.isAdded()) {
            ft.add(R.id.ft_view_myinfo_myheal, targetFragment);
            if(targetFragment==mMyHealMeasureFragment){
                // The make date is copied only on the first add. On later switches only the bean
                // is refreshed from the weight child.
                mMyHealMeasureFragment.setMakedate(mMyHealWeightFragment.getMakedate());
                mMyHealMeasureFragment.setMyHealBean(mMyHealWeightFragment.getMmyhealbean());
            }
        } else {
                if(targetFragment==mMyHealMeasureFragment){
                      mMyHealMeasureFragment.setMyHealBean(mMyHealWeightFragment.getMmyhealbean());
                }
        }
        ft.show(targetFragment);
        curFragment = targetFragment;
        // Commits even if the activity state has already been saved. In that case the switch can
        // be lost if the activity is restored.
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View view) {
        // Each button's click picks its child. Any other id is ignored.
        switch (view.getId()){
            case R.id.rb_myheal_weight:
                goFragment(mMyHealWeightFragment);
                break;
            case  R.id.rb_myheal_measute:
                goFragment(mMyHealMeasureFragment);
                break;
        }
    }
}
