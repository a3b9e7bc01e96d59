/*
 * Shows one circle post with its author, time, image, text, liker avatars and text comments, and
 * lets the signed-in user like, collect, comment, reply, forward, share to WeChat or QQ, save the
 * image, and delete the post. onCreate wires the views, then initData(null) loads the post from
 * the local cache through LastonceDao, or asks NetworkAPI for it; that response comes back through
 * onRequestSucceed, which calls initData again with the fetched bean. curItem is the state that
 * all handlers share: taps that need the post return early while it is null, and each success
 * callback updates curItem, the local DAOs and the views together. New comments are written in
 * CommentActivity and come back through onActivityResult, which appends them to commList.
 */
package com.rensaro.maiya.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensaro.maiya.R;
import com.rensaro.maiya.common.util.DateUtil;
import com.rensaro.maiya.common.util.ImageTool;
import com.rensaro.maiya.dbhelp.dao.CircleCommentsDao;
import com.rensaro.maiya.dbhelp.dao.GuangchangDao;
import com.rensaro.maiya.dbhelp.dao.GuanzhuDao;
import com.rensaro.maiya.dbhelp.dao.LastonceDao;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.MyPhotoDao;
import com.rensaro.maiya.dbhelp.dao.MyinfoFavoritesDao;
import com.rensaro.maiya.dialog.AndroidShare;
import com.rensaro.maiya.dialog.CustomListDialog;
import com.rensaro.maiya.media.image.ImageGalleryActivity;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.HttpRequest;
import com.rensaro.maiya.net.NetworkAPI;
import com.rensaro.maiya.net.NetworkConnectListener;
import com.rensaro.maiya.net.NetworkConnection;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.net.response.model.CircleCommentBean;
import com.rensaro.maiya.net.response.model.CommentBean;
import com.rensaro.maiya.net.response.model.DiscoveryUser;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;
import com.rensaro.maiya.utils.MaiyaConstant;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.CircleImageView;
import com.rensaro.maiya.view.MyGridView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements NetworkConnectListener so that every NetworkAPI call below can pass this as its
 * listener; results arrive in onRequestSucceed and onRequestFailure.
 */
public class QuanziDetialActivity extends BaseActivity implements
		NetworkConnectListener {
	/**
	 * Request marks passed to NetworkAPI calls. The success handler picks its branch by
	 * requestAction, not by these marks, so the mark a call passes does not decide how its
	 * response is handled.
	 */
	public static final int REQUEST_ZAN = 3;
	public static final int REQUEST_CANCELZAN = 4;
	public static final int REQUEST_COMMENT = 5;
	public static final int REQUEST_DELCOMMENT = 6;
	public static final int REQUEST_COLLECT = 7;
	public static final int REQUEST_CANCELCOLLECT = 8;
	public static final int REQUEST_DEL = 9;
	/**
	 * Request code for CommentActivity; onActivityResult only acts on this code together with
	 * RESULT_OK.
	 */
	public static int REQUEST_CODE_QZ_COMMENT = 40001;
	public static int REQUEST_CODE_SOURCE_GC = 40011;
	public static int REQUEST_CODE_SOURCE_ZX = 40012;
	public static int REQUEST_CODE_SOURCE_GZ = 40013;

	private CircleImageView ivAvatar;
	private TextView tvName;
	private TextView tvTime;
	private ImageView ivContentImg;
	private TextView tvContent;
	private ImageView ivCollect;
	private TextView tvZan;
	private TextView tvComment;
	private TextView tvHandset;
	private View schead;
	private EditText etCommentContent;
	private LinearLayout commentLayout;
	private TextView tvPublish;
	private ImageView ivZan;
	private ImageView ivComment;
	private ImageView ivForward;
	private ListView mList;
	private AlertDialog selfdialog;
	private LinearLayout llywx;
	private LinearLayout llywxfriend;
	private LinearLayout llyqq;
	private LinearLayout llyqqfriend;
	private View view;
	private IWXAPI wxApi;
	private ImageView ivDelete;
	private GuangchangDao gcDao;
	private MyPhotoDao myphotoDao;
	/**
	 * Post on screen. It stays null until initData finds a post in the cache or gets one from the
	 * network, which is why the click handlers check it first.
	 */
	private GuanzhuBean curItem;
	private static final int THUMB_SIZE = 150;
	private CircleCommentsDao commentsDao;
	private CustomListDialog customListDialog;
	private CommentAdapter mAdapter;
	private LastonceDao tDao;
	private MyinfoFavoritesDao myinfoFavoritesDao;
	private LoginUserBean loginUser;
	private View rlt_item_guanzhu_list_user;
	private GuanzhuDao gzDao;
	private int width = 0;
	private int height = 0;
	/**
	 * True while the comment input is empty. In that mode the publish button only hides the
	 * comment layout instead of sending text.
	 */
	private boolean isModeCancel = true;
	/**
	 * Rows backing CommentAdapter. initData appends the cached comments to it, the comment
	 * callbacks append new rows, and a delete success removes a row by comment id.
	 */
	private List<CommentBean> commList = new ArrayList<CommentBean>();
	private Tencent mTencent;
	private static final int QQSHARE_FRIEND = 1;
	private static final int QQSHARE_QZONE = 2;
	private LoginUserDao loginDao;
	private CustomListDialog deleteDialog;
	/**
	 * Kept parallel with zanUserList: index i holds the avatar URL of the user at index i, and
	 * GridAdapter reads both lists at the same position.
	 */
	List<String> zanUrls = new ArrayList<String>();
	List<DiscoveryUser> zanUserList = new ArrayList<DiscoveryUser>();
	private MyGridView gvZan;
	GridAdapter ga;
	private View zanLayout;
	/**
	 * Appended only to the header image URL that is displayed. The zoom and save actions use the
	 * bare first-image URL.
	 */
	private String thumPicSuffix = "?imageView2/0/h/220";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each DAO is created only if it is still null, so a repeated onCreate on the same
		// instance reuses the existing ones.
		if(tDao == null){
			tDao = new LastonceDao(this);
		}
		if(commentsDao == null){
			commentsDao = new CircleCommentsDao(this);
		}
		if(gcDao == null){
			gcDao = new GuangchangDao(this);
		}
		if(myphotoDao == null){
			myphotoDao = new MyPhotoDao(this);
		}
		if(myinfoFavoritesDao == null){
			myinfoFavoritesDao = new MyinfoFavoritesDao(this);
		}
		if(gzDao == null){
			gzDao = new GuanzhuDao(this);
		}
		// The login user is read once here. Its nickname and avatar are then stamped onto every
		// comment that this screen adds locally.
		loginDao = new LoginUserDao(this);
		loginUser = loginDao.getLoginUser();
		// The content view must be set before the findViewById calls and before showMore, which
		// looks up the share button in this layout.
		setContentView(R.layout.activity_quanzi_detial);
		setLeftBack();
		setTitleDetail("圈子详情");
		hideAddres();
		showMore();
		regedit();
		mAdapter = new CommentAdapter(this);
		mList = (ListView) findViewById(R.id.ll_comment_listitem);
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The post body is inflated as a list header, so it scrolls together with the comments.
		// The collect, like, comment and forward icons are found in the activity layout instead.
		schead = mInflater.inflate(R.layout.view_quanzidetialhead, null);
		ivAvatar = (CircleImageView) schead
				.findViewById(R.id.iv_item_guanzhu_list_avatar);
		tvName = (TextView) schead.findViewById(R.id.tv_item_guanzhu_list_name);
		tvTime = (TextView) schead.findViewById(R.id.tv_item_guanzhu_list_date);
		ivContentImg = (ImageView) schead
				.findViewById(R.id.iv_item_guanzhu_contentimg);
		// Drawing cache is enabled on the content image view.
		ivContentImg.setDrawingCacheEnabled(true);
		tvContent = (TextView) schead
				.findViewById(R.id.tv_item_guanzhu_list_content);
		ivCollect = (ImageView) findViewById(R.id.tv_item_img_collect);
		ivZan = (ImageView) findViewById(R.id.tv_item_img_zan);
		tvZan = (TextView) findViewById(R.id.tv_item_praise);
		ivComment = (ImageView) findViewById(R.id.tv_item_img_comment);
		tvComment = (TextView) findViewById(R.id.tv_item_comment);
		tvHandset = (TextView) schead.findViewById(R.id.tv_qz_detail_handset);
		commentLayout = (LinearLayout) schead.findViewById(R.id.comment_layout);
		tvPublish = (TextView) schead
				.findViewById(R.id.tv_discover_circle_comment_send);
		etCommentContent = (EditText) schead
				.findViewById(R.id.et_circle_comment_input);
		ivForward = (ImageView) findViewById(R.id.tv_item_img_forward);
		rlt_item_guanzhu_list_user = schead.findViewById(R.id.rlt_item_guanzhu_list_user);
		ivDelete = (ImageView) schead.findViewById(R.id.iv_item_guanzhu_delete);
		zanLayout = schead.findViewById(R.id.quanzi_detail_zanlist);
		gvZan = (MyGridView) schead.findViewById(R.id.gv_zan_userlist);
		// The header is added before setAdapter, the order ListView has required on older platform
		// versions for header views.
		mList.addHeaderView(schead);
		mList.setAdapter(mAdapter);
		// The list height is recomputed after every change to its data, here and in each comment
		// callback, so the list shows all of its rows in full.
		UIHelper.setListViewHeightBasedOnChildren(mList);
		ivCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// curItem is set only by initData. If the post is still loading from the network
				// it is null, and these taps do nothing.
				if (curItem == null) {
					return;
				}
				if (curItem.isCollect()) {
					onCancelCollect(curItem.getId());
				} else {
					onCollect(curItem.getId());
				}
			}
		});
		ivZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (curItem == null) {
					return;
				}
				if (curItem.isUp()) {
					onCancelZan(curItem.getId());
				} else {
					onZan(curItem.getId());
				}
			}
		});
		ivComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curItem == null) {
					return;
				}
				onComment("", "", "");
			}
		});
		// Switches the publish label only when the input crosses between empty and non-empty, not
		// on every keystroke. Example: typing "a" into an empty box sets comment mode; deleting it
		// back to length 0 restores cancel mode.
		etCommentContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					if (isModeCancel == true) {
						isModeCancel = false;
						tvPublish.setText("评论");
					}
				} else {
					if (isModeCancel == false) {
						isModeCancel = true;
						tvPublish.setText("取消");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isModeCancel) {
					if (commentLayout.getVisibility() == View.VISIBLE) {
						commentLayout.setVisibility(View.GONE);
					}
				} else {
					// The text is trimmed before the emptiness test. Whitespace-only input
					// therefore shows the comment label, but tapping it sends nothing.
					final String content = etCommentContent.getText()
							.toString().trim();
					if (!TextUtils.isEmpty(content)) {
						doPublish(content);
					}
				}
			}
		});
		ivForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curItem == null) {
					return;
				}
				onForward();
			}
		});
		// The delete icon is only made visible by initData when the signed-in user wrote the post.
		// The one-entry dialog maps position 0 to deleting the post.
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog = new CustomListDialog(QuanziDetialActivity.this)
						.setData(new String[] { "删除" })
						.hideTitle()
						.setOnItemClickListener(
								new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (position == 0) {
											deleteDialog.dismiss();
											onDelCircle();
										}
									}
								});
				deleteDialog.show();
			}
		});
		// The grid adapter must exist before initData, because initData calls ga.setData when the
		// post has likers.
		ga = new GridAdapter();
		gvZan.setAdapter(ga);
		// Loads with no bean, so initData reads the post id from the launching intent.
		initData(null);
	}

	/**
	 * Creates the WeChat API object and the Tencent instance once each. wechatShare and
	 * QQSharefriend depend on both being set.
	 */
	private void regedit() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this,
					"YOUR_WX_APP_ID");
			// 将该app注册到微信
			wxApi.registerApp("YOUR_WX_APP_ID");
		}

		if (mTencent == null) {
			mTencent = Tencent
					.createInstance("YOUR_QQ_APP_ID", this);
		}

	}

	/**
	 * Shows the share icon. Tapping it opens the share sheet only after a post has loaded.
	 */
	public void showMore() {
		((Button) this.findViewById(R.id.btn_more)).setText("More..");
		ImageView imgbtn = (ImageView) this.findViewById(R.id.img_share);
		imgbtn.setVisibility(View.VISIBLE);
		imgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curItem == null) {
					return;
				}
				createAlerDialog();
			}
		});
	}

	/**
	 * Builds the share page address from the post id and shows it through AndroidShare with an
	 * empty second text.
	 */
	private void createCustomDialog() {
		curItem.getContent();
		String url = "http://www.sample-host.example:8080/maiya/pages/share/sharecircle.html?id="
				+ curItem.getId() + "&url=http://www.sample-host.example:8080";
		AndroidShare as = new AndroidShare(this, url,"");
		as.show();
	}

	/**
	 * Builds a bottom share sheet with four targets. Each target dismisses the dialog first and
	 * then calls the matching share method.
	 */
	private void createAlerDialog() {
		view = LayoutInflater.from(this).inflate(R.layout.activity_share, null);
		selfdialog = new AlertDialog.Builder(this).create();
		llywx = (LinearLayout) view.findViewById(R.id.lly_wxshare);
		llywx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				wechatShare(1);
			}
		});
		llywxfriend = (LinearLayout) view.findViewById(R.id.lly_wxsharefirend);
		llywxfriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				// Flag 0 sends to a WeChat chat, and flag 1 above sends to the timeline; see
				// wechatShare.
				wechatShare(0);
			}
		});

		llyqq = (LinearLayout) view.findViewById(R.id.lly_qqshare);
		llyqq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selfdialog.dismiss();
				QQSharefriend(QQSHARE_FRIEND);
			}
		});
		llyqqfriend = (LinearLayout) view.findViewById(R.id.lly_qqsharefirend);
		llyqqfriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selfdialog.dismiss();
				QQSharefriend(QQSHARE_QZONE);
			}
		});
		// The window attributes and content are changed after show(), once the dialog window
		// exists. This pins the sheet to the bottom edge at the full display width and replaces
		// the dialog body with the inflated view.
		selfdialog.show();

		WindowManager.LayoutParams params = selfdialog.getWindow()
				.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		selfdialog.getWindow().setAttributes(params);
		selfdialog.getWindow().setContentView(view);
	}

	/**
	 * Shares the post through the Tencent SDK. The title is the author name, the summary is the
	 * post text and the image is the first image URL. QQSHARE_FRIEND goes to QQ chat; any other
	 * flag goes to QZone.
	 */
	private void QQSharefriend(int flag) {
		final Bundle params = new Bundle();
		String title = curItem.getUserName();
		String targetUrl = "http://www.sample-host.example:8080/maiya/pages/share/sharecircle.html?id="
				+ curItem.getId() + "&url=http://www.sample-host.example:8080";
		String summary = curItem.getContent();
		String appName = "麦丫健身";
		String imageUrl = curItem.getFirstImageUrl();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("appName", appName);
		params.putString("imageUrl", imageUrl);

		if (flag == QQSHARE_FRIEND) {
			// 分享到qq好友
			mTencent.shareToQQ(QuanziDetialActivity.this, params,
					qqShareListener);
		} else {
			// For QZone the single image URL is re-put as a one-element list under the same key,
			// replacing the plain string put above.
			ArrayList<String> arrayList = new ArrayList<>(
					Arrays.asList(imageUrl));
			// 分享的图片, 以ArrayList<String>的类型传入
			params.putStringArrayList("imageUrl", arrayList);
			// 分享到qq空间
			mTencent.shareToQzone(QuanziDetialActivity.this, params,
					qqShareListener);
		}
	}

	private void doPublish(final String content) {

	}

	/**
	 * Sends a webpage message to WeChat that points at the post's share page. Flag 0 selects the
	 * chat scene and any other value selects the timeline.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.sample-host.example:8080/maiya/pages/share/sharecircle.html?id="
				+ curItem.getId() + "&url=http://www.sample-host.example:8080";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = curItem.getUserName();
		msg.description = curItem.getContent();

		// The first image is fetched synchronously through ImageTool.getBitmap and scaled to
		// THUMB_SIZE by THUMB_SIZE (150 × 150). The scaled copy is recycled once it has been set
		// on the message.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(ImageTool.getBitmap(curItem.getFirstImageUrl()), THUMB_SIZE,
				THUMB_SIZE, true);
		msg.setThumbImage(thumbBmp);
		thumbBmp.recycle();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Fills the screen from a post. With null it resolves the post from the intent. The "circleId"
	 * extra is preferred; otherwise the serialized "circle" extra supplies only its id, and the
	 * full post is looked up in the cache. A cache miss triggers a network fetch with a progress
	 * dialog, and the fetched bean re-enters this method through onRequestSucceed.
	 */
	private void initData(GuanzhuBean gb) {
		GuanzhuBean item = null;
		if (gb == null) {
			String circleId = getIntent().getStringExtra("circleId");
			if (circleId == null || TextUtils.isEmpty(circleId)) {
				// The serialized bean is used only for its id. Its own fields are replaced by the
				// cached copy, or by the network result.
				item = (GuanzhuBean) getIntent().getSerializableExtra("circle");
				String itemId = item.getId();
				item = tDao.getCircleById(item.getId());
				if (item != null) {
					item.setCommentList(commentsDao.listComments(item.getId()));
				} else {
					// itemId was saved before item was overwritten, because item is null in this
					// branch.
					NetworkAPI.getNetworkAPI().getCircleById(itemId,
							0, showProgressDialog(), this);
				}
			} else {
				item = tDao.getCircleById(circleId);
				if (item == null) {
					NetworkAPI.getNetworkAPI().getCircleById(circleId,
							0, showProgressDialog(), this);
				} else {
					item.setCommentList(commentsDao.listComments(item.getId()));
				}
			}
			if(item!=null){
				// The like count is the number of likes stored for the post's own id.
				item.setUpCount(commentsDao.getCommentCountByType(item.getId(), "0"));
			}
		} else {
			//删选出非点赞的评论
			List<CircleCommentBean> commons = gb.getCommentList();
			List<CircleCommentBean> clearCommons = new ArrayList<CircleCommentBean>();
			if(commons != null){
				for(CircleCommentBean common : commons){
					if("2".equals(common.getType())){
						clearCommons.add(common);
					}
				}
				if(clearCommons.size() != 0){
					gb.setCommentList(clearCommons);
				}
			}
			item = gb;
		}
		if (item != null) {
			// The delete icon is shown only when a non-null current user id equals the post's
			// author id.
			if (DataTransfer.getUserId() != null && DataTransfer.getUserId().equals(item.getUserId())) {
				ivDelete.setVisibility(View.VISIBLE);
			} else {
				ivDelete.setVisibility(View.GONE);
			}
			this.curItem = item;
			UIHelper.displayImage(ivAvatar, item.getUserAvatar(),
					R.drawable.hugh);
			// URLs are copied into final locals so the click listeners keep the values from this
			// call.
			final String ivAvatarUrl = item.getUserAvatar();
			ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zoom(ivAvatarUrl);
				}
			});
			tvName.setText(item.getUserName());
			tvTime.setText(DateUtil.getPublishTime(item.getCreateTime()));
			UIHelper.displayImage(ivContentImg, item.getFirstImageUrl()+thumPicSuffix,
					R.drawable.hugh);
			final String ivContentImgUrl = item.getFirstImageUrl();
			ivContentImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zoom(ivContentImgUrl);
				}
			});
			// A long press offers a single save entry. SaveImageTask downloads the bare
			// first-image URL off the main thread.
			ivContentImg.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							QuanziDetialActivity.this);
					String[] items = { "保存" };
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SaveImageTask saveTask = new SaveImageTask();
							saveTask.execute(ivContentImgUrl);
						}
					});
					builder.show();
					return true;
				}
			});
			tvContent.setText(item.getContent());
			if (item.isCollect()) {
				ivCollect.setImageResource(R.drawable.collected);
			} else {
				ivCollect.setImageResource(R.drawable.collect);
			}
			if (item.isUp()) {
				ivZan.setImageResource(R.drawable.zaned);
			} else {
				ivZan.setImageResource(R.drawable.zan);
			}
			tvZan.setText("" + item.getUpCount());
			// A null comment list shows 0.
			int replyCount = item.getCommentList() == null ? 0 : item.getCommentList().size();
			tvComment.setText("" + replyCount);
			tvHandset.setText(item.getBrand()==null?"":item.getBrand());
			
			//comment listview
			if (item.getCommentList() != null
					&& item.getCommentList().size() > 0) {
				// Only type "2" entries become rows. The row's user id falls back to the nested
				// user's id when the bean has none, and a reply target name is set only when
				// present.
				for (CircleCommentBean ccb : item.getCommentList()) {
					if(ccb.getType().equals("2")){
						CommentBean cb = new CommentBean();
						cb.setcName(ccb.getNickName());
						cb.setcContent(ccb.getContent());
						cb.setCommentId(ccb.getId());
						cb.setUserId(ccb.getUserId()==null?(ccb.getUser()==null?null:ccb.getUser().getUserId()):ccb.getUserId());
						if (ccb.getRepUser() != null && ccb.getRepUser().getUserName() != null) {
							cb.setReUserName(ccb.getRepUser().getUserName());
						}
						commList.add(cb);
					}
				}
			}
			mAdapter.setData(commList);
			mAdapter.notifyDataSetChanged();
			UIHelper.setListViewHeightBasedOnChildren(mList);
			// Final copy of item for the author-row listener, which opens UserInfoActivity with
			// the author's name, id and avatar.
			final GuanzhuBean gbITem = item;
			rlt_item_guanzhu_list_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuanziDetialActivity.this,UserInfoActivity.class);
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setNickname(gbITem.getUserName());
					userInfoBean.setId(gbITem.getUserId());
					userInfoBean.setAvatar(gbITem.getUserAvatar());
					intent.putExtra("useinfo", userInfoBean);
					startActivity(intent);
				}
			});
			// Both liker lists are cleared and rebuilt from the local like records for this post.
			// The grid section is made visible only when at least one liker exists; with none, its
			// visibility is not changed here.
			zanUrls.clear();
			zanUserList.clear();
			List<DiscoveryUser> upUserList = commentsDao.listAllUpUser(item.getId());
			if(upUserList != null && upUserList.size() > 0){
				for(DiscoveryUser upUser : upUserList){
					zanUrls.add(upUser.getUserAvatar());
					zanUserList.add(upUser);
				}
				ga.setData(zanUrls);
				ga.setDataUser(zanUserList);
				ga.notifyDataSetChanged();
				zanLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void zoom(String ivContentImgUrl) {
		ImageGalleryActivity.show(this, ivContentImgUrl);
	}

	/**
	 * Every response first dismisses any progress dialog. A branch then updates state only when
	 * the response's post id matches curItem. The like and collect branches also skip responses
	 * that are already reflected, so a repeated response does not count twice.
	 */
	@Override
	public void onRequestSucceed(Object data, String requestAction,
			Integer requestMark) {
		dismissProgressDialog();
		if (HttpRequest.CIRCLE_ZAN.equalsIgnoreCase(requestAction)) {
			if (data != null) {
				CircleOperateResponse obj = (CircleOperateResponse) data;
				if (curItem.getId().equals(obj.getFriendCircleId())) {
					if (!curItem.isUp()) {
						curItem.setUp(true);
						// Example: with an up count of 4 and not yet liked, this sets liked,
						// stores 5 in the cache and shows "5".
						curItem.setUpCount(curItem.getUpCount() + 1);
						tDao.updateUpCount(curItem.getId(),
								curItem.getUpCount(), true);
						ivZan.setImageResource(R.drawable.zaned);
						tvZan.setText("" + curItem.getUpCount());
					}
				}
			}
		} else if (HttpRequest.CIRCLE_CANCELZAN
				.equalsIgnoreCase(requestAction)) {
			if (data != null) {
				CircleOperateResponse obj = (CircleOperateResponse) data;
				if (curItem.getId().equals(obj.getFriendCircleId())) {
					if (curItem.isUp()) {
						curItem.setUp(false);
						// The count is clamped at 0. Example: a stored count of 0 becomes -1 and
						// is saved and shown as 0.
						int upCount = curItem.getUpCount() - 1;
						if (upCount < 0) {
							upCount = 0;
						}
						curItem.setUpCount(upCount);
						tDao.updateUpCount(curItem.getId(), upCount, false);
						ivZan.setImageResource(R.drawable.zan);
						tvZan.setText("" + upCount);
					}
				}
			}
		} else if (HttpRequest.CIRCLE_COMMENT
				.equalsIgnoreCase(requestAction)) {
			if (data != null) {
				CircleOperateResponse obj = (CircleOperateResponse) data;
				if (curItem.getId().equals(obj.getFriendCircleId())) {
					// The new comment is stored locally as type "2" with the login user attached,
					// so a later initData from cache lists it.
					CircleCommentBean bean = new CircleCommentBean();
					bean.setId(obj.getId());
					bean.setContent(obj.getContent());
					bean.setUserId(obj.getUserId());
					bean.setType("2");
					bean.setFriendCircleId(obj.getFriendCircleId());
					bean.setCreateTime(obj.getCreateTime());
					DiscoveryUser user = new DiscoveryUser();
					user.setUserId(DataTransfer.getUserId());
					user.setUserName(loginUser.getNickname());
					user.setUserAvatar(loginUser.getAvatar());
					bean.setUser(user);
					commentsDao.addComments(bean);
					// The counter is parsed back from the displayed text and incremented. Example:
					// "3" becomes "4".
					tvComment.setText(""
							+ (Integer.parseInt(tvComment.getText().toString()) + 1));
					commentLayout.setVisibility(View.GONE);
					CommentBean cb = new CommentBean();
					cb.setcName(loginUser.getNickname());
					cb.setcContent(obj.getContent());
					commList.add(cb);
					mAdapter.setData(commList);
					mAdapter.notifyDataSetChanged();
					UIHelper.setListViewHeightBasedOnChildren(mList);
				}
			}
		} else if (HttpRequest.CIRCLE_DELCOMMENT
				.equalsIgnoreCase(requestAction)) {
			// This branch casts the data without a null check, unlike the others.
			CircleOperateResponse obj = (CircleOperateResponse) data;
			if (curItem.getId().equals(obj.getFriendCircleId())) {
				String delCommentId = obj.getId();
				commentsDao.delComment(delCommentId);
				int curCommentCount = Integer.parseInt(tvComment.getText()
						.toString());
				curCommentCount = curCommentCount - 1;
				tvComment.setText(""
						+ (curCommentCount < 0 ? 0 : curCommentCount));
				// Removes the first row with the deleted id. Breaking right after the removal
				// leaves the for-each loop before its iterator is used again on the changed list.
				for (CommentBean cb : commList) {
					if (delCommentId.equals(cb.getCommentId())) {
						commList.remove(cb);
						break;
					}
				}
				mAdapter.setData(commList);
				mAdapter.notifyDataSetChanged();
				UIHelper.setListViewHeightBasedOnChildren(mList);
			}
		} else if (HttpRequest.CIRCLE_COLLECT
				.equalsIgnoreCase(requestAction)) {
			if (data != null) {
				CircleOperateResponse obj = (CircleOperateResponse) data;
				if (curItem.getId().equals(obj.getFriendCircleId())) {
					if (!curItem.isCollect()) {
						curItem.setCollect(true);
						tDao.updateCollect(curItem.getId(), true);
						ivCollect.setImageResource(R.drawable.collected);
						Toast.makeText(QuanziDetialActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (HttpRequest.CIRCLE_CANCELCOLLECT
				.equalsIgnoreCase(requestAction)) {
			if (data != null) {
				CircleOperateResponse obj = (CircleOperateResponse) data;
				if (curItem.getId().equals(obj.getFriendCircleId())) {
					if (curItem.isCollect()) {
						curItem.setCollect(false);
						tDao.updateCollect(curItem.getId(), false);
						// Cancelling also drops the post from the favorites cache and returns
						// RESULT_OK with the post id in the launching intent, so the caller can
						// see which post changed.
						myinfoFavoritesDao.delMyFavoritesBean(curItem.getId());
						ivCollect.setImageResource(R.drawable.collect);
						Intent intent = getIntent();
						intent.putExtra("circleId", curItem.getId());
						setResult(RESULT_OK, intent);
					}
				}
			}
		} else if (HttpRequest.CIRCLE_DETAIL
				.equalsIgnoreCase(requestAction)) {
			if (data != null) {
				GuanzhuBean obj = (GuanzhuBean) data;
				// The fetched post is bound through initData before it is written to the local
				// cache.
				initData(obj);
				tDao.saveCircle(obj);
			}
		} else if (HttpRequest.CIRCLE_FORWARD.equalsIgnoreCase(requestAction)) {
			if (data != null) {
				CircleOperateResponse response = (CircleOperateResponse) data;
				Toast.makeText(QuanziDetialActivity.this , "转发成功", Toast.LENGTH_SHORT).show();
			}
		} else if (HttpRequest.CIRCLE_DEL
				.equalsIgnoreCase(requestAction)) {
			if (data != null) {
			}
		}
	}

	/**
	 * Only comment and forward failures show a message. Other failures just close the progress
	 * dialog and leave the views unchanged.
	 */
	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestAction, Integer requestMark) {
		dismissProgressDialog();
		if (HttpRequest.CIRCLE_COMMENT
				.equalsIgnoreCase(requestAction)) {
			Toast.makeText(QuanziDetialActivity.this , "评论失败", Toast.LENGTH_SHORT).show();
		} else if (HttpRequest.CIRCLE_FORWARD.equalsIgnoreCase(requestAction)) {
			Toast.makeText(QuanziDetialActivity.this , "转发失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This and the like, unlike and uncollect methods below share one pattern. A non-empty user id
	 * is required, otherwise a login prompt is shown. The request runs without a progress dialog,
	 * and the icons change only in onRequestSucceed.
	 */
	private void onCollect(String friendCircleId) {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			NetworkAPI.getNetworkAPI().circleCollect(friendCircleId,
					REQUEST_COLLECT, null, this);
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void onCancelCollect(String friendCircleId) {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			NetworkAPI.getNetworkAPI().circleCancelCollect(friendCircleId,
					REQUEST_CANCELCOLLECT, null, this);
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void onZan(String friendCircleId) {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			NetworkAPI.getNetworkAPI().circleZan(friendCircleId, "",
					REQUEST_ZAN, null, this);
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void onCancelZan(String friendCircleId) {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			NetworkAPI.getNetworkAPI().circleCancelZan(friendCircleId, "",
					REQUEST_CANCELZAN, null, this);
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens CommentActivity for this post. Empty reply fields mean a top-level comment; a row tap
	 * passes that comment's id, author id and name to start a reply.
	 */
	private void onComment(String repliedId, String replierId,
			String replierName) {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("circleId", curItem.getId());
			intent.putExtra("oriId", repliedId);
			intent.putExtra("oriUserId", replierId);
			intent.putExtra("oriUserName", replierName);
			startActivityForResult(intent, REQUEST_CODE_QZ_COMMENT);
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the comment id together with the post id. The success branch then matches the post id
	 * and removes the comment locally.
	 */
	private void onDelComment(String commentId) {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			NetworkAPI.getNetworkAPI().circleDelComment(commentId,
					curItem.getId(), "", REQUEST_CANCELZAN, null, this);
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void onForward() {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			// The device manufacturer is passed as the brand argument, and Build.BRAND as the
			// model argument.
			String brand = Build.MANUFACTURER;
			String model = Build.BRAND;
			NetworkAPI.getNetworkAPI().circleForward(curItem.getId(), brand,
					model, REQUEST_CANCELZAN, null, this);
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes the post from the four local caches and starts the delete request. It then returns
	 * RESULT_OK with the post id and finishes at once, without waiting for the server's answer.
	 */
	private void onDelCircle() {
		if (DataTransfer.getUserId() != null
				&& !TextUtils.isEmpty(DataTransfer.getUserId())) {
			String circleId = curItem.getId();
			tDao.delCircleItem(circleId);
			gcDao.delCircleItem(circleId);
			gzDao.delCircleItem(circleId);
			myphotoDao.delMyPhotoBean(circleId);
			NetworkAPI.getNetworkAPI().circleDel(circleId, REQUEST_DEL, null,
					this);
			Intent intent = getIntent();
			intent.putExtra("circleId", circleId);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(this, MaiyaConstant.PLS_LOGIN,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies a comment returned by CommentActivity. It follows the same steps as the comment
	 * success branch, and also records a reply target name when the response has one.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_QZ_COMMENT == requestCode
				&& RESULT_OK == resultCode) {
			data.getExtras().getString("code");
			CircleOperateResponse obj = (CircleOperateResponse) data
					.getExtras().getSerializable("commentResponse");
			Log.i("commentResponse", obj.toString());
			Log.i("commentResponse", obj.getUserId());
			CircleCommentBean bean = new CircleCommentBean();
			bean.setId(obj.getId());
			bean.setContent(obj.getContent());
			bean.setUserId(obj.getUserId());
			bean.setType("2");
			bean.setFriendCircleId(obj.getFriendCircleId());
			bean.setCreateTime(obj.getCreateTime());
			DiscoveryUser user = new DiscoveryUser();
			user.setUserId(DataTransfer.getUserId());
			user.setUserName(loginUser.getNickname());
			user.setUserAvatar(loginUser.getAvatar());
			bean.setUser(user);
			if (obj.getReplyUserName() != null
					&& !TextUtils.isEmpty(obj.getReplyUserName())) {
				DiscoveryUser repUser = new DiscoveryUser();
				repUser.setUserName(obj.getReplyUserName());
				bean.setRepUser(repUser);
			}
			commentsDao.addComments(bean);
			tvComment.setText(""
					+ (Integer.parseInt(tvComment.getText().toString()) + 1));
			commentLayout.setVisibility(View.GONE);
			CommentBean cb = new CommentBean();
			cb.setcName(loginUser.getNickname());
			// The row keeps the login user's id and the new comment id. A tap on it is then
			// recognised as the user's own comment and offers deletion by that id.
			cb.setUserId(loginUser.getId());
			cb.setCommentId(obj.getId());
			cb.setcContent(obj.getContent());
			cb.setReUserName(obj.getReplyUserName());
			commList.add(cb);
			mAdapter.setData(commList);
			mAdapter.notifyDataSetChanged();
			UIHelper.setListViewHeightBasedOnChildren(mList);
			Toast.makeText(QuanziDetialActivity.this , "评论成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Renders each comment as one HTML-formatted line: the author name, an optional reply target,
	 * then the text. Tapping a row either deletes it or replies to it.
	 */
	private class CommentAdapter extends BaseListAdapter<CommentBean> {
		public CommentAdapter(Context context) {
			super(context);
		}

		class Holers {
			public ImageView imDelComm;
			public TextView tvContent;
		}

		@Override
		public View getView(final int position, View cview,
				final CommentBean item) {
			Holers vh;
			// A row view is inflated only when none is recycled, and the holder stored in its tag
			// is reused after that.
			if (cview == null) {
				cview = mInflater.inflate(
						R.layout.item_quanzi_guanzhu_comment, null);
				vh = new Holers();
				vh.tvContent = (TextView) cview
						.findViewById(R.id.tv_qz_gzcomment_name);
				cview.setTag(vh);
			} else {
				vh = (Holers) cview.getTag();
			}
			// With a reply target the line shows both names around the reply word. Without one it
			// shows only the author name before the colon.
			if (item.getReUserName() != null
					&& !TextUtils.isEmpty(item.getReUserName())) {
				vh.tvContent.setText(Html.fromHtml("<font color=\"#69bce6\">"
						+ item.getcName() + "</font>回复" + "<font color=\"#69bce6\">"
						+ item.getReUserName() + "</font>：" + item.getcContent()));
			} else {
				vh.tvContent.setText(Html.fromHtml("<font color=\"#69bce6\">"
						+ item.getcName() + "</font>：" + item.getcContent()));
			}
			cview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// own comment: offer deletion, otherwise reply to it
					if (DataTransfer.getUserId() != null
							&& DataTransfer.getUserId().equals(item.getUserId())) {
						customListDialog = new CustomListDialog(QuanziDetialActivity.this)
								.setData(new String[] { "删除" })
								.hideTitle()
								.setOnItemClickListener(
										new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												if (position == 0) {
													customListDialog.dismiss();
													String commentId = item.getCommentId();
													onDelComment(commentId);
												}
											}
										});
						customListDialog.show();
					} else {
						onComment(item.getCommentId(), item.getUserId(),
								item.getcName());
					}
				}
			});
			return cview;
		}

		@Override
		public void handleItemClick(int posistion, View view) {
		}

	}

	/**
	 * Listener for both QQ share calls. Its callbacks do nothing, so share results are not
	 * reported.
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
	 * Shows liker avatars as round images. Each tap opens that user's profile. The adapter keeps
	 * its own copies of the lists, so clearing the activity's lists does not change the grid until
	 * setData is called again.
	 */
	class GridAdapter extends BaseAdapter {
		
		private final List<String> data = new ArrayList<String>();
		private final List<DiscoveryUser> dataUser = new ArrayList<DiscoveryUser>();
		private final int IMAGE_SIZE = 50;
		
		public GridAdapter() {}
		
		/**
		 * Replaces the URL list. Null or empty input leaves the grid empty.
		 */
		public void setData(List<String> datas) {
			data.clear();
			if(datas != null && !datas.isEmpty()) {
				data.addAll(datas);
			}
		}
		
		public void setDataUser(List<DiscoveryUser> dataUsers) {
			dataUser.clear();
			if(dataUsers != null && !dataUsers.isEmpty()) {
				dataUser.addAll(dataUsers);
			}
		}
		
		@Override
		public int getCount() {
			// The count comes from the URL list. getView reads the user list at the same index, so
			// both lists must be set together with equal lengths.
			return data.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CircleImageView iv;
			final DiscoveryUser curUser;
			if(convertView == null) {
				iv = new CircleImageView(QuanziDetialActivity.this);
				// Each cell is a fixed IMAGE_SIZE square (50 × 50) in pixels.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(IMAGE_SIZE,IMAGE_SIZE);
				iv.setLayoutParams(lp);
			} else {
				iv = (CircleImageView)convertView;
			}
			curUser = dataUser.get(position);
			String url = data.get(position);
			// A fixed query suffix is appended to the avatar URL, as is done for the header image.
			UIHelper.displayImage(iv,url+"?imageView2/1/w/50/h/50" ,R.drawable.hugh);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuanziDetialActivity.this,UserInfoActivity.class);
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setNickname(curUser.getUserName());
					userInfoBean.setId(curUser.getUserId());
					userInfoBean.setAvatar(curUser.getUserAvatar());
					intent.putExtra("useinfo", userInfoBean);
					startActivity(intent);
				}
			});
			return iv;
		}
		
	}
	
	/**
	 * Downloads an image and writes it as a PNG into a Download folder under external storage. The
	 * file is named after the current time in milliseconds. The resulting message is shown as a
	 * toast.
	 */
	public class SaveImageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "保存失败";
			try {
				Bitmap bitmap = null;
				String imgUrl = params[0];
				// The URL goes through NetworkConnection.serverUrl before it is opened. The
				// connect timeout is 30 seconds.
				URL url = new URL(NetworkConnection.serverUrl(imgUrl));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(30 * 1000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
				}
				// A non-OK response leaves bitmap null, so the result stays the failure message.
				if (bitmap == null) {
					result = "保存失败";
				} else {
					String sdcard = Environment.getExternalStorageDirectory()
							.toString();
					File file = new File(sdcard + "/Download");
					if (!file.exists()) {
						// The folder is created with any missing parents before the file is
						// written.
						file.mkdirs();
					}

					File imageFile = new File(file.getAbsolutePath(),
							new Date().getTime() + ".png");
					FileOutputStream outStream = new FileOutputStream(imageFile);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
					result = "图片已保存至目录：" + file.getAbsolutePath();
				}

			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Runs on the main thread, where the toast can be shown.
		 */
		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
}
