/*
 * Stores friend-circle interactions in one table, circle_comments, and reads them back as
 * DiscoveryUser or CircleCommentBean lists. Per the Javadoc, the type column separates likes (0),
 * views (1) and comments (2). The writers upsert by comment_id, updating an existing row and
 * inserting only when none matched, so comment_id acts as the row key. Readers filter by fc_id and
 * type and sort by comment_dt ascending. The delete methods remove rows by comment id or by
 * circle, type and user, and a count query totals the rows of one type.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.CircleCommentBean;
import com.rensaro.maiya.net.response.model.DiscoveryUser;
import com.rensaro.maiya.net.response.model.GuanzhuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈评论信息字段数据
 */
public class CircleCommentsDao {
	
	// 朋友圈评论信息表
	public static final String TABLE_NAME = "circle_comments";
	
	private static final String TAG = "CircleCommentsDao";
	// Table columns
	public static final String COLUMN_NAME_COMMENT_ID = "comment_id";
	public static final String COLUMN_NAME_FRIEND_CIRCLEID = "fc_id";	
	public static final String COLUMN_NAME_USERID = "user_id";
	public static final String COLUMN_NAME_USERNAME = "user_name";
	public static final String COLUMN_NAME_USERICON = "user_icon";
	public static final String COLUMN_NAME_REPLY_USERID = "reply_user_id";
	public static final String COLUMN_NAME_REPLY_USERNAME = "reply_user_name";
	public static final String COLUMN_NAME_REPLY_USERICON = "reply_user_icon";
	public static final String COLUMN_NAME_CIRCLE_OWNERID= "circle_ownerid";
	public static final String COLUMN_NAME_REPLY_COMMENT_ID = "reply_comment_id";
	public static final String COLUMN_NAME_IS_READ = "id_read";
	public static final String COLUMN_NAME_COMMENT_DT = "comment_dt";
	public static final String COLUMN_NAME_TYPE = "type";
	public static final String COLUMN_NAME_CONTENT = "content";

	private DBSqliteHelper dbHelper;

	public CircleCommentsDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}
	
	/**
	 * 获取给某个用户朋友圈点赞的所有用户列表
	 * @param circleId 朋友圈id 
	 * @return
	 */
	public List<DiscoveryUser> listAllUpUser(String circleId) {
		// Likes are rows of type "0", so this is the type-0 case of listAllNotCommentsUser.
		return listAllNotCommentsUser(circleId,"0");
	}
	/**
	 * 获取给某个用户朋友圈点赞或浏览的所有用户列表
	 * @param circleId 朋友圈id
	 * @param type 操作类型 0点赞 1浏览
	 * @return
	 */	
	public List<DiscoveryUser> listAllNotCommentsUser(String circleId, String type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//默认按评论时间升序排列
		String sql = "select * from circle_comments where fc_id =? and type=? order by comment_dt";
		Cursor mCursor = db.rawQuery(sql, new String[]{circleId, type});
		List<DiscoveryUser> items = new ArrayList<DiscoveryUser>();
		// Copies only the user id, name and avatar into each DiscoveryUser and leaves the row's
		// other columns unread. The result is an empty list when nothing matches.
		while(mCursor.moveToNext()){
			DiscoveryUser oprUser = new DiscoveryUser();
			oprUser.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_USERID)));
			oprUser.setUserName(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_USERNAME)));
			oprUser.setUserAvatar(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_USERICON)));
			items.add(oprUser);
		}
		mCursor.close();
		return items;
	}
	
	/**
	 * 获取给某个用户朋友圈评论的所有信息列表
	 * @param circleId 朋友圈id
	 * @return
	 */
	public ArrayList<CircleCommentBean> listComments(String circleId) {		
		// Returns only type "2" rows, oldest first, each as a CircleCommentBean with its author
		// attached as a DiscoveryUser built from the user columns.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//默认按评论时间升序排列
		String sql = "select * from circle_comments where fc_id =? and type=? order by comment_dt asc";
		Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(circleId),"2"});
		ArrayList<CircleCommentBean> items = new ArrayList<CircleCommentBean>();
		while(mCursor.moveToNext()){
			CircleCommentBean commentItem = new CircleCommentBean();
			commentItem.setId(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_COMMENT_ID)));
			commentItem.setContent(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_CONTENT)));
			commentItem.setCreateTime(mCursor.getLong(mCursor.getColumnIndexOrThrow(COLUMN_NAME_COMMENT_DT)));
			commentItem.setType(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_TYPE)));
			commentItem.setFriendCircleId(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_FRIEND_CIRCLEID)));
			commentItem.setNickName(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_USERNAME)));
			commentItem.setContent(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_CONTENT)));

			DiscoveryUser tempDisUser = new DiscoveryUser();
			tempDisUser.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_USERID)));
			tempDisUser.setUserName(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_USERNAME)));
			tempDisUser.setUserAvatar(mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_USERICON)));
			commentItem.setUser(tempDisUser);

			//获取回复人名字
			mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_REPLY_USERID));
			// The writers in this class fill only reply_user_name, so the reply target is rebuilt
			// from the name alone. It is left unset when the name is null or empty.
			String tempRepName = mCursor.getString(mCursor.getColumnIndexOrThrow(COLUMN_NAME_REPLY_USERNAME));
			if(tempRepName != null && !TextUtils.isEmpty(tempRepName)){
				DiscoveryUser tempRepDisUser = new DiscoveryUser();
				tempRepDisUser.setUserName(tempRepName);
				commentItem.setRepUser(tempRepDisUser);
			}

			items.add(commentItem);
		}
		mCursor.close();
		return items;
	}
	
	/**
	 * 保存评论信息
	 * @param circleId 朋友圈id
	 * @param commentId 评论信息id
	 * @param dt 评论操作时间
	 * @param type 操作类型  0 点赞，1 只是看了朋友圈，2 评论
	 * @return
	 */
	public synchronized int addComments(String circleId, String commentId, long dt,String type) {
		// Wraps the bare fields in a bean and delegates. No user or reply user is attached, so
		// those columns are not put: an update keeps the existing row's values, and an insert
		// leaves them unset.
		CircleCommentBean commentItem = new CircleCommentBean();
		commentItem.setFriendCircleId(circleId);
		commentItem.setId(commentId);
		commentItem.setCreateTime(dt);
		commentItem.setType(type);
		return addComments(commentItem);
	}
	
	/**
	 * 保存评论信息
	 * @param commentItem 朋友圈评论信息数据模型
	 * @return
	 */
	public synchronized int addComments(CircleCommentBean commentItem) {
		// A null bean returns -1, which keeps it apart from 0, the value that signals a newly
		// inserted row.
		if (commentItem==null) {
			return -1;
		}
		int updateNumber;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_FRIEND_CIRCLEID, commentItem.getFriendCircleId());
		cv.put(COLUMN_NAME_COMMENT_ID, commentItem.getId());
		cv.put(COLUMN_NAME_CONTENT, commentItem.getContent());
		cv.put(COLUMN_NAME_COMMENT_DT, commentItem.getCreateTime());
		cv.put(COLUMN_NAME_TYPE, commentItem.getType());
		// User columns are put only when a user is attached. When they are omitted, an update
		// leaves the stored values of those columns unchanged.
		if(commentItem.getUser() != null){
			cv.put(COLUMN_NAME_USERID, commentItem.getUser().getUserId());
			cv.put(COLUMN_NAME_USERNAME, commentItem.getUser().getUserName());
			cv.put(COLUMN_NAME_USERICON, commentItem.getUser().getUserAvatar());
		}
		if(commentItem.getRepUser() != null){
			cv.put(COLUMN_NAME_REPLY_USERNAME, commentItem.getRepUser().getUserName());
		}

		// Upsert keyed on comment_id, with the update count returned: 0 means the row was
		// inserted, and a positive value is the number of existing rows overwritten.
		String whereClause = "comment_id=?";
		updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[]{commentItem.getId()});
		if(updateNumber==0){			
			db.insert(TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return updateNumber;
	}

	/**
	 * 保存评论信息
	 * @param list 朋友圈评论信息数据模型集合
	 */
	public synchronized void saveUpDownComment(ArrayList<GuanzhuBean> list) {
		// A null or empty list returns before any transaction is opened.
		if(list==null || list.size()<1){
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.beginTransaction();
		for (GuanzhuBean circleItem : list) {
			// All comments of all circles go into one transaction. Each row also records fc_id and
			// circle_ownerid, taken from the enclosing GuanzhuBean's id and user id rather than
			// from the comment.
			List<CircleCommentBean> commentList = circleItem.getCommentList();
			if(commentList !=null && !commentList.isEmpty()){
				for (CircleCommentBean upItem : commentList) {
					ContentValues cv = new ContentValues();

					cv.put(COLUMN_NAME_TYPE, upItem.getType());
					cv.put(COLUMN_NAME_USERID, upItem.getUserId());
					cv.put(COLUMN_NAME_USERNAME, upItem.getNickName());
					cv.put(COLUMN_NAME_USERICON, upItem.getHeadPhoto());
					cv.put(COLUMN_NAME_CONTENT, upItem.getContent());
					cv.put(COLUMN_NAME_COMMENT_DT, upItem.getCreateTime());
					cv.put(COLUMN_NAME_COMMENT_ID, upItem.getId());
					cv.put(COLUMN_NAME_FRIEND_CIRCLEID, circleItem.getId());
					cv.put(COLUMN_NAME_CIRCLE_OWNERID, circleItem.getUserId());

					// The reply name is chosen by precedence: an attached reply user's name wins.
					// Without one, the plain reply name is stored, null included.
					cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getReplyUserName());
					if(upItem.getRepUser() != null){
						cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getRepUser().getUserName());
					}else if(upItem.getReplyUserName() !=null && !TextUtils.isEmpty(upItem.getReplyUserName())){
						cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getReplyUserName());
					}

					String whereClause = "comment_id=?";
					int updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[]{upItem.getId()});
					if(updateNumber==0){
						db.insert(TABLE_NAME, null, cv);
					}
				}
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	

	/**
	 * Deletes by comment_id and returns the number of rows removed, or 0 when the database is not
	 * open.
	 */
	public synchronized int delComment(String commentId) {
		int result = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {			
			result = db.delete(TABLE_NAME, "comment_id = ?",
					new String[] { commentId });
		}
		return result;
	}
	
	/**
	 * 删除相关的点赞信息
	 * @param friendcircleId
	 * @param type
	 * @return
	 */
	public synchronized int delComment(String friendcircleId, String type, String userid) {
		// Removes one user's rows of one type on a circle. For example, fc_id "c1", type "0" and
		// the user's id remove that user's like. Returns the number deleted, which is 0 when
		// nothing matched or the database is not open.
		int result = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {			
			result = db.delete(TABLE_NAME, "fc_id = ? and type =? and user_id =? ",
					new String[] { friendcircleId,type, userid });			
		}
		return result;
	}
	
	/**
	 * 获取朋友圈评论、浏览、点赞总数
	 * @param friendcircleId
	 * @return
	 */
	public int getCommentCountByType(String friendcircleId, String type){
		// count(*) yields one row, so moveToFirst succeeds and the result is the number of rows of
		// that type on the circle. For example, type "2" gives the size of the list that
		// listComments returns for the same circle.
		int result = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select count(*) from circle_comments where fc_id =? and type=? order by comment_dt asc";
		Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(friendcircleId),type});
		if (mCursor.moveToFirst()) {
			result = mCursor.getInt(0);
		}
		mCursor.close();
		return result;
	}
	
}
