/*
 * Stores body-test records in a local SQLite table, one row per record id, with dozens of
 * measurement columns per row. getMyHealBeanValue turns a bean into ContentValues for the
 * update-by-id-then-insert saves, and readHeal turns the current cursor row back into a bean for
 * both read paths. getMyHealBeans returns all rows for a user. getMyHealBean returns a single row,
 * and with an empty userID it takes that row from the whole table.
 */
package com.rensaro.maiya.dbhelp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.response.model.MyHealBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：my页  体测管理数据
 */

public class MyHealDao {
    /**
     * Column constants double as ContentValues keys on write and cursor lookup names in readHeal,
     * so the two sides must stay in step.
     */
    public static final String  TABLE = "app_myheal";//表名
    public static final  String  COLUMN_ID = "id";
    public static final  String  COLUMN_CLUBID = "clubID";
    public static final  String  COLUMN_USERID = "userID";
    /**
     * From here on, most columns hold body measurements that readHeal reads back with getFloat;
     * only deleted is read as an int.
     */
    public static final  String  COLUMN_HEIGHT = "height";
    public static final  String  COLUMN_WEIGHT = "weight";
    public static final  String  COLUMN_BMI = "bmi";
    public static final  String  COLUMN_BODYFATRATE = "bodyFatRate";
    public static final  String  COLUMN_WHR = "whr";
    public static final  String  COLUMN_BMR = "bmr";
    public static final  String  COLUMN_DELETED = "deleted";
    public static final  String  COLUMN_ZHIFANG = "zhiFang";
    public static final  String  COLUMN_JIROU = "jiRou";
    public static final  String  COLUMN_GUGE = "guGe";
    public static final  String  COLUMN_SHUIFEN = "shuiFen";
    public static final  String  COLUMN_JICHUDAIXIELV = "jiChuDaiXieLv";
    public static final  String  COLUMN_JIANWEI = "jianWei";
    public static final  String  COLUMN_XIONGWEI = "xiongWei";
    public static final  String  COLUMN_YAOWEI = "yaoWei";
    public static final  String  COLUMN_TUNWEI = "tunWei";
    public static final  String  COLUMN_YAOTUNBI = "yaoTunBi";
    public static final  String  COLUMN_SHOUWANWEI = "shouWanWei";
    public static final  String  COLUMN_ZUOSHANGBIWEI = "zuoShangBiWei";
    public static final  String  COLUMN_YOUSHANGBIWEI = "youShangBiWei";
    public static final  String  COLUMN_DATUIWEI = "daTuiWei";
    public static final  String  COLUMN_XIAOTUIWEI = "xiaoTuiWei";
    public static final  String  COLUMN_JINGTAIXINLV = "jingTaiXinLv";
    public static final  String  COLUMN_XUEYASHOUSUOYA = "xueYaShouSuoYa";
    public static final  String  COLUMN_XUEYASUZHANGYA = "xueYaSuZhangYa";
    public static final  String  COLUMN_XINFEIGONGNENGCESHI = "xinFeiGongNengCeShi";
    public static final  String  COLUMN_SHANGJIJIROUCESHI = "shangJiJiRouCeShi";
    public static final  String  COLUMN_FUJIJIROULILIANGCESHI = "fuJiJiRouLiLiangCeShi";
    public static final  String  COLUMN_XIAZHIJIROULILIANGCESHI = "xiaZhiJiRouLiLiangCeShi";
    public static final  String  COLUMN_ROURENGXINGCESHI = "rouRengXingCeShi";
    public static final  String  COLUMN_PINGHENGNENGLICESHI = "pingHengNengLiCeShi";
    public static final  String  COLUMN_MAKEDATE = "makeDate";

    /**
     * Shared helper from DBSqliteHelper.getInstance; both reads and writes go through it.
     */
    private DBSqliteHelper dbHelper;

    public MyHealDao(Context context){
        dbHelper =  DBSqliteHelper.getInstance(context);
    }

    /**
     * Fills 34 columns from the bean, keyed by the constants above. A field added here also needs
     * a matching setter call in readHeal, or it will be stored but come back unset.
     */
    private ContentValues getMyHealBeanValue(MyHealBean item){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, item.getId());
        cv.put(COLUMN_CLUBID, item.getClubID());
        cv.put(COLUMN_USERID, item.getUserID());
        cv.put(COLUMN_HEIGHT, item.getHeight());
        cv.put(COLUMN_WEIGHT, item.getWeight());
        cv.put(COLUMN_BMI, item.getBmi());
        cv.put(COLUMN_BODYFATRATE, item.getBodyFatRate());
        cv.put(COLUMN_WHR, item.getWhr());
        cv.put(COLUMN_BMR, item.getBmr());
        cv.put(COLUMN_DELETED, item.getDeleted());
        cv.put(COLUMN_ZHIFANG, item.getZhiFang());
        cv.put(COLUMN_JIROU, item.getJiRou());
        cv.put(COLUMN_GUGE, item.getGuGe());
        cv.put(COLUMN_SHUIFEN, item.getShuiFen());
        cv.put(COLUMN_JICHUDAIXIELV, item.getJiChuDaiXieLv());
        cv.put(COLUMN_JIANWEI, item.getJianWei());
        cv.put(COLUMN_XIONGWEI, item.getXiongWei());
        cv.put(COLUMN_YAOWEI, item.getYaoWei());
        cv.put(COLUMN_TUNWEI, item.getTunWei());
        cv.put(COLUMN_YAOTUNBI, item.getYaoTunBi());
        cv.put(COLUMN_SHOUWANWEI, item.getShouWanWei());
        cv.put(COLUMN_ZUOSHANGBIWEI, item.getZuoShangBiWei());
        cv.put(COLUMN_YOUSHANGBIWEI, item.getYouShangBiWei());
        cv.put(COLUMN_DATUIWEI, item.getDaTuiWei());
        cv.put(COLUMN_XIAOTUIWEI, item.getXiaoTuiWei());
        cv.put(COLUMN_JINGTAIXINLV, item.getJingTaiXinLv());
        cv.put(COLUMN_XUEYASHOUSUOYA, item.getXueYaShouSuoYa());
        cv.put(COLUMN_XUEYASUZHANGYA, item.getXueYaSuZhangYa());
        cv.put(COLUMN_XINFEIGONGNENGCESHI, item.getXinFeiGongNengCeShi());
        cv.put(COLUMN_SHANGJIJIROUCESHI, item.getShangJiJiRouCeShi());
        cv.put(COLUMN_FUJIJIROULILIANGCESHI, item.getFuJiJiRouLiLiangCeShi());
        cv.put(COLUMN_XIAZHIJIROULILIANGCESHI, item.getXiaZhiJiRouLiLiangCeShi());
        cv.put(COLUMN_ROURENGXINGCESHI, item.getRouRengXingCeShi());
        cv.put(COLUMN_PINGHENGNENGLICESHI, item.getPingHengNengLiCeShi());

        return cv;
    }

    /**
     * 保存数据
     */
    public void saveMyHeals(List<MyHealBean> dataList) {
        // A null list is ignored. Otherwise every record is upserted inside one transaction that
        // is committed after the loop.
        if(dataList != null ){
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            db.beginTransaction();
            for(MyHealBean item: dataList){
                ContentValues cv = getMyHealBeanValue(item);
                String sql = COLUMN_ID + "=?" + " ";
                // The match is on id only. If id "12" already exists the update returns 1 and
                // nothing is inserted; otherwise it returns 0 and the insert adds the row.
                int updateNumber = db.update(TABLE, cv, sql, new String[]{item
                        .getId()});
                if (updateNumber == 0) {
                    db.insert(TABLE, null, cv);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 保存数据
     */
    public synchronized void saveMyHealBean(MyHealBean item) {
        // Same update-or-insert for one bean. synchronized serializes concurrent calls to this
        // method on the same DAO instance.
        if(item != null ){
            SQLiteDatabase db= dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            // The ContentValues built on the line above is replaced by the mapped values here.
            cv = getMyHealBeanValue(item);
            String sql = COLUMN_ID + "=?" + " ";
            int updateNumber = db.update(TABLE, cv, sql, new String[]{item
                    .getId()});
            if (updateNumber == 0) {
                db.insert(TABLE, null, cv);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }


    /**
     * 获取数据
     */
    public List<MyHealBean> getMyHealBeans(String userID) {
        List<MyHealBean> list = new ArrayList<>();
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        // a null userID never matched any row, so it yields an empty list
        if(db.isOpen() && userID != null){
            String selection =  COLUMN_USERID+"=?";

            // Null columns selects every column, and each row is converted by readHeal.
            Cursor c = db.query(TABLE, null, selection, new String[]{userID}, null, null,
                    null);
            while (c.moveToNext()) {
                list.add(readHeal(c));
            }
            c.close();
        }

        return list;
    }

    /**
     * Reads the cursor's current row into a bean.
     */
    private MyHealBean readHeal(Cursor c) {
        // Reads whatever row the cursor is positioned on, so callers must call it only after
        // moveToNext has returned true. Both getMyHealBeans and getMyHealBean depend on it.
        MyHealBean item = new MyHealBean();
        // Columns are resolved by name, so the table's column order does not affect the mapping.
        item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
        item.setClubID(c.getString(c.getColumnIndex(COLUMN_CLUBID)));
        item.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
        item.setHeight(c.getFloat(c.getColumnIndex(COLUMN_HEIGHT)));
        item.setWeight(c.getFloat(c.getColumnIndex(COLUMN_WEIGHT)));
        item.setBmi(c.getFloat(c.getColumnIndex(COLUMN_BMI)));
        item.setBodyFatRate(c.getFloat(c.getColumnIndex(COLUMN_BODYFATRATE)));
        item.setWhr(c.getFloat(c.getColumnIndex(COLUMN_WHR)));
        item.setBmr(c.getFloat(c.getColumnIndex(COLUMN_BMR)));
        // deleted is the only field read as an int here; the identifiers are strings and the rest
        // are floats.
        item.setDeleted(c.getInt(c.getColumnIndex(COLUMN_DELETED)));
        item.setZhiFang(c.getFloat(c.getColumnIndex(COLUMN_ZHIFANG)));
        item.setJiRou(c.getFloat(c.getColumnIndex(COLUMN_JIROU)));
        item.setGuGe(c.getFloat(c.getColumnIndex(COLUMN_GUGE)));
        item.setShuiFen(c.getFloat(c.getColumnIndex(COLUMN_SHUIFEN)));
        item.setJiChuDaiXieLv(c.getFloat(c.getColumnIndex(COLUMN_JICHUDAIXIELV)));
        item.setJianWei(c.getFloat(c.getColumnIndex(COLUMN_JIANWEI)));
        item.setXiongWei(c.getFloat(c.getColumnIndex(COLUMN_XIONGWEI)));
        item.setYaoWei(c.getFloat(c.getColumnIndex(COLUMN_YAOWEI)));
        item.setTunWei(c.getFloat(c.getColumnIndex(COLUMN_TUNWEI)));
        item.setYaoTunBi(c.getFloat(c.getColumnIndex(COLUMN_YAOTUNBI)));
        item.setShouWanWei(c.getFloat(c.getColumnIndex(COLUMN_SHOUWANWEI)));
        item.setZuoShangBiWei(c.getFloat(c.getColumnIndex(COLUMN_ZUOSHANGBIWEI)));
        item.setYouShangBiWei(c.getFloat(c.getColumnIndex(COLUMN_YOUSHANGBIWEI)));
        item.setDaTuiWei(c.getFloat(c.getColumnIndex(COLUMN_DATUIWEI)));
        item.setXiaoTuiWei(c.getFloat(c.getColumnIndex(COLUMN_XIAOTUIWEI)));
        item.setJingTaiXinLv(c.getFloat(c.getColumnIndex(COLUMN_JINGTAIXINLV)));
        item.setXueYaShouSuoYa(c.getFloat(c.getColumnIndex(COLUMN_XUEYASHOUSUOYA)));
        item.setXueYaSuZhangYa(c.getFloat(c.getColumnIndex(COLUMN_XUEYASUZHANGYA)));
        item.setXinFeiGongNengCeShi(c.getFloat(c.getColumnIndex(COLUMN_XINFEIGONGNENGCESHI)));
        item.setShangJiJiRouCeShi(c.getFloat(c.getColumnIndex(COLUMN_SHANGJIJIROUCESHI)));
        item.setFuJiJiRouLiLiangCeShi(c.getFloat(c.getColumnIndex(COLUMN_FUJIJIROULILIANGCESHI)));
        item.setXiaZhiJiRouLiLiangCeShi(c.getFloat(c.getColumnIndex(COLUMN_XIAZHIJIROULILIANGCESHI)));
        item.setRouRengXingCeShi(c.getFloat(c.getColumnIndex(COLUMN_ROURENGXINGCESHI)));
        item.setPingHengNengLiCeShi(c.getFloat(c.getColumnIndex(COLUMN_PINGHENGNENGLICESHI)));
        return item;
    }

    /**
     * 获取数据
     */
    public MyHealBean getMyHealBean(String userID) {
        List<MyHealBean> result=new ArrayList<MyHealBean>();
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        // If the database is not open, result stays empty and the method returns null.
        if(db.isOpen()){
            String selection = null;
            String[] selectionArgs = null;
            // With userID null or "", selection and selectionArgs stay null and the query covers
            // the whole table. For example, getMyHealBean("") returns the first stored record of
            // any user, while getMyHealBean("u1") returns only one of u1's records.
            if(!TextUtils.isEmpty(userID)){
                selection =COLUMN_USERID+"=?";
                selectionArgs = new String[]{userID};
            }
            Cursor c = db.query(TABLE, null, selection, selectionArgs, null, null,
                    null);
            while (c.moveToNext()) {
                result.add(readHeal(c));
            }
            c.close();
        }

        // result is never null, so only the size check matters. With no ORDER BY, which row comes
        // first is up to SQLite.
        return (result != null && result.size() > 0 ) ? result.get(0): null;
    }

}
