/*
 * Keeps a local copy of the training list in the training table, replacing the whole contents on
 * each non-empty save and reading every row back into an ordered set.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.TrainingBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TrainingDao {

    public static final String TABLE_NAME = "training";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TRAIN_NAME = "name";
    public static final String COLUMN_TRAIN_IMG_URL = "url";
    public static final String COLUMN_VIEW_NUMS= "view_number";

    private DBSqliteHelper dbHelper;

    public TrainingDao(Context context) {
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * A null or empty list returns early and leaves the stored rows as they are. Otherwise the
     * clear and all writes share one transaction, so a failure before setTransactionSuccessful
     * rolls the table back to its old contents.
     */
    public synchronized void saveTraining(List<TrainingBean> trainingBeans) {

        if (trainingBeans != null && trainingBeans.size() != 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {

            //remove all at first
            db.delete(TABLE_NAME, null, null);

            for (TrainingBean item : trainingBeans) {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_ID, item.getId());
                cv.put(COLUMN_TRAIN_NAME, item.getTrainName());
                cv.put(COLUMN_TRAIN_IMG_URL, item.getPicPath());
                cv.put(COLUMN_VIEW_NUMS, item.getViewNumbers());
                String whereClause = COLUMN_ID + "=?";
                // The table was just cleared, so an update matches only when the same id appeared
                // earlier in this list. For ids A, B, A the result is two rows, and row A holds
                // the third item's values.
                int updateNumber = db.update(TABLE_NAME, cv, whereClause, new String[]{ item.getId()});
                if (updateNumber == 0) {
                    db.insert(TABLE_NAME, null, cv);
                }
            }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }


    /**
     * Returns a LinkedHashSet, so rows keep their stored order, and duplicate handling depends on
     * TrainingBean's equals and hashCode.
     */
    public Set<TrainingBean> listTrainging() {
        // Reads every column by name from all rows of the training table; an empty table gives an
        // empty set.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "select * from training";
        Cursor cursor = db.rawQuery(sql, null);
        Set<TrainingBean> result = new LinkedHashSet<TrainingBean>();
        while (cursor.moveToNext()) {
            TrainingBean bean = new TrainingBean();
            bean.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            bean.setTrainName(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_NAME)));
            bean.setPicPath(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_IMG_URL)));
            bean.setViewNumbers(cursor.getString(cursor.getColumnIndex(COLUMN_VIEW_NUMS)));
            result.add(bean);
        }

        cursor.close();
        return result;
    }



}
