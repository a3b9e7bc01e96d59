/*
 * Shows one activity's detail screen: a picture pager, text fields, a comment list, and praise,
 * collect, comment and share actions. init first fills the screen from the local DAOs and the
 * intent extras, then asks NetworkAPI for the activity by kind: flag "1" means an app activity,
 * otherwise a club one. onRequestSucceed replaces the shared bean, stores it through the three
 * DAOs and reloads the comments. Praise and collect taps set the shared type field before sending
 * a request, and the reply handler reads type with iszan and iscollect to decide which icon and
 * count to flip. Sharing needs bean to be loaded and builds its link from activiteurl and bean's
 * id.
 */
package com.rensaro.maiya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.common.util.ImageTool;
import com.rensaro.maiya.dbhelp.dao.ActivesDao;
import com.rensaro.maiya.dbhelp.dao.ActiviteCommentsDao;
import com.rensaro.maiya.dbhelp.dao.ActivityPicDao;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.response.model.ActiviteBean;
import com.rensaro.maiya.net.response.model.ActiviteCommentBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityDetailActivity extends BaseActivity implements
		NetworkConnectListener {
	private ListView mList;
	private ActivityAdapter mAdapter;
	private View schead;
	private TextView activityTime, activityArea, activityTel, activityContent;
	private TextView tvActivityTitle;
	private ViewPager viewPager;
	/**
	 * One prebuilt page per picture, made in showActivity and served unchanged by
	 * BannerPagerAdapter; its length is the pager's page count.
	 */
	private FrameLayout[] mLayouts;
	// 引导显示的点
	private ImageView[] tips;

	/**
	 * Comments the list shows. They are replaced from the comments DAO after each detail reply and
	 * trimmed in place when a delete succeeds.
	 */
	private List<ActiviteCommentBean> activiteCommentBeans;

	private ActivesDao activesDao;
	private ActiviteCommentsDao activiteCommentDao;
	private ActivityPicDao activityPicDao;

	private CustomListDialog customListDialog;

	private ImageView ivZan, ivCollect,ivComment;
	private TextView tvZan,tvComment;
	/**
	 * activiteid is the intent id and becomes the comment screen's circleId. contenttype is
	 * "appactive" or "clubactive" according to the intent flag and goes with every save, cancel
	 * and comment request. activiteurl is the share page path for that kind.
	 */
	private String activiteid,content,replycommentid,replyuserid,contenttype,activiteurl;
	/**
	 * Says which toggle the last save or cancel was for: "1" is praise and "3" is collect. It must
	 * be set before the request, because the reply handler reads it rather than anything in the
	 * reply.
	 */
	private String type;
	/**
	 * First picture downloaded by GetImageTask. It stays null until the download finishes, and
	 * WeChat shares sent before then carry no thumbnail.
	 */
	private Bitmap bitmapnew;
	public static int REQUEST_CODE_ACTIVITE_COMMENT = 40001;

	/**
	 * Mirror what the icons show. They are set from the bean in ZanCollect and flipped only when a
	 * save or cancel reply arrives, so each tap chooses save or cancel from the last confirmed
	 * state.
	 */
	private boolean iscollect = false, iszan = false;

	// /////////////////////////////////////////////分享
	private IWXAPI wxApi;
	private Tencent mTencent;
	private AlertDialog selfdialog;
	private View view;
	private LinearLayout llywx,llywxfriend,llyqq,llyqqfriend;
	private static final String APP_ACTIVITE_URL = "/maiya/pages/share/shareactive.html?id=";
	private static final String CLUB_ACTIVITE_URL = "/maiya/pages/share/shareclubactive.html?id=";
	/**
	 * Current activity: the cached copy loaded in init, later replaced by each detail reply. Tap
	 * handlers and the share icon return early while it is null.
	 */
	private ActiviteBean bean;
	private static final int THUMB_SIZE = 150;
	private static final int QQSHARE_FRIEND = 1,QQSHARE_QZONE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		setLeftBack();
		setTitleDetail("活动详情");
		hideAddres();
		showMore();
		init();

	}

	public void init() {

		//////////////////////////////注册分享（微信qq）
				regedit();
		///////////////////////////////////////////
		mAdapter = new ActivityAdapter(this);
		mList = (ListView) findViewById(R.id.ll_activitycomment_listitem);
		// The header holding the pager and text fields is inflated separately and added as a list
		// header so it scrolls above the comments; it is added before setAdapter, as older
		// ListView versions require.
		schead = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_activityhead, null);
		viewPager = (ViewPager)schead.findViewById(R.id.vp_active_pics);
		activityContent =(TextView)schead.findViewById(R.id.activity_content);
		activityTime = (TextView)schead.findViewById(R.id.activity_time);
		activityTel = (TextView)schead.findViewById(R.id.activity_tel);
		activityArea = (TextView)schead.findViewById(R.id.activity_area);
		tvActivityTitle = (TextView) schead.findViewById(R.id.tv_activity_title);
		ivZan = (ImageView) findViewById(R.id.tv_item_img_zan);
		tvZan = (TextView) findViewById(R.id.tv_item_praise);
		ivCollect = (ImageView) findViewById(R.id.tv_item_img_collect);
		ivComment = (ImageView)findViewById(R.id.tv_item_img_comment);
		tvComment = (TextView)findViewById(R.id.tv_item_comment);
		mList.addHeaderView(schead);
		mList.setAdapter(mAdapter);
		tvActivityTitle.setText(getIntent().getStringExtra("actName"));

		String id = getIntent().getStringExtra("id");
		activiteid = id;
		if (activesDao == null){
			activesDao = new ActivesDao(this);
		}
		// Looks up a cached copy by the intent id. When it is null, the text fields below fall
		// back to the intent extras.
		bean = activesDao.getListActivenew(id);
		ivCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// bean comes from the local store, then from the detail reply; it may be null
				// before the reply when the activity was never cached; taps are ignored until then.
				if (bean == null) {
					return;
				}
				if (iscollect) {
					type = "3";
					cancel(bean.getId());
				} else {
					type = "3";
					save(bean.getId());
				}
			}
		});

		// Works like the collect handler but with type "1": a tap while iszan is true cancels the
		// praise, otherwise it saves one.
		ivZan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bean == null) {
					return;
				}
				if (iszan) {
					type = "1";
					cancel(bean.getId());
				} else {
					type = "1";
					save(bean.getId());
				}
			}
		});
		ivComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty origin values open the comment screen for a top-level comment rather than
				// a reply.
				onComment("", "", "");
			}
		});
		if (activiteCommentDao == null){
			activiteCommentDao = new ActiviteCommentsDao(this);
		}
		String detail;
		if(bean==null){
			detail = getIntent().getStringExtra("actDetail");
		}else{
			detail = bean.getActDetail();
		}
		Log.i("简介3：","init: "+detail);
		// Each field prefers the cached bean. The time line joins the begin and end dates,
		// formatted by DateUtil, with " - ".
		activityContent.setText(Html.fromHtml(bean==null?getIntent().getStringExtra("actDetail"):bean.getActDetail()));
		activityTime.setText(bean==null?getIntent().getStringExtra("actTime") : DateUtil.longToStr(bean.getBeginDate()) + " - " + DateUtil.longToStr(bean.getEndDate()));
		activityTel.setText(bean==null?getIntent().getStringExtra("actTime"):bean.getContact());
		activityArea.setText(bean==null?getIntent().getStringExtra("actAdd"):bean.getAddress());
		String actId = getIntent().getStringExtra("id");

		if(activityPicDao==null){
			activityPicDao = new ActivityPicDao(this);
		}
		// Cached picture URLs for this id. When any exist, the pager is shown at once from a bean
		// holding only the id and pictures, and the cached bean, if there is one, gets the same
		// list.
		List<String> list = activityPicDao.getListActivityPic(actId);

		if (list!=null&&list.size()>0){
			showActivityFromLocal(actId,list);
			if (bean != null) {
				bean.setPicList(list);
			}
		}
		// Flag "1" selects app activities; anything else, including a missing flag, is treated as
		// a club activity. The branch fixes contenttype, the share path and which detail request
		// is sent, and it first loads the cached comments of that kind.
		if("1".equalsIgnoreCase(getIntent().getStringExtra("flag"))){//活动
			contenttype = "appactive";
			activiteCommentBeans = activiteCommentDao.listComments(id,contenttype);
			activiteurl = APP_ACTIVITE_URL;
			 NetworkAPI.getNetworkAPI().getAppActivyComment(id,DataTransfer.getUserId(), 0, null, this);
		}else{
			contenttype = "clubactive";
			activiteCommentBeans = activiteCommentDao.listComments(id,contenttype);
			activiteurl = CLUB_ACTIVITE_URL;
			 NetworkAPI.getNetworkAPI().getClubActivyComment(id, DataTransfer.getUserId(), 0, null, this);
		}
// Adds to the list the cached bean's comment users whose type is "2", each copied into a new bean.
// The author id falls back from userid to the nested user's id, and the reply name is set only
// when a reply user with a name exists.
if (bean != null && bean.getCommentUserList() != null && bean.getCommentUserList().size()>0) {
	for (ActiviteCommentBean ccb : bean.getCommentUserList()) {
		if (ccb.getType().equals("2")) {
			ActiviteCommentBean cb = new ActiviteCommentBean();
			cb.setUserName(ccb.getUserName());
			cb.setContent(ccb.getContent());
			cb.setContentid(ccb.getId());
			cb.setUserid(ccb.getUserid() == null ? (ccb.getUser() == null ? null : ccb.getUser().getUserId()) : ccb.getUserid());
			if (ccb.getRepUser() != null && ccb.getRepUser().getUserName() != null) {
				cb.setReplyuserName(ccb.getRepUser().getUserName());
			}
			activiteCommentBeans.add(cb);
		}
	}
}
		mAdapter.setData(activiteCommentBeans) ;
		mAdapter.notifyDataSetChanged();

	}
	/**
	 * The bean built here has no praise, collect or count values, so ZanCollect shows unmarked
	 * icons and zero counts until the detail reply calls showActivity again.
	 */
	private void showActivityFromLocal(String actId,List<String> list){
		ActiviteBean bean = new ActiviteBean();
		bean.setId(actId);
		bean.setPicList(list);
		showActivity(bean);
	}
	/**
	 * Called with the local pictures and again with each detail reply. It refreshes the praise and
	 * collect state, starts the thumbnail download for the first picture, then rebuilds the pages
	 * and the row of dots.
	 */
	private void showActivity(ActiviteBean bean){

		if (bean!=null){
			ZanCollect(bean);
		}
		// The pager is only built when there are pictures.
		if (bean!=null&&bean.getPicList()!=null&&bean.getPicList().size()!=0){
		new GetImageTask().execute(bean.getFirstImageUrl());
			mLayouts = new FrameLayout[bean.getPicList().size()];
			// 初始化广告栏（便于在滑动的时候显示的是不同的图片）
			for (int i = 0; i < bean.getPicList().size(); i++) {
				FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_gandong_banner, null);
				ImageView mImageView = (ImageView) frameLayout.findViewById(R.id.iv_banner_iamge);
				TextView view = (TextView) frameLayout.findViewById(R.id.tv_banner_titile);
				// Each picture URL gets a fixed query suffix and is passed through
				// UIHelper.setHttpCheckUrl, with R.drawable.hugh as the placeholder; the caption
				// bar is hidden.
				UIHelper.displayImage(mImageView, UIHelper.setHttpCheckUrl(bean.getPicList().get(i) + "?imageView2/1/w/500/h/400"),R.drawable.hugh);
				frameLayout.findViewById(R.id.tv_banner_linear).setVisibility(View.GONE);
				mLayouts[i] = frameLayout;
			}
			ViewGroup group = (ViewGroup) findViewById(R.id.ll_gandong_viewGroup);
			// Clearing first stops a second call from stacking a second row of dots. There is one
			// dot per picture, and the first is focused to match page 0.
			group.removeAllViews();
			tips = new ImageView[bean.getPicList().size()];
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(this);
				// 为ImageView添加左右间隔
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 0, 10, 40);
				imageView.setLayoutParams(lp);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				group.addView(imageView);
			}
			viewPager.setAdapter(new BannerPagerAdapter());
			// Each call replaces the pager's listener; it only refreshes the dots.
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {

				public void onPageSelected(int position) {
					setImageBackground(position);
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}

	}
	/**
	 * Null flags count as false and null counts as 0. For example, a bean with isUp null and
	 * upCount 7 shows the plain praise icon and "7".
	 */
	private void ZanCollect(ActiviteBean bean){
		if (bean.getIsCollect() != null && bean.getIsCollect()) {
			ivCollect.setImageResource(R.drawable.collected);
			iscollect = true;
		} else {
			ivCollect.setImageResource(R.drawable.collect);
			iscollect = false;
		}
		if (bean.getIsUp() != null && bean.getIsUp()) {
			ivZan.setImageResource(R.drawable.zaned);
			iszan = true;
		} else {
			ivZan.setImageResource(R.drawable.zan);
			iszan = false;
		}
		tvZan.setText("" + (bean.getUpCount() == null ? 0 : bean.getUpCount()));
		int a = bean.getCommentCount() == null ? 0: bean.getCommentCount();
		tvComment.setText(""+a);
	}
	/**
	 * Downloads one bitmap off the UI thread and stores it in bitmapnew for the WeChat thumbnail;
	 * a null result leaves the share without a thumbnail.
	 */
	public class GetImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * 后台运行的子线程函数
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = ImageTool.getBitmapFromURL(params[0]);
			return bitmap;
		}
		/**
		 * 运行在ui线程中，doInBackground完成后执行
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			bitmapnew = bitmap;
		}
	}
	/**
	 * 滑动的时候改变底部点
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Relies on the tips built by showActivity for the same pictures. With 4 pictures,
		// position 2 focuses the third dot and unfocuses the other three.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
	/**
	 * Dispatches on requestAction, and each block ignores null data. The two detail branches
	 * differ only in the marker passed to the picture DAO ("0" for club, "1" for app) and the
	 * comment kind they reload.
	 */
	@Override
	public void onRequestSucceed(Object data, String requestAction, Integer requestMark) {
		if(HttpRequest.CLUB_ACTIVE_DETAILCOMMENT.equalsIgnoreCase(requestAction)){
			if (data!=null){
				ActiviteBean bean = (ActiviteBean)data;
				this.bean = bean;

				showActivity(bean);
				if(activesDao ==null){
					activesDao =new ActivesDao(this);
				}
				// Stores the fresh activity, its pictures and its comments through the same DAOs
				// that init reads from.
				activesDao.saveActivite(bean);

				if(activityPicDao ==null){
					activityPicDao =new ActivityPicDao(this);
				}
				activityPicDao.saveActivite(bean,"0");

				if(activiteCommentDao==null){
					activiteCommentDao = new ActiviteCommentsDao(this);
				}
				activiteCommentDao.saveUpDownComment(bean);

				activiteCommentBeans = activiteCommentDao.listComments(bean.getId(),"clubactive");
				mAdapter.setData(activiteCommentBeans);
				mAdapter.notifyDataSetChanged();

			}
		}
		if(HttpRequest.ACTIVE_DETAILCOMMENT.equalsIgnoreCase(requestAction)){
			if (data!=null){
				ActiviteBean bean = (ActiviteBean)data;
				this.bean = bean;
				showActivity(bean);
				if(activesDao ==null){
					activesDao =new ActivesDao(this);
				}
				activesDao.saveActivite(bean);

				if(activityPicDao ==null){
					activityPicDao =new ActivityPicDao(this);
				}
				activityPicDao.saveActivite(bean,"1");
				if(activiteCommentDao==null){
					activiteCommentDao = new ActiviteCommentsDao(this);
				}
				activiteCommentDao.saveUpDownComment(bean);



				activiteCommentBeans = activiteCommentDao.listComments(bean.getId(),"appactive");
				mAdapter.setData(activiteCommentBeans);
				mAdapter.notifyDataSetChanged();

			}
		}

		if(HttpRequest.COMMENTCOLLECT_SAVE.equalsIgnoreCase(requestAction)){
			if (data!=null){
				ActiviteCommentBean bean = (ActiviteCommentBean)data;
					// Applies only when praise was off and the last tap was a praise. For example,
					// upCount 4 becomes 5, is saved through the comment DAO and is shown. A reply
					// that arrives when iszan is already true changes nothing.
					if(!iszan&&"1".equals(type)){
						// A null count from the server counts as 0, as in ZanCollect.
						this.bean.setUpCount((this.bean.getUpCount()==null?0:this.bean.getUpCount())+1);
						activiteCommentDao.saveUpDownComment(this.bean);
						ivZan.setImageResource(R.drawable.zaned);
						tvZan.setText(""+this.bean.getUpCount());
						iszan = !iszan;
					}
					if(!iscollect&&"3".equals(type)){
						ivCollect.setImageResource(R.drawable.collected);
						iscollect = !iscollect;
					}
			}
		}
		if(HttpRequest.COMMENTCOLLECT_CANCLE.equalsIgnoreCase(requestAction)){
			if(data!=null){
				ActiviteCommentBean bean= (ActiviteCommentBean)data;
				if (iszan&&"1".equals(type)) {
					// The count drops by one but never below 0: null or 0 gives 0, and 5 gives 4.
					this.bean.setUpCount(this.bean.getUpCount()==null||this.bean.getUpCount()-1<0 ? 0 : this.bean.getUpCount()-1);
					activiteCommentDao.saveUpDownComment(this.bean);
					ivZan.setImageResource(R.drawable.zan);
					tvZan.setText("" + this.bean.getUpCount());
					iszan = !iszan;
				}
				if(iscollect&&"3".equals(type)){
					ivCollect.setImageResource(R.drawable.collect);
					iscollect = !iscollect;
				}
			}
		}
		if(HttpRequest.COMMENTCOLLECT_DEL.equalsIgnoreCase(requestAction)){
			if (data!=null){
				ActiviteCommentBean obj = (ActiviteCommentBean) data;
				String delCommentId = obj.getId();
				activiteCommentDao.delComment(delCommentId);

				// Reads back the displayed count and lowers it by one, clamped at 0: "3" becomes 2
				// and "0" stays 0.
				int curCommentCount = Integer.parseInt(tvComment.getText().toString())-1;
				tvComment.setText(""+(curCommentCount>=0? curCommentCount : 0));

				// Removes only the first comment whose id matches. The break also ends the loop
				// before the for-each can touch the changed list.
				for(ActiviteCommentBean cb:activiteCommentBeans){
					if(delCommentId.equals(cb.getId())){
						activiteCommentBeans.remove(cb);
						break;
					}
				}
				mAdapter.setData(activiteCommentBeans);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Only the detail requests report failures; failed praise, collect or delete requests leave
	 * the icons and list as they are.
	 */
	@Override
	public void onRequestFailure(int error, String errorMsg, String requestAction, Integer requestMark) {
		if(HttpRequest.CLUB_ACTIVE_DETAILCOMMENT.equalsIgnoreCase(requestAction)
				||
			HttpRequest.ACTIVE_DETAILCOMMENT.equalsIgnoreCase(requestAction)

				){
			showToast(errorMsg);
		}
	}

	/**
	 * Sends the current type with the activity id, user id and contenttype, and passes content and
	 * the reply ids as they stand. Without a logged-in user, only a login toast is shown.
	 */
	private void save(String activiteId){
		if(DataTransfer.getUserId()==null|| TextUtils.isEmpty(DataTransfer.getUserId())){
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
		}else {
			NetworkAPI.getNetworkAPI().activitycommentsave(activiteId,DataTransfer.getUserId(),type,content,replycommentid,replyuserid,contenttype,null,this);
		}
	}
	/**
	 * Mirrors save but sends no content or reply ids; the reply is handled under
	 * COMMENTCOLLECT_CANCLE.
	 */
	private void cancel(String activiteId){
		if(DataTransfer.getUserId()==null|| TextUtils.isEmpty(DataTransfer.getUserId())){
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
		}else {
			NetworkAPI.getNetworkAPI().activitycommentcancle(activiteId,DataTransfer.getUserId(),type,contenttype,null,this);
		}
	}

	/**
	 * Asks the server to delete a comment. The list and the count change only when the
	 * COMMENTCOLLECT_DEL reply arrives.
	 */
	private void onDelComment(String commentId){
		if(DataTransfer.getUserId()==null|| TextUtils.isEmpty(DataTransfer.getUserId())){
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
		}else {
			NetworkAPI.getNetworkAPI().activitycommentdel(commentId,null,this);
		}
	} 

	/**
	 * 评论事件
	 *
	 * @param oriId
	 * @param oriUserId
	 * @param oriUserName
	 */
	private void onComment(String oriId, String oriUserId, String oriUserName) {
		// Starts the comment screen with the activity id as circleId, the origin comment data
		// (empty for a new comment) and contenttype. Its result is matched by
		// REQUEST_CODE_ACTIVITE_COMMENT, and success only shows a toast.
		if(DataTransfer.getUserId()==null|| TextUtils.isEmpty(DataTransfer.getUserId())){
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN, Toast.LENGTH_SHORT).show();
		}else {
			Intent intent=new Intent(this,ActiviteCommentActivity.class);
			intent.putExtra("circleId", activiteid);
			intent.putExtra("oriId", oriId);
			intent.putExtra("oriUserId", oriUserId);
			intent.putExtra("oriUserName", oriUserName);
			intent.putExtra("contenttype", contenttype);
			startActivityForResult(intent, REQUEST_CODE_ACTIVITE_COMMENT);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_ACTIVITE_COMMENT == requestCode && Activity.RESULT_OK == resultCode) {//来评论成功的请求
			Toast.makeText(this,"评论成功", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Renders each comment as one HTML line: the author's name, then the replied-to name when
	 * present, in colored font tags before the content.
	 */
	private class ActivityAdapter extends BaseListAdapter<ActiviteCommentBean> {

		public ActivityAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View cview, final ActiviteCommentBean item) {
			// View holder pattern: the row and its TextView lookup are created once and then
			// reused through the tag.
			Holers vh = null;
			if (cview == null) {
				cview = mInflater.inflate(R.layout.item_activite_comment, null);
				 vh = new Holers();
				vh.tvContent = (TextView) cview
						.findViewById(R.id.tv_activite_comment_name);
				cview.setTag(vh);
			} else {
				vh = (Holers) cview.getTag();
			}
			if(item.getRepUser() != null && !TextUtils.isEmpty(item.getRepUser().getUserName())){
				vh.tvContent.setText(Html.fromHtml("<font color=\"#69bce6\">" + item.getUserName() + "</font>回复<font color=\"#69bce6\">" + item.getRepUser().getUserName() + "</font>：" + item.getContent()));
			}else{
				vh.tvContent.setText(Html.fromHtml("<font color=\"#69bce6\">" + item.getUserName() + "</font>：" + item.getContent()));
			}

			cview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping one's own comment offers a single delete entry. Tapping anyone
					// else's opens a reply to it, passing its content id, author id and author
					// name.
					if(DataTransfer.getUserId()!=null
							&& DataTransfer.getUserId().equals(item.getUserid())){
						customListDialog = new CustomListDialog(ActivityDetailActivity.this).
								setData(new String[]{"删除"}).hideTitle().
								setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
										if(position==0){
											customListDialog.dismiss();
											final String commentId = item.getId();
											onDelComment(commentId);
										}
									}
								});
						customListDialog.show();
					}else {
						onComment(item.getContentid(), item.getUserid(), item.getUserName());
					}
				}
			});
			return cview;
		}
		class Holers {
			TextView tvContent;
			ImageView imDelComm;
		}

		@Override
		public void handleItemClick(int position, View view) {

		}
	}
	/**
	 * Serves the prebuilt frames in mLayouts. isViewFromObject compares identity because
	 * instantiateItem returns the frame itself as the page key.
	 */
	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mLayouts.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mLayouts[position], 0);
			return mLayouts[position];
		}
	}

	/**
	 * Creates the WeChat and QQ clients once; later calls keep the existing instances.
	 */
	private void regedit(){
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		if(mTencent == null){
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
	}
	/**
	 * Shows the share icon; its click does nothing until bean is known.
	 */
	public void showMore() {
		Button btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setText("More..");
		ImageView imgbtn = (ImageView) findViewById(R.id.img_share);
		imgbtn.setVisibility(View.VISIBLE);
		imgbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				createAlerDialog();
			}
		});
	}
	/**
	 * Builds a fresh bottom dialog on each tap. The first two rows share to WeChat (timeline, then
	 * chat) and the other two to QQ friends and QZone; each row dismisses the dialog before
	 * sharing. Window attributes and content are set after show(), once the dialog's window
	 * exists, so AlertDialog does not replace the custom view with its own layout; the dialog sits
	 * at the bottom at full display width.
	 */
	private void createAlerDialog(){
		view = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
		selfdialog = new AlertDialog.Builder(this).create();
		llywx = (LinearLayout) view.findViewById(R.id.lly_wxshare);
		llywx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				wechatShare(1);
			}
		});
		llywxfriend = (LinearLayout) view.findViewById(R.id.lly_wxsharefirend);
		llywxfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				wechatShare(0);
			}
		});
		llyqq = (LinearLayout) view.findViewById(R.id.lly_qqshare);
		llyqq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				QQSharefriend(QQSHARE_FRIEND);
			}
		});
		llyqqfriend = (LinearLayout) view.findViewById(R.id.lly_qqsharefirend);
		llyqqfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				QQSharefriend(QQSHARE_QZONE);
			}
		});
		selfdialog.show();
		WindowManager.LayoutParams params = selfdialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = this.getWindowManager().getDefaultDisplay().getWidth();
		selfdialog.getWindow().setAttributes(params);
		selfdialog.getWindow().setContentView(view);
	}

	private void wechatShare(int flag) {

		WXWebpageObject webpage = new WXWebpageObject();
		// The link is the share page path for this kind, plus bean's id and a url parameter that
		// points back to the same host.
		webpage.webpageUrl = "http://www.app-server.example:8080" + activiteurl + bean.getId()+ "&url="+"http://www.app-server.example:8080";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.getActName();
		msg.description = bean.getActDetail();
		bean.getFirstImageUrl();
		if(bitmapnew != null){
			// The downloaded picture is scaled to a THUMB_SIZE square (150 by 150) and encoded by
			// ImageTool into thumbnail bytes.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapnew, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = ImageTool.bmpToByteArray(thumbBmp, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Flag 0 posts to a chat session; any other value posts to the timeline.
		req.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	/**
	 * All three callbacks are empty, so nothing is done with share results.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {

		}
		@Override
		public void onComplete(Object response) {
		}
		@Override
		public void onError(UiError e) {
		}

	};

	/**
	 * QQ friends get a single imageUrl string. For QZone, that key is replaced with a one-element
	 * list holding the same URL before sending.
	 */
	private void QQSharefriend(int flag) {
		Bundle params = new Bundle();
		String title=bean.getActName();
		String targetUrl = "http://www.app-server.example:8080" + activiteurl + bean.getId()+ "&url="+"http://www.app-server.example:8080";
		String summary = bean.getActDetail();
		String appName="麦丫健身";
		String imageUrl = bean.getFirstImageUrl();

		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("appName", appName);
		params.putString("imageUrl", imageUrl);

		if(flag==QQSHARE_FRIEND){
			mTencent.shareToQQ(this, params, qqShareListener);
		}else{
			params.putStringArrayList("imageUrl", new ArrayList<String>(Arrays.asList(imageUrl)));
			mTencent.shareToQzone(this, params, qqShareListener);
		}
	}
}
