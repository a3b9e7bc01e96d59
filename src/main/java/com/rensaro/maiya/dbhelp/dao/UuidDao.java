/*
 * Reads the value kept in the sys_uuid table; this class only reads it and has no method that
 * writes to the table.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.UuidBean;

import java.util.ArrayList;
import java.util.List;

/**
 * UUID
 */
public class UuidDao {

    public static final String TABLE = "sys_uuid";
    public static final String COLOUN_UUID = "uuid";

    private DBSqliteHelper dbHelper;

    public UuidDao(Context context){
        dbHelper = DBSqliteHelper.getInstance(context);
    }

    /**
     * Only the first row's uuid is used. An empty table returns null, because bean is never
     * assigned.
     */
    public UuidBean getUuidBean(){
        UuidBean bean = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "select * from " + TABLE ;
        Cursor cursor = db.rawQuery(sql, null);
        List<UuidBean> result = new ArrayList<UuidBean>();
        while (cursor.moveToNext()) {
            UuidBean uuidBean = new UuidBean();
            uuidBean.setUuid(cursor.getString(cursor.getColumnIndex(COLOUN_UUID)));
            result.add(uuidBean);
        }

        cursor.close();
        return (result == null || result.size() <=0) ? bean : result.get(0);
    }
}
