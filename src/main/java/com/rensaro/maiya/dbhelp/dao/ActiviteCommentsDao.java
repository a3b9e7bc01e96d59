/*
 * Caches the comments, likes and dislikes attached to circle content in the SQLite table
 * activite_comments and rebuilds them as beans for display. Every save path is an upsert keyed on
 * comment_id. It updates first and inserts only when no row matched, so saving the same server
 * data again refreshes rows instead of duplicating them. Reads filter by the content id stored in
 * fc_id plus the text type code, ordered by comment_dt, so the like list, the comment lists and
 * the counts all come from the same rows. Several writers are synchronized, which only orders
 * calls made through the same DAO instance.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.ActiviteBean;
import com.rensaro.maiya.net.response.model.ActiviteCommentBean;
import com.rensaro.maiya.net.response.model.DiscoveryUser;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;

import java.util.ArrayList;
import java.util.List;

public class ActiviteCommentsDao {
	
	 private static final String TAG = ActiviteCommentsDao.class.getSimpleName();
	    /**
	     * Helper obtained from DBSqliteHelper.getInstance; every query and write in this class
	     * opens its database through it.
	     */
	    private DBSqliteHelper dbHelper;

	    /**
	     * The Context is used only to obtain the helper.
	     */
	    public ActiviteCommentsDao(Context context) {
	        dbHelper = DBSqliteHelper.getInstance(context);
	    }

	    //评论表中的所有数据字段
	    public static final String TABLE_NAME = "activite_comments";
	    public static final String COLUMN_NAME_CIRCLE_OWNERID="circle_ownerid";                  //活动所有者
	    public static final String COLUMN_NAME_COMMENT_DT="comment_dt";
	    public static final String COLUMN_NAME_FRIEND_CIRCLEID="fc_id";       //圈子ID 
	    
	    public static final String COLUMN_NAME_CONTENT="content";
	    
	    /**
	     * Every save method matches on this column when choosing between update and insert, so it
	     * must be unique per comment for the table to hold one row per comment.
	     */
	    public static final String COLUMN_NAME_COMMENT_ID="comment_id";//评论ID 
	    
	    /**
	     * Codes are stored and bound as text: listAllUpUser binds "0", and listComments and
	     * listFirstComments hardcode "2".
	     */
	    public static final String COLUMN_NAME_TYPE="type"; //评论类型 0 赞   1 点踩  2 评论
	    
	    public static final String COLUMN_NAME_REPLY_COMMENT_ID="reply_comment_id";//回复评论ID
	    public static final String COLUMN_NAME_REPLY_USERID="reply_user_id";      // 回复评论人
	    public static final String COLUMN_NAME_REPLY_USERICON="reply_user_icon";   //回复评论人的 头像
	    public static final String COLUMN_NAME_REPLY_USERNAME="reply_user_name";         //回复评论人的名字
	    public static final String COLUMN_NAME_IS_READ="id_read";            //是否读过了
	    
	    public static final String COLUMN_NAME_USERID="user_id";   //评论人
	    public static final String COLUMN_NAME_USERICON="user_icon"; //评论人的头像
	    public static final String COLUMN_NAME_USERNAME ="user_name";//评论人的名字
	    
	    /**
	     * Only the single-bean saveUpDownComment, saveActiviteCommentList, saveActiviteCommentBean
	     * and addComments write this column. Rows saved by the list saveUpDownComment or by
	     * saveComment keep their old value, or the column default when inserted. They are returned
	     * by listComments, listFirstComments and getCommentCountByType only if that stored value
	     * equals the argument.
	     */
	    public static final String COLUMN_CONTENTNAME_TYPE="contenttype";//内容类型 1 知识  2 行动
	    
	    
	    
	    //获取点赞得人
	    public List<DiscoveryUser>listAllUpUser(String circleid){
	    	// Delegates with type "0", so only like rows are returned.
	    	return listAllNotCommentsUser(circleid,"0");	
	   }
	   //按类型获取赞或点踩的人
	    public List<DiscoveryUser> listAllNotCommentsUser(String circleid,String type){
	    	   SQLiteDatabase db =dbHelper.getWritableDatabase();
	           // ORDER BY without a direction is ascending, so users come back oldest action
	           // first.
	           String sql = "select * from "+TABLE_NAME+" where "+COLUMN_NAME_FRIEND_CIRCLEID+" =? and "+COLUMN_NAME_TYPE+ "=? order by "+ COLUMN_NAME_COMMENT_DT;
	           Cursor mCursor = db.rawQuery(sql, new String[]{circleid,type});//执行查询
	           // Only the actor's id, name and avatar are mapped; no matching rows gives an empty
	           // list, not null.
	           List<DiscoveryUser>  items=new ArrayList<DiscoveryUser>();
	    	while  (mCursor.moveToNext()){	
	    		DiscoveryUser oprUser=new DiscoveryUser();
	    		oprUser.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERID)));
	    		oprUser.setUserName(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERNAME)));
	    		oprUser.setUserAvatar(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERICON)));
	    		items.add(oprUser);
	    	}
	    	mCursor.close();
	    	return items;
	    	
	    }
	
	
	//获取所有的评论
    public ArrayList<ActiviteCommentBean> listComments(String circleid,String contenttype) {
        SQLiteDatabase db =dbHelper.getWritableDatabase();
        // Comment rows only, because type is fixed to "2" and contenttype must match. For circleid
        // "42" and contenttype "1" the bound arguments are {"42", "2", "1"}, and rows come back
        // oldest first.
        String sql = "select * from "+TABLE_NAME+" where "+ COLUMN_NAME_FRIEND_CIRCLEID+ " =? and "+
        COLUMN_NAME_TYPE+ "=? and "+COLUMN_CONTENTNAME_TYPE+"=? order by "+ COLUMN_NAME_COMMENT_DT+" asc";
        // String.valueOf turns a null circleid into the text "null", so the query then looks for
        // rows whose fc_id is that literal text.
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(circleid),"2",contenttype});//执行查询
        ArrayList<ActiviteCommentBean>  items=new ArrayList<ActiviteCommentBean>();
        while (mCursor.moveToNext()){
        	ActiviteCommentBean commentItem=new ActiviteCommentBean();
        	commentItem.setId(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_COMMENT_ID)));
        	commentItem.setContent(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_CONTENT)));
        	// comment_dt is read as a long; the save methods fill it from getCreatetime().
        	commentItem.setCreatetime(mCursor.getLong(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_COMMENT_DT)));
        	commentItem.setContenttype(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_CONTENTNAME_TYPE)));
        	commentItem.setType(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_TYPE)));
        	commentItem.setContentid(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_FRIEND_CIRCLEID)));
        	commentItem.setUserid(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERID)));
        	commentItem.setUserName(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERNAME)));
        	commentItem.setContent(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_CONTENT)));
        	commentItem.setUseravatar(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERICON)));
            // The author fields are copied twice, flat onto the bean and into a DiscoveryUser set
            // with setUser, so both the flat getters and getUser() carry them.
            DiscoveryUser tempDisUser=new DiscoveryUser();
        	//数据的解析
        	tempDisUser.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERID)));
            tempDisUser.setUserName(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERNAME)));
            tempDisUser.setUserAvatar(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERICON)));
        	commentItem.setUser(tempDisUser);
        	
        	mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_REPLY_USERID));
        	// Only the reply target's name is restored. A reply user is attached only when that
        	// name is non-empty, so plain comments keep the bean's default repUser and a rebuilt
        	// reply user has no id or avatar.
        	String repUserName=mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_REPLY_USERNAME));
        	if(repUserName!=null && !TextUtils.isEmpty(repUserName)){
        		DiscoveryUser tempRepDisUser=new DiscoveryUser();
        		tempRepDisUser.setUserName(repUserName);
        		commentItem.setRepUser(tempRepDisUser);
        	}
        	items.add(commentItem); 
        }
        mCursor.close();
        return items;
    }
	
    
    
    /** 
     * 取某个圈的限制条数的评论（首次进入到评论详情）
     * @param circleid
     * @param contenttype 1 为 知识  2 为行动
     * @param limit 限制条数
     * @return
     */
    
    public ArrayList<ActiviteCommentBean> listFirstComments(String circleid,String contenttype ,int limit){
    	  SQLiteDatabase db =dbHelper.getWritableDatabase();
          // Same query and mapping as listComments with the limit concatenated into the SQL. A
          // limit of 5 returns the five oldest comments. In SQLite a negative LIMIT means no upper
          // bound and 0 returns nothing.
          String sql = "select * from "+TABLE_NAME+" where "+ COLUMN_NAME_FRIEND_CIRCLEID+ " =? and "+
          COLUMN_NAME_TYPE+ "=? and "+COLUMN_CONTENTNAME_TYPE+"=? order by "+ COLUMN_NAME_COMMENT_DT+" asc limit "+limit;
          Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(circleid),"2",contenttype});//执行查询
          ArrayList<ActiviteCommentBean>  items=new ArrayList<ActiviteCommentBean>();
          while (mCursor.moveToNext()){
        	ActiviteCommentBean commentItem=new ActiviteCommentBean();
          	commentItem.setId(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_COMMENT_ID)));
          	commentItem.setContent(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_CONTENT)));
          	commentItem.setCreatetime(mCursor.getLong(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_COMMENT_DT)));
          	commentItem.setContenttype(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_CONTENTNAME_TYPE)));
          	commentItem.setType(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_TYPE)));
          	commentItem.setContentid(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_FRIEND_CIRCLEID)));
          	commentItem.setUserid(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERID)));
          	commentItem.setUserName(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERNAME)));
          	commentItem.setContent(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_CONTENT)));
          	commentItem.setUseravatar(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERICON)));
              DiscoveryUser tempDisUser=new DiscoveryUser();
          	  tempDisUser.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERID)));
              tempDisUser.setUserName(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERNAME)));
              tempDisUser.setUserAvatar(mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_USERICON)));
          	  commentItem.setUser(tempDisUser);
          	  mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_REPLY_USERID));
          	  String repUserName=mCursor.getString(mCursor.getColumnIndexOrThrow(ActiviteCommentsDao.COLUMN_NAME_REPLY_USERNAME));
        	  if(repUserName!=null && !TextUtils.isEmpty(repUserName)){
        		DiscoveryUser tempRepDisUser=new DiscoveryUser();
        		tempRepDisUser.setUserName(repUserName);
        		commentItem.setRepUser(tempRepDisUser);
        	  }
          	  items.add(commentItem);
          }
          mCursor.close();
          return items;
    }

	
	/**
     * 保存单条评论
     * @param circleid  圈子的ID
     * @param commentId 选择的回复评论的ID
     * @param dt    回复的时间
     */
    public synchronized int addComments(String circleid,String commentId,long dt,String type){
    	// The bean carries only the content id, comment id, time and type. The other columns
    	// written by the bean overload take whatever its unset getters return, and that overload's
    	// return value is passed straight back.
    	ActiviteCommentBean commentItem=new ActiviteCommentBean();
    	commentItem.setContentid(circleid);
    	commentItem.setId(commentId);
    	commentItem.setCreatetime(dt);
    	commentItem.setType(type);
    	return addComments(commentItem);
    }
	
	  /**
     * 保存单条评论
     * @param commentItem
     */
    public synchronized int addComments(ActiviteCommentBean commentItem){
        // -1 signals a null bean. Otherwise the result is db.update's row count: 1 means an
        // existing row was rewritten and 0 means a new row was inserted, since insert's own result
        // is not returned.
        int updateNumber =-1;
    	if(commentItem==null)return updateNumber;
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        // The update and any fallback insert are committed together when the transaction ends.
        db.beginTransaction();
     	ContentValues cv = new ContentValues();
    	cv.put(COLUMN_NAME_FRIEND_CIRCLEID, commentItem.getContentid());
    	cv.put(COLUMN_NAME_COMMENT_ID, commentItem.getId());
    	cv.put(COLUMN_NAME_CONTENT, commentItem.getContent());
    	cv.put(COLUMN_CONTENTNAME_TYPE, commentItem.getContenttype());
    	cv.put(COLUMN_NAME_COMMENT_DT, commentItem.getCreatetime());
    	// The bean's own avatar is written first and then replaced by getUser().getUserAvatar()
    	// when a user object is present, so the user object wins.
    	cv.put(COLUMN_NAME_USERICON, commentItem.getUseravatar());
    	cv.put(COLUMN_NAME_TYPE, commentItem.getType());
    	if(commentItem.getUser()!=null){//  评论人的ID   
    		cv.put(COLUMN_NAME_USERID, commentItem.getUser().getUserId());
    		cv.put(COLUMN_NAME_USERNAME, commentItem.getUser().getUserName());
    		cv.put(COLUMN_NAME_USERICON, commentItem.getUser().getUserAvatar());
    	}
    	// Only the reply name is stored. With no reply user the column is left out of the values,
    	// so an update keeps the existing reply name.
    	if(commentItem.getRepUser()!=null){
    		cv.put(COLUMN_NAME_REPLY_USERNAME, commentItem.getRepUser().getUserName());
    	}
        //更新
        updateNumber = db.update(TABLE_NAME, cv, "comment_id=?", new String[]{commentItem.getId()});
        if(updateNumber==0){
            db.insert(TABLE_NAME, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return updateNumber;
    }
	//保存赞列表
	public synchronized void saveUpDownComment(ArrayList<ActiviteBean> list){
 
	    // Null or empty lists return before a database is opened or a transaction begun.
	    if(list==null || list.size()<1)return;
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        db.beginTransaction();
        // All beans share one transaction and beans without comments are skipped. Each comment is
        // stored under its parent bean's id as fc_id.
        for (ActiviteBean circleItem:list) {
            List<ActiviteCommentBean> commentList=circleItem.getCommentUserList();
            if(commentList==null || commentList.isEmpty())continue;
            for(ActiviteCommentBean upItem:commentList){
                ContentValues cv = new ContentValues();
                // contenttype and user_icon are not written here, so an update keeps their
                // existing values.
                cv.put(COLUMN_NAME_TYPE, upItem.getType());       //赞 或点踩 类型
                cv.put(COLUMN_NAME_USERID, upItem.getUserid());   //评论人 的ID
                cv.put(COLUMN_NAME_USERNAME, upItem.getUserName());//评论人的名字
                cv.put(COLUMN_NAME_CONTENT, upItem.getContent()); //评论的内容
                cv.put(COLUMN_NAME_COMMENT_DT, upItem.getCreatetime()); //评论的时间
                cv.put(COLUMN_NAME_COMMENT_ID,upItem.getId());  //评论的ID
                cv.put(COLUMN_NAME_FRIEND_CIRCLEID, circleItem.getId());//相关的内容的ID
                // Reply name precedence: replyuserName goes in first and is overwritten by
                // getRepUser().getUserName() when a reply user object exists. With repUser named
                // "A" and replyuserName "B" the row stores "A"; with no repUser it stores "B". A
                // reply user with a null name stores null even if replyuserName is set.
                cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getReplyuserName()); //回复人的名称
                if(upItem.getRepUser()!=null){
                	cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getRepUser().getUserName());
                }else if(upItem.getReplyuserName()!=null &&  !TextUtils.isEmpty(upItem.getReplyuserName())){
                	 cv.put(COLUMN_NAME_REPLY_USERNAME,upItem.getReplyuserName());
                }
                //更新
                int updateNumber = db.update(TABLE_NAME, cv, "comment_id=?", new String[]{upItem.getId()});
                if (updateNumber==0){
                    db.insert(TABLE_NAME, null, cv);
                }
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
	//保存赞列表
	public synchronized void saveUpDownComment(ActiviteBean activiteBean){
	    // Same as the list overload for one bean, but it also writes contenttype, so these rows
	    // match the contenttype-filtered reads. A null or empty comment list still opens and
	    // commits an empty transaction.
	    if(activiteBean==null)return;
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        db.beginTransaction();
        List<ActiviteCommentBean> commentList=activiteBean.getCommentUserList();
        if(commentList!=null && !commentList.isEmpty()){
        for(ActiviteCommentBean upItem:commentList){
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_NAME_TYPE, upItem.getType());       //赞 或点踩 类型
            cv.put(COLUMN_NAME_USERID, upItem.getUserid());   //评论人 的ID
            cv.put(COLUMN_NAME_USERNAME, upItem.getUserName());//评论人的名字
            cv.put(COLUMN_NAME_CONTENT, upItem.getContent()); //评论的内容
            cv.put(COLUMN_NAME_COMMENT_DT, upItem.getCreatetime()); //评论的时间
            cv.put(COLUMN_CONTENTNAME_TYPE, upItem.getContenttype());//评论的内容类型
            cv.put(COLUMN_NAME_COMMENT_ID,upItem.getId());  //评论的ID
            cv.put(COLUMN_NAME_FRIEND_CIRCLEID, activiteBean.getId());//相关的内容的ID
            cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getReplyuserName()); //回复人的名称
            if(upItem.getRepUser()!=null){
            	cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getRepUser().getUserName());
            }else if(upItem.getReplyuserName()!=null &&  !TextUtils.isEmpty(upItem.getReplyuserName())){
            	 cv.put(COLUMN_NAME_REPLY_USERNAME,upItem.getReplyuserName());
            }
            //更新
            int updateNumber = db.update(TABLE_NAME, cv, "comment_id=?", new String[]{upItem.getId()});
            if (updateNumber==0){
                db.insert(TABLE_NAME, null, cv);
            }
        }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
	
	/**
	 * 删除单条记录
	 * @param commentid 
	 * @return
	 */
	public synchronized  int delComment(String commentid){
		// Returns the number of deleted rows: 0 when nothing matched or when the handle reports it
		// is not open.
		int result = 0;
 		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if(database.isOpen()){
			result = database.delete(TABLE_NAME, "comment_id = ?",
					new String[]{commentid});
		}
		return result;
	}
	
	//删除某用户在某圈子下的某类评论
	public synchronized  int delComment(String circleId,String commentType,String ouserid){
		
		int result = 0;
 		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if(database.isOpen()){
			// All three must match. For example ("42", "0", "u1") removes only that user's like
			// rows on content 42, and the removed-row count is returned.
			result = database.delete(TABLE_NAME, "fc_id = ? and type =? and user_id =? ",
					new String[]{circleId,commentType,ouserid});
		}
		return result;
	}
	
	/***
	 * 取得某一圈子的点赞个数或者评论个数
	 * @param circleid
	 * @param type 0 赞  1 点踩 2 评论
	 * @param contenttype 1 为 知识  2 为行动
	 * @return
	 */
	 public int getCommentCountByType(String circleid,String type,String contenttype){
       	 int result=0;
       	 SQLiteDatabase db =dbHelper.getWritableDatabase();
           // count(*) yields a single row whose column 0 is the count. result stays 0 if the
           // cursor has no first row, and the ORDER BY does not change the count.
           String sql = "select count(*) from "+TABLE_NAME+" where "+ COLUMN_NAME_FRIEND_CIRCLEID+ " =? "+
           "and "+  COLUMN_NAME_TYPE+ "=?"+
           " and "+COLUMN_CONTENTNAME_TYPE+"=?"+
           " order by "+ COLUMN_NAME_COMMENT_DT+" asc";
           Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(circleid),type,contenttype});//执行查询
           if (mCursor.moveToFirst()) {
        	   result= mCursor.getInt(0);
           }
           mCursor.close();
        return result;
	 }


	 //保存知识评论
	public void saveComment(List<KnowLedgeBean> dataList) {
	    // Same per-comment upsert as the list saveUpDownComment but over KnowLedgeBean parents,
	    // each comment's fc_id being the knowledge item's id. contenttype and user_icon are not
	    // written.
	    if(dataList==null || dataList.size()<1)return;
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        db.beginTransaction();
        for(KnowLedgeBean knowLedgeBean:dataList){
            List<ActiviteCommentBean> commentList=knowLedgeBean.getCommentUserList();
            if(commentList==null || commentList.isEmpty())continue;
            for(ActiviteCommentBean upItem:commentList){
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_NAME_TYPE, upItem.getType());       //赞 或点踩 类型
                cv.put(COLUMN_NAME_USERID, upItem.getUserid());   //评论人 的ID 
                cv.put(COLUMN_NAME_USERNAME, upItem.getUserName());//评论人的名字
                cv.put(COLUMN_NAME_CONTENT, upItem.getContent()); //评论的内容
                cv.put(COLUMN_NAME_COMMENT_DT, upItem.getCreatetime()); //评论的时间
                cv.put(COLUMN_NAME_COMMENT_ID,upItem.getId());  //评论的ID
                cv.put(COLUMN_NAME_FRIEND_CIRCLEID, knowLedgeBean.getId());//相关的内容的ID
                cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getReplyuserName()); //回复人的名称
                if(upItem.getRepUser()!=null){
                	cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getRepUser().getUserName());
                }else if(upItem.getReplyuserName()!=null &&  !TextUtils.isEmpty(upItem.getReplyuserName())){
                	 cv.put(COLUMN_NAME_REPLY_USERNAME,upItem.getReplyuserName());
                }
                //更新
                int updateNumber = db.update(TABLE_NAME, cv, "comment_id=?", new String[]{upItem.getId()});
                if (updateNumber==0){
                    db.insert(TABLE_NAME, null, cv);
                }
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
	
	/**
	 * 保存某个内容的评论列表
	 * @param contentid 相关的内容的ID
	 * @param activiteCommentBeans
	 */
	public void saveActiviteCommentList(String contentid,List<ActiviteCommentBean> activiteCommentBeans) {
	    // Stores a flat list under one caller-supplied content id. Unlike the bean-based savers it
	    // also writes user_icon and contenttype, so the rows carry everything listComments maps
	    // into a bean.
	    if(activiteCommentBeans==null || activiteCommentBeans.size()<1)return;
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        db.beginTransaction();
            List<ActiviteCommentBean> commentList=activiteCommentBeans;
            if(commentList!=null && !commentList.isEmpty()){
            for(ActiviteCommentBean upItem:commentList){
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_NAME_TYPE, upItem.getType());       //赞 或点踩 类型
                cv.put(COLUMN_NAME_USERID, upItem.getUserid());   //评论人 的ID 
                cv.put(COLUMN_NAME_USERNAME, upItem.getUserName());//评论人的名字
                cv.put(COLUMN_NAME_USERICON, upItem.getUseravatar());//评论人的头像
                cv.put(COLUMN_NAME_CONTENT, upItem.getContent()); //评论的内容
                cv.put(COLUMN_NAME_COMMENT_DT, upItem.getCreatetime()); //评论的时间
                cv.put(COLUMN_NAME_COMMENT_ID,upItem.getId());  //评论的ID
                // fc_id comes from the contentid argument rather than from the comments, so every
                // row in one call shares it.
                cv.put(COLUMN_NAME_FRIEND_CIRCLEID, contentid);//相关的内容的ID
                cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getReplyuserName()); //回复人的名称
                cv.put(COLUMN_CONTENTNAME_TYPE, upItem.getContenttype()); //评论的内容类型
                if(upItem.getRepUser()!=null){
                	cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getRepUser().getUserName());
                }else if(upItem.getReplyuserName()!=null &&  !TextUtils.isEmpty(upItem.getReplyuserName())){
                	 cv.put(COLUMN_NAME_REPLY_USERNAME,upItem.getReplyuserName());
                }
                //更新
                int updateNumber = db.update(TABLE_NAME, cv, "comment_id=?", new String[]{upItem.getId()});
                if (updateNumber==0){
                    db.insert(TABLE_NAME, null, cv);
                }
            }
            }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
	
	
	//保存单条评论
	public void saveActiviteCommentBean(String contentid,ActiviteCommentBean upItem) {
        // Single-comment form of saveActiviteCommentList without the avatar column; a null bean
        // returns before any transaction is opened.
        if(upItem==null)return;
 
        SQLiteDatabase db= dbHelper.getWritableDatabase();
 
        db.beginTransaction();

	    ContentValues cv = new ContentValues();
	           cv.put(COLUMN_NAME_TYPE, upItem.getType());       //赞 或点踩 类型
	           cv.put(COLUMN_NAME_USERID, upItem.getUserid());   //评论人 的ID 
	           cv.put(COLUMN_NAME_USERNAME, upItem.getUserName());//评论人的名字
	           cv.put(COLUMN_NAME_CONTENT, upItem.getContent()); //评论的内容
	           cv.put(COLUMN_NAME_COMMENT_DT, upItem.getCreatetime()); //评论的时间
	           cv.put(COLUMN_NAME_COMMENT_ID,upItem.getId());  //评论的ID
	           cv.put(COLUMN_NAME_FRIEND_CIRCLEID, contentid);//相关的内容的ID
	           cv.put(COLUMN_CONTENTNAME_TYPE, upItem.getContenttype());//评论的内容类型
	           cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getReplyuserName()); //回复人的名称
	           if(upItem.getRepUser()!=null){
	           	   cv.put(COLUMN_NAME_REPLY_USERNAME, upItem.getRepUser().getUserName());
	           }else if(upItem.getReplyuserName()!=null &&  !TextUtils.isEmpty(upItem.getReplyuserName())){
	           	   cv.put(COLUMN_NAME_REPLY_USERNAME,upItem.getReplyuserName());
	           }
	           //更新
	           int updateNumber = db.update(TABLE_NAME, cv, "comment_id=?", new String[]{upItem.getId()});
	           if (updateNumber==0){
	               db.insert(TABLE_NAME, null, cv);
	           }
       
        db.setTransactionSuccessful();
        db.endTransaction();
    }
	
}
