/*
 * Stores the picture URLs of activity and circle-owner activity records in the pics_activity table
 * and reads them back by activity id. Each save replaces the whole picture set for an id inside
 * one transaction. It deletes all rows for the id, then inserts one row per path, each path first
 * passed through UIHelper.setHttpCheckUrl.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.ActiviteBean;
import com.rensaro.maiya.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动图片数据访问类
 *
 */
public class ActivityPicDao {
	
	/**
	 * Stored as text in the type column; no read method here filters on it.
	 */
	public static final String TYPE_ACT_CLUB="0";
	public static final String TYPE_ACT_APP="1";
	
    private DBSqliteHelper dbHelper;

    public ActivityPicDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }
	
	//图片表中的所有数据字段
    public static final String TABLE = "pics_activity";
    public static final String PIC_PATH="pic_path";                  //图片地址
    public static final String ACTIVITY_ID="activity_id";
    public static final String TYPE="type";       //图片类型
	
    /**
     * 保存行动的图片列表
     * @param item
     * @param type
     */
    public synchronized void saveActivite(ActiviteBean item,String type){
        // A null item or an empty picture list returns without deleting, so pictures already saved
        // for that id stay in place.
        if(item==null || item.getPicList()==null || item.getPicList().size()==0)return;
        SQLiteDatabase db= dbHelper.getWritableDatabase();

            db.beginTransaction();
                    String whereClause = ACTIVITY_ID + "=? ";
                    db.delete(TABLE, whereClause, new String[] { item.getId() });
	        		for(String picPath:item.getPicList()){
					   ContentValues cv = getActivesValue(picPath,item.getId(),type);
						db.insert(TABLE, null, cv);
					}
            db.setTransactionSuccessful();
            db.endTransaction();
    }
    
    /**
     * 保存圈主活跃度图片
     * @param item
     * @param type  0 为圈主，1 为行动
     */
    public synchronized void saveActives(ActivesBean item,String type){
    	// Same replace-all steps as saveActivite. Both use the activity_id column, so an
    	// ActivesBean and an ActiviteBean with equal ids overwrite each other's pictures.
    	if(item==null||item.getPicList()==null||item.getPicList().size()==0)return;
    	   SQLiteDatabase db= dbHelper.getWritableDatabase();
    	   db.beginTransaction();
    	   String whereClause = ACTIVITY_ID + "=? ";
           db.delete(TABLE, whereClause, new String[] { item.getId() });
           for(String picPath:item.getPicList()){
			   ContentValues cv = getActivesValue(picPath,item.getId(),type);
				db.insert(TABLE, null, cv);
		   }
           db.setTransactionSuccessful();
           db.endTransaction();
    }
    
    
	/**
	 * 获取某个行动的图片列表
	 * @param id
	 * @return
	 */
	public List<String> getListActivityPic(String id){
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			String selection = null;
			String[] selectionArgs = null;
			// A null or empty id leaves the selection unset, so the query returns the pictures of
			// every activity in the table.
			if(!TextUtils.isEmpty(id)){
				selection = ACTIVITY_ID + "=?";
				selectionArgs = new String[]{id};
			}
			Cursor c = db.query(TABLE, null, selection, selectionArgs, null, null, null);
			while(c.moveToNext()) {
				String item = c.getString(c.getColumnIndex(PIC_PATH));
				list.add(item);
			}
			c.close();
		}
		return list;
	}
    
    
    private ContentValues getActivesValue(String picPath,String actId,String type){
    	 ContentValues cv = new ContentValues();
            // The value stored is what UIHelper.setHttpCheckUrl returns, so getListActivityPic
            // hands back that form rather than the raw path.
            cv.put(PIC_PATH, UIHelper.setHttpCheckUrl(picPath));
            cv.put(ACTIVITY_ID,actId);
            cv.put(TYPE,type);
    	return cv;
    }

}
