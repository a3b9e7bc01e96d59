/*
 * Stores training lessons in training_detail, one row per lesson id, each linked to its training
 * by training_id. saveTrainingClass upserts a batch in one transaction and derives the thumbnail
 * column from the video path. getTrainingClass reads one lesson by id, and listTraingingClass
 * reads all lessons of one training. The local video path column is written only when the caller
 * asks for it, so a save with ignoreLocalPath true keeps local paths already stored on existing
 * rows.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.TrainingClassBean;

import java.util.ArrayList;
import java.util.List;

public class TrainingDetailDao {

    public static final String TABLE_NAME = "training_detail";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CLASS_NAME = "class_name";
    public static final String COLUMN_TRAINING_ID = "training_id";
    public static final String COLUMN_VIDEO_STAR = "video_star";
    public static final String COLUMN_VIDEO_LENGTH = "video_length";
    public static final String COLUMN_VIDEO_PATH = "video_path";
    public static final String COLUMN_VIDEO_LOCALPATH = "video_local_path";
    public static final String COLUMN_VIDEO_POINTS = "video_points";
    public static final String COLUMN_VIDEO_INTRO = "video_intro";
    public static final String COLUMN_VIDEO_THUPICPATH = "video_thupic_path";

    private DBSqliteHelper dbHelper;

    public TrainingDetailDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * A null or empty list does nothing. Each item is updated by id and inserted only when no row
     * matched, and rows that are absent from the list remain.
     */
    public synchronized void saveTrainingClass(List<TrainingClassBean> trainingClassBeans, boolean ignoreLocalPath) {

        if (trainingClassBeans != null && trainingClassBeans.size() != 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {

            for (TrainingClassBean item : trainingClassBeans) {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_ID, item.getId());
                cv.put(COLUMN_TRAINING_ID, item.getTrainId());
                cv.put(COLUMN_VIDEO_STAR, item.getStar());
                cv.put(COLUMN_VIDEO_LENGTH, item.getLength());
                cv.put(COLUMN_VIDEO_POINTS, item.getPoints());
                cv.put(COLUMN_VIDEO_INTRO, item.getIntro());
                cv.put(COLUMN_VIDEO_PATH, item.getVideoPath());
                cv.put(COLUMN_CLASS_NAME, item.getClassName());
                // The thumbnail path is the video path plus a fixed query suffix: "v.mp4" becomes
                // "v.mp4?vframe/jpg/offset/0/w/480/h/360". A null or empty video path stores an
                // empty string instead of a bare suffix.
                cv.put(COLUMN_VIDEO_THUPICPATH, TextUtils.isEmpty(item.getVideoPath())?"":(item.getVideoPath()+"?vframe/jpg/offset/0/w/480/h/360"));
                // When ignoreLocalPath is true this column is left out of the values. An update
                // then keeps the stored local path, and an insert does not set one.
                if(!ignoreLocalPath){
                    cv.put(COLUMN_VIDEO_LOCALPATH, item.getVideoPathInLocal());
                }
                String whereClause = COLUMN_ID + "=?";
                int updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[]{item.getId()});
                if (updateNumber == 0) {
                    db.insert(TABLE_NAME, null, cv);
                }
            }
            // Commits the whole batch; if this call is never reached, endTransaction rolls every
            // row back.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }

    /**
     * Collects every row with this id but returns only the first one, or null when no row matches.
     */
    public TrainingClassBean getTrainingClass(String id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "select * from training_detail where " + COLUMN_ID +" = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        List<TrainingClassBean> result = new ArrayList<TrainingClassBean>();
        while (cursor.moveToNext()) {
            TrainingClassBean bean = new TrainingClassBean();
            bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            // training_id is not read back here, so the returned bean's train id is not set from
            // the row.
            bean.setStar(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_STAR)));
            bean.setClassName(cursor.getString(cursor.getColumnIndex(COLUMN_CLASS_NAME)));
            bean.setLength(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_LENGTH)));
            bean.setVideoPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_PATH)));
            bean.setVideoThupicPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_THUPICPATH)));
            bean.setIntro(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_INTRO)));
            bean.setPoints(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_POINTS)));
            bean.setVideoPathInLocal(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_LOCALPATH)));
            result.add(bean);
        }
        cursor.close();
        return (result == null || result.size() <=0) ? null : result.get(0);
    }

    /**
     * Returns all lessons whose training_id matches, or an empty list when there are none. As in
     * getTrainingClass, the train id is not set on the beans.
     */
    public List<TrainingClassBean> listTraingingClass(String trainingId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "select * from training_detail where " + COLUMN_TRAINING_ID +" = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{trainingId});
        List<TrainingClassBean> result = new ArrayList<TrainingClassBean>();
        while (cursor.moveToNext()) {
            TrainingClassBean bean = new TrainingClassBean();
            bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            bean.setClassName(cursor.getString(cursor.getColumnIndex(COLUMN_CLASS_NAME)));
            bean.setStar(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_STAR)));
            bean.setLength(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_LENGTH)));
            bean.setVideoPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_PATH)));
            bean.setVideoThupicPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_THUPICPATH)));
            bean.setIntro(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_INTRO)));
            bean.setPoints(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_POINTS)));
            bean.setVideoPathInLocal(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_LOCALPATH)));
            result.add(bean);
        }

        cursor.close();
        return result;
    }


}
