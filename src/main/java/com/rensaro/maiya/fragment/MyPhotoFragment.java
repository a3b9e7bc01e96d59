/*
 * Shows a user's photo album as a pull-to-refresh grid, with that user's profile above it, inside
 * either MyPhotoActivity or UserInfoActivity. onCreateView builds the view once. setValue then
 * fills the header from the UserInfoBean passed in the arguments, or from a locally cached copy
 * when one exists, shows photos cached in the local database and asks the server for fresh user
 * info. Pull-down and pull-up gestures request photo pages through NetworkAPI with request mark 1
 * or 2, and onRequestSucceed routes each reply by its action name to replace or extend the list,
 * update the follow button or save data. Tapping a photo opens the detail screen for a result, and
 * a returned circleId removes that photo from the grid.
 */
package com.rensaro.maiya.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rensaro.maiya.R;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.activity.BaseListAdapter;
import com.rensaro.maiya.activity.MyPhotoActivity;
import com.rensaro.maiya.activity.QuanziDetialActivity;
import com.rensaro.maiya.activity.UserInfoActivity;
import com.rensaro.maiya.dbhelp.dao.MyPhotoDao;
import com.rensaro.maiya.dbhelp.dao.MyinfoFunAndFollowDao;
import com.rensaro.maiya.dbhelp.dao.UserInfoDao;
import com.rensaro.maiya.media.image.ImageGalleryActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.ForlowUserResponse;
import com.rensaro.maiya.net.response.MyPhotoListResponse;
import com.rensaro.maiya.net.response.model.MyPhotoBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的相册
 *
 */
public class MyPhotoFragment extends Fragment implements NetworkConnectListener, HttpRequest{
    /**
     * Pull-to-refresh wrapper; mGv is the GridView inside it, which holds the adapter.
     */
    private PullToRefreshGridView mGridView;
    private GridView mGv;
    private MyPhotoGvAdapter mAdapter;
    private BaseActivity myPhotoActivity;
    /**
     * Paging state: pageSize photos per request, and curPage is the last page asked for, starting
     * at 1 and reset to 1 by each pull-down.
     */
    private int pageSize = 15;
    private int curPage = 1;
    private TextView mtxtname;
    private TextView mtxtmysignature;
    private TextView mtxtlikenum,mtxtfollownum,mtxtfansnum;
    private CircleImageView mcivAvatar;
    private static String avatar = "";
    private static String nickname = "";
    private static String followandfun = "";
    private MyPhotoDao tDao;
    private  List<MyPhotoBean> beanList = new ArrayList<MyPhotoBean>();
    private View root;
    private String userId;
    /**
     * Screen size is read in onCreateView; mScreenHeight sets the height of every grid cell.
     */
    private int mScreenHeight;
    private  int mScreenWidth;
    /**
     * Request code for the photo detail screen; onActivityResult acts only on results that carry
     * this code.
     */
    private int REQUESTCODE_MYPHOTO = 51;
    /**
     * Bean of the user whose album is shown; its followed field drives the follow button and both
     * click handlers, and follow replies update it.
     */
    private UserInfoBean usb;
    private TextView tvForlow;
    private ImageView ivFollow;
    private MyinfoFunAndFollowDao myinfoFunAndFollowDao;
    private UserInfoDao userInfoDao;



    /**
     * Sets the host title and creates the DAOs on every call, but inflates the layout and runs
     * setValue only the first time; later calls return the same root, so the grid, listeners and
     * header are not rebuilt. The screen size is read again each time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only these two hosts are handled; each gives the album its own title, and the user-info
        // host also gets showMore.
        if (getActivity() instanceof MyPhotoActivity) {
            myPhotoActivity = (MyPhotoActivity) getActivity();
            myPhotoActivity.setTitleDetail("我的相册");
        } else if(getActivity() instanceof UserInfoActivity){
            myPhotoActivity = (UserInfoActivity) getActivity();
            myPhotoActivity.setTitleDetail("用户相册");
            UserInfoActivity activit = new UserInfoActivity();
            activit = (UserInfoActivity) getActivity();
            activit.showMore();
        }
        // The DAOs are created once and kept across view recreations; both take the host activity
        // as their context.
        if (tDao == null) {
            tDao = new MyPhotoDao(myPhotoActivity);
        }
        if(myinfoFunAndFollowDao == null){
            myinfoFunAndFollowDao = new MyinfoFunAndFollowDao(myPhotoActivity);
        }
        initData();
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_myphoto, null);
            mGridView = (PullToRefreshGridView) root.findViewById(R.id.gv_myphoto);
            mGv = mGridView.getRefreshableView();
            // Pull-down reloads from page 1 and pull-up asks for the next page; both replies
            // arrive in onRequestSucceed.
            mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    onPullReFresh();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    onPullLoadMore();
                }
            });

            setValue();
        }
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        // Grid rows are built only at layout, after onCreateView returns, so mScreenHeight is
        // already set when getView first reads it, even though the adapter is attached earlier.
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();
        return root;
    }


    /**
     * 关注或者取消
     * @param forlowUserID 关注谁
     * @param isfollow true 被关注，false取消关注
     */
    private void setForlowUser(String forlowUserID,String isfollow) {
        // isfollow is sent as the text "true" or "false"; the reply is handled in onRequestSucceed
        // under the follow or cancel-follow action name.
        NetworkAPI.getNetworkAPI().forlowUser(forlowUserID,isfollow,this);
    }

    /**
     * Binds the header views and fills them; called from onCreateView only when root has just been
     * inflated.
     */
    private void setValue() {
        mcivAvatar = (CircleImageView) root.findViewById(R.id.iv_myphot_my_avatar);
        mtxtname = (TextView) root.findViewById(R.id.tv_myphoto_my_name);
        mtxtmysignature = (TextView) root.findViewById(R.id.tv_mysignature);
        mtxtlikenum = (TextView) root.findViewById(R.id.iv_myphot_likenum);
        mtxtfollownum = (TextView) root.findViewById(R.id.iv_myphot_follownum);
        mtxtfansnum = (TextView) root.findViewById(R.id.iv_myphot_funsnum);
        tvForlow = (TextView) root.findViewById(R.id.tv_userinfo_forlows);
        ivFollow = (ImageView) root.findViewById(R.id.iv_userinfo_forlows);

        // Precondition: the arguments must carry a UserInfoBean under the key "useinfo"; its id
        // selects the cached photos, the cached profile and every later request.
        usb = (UserInfoBean)getArguments().getSerializable("useinfo");
        int iconSize = (int) myPhotoActivity.getResources().getDimension(R.dimen.hs_gandong_height);
        userId = usb.getId();
        // Photos stored by an earlier refresh are shown at once, before the network answers.
        beanList =  tDao.getMyPhotoBeans(userId);
        if(userInfoDao == null ){
            userInfoDao = new UserInfoDao(myPhotoActivity);
        }
        //获取存入本地的个人信息中关注和取消关注的字段数据并设置状态
        UserInfoBean cached = userInfoDao.getUserInfo(userId);
        if (cached != null) {
            usb = cached;
        }
        if (usb != null) {
            // Follow controls apply only to another user, so on one's own album the follow text is
            // hidden.
            if(!usb.getId().equals(DataTransfer.getUserId())){

                // A followed value of "false" or empty counts as not followed; any other value
                // shows the followed state.
                if("false".equals(usb.getFollowed())||TextUtils.isEmpty(usb.getFollowed())){
                    //未关注
                    tvForlow.setText("关注");
                    ivFollow.setImageResource(R.drawable.unfollow);
                }else {
                    //已关注
                    tvForlow.setText("已关注");
                    ivFollow.setImageResource(R.drawable.followed);
                }
                tvForlow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //1.关注操作
                        boolean ifForlow = "false".equals(usb.getFollowed())||TextUtils.isEmpty(usb.getFollowed());
                        // The label toggles: when not followed it sends "true" to follow,
                        // otherwise "false" to unfollow. The state is read from usb at click time,
                        // so replies that update usb change what the next click does.
                        setForlowUser(userId,ifForlow ? "true": "false");

                    }
                });
                ivFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //1.关注操作
                        boolean ifForlow = "false".equals(usb.getFollowed())||TextUtils.isEmpty(usb.getFollowed());
                        // Same toggle as the label, so either control follows or unfollows.
                        setForlowUser(userId,ifForlow ? "true": "false");
                    }
                });
            }else {
                tvForlow.setVisibility(View.GONE);
            }
            followandfun = usb.getSign();
            // The thumbnail URL asks for a size of iconSize by iconSize; for example, a 60 px
            // dimension gives "...?imageView2/1/w/60/h/60".
            avatar = usb.getAvatar() + "?imageView2/1/w/" + iconSize + "/h/" + iconSize;
            nickname = usb.getNickname();

            UIHelper.displayImage(mcivAvatar, avatar, R.drawable.myavatardefault);

            // The gallery gets the URL without the size query, so tapping the avatar shows the
            // full image rather than the thumbnail.
            final String avatarUrl = usb.getAvatar();
            mcivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGalleryActivity.show(myPhotoActivity,avatarUrl);
                }
            });

            mtxtname.setText(nickname);

            mtxtmysignature.setText("签名：" + followandfun);
            mtxtlikenum.setText(usb.getNumberZan());
            mtxtfollownum.setText(usb.getNumberGuanzhu());
            mtxtfansnum.setText(usb.getNumberFans());
        }
        //获取个人信息
        NetworkAPI.getNetworkAPI().getUserInfo(userId,0,null, this);
        mAdapter = new MyPhotoGvAdapter(getActivity());
        mAdapter.setData(beanList);
        mGv.setAdapter(mAdapter);
    }
    /**
     * Mark 1 tells onRequestSucceed to replace the list and save it; curPage goes back to 1 first
     * so that a later pull-up asks for page 2.
     */
    private void onPullReFresh() {
        curPage = 1;
        NetworkAPI.getNetworkAPI().getmyPhotoByUserID(userId,curPage, pageSize, 1, null, this);
    }
    /**
     * The page is advanced before the request with mark 2; onRequestFailure steps it back so that
     * a failed load-more retries the same page.
     */
    private void onPullLoadMore() {
        curPage++;
        NetworkAPI.getNetworkAPI().getmyPhotoByUserID(userId,curPage, pageSize, 2, null, this);

    }

    /**
     * Uses myPhotoActivity, so it runs after the host check in onCreateView.
     */
    private void initData() {
        myPhotoActivity.setLeftBack();
        myPhotoActivity.hideAddres();
    }
    /**
     * Starts a refresh of the grid once the host activity exists; mGridView is set by then because
     * onCreateView runs first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGridView.autoRefresh();
    }

    @Override
    public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
        // Every successful reply, including profile and follow replies, ends a running refresh
        // animation.
        if (mGridView != null && mGridView.isRefreshing()) {
            mGridView.onRefreshComplete();
        }

        if (HttpRequest.USER_INFO.equalsIgnoreCase(requestAction)) {

            //获取成功
            UserInfoBean userInfoBean = (UserInfoBean) data;
            if (userInfoBean != null) {
                if (userInfoDao == null) {
                    userInfoDao = new UserInfoDao(getActivity());
                }
                userInfoDao.saveUserInfo(userInfoBean);
                // The follow button takes the state the server gives for the shown user.
                if (usb != null && usb.getId().equals(userInfoBean.getId())) {
                    usb.setFollowed(userInfoBean.getFollowed());
                    // Here only the exact text "true" counts as followed.
                    boolean followed = "true".equals(usb.getFollowed());
                    tvForlow.setText(followed ? "已关注" : "关注");
                    ivFollow.setImageResource(followed ? R.drawable.followed : R.drawable.unfollow);
                }
            }
        }
        if (HttpRequest.MYINFO_MYPHOTO.equalsIgnoreCase(requestAction)) {
            if (data != null) {
                MyPhotoListResponse obj = (MyPhotoListResponse) data;
                if (obj != null) {
                    // Mark 1 comes from pull-down, 2 from pull-up.
                    boolean isRefresh = ((requestMark == 1) ? true : false);

                    List<MyPhotoBean> dataList = obj.getDataList();
                    if (isRefresh) {
                        // Only a refresh writes to the database, so the cache holds page 1 as last
                        // loaded; a null page becomes an empty list so the adapter never gets
                        // null.
                        saveMyPhotoList(dataList);
                        beanList = dataList != null ? dataList : new ArrayList<MyPhotoBean>();
                        mAdapter.setData(beanList);
                    } else {
                        //加载数据
                        if (dataList != null && !dataList.isEmpty()) {
                            beanList.addAll(dataList);
                            mAdapter.setData(beanList);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if(HttpRequest.HOTUSER_FORLOW.equalsIgnoreCase(requestAction)&& data!=null) {
            ForlowUserResponse obj = (ForlowUserResponse) data;

            // The reply is applied only when it names the shown user; a reply about another user
            // is ignored.
            if (obj != null && obj.getFollowUserId() != null &&obj.getFollowUserId().equals(usb.getId())) {
                if (obj.isFollowed()) {
                    usb.setFollowed("true");
                    tvForlow.setText("已关注");
                    ivFollow.setImageResource(R.drawable.followed);
                    Toast.makeText(getActivity(),"关注成功",Toast.LENGTH_SHORT).show();
                } else {
                    usb.setFollowed("false");
                    // Unfollowing also removes that user from the stored follow list.
                    myinfoFunAndFollowDao.delFollowBeans(obj.getFollowUserId());
                    tvForlow.setText("关注");
                    ivFollow.setImageResource(R.drawable.unfollow);
                }
                // Saving usb keeps the cached profile, which setValue reads, in step with the
                // button.
                userInfoDao.saveUserInfo(usb);
            }
        }
        if(HttpRequest.HOTUSER_CANCELFORLOW.equalsIgnoreCase(requestAction)&&data!=null){
            ForlowUserResponse obj = (ForlowUserResponse) data;
            if(obj != null && obj.getFollowUserId() != null&&obj.getFollowUserId().equals(usb.getId())){
                // If the cancel reply still reports followed, the button is left as is, but usb is
                // saved anyway.
                if(!obj.isFollowed()){
                    tvForlow.setText("关注");
                    ivFollow.setImageResource(R.drawable.unfollow);
                    usb.setFollowed("false");
                    myinfoFunAndFollowDao.delFollowBeans(obj.getFollowUserId());
                    Toast.makeText(getActivity(),"取消关注",Toast.LENGTH_SHORT).show();
                }
                userInfoDao.saveUserInfo(usb);
            }
        }
    }

    /**
     * Only photo requests handle failures here; failed profile and follow requests change nothing.
     */
    @Override
    public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
        if (HttpRequest.MYINFO_MYPHOTO.equalsIgnoreCase(requestAction)) {
            if (mGridView != null && mGridView.isRefreshing()) {
                mGridView.onRefreshComplete();
            }
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
            // Undoes the advance from onPullLoadMore: a failed request for page 3 leaves curPage
            // at 2, and the curPage > 1 check keeps it from dropping below 1.
            if (Integer.valueOf(2).equals(requestMark) && curPage > 1) {
                curPage--;
            }
        }
    }

    /**
     * 异步保存到本地数据库
     */
    private void saveMyPhotoList(final List<MyPhotoBean> list) {
        // Runs on a new thread so the database write does not block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tDao.saveMyPhoto(list);
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_OK result with a circleId extra names a photo to remove from the grid; data
        // must then be non-null.
        if(REQUESTCODE_MYPHOTO == requestCode&&Activity.RESULT_OK == resultCode){
            Bundle bundle = data.getExtras();
            String circleId = bundle.getString("circleId");
            if(beanList!= null && !beanList.isEmpty()){
                 for(MyPhotoBean bean:beanList){
                     if(bean.getId().equals(circleId)){
                         // Only the first match is removed, and the break ends the loop at once,
                         // because continuing a for-each after removing would throw
                         // ConcurrentModificationException.
                         beanList.remove(bean);
                         break;
                     }
                 }
                mAdapter.setData(beanList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Grid adapter over MyPhotoBean; clicks are handled on each cell's image, so handleItemClick
     * stays empty.
     */
    private class MyPhotoGvAdapter extends BaseListAdapter<MyPhotoBean> {

        public MyPhotoGvAdapter(Context context) {
            super(context);
        }

        @Override
        public void handleItemClick(int position, View view) {

        }

        @Override
        public View getView(int position, View convertView, final MyPhotoBean item) {
            ViewHolder holder;
            // New cells get a holder and a fixed height of one sixth of the screen; for example, a
            // 1920 px screen gives 320 px cells. Recycled cells reuse both.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_photolastonce, null);
                holder.imgPice = (ImageView) convertView.findViewById(R.id.iv_pic);
                AbsListView.LayoutParams para = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                para.height = mScreenHeight / 6;
                convertView.setLayoutParams(para);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each photo is requested as a 150 by 150 thumbnail, with a placeholder shown until it
            // loads.
            UIHelper.displayImage(holder.imgPice, item.getImageUrl() + "?imageView2/1/w/" + 150 + "/h/" + 150, R.drawable.myphotodefault);

            //图片点击事件
            holder.imgPice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到相册详情页面
                    Intent intent = new Intent(getActivity(), QuanziDetialActivity.class);
                    intent.putExtra("circleId",item.getId());
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult with REQUESTCODE_MYPHOTO.
                    startActivityForResult(intent,REQUESTCODE_MYPHOTO);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView imgPice;
        }
    }
}
