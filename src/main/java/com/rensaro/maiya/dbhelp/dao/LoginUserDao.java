/*
 * Stores the logged-in user's profile in the loginUser table and reads it back. saveLoginUser
 * keeps a single row by clearing the table before writing, while saveListLoginUser upserts each
 * bean by id without clearing. Every null field is written as an empty string, so values read back
 * are empty rather than null for rows saved here. getLoginUser returns the first row, or null when
 * there is none. listLoginUser returns all rows as a set, and deleteLoginUser empties the table.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.LoginUserBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginUserDao {
	
	/**
	 * Obtained in the constructor; every method asks it for a writable database, including the
	 * read methods.
	 */
	private DBSqliteHelper dbHelper;
	
	public static final String TABLE_NAME = "loginUser";               //表名
	public static final String COLUMN_ID = "id";               //编号
	public static final String COLUMN_TOKEN = "token";         //标识
	public static final String COLUMN_ACCOUNT = "account";	   //账号
	public static final String COLUMN_NICKNAME = "nickname";   //昵称
	public static final String COLUMN_RANKTYPEID = "rankTypeID";//用户级别
	public static final String COLUMN_USERTYPEID = "userTypeID";//用户类型
	public static final String COLUMN_CITYCODE = "cityCode";   //城市编号
	public static final String COLUMN_CITYNAME = "cityName";   //城市名称
	public static final String COLUMN_AVATAR = "avatar";       //用户图像
	public static final String COLUMN_LIKENUM = "likeNum";     //关注数
	public static final String COLUMN_FANSNUM = "fansNum";     //脉友数
	public static final String COLUMN_SIGNATURE = "signature1";//个性签名
	
	public LoginUserDao(Context context) {
		dbHelper = DBSqliteHelper.getInstance(context);
	}
	
	/**
	 * Upserts each bean by id in one transaction. The same ContentValues is reused, which is sound
	 * here because every key is put again on each pass. A null id is stored and matched as "", so
	 * all beans without an id share one row. A null or empty list does nothing.
	 */
	public synchronized void saveListLoginUser(List<LoginUserBean> items) {
		if (items != null && !items.isEmpty()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			for (LoginUserBean item : items) {
				cv.put(COLUMN_ID, item.getId() == null?"":item.getId());
				cv.put(COLUMN_TOKEN, item.getToken()== null?"":item.getToken());
				cv.put(COLUMN_ACCOUNT, item.getAccount()==null?"":item.getAccount());
				cv.put(COLUMN_NICKNAME, item.getNickname() ==null?"":item.getNickname());
				cv.put(COLUMN_RANKTYPEID, item.getRankTypeID() ==null?"":item.getRankTypeID());
				cv.put(COLUMN_USERTYPEID, item.getUserTypeID() ==null?"":item.getUserTypeID());
				cv.put(COLUMN_CITYCODE, item.getCityCode() ==null?"":item.getCityCode());
				cv.put(COLUMN_CITYNAME, item.getCityName() ==null?"":item.getCityName());
				cv.put(COLUMN_AVATAR, item.getAvatar() ==null?"":item.getAvatar());
				cv.put(COLUMN_FANSNUM, item.getFansNum() ==null?"":item.getFansNum());
				cv.put(COLUMN_LIKENUM, item.getLikeNum() ==null?"":item.getLikeNum());
				cv.put(COLUMN_SIGNATURE, item.getSignature() ==null?"":item.getSignature());
				String whereClause = COLUMN_ID + "=?";
				// Zero updated rows means no row has this id yet, so the values are inserted as a
				// new row.
				int updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[] {item.getId() == null?"":item.getId()});
				
				if (updateNumber == 0) {
					db.insert(TABLE_NAME, null, cv);
				}
			}
			
			// Marks the transaction for commit before ending it; endTransaction alone would roll
			// back every upsert in the loop.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	/**
	 * Makes the table hold exactly this one user. deleteLoginUser clears it in its own
	 * transaction, and the delete below clears it again inside this transaction. The update then
	 * matches no row, so the insert always runs. A null item leaves the table untouched.
	 */
	public synchronized void saveLoginUser(LoginUserBean item) {
		if(item !=null){
			deleteLoginUser();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();  
			try {
			db.delete(TABLE_NAME, null, null);
			
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_ID, item.getId() == null?"":item.getId());
			cv.put(COLUMN_TOKEN, item.getToken()== null?"":item.getToken());
			cv.put(COLUMN_ACCOUNT, item.getAccount()==null?"":item.getAccount());
			cv.put(COLUMN_NICKNAME, item.getNickname() ==null?"":item.getNickname());
			cv.put(COLUMN_RANKTYPEID, item.getRankTypeID() ==null?"":item.getRankTypeID());
			cv.put(COLUMN_USERTYPEID, item.getUserTypeID() ==null?"":item.getUserTypeID());
			cv.put(COLUMN_CITYCODE, item.getCityCode() ==null?"":item.getCityCode());
			cv.put(COLUMN_CITYNAME, item.getCityName() ==null?"":item.getCityName());
			cv.put(COLUMN_AVATAR, item.getAvatar() ==null?"":item.getAvatar());
			cv.put(COLUMN_FANSNUM, item.getFansNum() ==null?"":item.getFansNum());
			cv.put(COLUMN_LIKENUM, item.getLikeNum() ==null?"":item.getLikeNum());
			cv.put(COLUMN_SIGNATURE, item.getSignature() ==null?"":item.getSignature());
			String whereClause = COLUMN_ID + "=?";
			int updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[] {item.getId() == null?"":item.getId()});
			
			if (updateNumber == 0) {
				db.insert(TABLE_NAME, null, cv);
			}
			
			db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
			}
		}
	}
	
	/**
	 * Reads every row into a list and returns the first in the database's row order, or null when
	 * the table is empty. With saveLoginUser as the writer there is at most one row.
	 */
	public LoginUserBean getLoginUser(){
		LoginUserBean bean = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from "+TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		
		List<LoginUserBean> result = new ArrayList<LoginUserBean>();
		while (cursor.moveToNext()) {
			LoginUserBean bean1 = new LoginUserBean();
			
			bean1.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
			bean1.setToken(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN)));
			bean1.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
			bean1.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
			bean1.setRankTypeID(cursor.getString(cursor.getColumnIndex(COLUMN_RANKTYPEID)));
			bean1.setUserTypeID(cursor.getString(cursor.getColumnIndex(COLUMN_USERTYPEID)));
			bean1.setCityCode(cursor.getString(cursor.getColumnIndex(COLUMN_CITYCODE)));
			bean1.setCityName(cursor.getString(cursor.getColumnIndex(COLUMN_CITYNAME)));
			bean1.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
			bean1.setLikeNum(cursor.getString(cursor.getColumnIndex(COLUMN_LIKENUM)));
			bean1.setFansNum(cursor.getString(cursor.getColumnIndex(COLUMN_FANSNUM)));
			bean1.setSignature(cursor.getString(cursor.getColumnIndex(COLUMN_SIGNATURE)));
			
			result.add(bean1);
		}
		cursor.close();
		// result is never null at this point; only the size check decides whether a bean is
		// returned.
		if(result !=null && result.size()>0){
			bean = result.get(0);
		}
		return bean;
	}
	
	/**
	 * Returns every stored user. Duplicates collapse only as far as LoginUserBean's equals and
	 * hashCode define them, and the iteration order is that of a HashSet.
	 */
	public Set<LoginUserBean> listLoginUser(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from "+TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		
		Set<LoginUserBean> result = new HashSet<LoginUserBean>();
		while (cursor.moveToNext()) {
			LoginUserBean bean = new LoginUserBean();
			
			bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
			bean.setToken(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN)));
			bean.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
			bean.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
			bean.setRankTypeID(cursor.getString(cursor.getColumnIndex(COLUMN_RANKTYPEID)));
			bean.setUserTypeID(cursor.getString(cursor.getColumnIndex(COLUMN_USERTYPEID)));
			bean.setCityCode(cursor.getString(cursor.getColumnIndex(COLUMN_CITYCODE)));
			bean.setCityName(cursor.getString(cursor.getColumnIndex(COLUMN_CITYNAME)));
			bean.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR)));
			bean.setLikeNum(cursor.getString(cursor.getColumnIndex(COLUMN_LIKENUM)));
			bean.setFansNum(cursor.getString(cursor.getColumnIndex(COLUMN_FANSNUM)));
			bean.setSignature(cursor.getString(cursor.getColumnIndex(COLUMN_SIGNATURE)));
			
			result.add(bean);
		}
		cursor.close();
		
		return result;
	}

	/**
	 * 删除数据
	 */
	public void deleteLoginUser() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();  
		db.delete(TABLE_NAME, null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
