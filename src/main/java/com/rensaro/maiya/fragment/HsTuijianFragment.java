/*
 * Shows one club's cover picture above four tabs (activities, cabinets, coaches and courses), each
 * a child list fragment. When the view is created it reads the first cached club record for type
 * "2" from HuiSuoDao, shows that club's cached cover picture, and gives its id to the four
 * children it creates once. Once the activity exists it shows the activities tab and asks
 * NetworkAPI for fresh club data for the current city. The success callback saves each list, the
 * club record and its pictures locally, then passes the lists and the server's club id to the
 * children. goFragment swaps the visible child by hiding the one held in curFragment and showing
 * the target.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.dbhelp.dao.CabinetsDao;
import com.rensaro.maiya.dbhelp.dao.ClubPicListDao;
import com.rensaro.maiya.dbhelp.dao.CoachsDao;
import com.rensaro.maiya.dbhelp.dao.CoursesDao;
import com.rensaro.maiya.dbhelp.dao.HuiSuoDao;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.HuisuoResponse;
import com.rensaro.maiya.net.response.model.CabinetsBean;
import com.rensaro.maiya.net.response.model.ClubPicListBean;
import com.rensaro.maiya.net.response.model.HuisuoBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives tab clicks through onClick and the club data request's result through the
 * NetworkConnectListener callbacks.
 */
public class HsTuijianFragment extends Fragment implements View.OnClickListener,NetworkConnectListener {


    private Fragment curFragment;
    private FragmentManager fManager;
    private TjHuodongFragment mHdFragment;
    private TjShouPaiHSFragment mSPFragment;
    private TjJiaolianHSFragment mJlFragment;
    private TjKeChengHSFragment mKcFragment;
    private TextView tvHd,tvSp,tvJl,tvKc;
    private HuiSuoDao mHuiSuoDao;
    /**
     * City code for the first request from onActivityCreated; changeCity replaces it.
     */
    private String curCityCode = "02001";//筛选城市
    /**
     * Sent with every club request and used both to read and to save the cached club record, so
     * cache and network stay keyed the same way.
     */
    private String type="2";//2 推荐
    private ImageView ivCoverImg;
    private ClubPicListDao clubPicListDao;
    /**
     * Kept across onCreateView calls so the layout and tab views are inflated only once and the
     * same view is returned afterwards.
     */
    private View root=null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Child tabs go through the activity's FragmentManager, so goFragment adds them to the
        // activity's manager, not to a child manager of this fragment.
        fManager = activity.getFragmentManager();
        mHuiSuoDao=new HuiSuoDao(activity);
        clubPicListDao=new ClubPicListDao(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String clubID="";
        // If no club of this type is cached, clubID stays "" and that value is used for the
        // picture lookup and given to the children.
        List<HuisuoBean>huisuoBean=mHuiSuoDao.getListHuisuo("",type);
        if(!huisuoBean.isEmpty()){
            clubID=huisuoBean.get(0).getId();
        }
        ClubPicListBean picListBean=clubPicListDao.getCLucPic(clubID);

        if(root==null){
            root=inflater.inflate(R.layout.fragment_huisuo_tjhuisuo, null);

            tvHd=(TextView)root.findViewById(R.id.tv_huisuo_tabbar_hd);
            tvHd.setOnClickListener(this);

            tvSp=(TextView)root.findViewById(R.id.tv_huisuo_tabbar_sp);
            tvSp.setOnClickListener(this);

            tvJl=(TextView)root.findViewById(R.id.tv_huisuo_tabbar_jl);
            tvJl.setOnClickListener(this);

            tvKc=(TextView)root.findViewById(R.id.tv_huisuo_tabbar_kc);
            tvKc.setOnClickListener(this);
            ivCoverImg=(ImageView)root.findViewById(R.id.iv_huisuo_cover);
        }
        // The query suffix asks the image host for a 200 by 200 thumbnail; the hugh drawable is
        // the placeholder.
        UIHelper.displayImage(ivCoverImg, picListBean.getPicPath()+"?imageView2/1/w/200/h/200", R.drawable.hugh);
        // Child instances are created once per fragment instance and reused when the view is
        // recreated.
        if(mHdFragment==null){
            mHdFragment=new TjHuodongFragment();
            mSPFragment=new TjShouPaiHSFragment();
            mJlFragment=new TjJiaolianHSFragment();
            mKcFragment=new TjKeChengHSFragment();
        }
        // Runs on every view creation, so the children have a club id before their own
        // onActivityCreated queries their caches by it.
        setChildFragmentId(clubID);
        return root;
    }

    private void setChildFragmentId(String clubID){
        mHdFragment.setmClubId(clubID);
        mSPFragment.setmClubId(clubID);
        mJlFragment.setmClubId(clubID);
        mKcFragment.setmClubId(clubID);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activities tab is shown first without going through onClick, so tab colours start as
        // the layout defines them.
        goFragment(mHdFragment);
        // A network refresh starts each time the activity is created, after the cached data is
        // already on screen.
        onPullRefesh();
    }

    private void onPullRefesh(){
        NetworkAPI.getNetworkAPI().getHuisuoinfo(type,curCityCode,null,this);
    }

    /**
     * Example: from activities to cabinets it hides the activities child, adds the cabinets child
     * once, and shows it; going back only hides and shows, because isAdded keeps a child from
     * being added twice.
     */
    private void goFragment(Fragment targetFragment){
        FragmentTransaction ft = fManager.beginTransaction();

        if (curFragment != null) {
            ft.hide(curFragment);
        }

        if(!targetFragment.isAdded()) {
            ft.add(R.id.ft_view_detail_content_tj, targetFragment);
        }
        ft.show(targetFragment);

        curFragment = targetFragment;
        // Allowing state loss lets a tab switch run even after the activity has saved its state,
        // instead of throwing; such a change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // All four tabs are reset to black first, so only the tab just clicked turns red.
        tvHd.setTextColor(getResources().getColor(R.color.defalut_color_black));
        tvSp.setTextColor(getResources().getColor(R.color.defalut_color_black));
        tvJl.setTextColor(getResources().getColor(R.color.defalut_color_black));
        tvKc.setTextColor(getResources().getColor(R.color.defalut_color_black));
        switch (v.getId()){
            case R.id.tv_huisuo_tabbar_hd:
                goFragment(mHdFragment);
                tvHd.setTextColor(getResources().getColor(R.color.font_color_default_red));
                break;
            case R.id.tv_huisuo_tabbar_sp:
                tvSp.setTextColor(getResources().getColor(R.color.font_color_default_red));
                goFragment(mSPFragment);
                break;
            case R.id.tv_huisuo_tabbar_jl:
                tvJl.setTextColor(getResources().getColor(R.color.font_color_default_red));
                goFragment(mJlFragment);
                break;
            case R.id.tv_huisuo_tabbar_kc:
                goFragment(mKcFragment);
                tvKc.setTextColor(getResources().getColor(R.color.font_color_default_red));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        Log.i("-----------","........");
        // Only the club info request is handled; results for other actions are ignored.
        if(HttpRequest.MYTJ_HUISUO.equalsIgnoreCase(requestAction) && data!=null){
            HuisuoResponse obj=(HuisuoResponse)data;
            if(obj==null){ return;}
            ActivesDao activesDao=new ActivesDao(getActivity());
            CabinetsDao cabinetsDao=new CabinetsDao(getActivity());
            CoachsDao coachsDao=new CoachsDao(getActivity());
            CoursesDao coursesDao=new CoursesDao(getActivity());

            List<CabinetsBean> cabinetsBeanList=obj.getCabinets();
            // Copies the user's ordered district description onto the cabinet whose district id
            // matches; e.g. with an ordered id of "7", only cabinets with district id "7" get the
            // text, and null or empty ids are skipped.
            for(int i=0;i<cabinetsBeanList.size();i++){
                String dtId=cabinetsBeanList.get(i).getDistrinctID();
                if(dtId!=null && !"".equals(dtId) && obj.getMyCabinet()!=null){
                    if(dtId.equals(obj.getMyCabinet().getOrderedDistID())){

                        cabinetsBeanList.get(i).setOrderedDistDesc(obj.getMyCabinet().getOrderedDistDesc());
                    }
                }
            }
            obj.setCabinets(cabinetsBeanList);

            // The lists are saved locally before they reach the children, so the next cold start
            // can show them from the cache.
            activesDao.saveActives(obj.getActives());
            cabinetsDao.saveCabinets(cabinetsBeanList);

            coachsDao.saveCoachs(obj.getCoachs());
            coursesDao.saveCourses(obj.getCourses());

            // Each child decides for itself what to do with the list; the activities and coaches
            // children shown here ignore empty lists.
            mHdFragment.setHuisuoData(obj.getActives());
            mSPFragment.setCabinetsData(obj.getCabinets());
            mJlFragment.setCoachsData(obj.getCoachs());
            mKcFragment.setCoursesData(obj.getCourses());
            // The server's club id replaces the one read from the cache.
            setChildFragmentId(obj.getClubId());



            // Saving the club id under the current type lets the next onCreateView find this club
            // through getListHuisuo.
            HuisuoBean huisuoBean=new HuisuoBean();
            huisuoBean.setId(obj.getClubId());
            huisuoBean.setActtype(type);
            mHuiSuoDao.saveHuisuo(huisuoBean);

            List<ClubPicListBean> clubPicListBeans=new ArrayList<ClubPicListBean>();
            String[] piclist=obj.getPicList();
            // The first picture becomes the cover at once, and every picture is stored under the
            // club id for later cover lookups.
            if(piclist!=null && piclist.length>0){
                UIHelper.displayImage(ivCoverImg,piclist[0],R.drawable.hugh);
                for(int i=0;i<piclist.length;i++){
                    ClubPicListBean picListBean=new ClubPicListBean();
                    picListBean.setClubId(obj.getClubId());
                    picListBean.setPicPath(piclist[i]);
                    clubPicListBeans.add(picListBean);
                }
                clubPicListDao.saveActives(clubPicListBeans);
            }
        }

    }

    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        Log.i("-----------","........失败了"+requestAction);
        // Errors are shown as a toast only for the club request; the "" prefix turns a null
        // message into the text "null" instead of a null argument.
        if(HttpRequest.MYTJ_HUISUO.equalsIgnoreCase(requestAction)){
            Toast.makeText(getActivity(),""+errorMsg,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores the code so later refreshes use it, and requests at once; the result comes back
     * through onRequestSucceed.
     */
    public void changeCity(String cityCode){
        this.curCityCode=cityCode;
        NetworkAPI.getNetworkAPI().getHuisuoinfo(type,cityCode,null,this);
    }
}
