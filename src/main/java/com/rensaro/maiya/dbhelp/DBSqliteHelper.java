/*
 * Defines the schema of a local SQLite database as static CREATE statements and runs them from the
 * open-helper callbacks. onCreate builds every table at version 7 in one pass, while onUpgrade
 * replays one numbered step per version between the stored and the current version. The actives
 * and courses_item statements are kept open-ended and finished where they are used, so onCreate
 * and the upgrade steps build the same final columns from one shared prefix. Creating the
 * database, and the version 5 step, also store a generated uuid row and pass it to DataTransfer.
 * One helper is shared through getInstance until closeDB closes its database and clears it.
 */
package com.rensaro.maiya.dbhelp;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.net.DataTransfer;

import java.util.Date;
import java.util.UUID;

/**
 * Tables hold only TEXT, INTEGER or LONG columns with no foreign keys, so links such as club_id,
 * fc_id or coachid are plain values that queries must match themselves.
 */
public class DBSqliteHelper extends BaseDBHelper {

    /**
     * Shared helper handed out by getInstance; closeDB resets it to null, so the next getInstance
     * builds a fresh helper and opens the database again.
     */
    private static DBSqliteHelper instance;

    /**
     * Counters such as numberZan and numberFans are declared TEXT, so SQL ordering or comparison
     * on them follows text rules unless a query casts them.
     */
    private static final String USERINFO_CREATE = "CREATE TABLE userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "sign TEXT, numberZan TEXT, numberGuanzhu TEXT, numberFans TEXT, "
            + "id TEXT, account TEXT, avatar TEXT, deleted TEXT, birthday TEXT, "
            + "height TEXT, weight TEXT, sex TEXT, followed TEXT, nickname TEXT"
            + "); ";

    private static final String LOGINUSER_CREATE = "CREATE TABLE loginUser (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id TEXT, token TEXT, account TEXT, nickname TEXT, rankTypeID TEXT, avatar TEXT, "
            + "likeNum TEXT, fansNum TEXT, signature1 TEXT, cityCode TEXT, userTypeID TEXT, cityName TEXT "
            + "); ";

    /**
     * huisuo declares no primary key, so inserting the same club_id twice keeps both rows.
     */
    private static final String HUISUO_TABLE_CREATE = "CREATE TABLE huisuo (club_id TEXT, hs_head_img TEXT, hs_name TEXT, "
            + "hs_addrs TEXT, hs_tel TEXT, act_type TEXT, intro TEXT, mobile TEXT, "
            + "location_str TEXT, create_date INTEGER"
            + "); ";

    /**
     * id is the primary key here, so a plain insert of an id already present is rejected instead
     * of adding a second row.
     */
    private static final String ClLU_TABLE_CREATE = "CREATE TABLE data_club (id TEXT PRIMARY KEY, "
            + "clubName TEXT, city TEXT"
            + "); ";

    /**
     * data_city has no primary key, so repeated city rows are kept side by side.
     */
    private static final String CITY_CREATE = "CREATE TABLE data_city (id TEXT, "
            + "province TEXT, city TEXT, code TEXT, hotflag TEXT, "
            + "remark TEXT "
            + "); ";

    private static final String HOTUSER_CREATE = "CREATE TABLE hotuser (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id TEXT, account TEXT, nickname TEXT, sign TEXT, avatar TEXT, followed TEXT, circleList TEXT "
            + "); ";

    private static final String ACTIVITYPIC_TABLE_CREATE = "CREATE TABLE pics_activity (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "pic_path TEXT, type TEXT, activity_id TEXT"
            + "); ";

    private static final String CABINETS_TABLE_CREATE = "CREATE TABLE cabinets (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "hd_id TEXT, club_id TEXT, distrinct_id TEXT, distrinct_name TEXT, pic_path TEXT, "
            + "free_cou INTEGER, ordered INTEGER, sp_okinfo TEXT"
            + "); ";

    // Left open here; the remaining columns are appended before the statement is executed
    private static String ACTIVES_TABLE_CREATE = "CREATE TABLE actives (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "hd_id TEXT, club_id TEXT, act_name TEXT, act_tel TEXT, act_detail TEXT, "
            + "pic_path TEXT, begin_date INTEGER, end_date INTEGER, ";

    private static final String COACHS_TABLE_CREATE = "CREATE TABLE coachs (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "jl_id TEXT, club_id TEXT, pic_path TEXT, cocal_name TEXT, personIntro TEXT, "
            + "motto TEXT"
            + "); ";

    /**
     * IF NOT EXISTS makes this statement do nothing when coachonduty already exists; the plain
     * CREATE TABLE statements instead require their table to be absent.
     */
    private static final String COACH_ONDUTY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS coachonduty("
            + "_id integer PRIMARY KEY autoincrement, "
            + "id TEXT, coachid TEXT, beginDate TEXT, endDate TEXT, maxOrderNum TEXT, "
            + "orderNum TEXT, bookflag TEXT, enableflag TEXT, deleted TEXT, "
            + "timetype TEXT "
            + "); ";

    private static final String COURSES_TABLE_CREATE = "CREATE TABLE courses (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "kc_id TEXT, club_id TEXT, pic_path TEXT, course_name TEXT,"
            + "course_info TEXT,course_code TEXT,create_date INTEGER,remark TEXT,times INTEGER"
            + "); ";

    // Left open here; the remaining columns are appended before the statement is executed
    private static String COURSERITEM_TABLE_CREATE = "CREATE TABLE courses_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id TEXT, clubid TEXT, teacherid TEXT, teachername TEXT, picpath TEXT, "
            + "begindate LONG, enddate LONG, courderid TEXT, coursecode TEXT, coursename TEXT, "
            + "courseinfo TEXT, ordernum INTEGER, begindatestr TEXT, ";

    private static final String COURSEORDER_CREATE = "CREATE TABLE courseOrder (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id TEXT, teacherName TEXT, maxOrderNum TEXT, ordered TEXT, deleted TEXT, remark TEXT, "
            + "beginDate INTEGER, endDate INTEGER, teacherID TEXT, courderID TEXT, orderNum TEXT "
            + "); ";

    /**
     * LONG is not one of SQLite's storage classes; by SQLite's affinity rules it gets NUMERIC
     * affinity, so whole-number dates are stored as integers.
     */
    private static final String COACHCOURSERITEMDATE_TABLE_CREATE = "CREATE TABLE coach_coursesdate (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "clubid TEXT, teacherid TEXT, coursedate LONG"
            + "); ";

    private static final String HUISUO_IMAGE_TABLE_CREATE = "CREATE TABLE pic_club (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "club_id TEXT, pic_path TEXT"
            + "); ";

    private static final String COAHPIC_TABLE_CREATE = "CREATE TABLE pic_coah (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "coah_id TEXT, pic_path TEXT"
            + "); ";

    /**
     * Keyed on city_id, so each city can be stored once.
     */
    private static final String USER_CITY_TABLE_CREATE = "CREATE TABLE user_city (city_id TEXT PRIMARY KEY, "
            + "city_name TEXT"
            + "); ";

    /**
     * Keyed on comment_check_id, giving at most one check_dt per id.
     */
    private static final String COMMENT_CHECK_TABLE_CREATE = "CREATE TABLE circle_comments_check (comment_check_id TEXT PRIMARY KEY, "
            + "check_dt TEXT"
            + "); ";

    private static final String TRAIN_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS training(_id integer PRIMARY KEY autoincrement, "
            + "id TEXT, name TEXT, url TEXT, view_number TEXT "
            + "); ";

    private static final String TRAIN_CLASS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS training_detail(_id integer PRIMARY KEY autoincrement, "
            + "id TEXT, training_id TEXT, video_intro TEXT, class_name TEXT, video_points TEXT, "
            + "video_length TEXT, video_local_path TEXT, video_path TEXT, video_star TEXT, video_thupic_path TEXT "
            + "); ";

    private static final String INDEX_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS index_home("
            + "_id integer PRIMARY KEY autoincrement, "
            + "id TEXT, content TEXT, url TEXT, type TEXT "
            + "); ";

    /**
     * discovery_circle, discovery_circle_last and discovery_circle_gc share this exact column list
     * and key on circle_id, so one set of column values fits all three.
     */
    private static final String CIRCLE_TABLE_CREATE = "CREATE TABLE discovery_circle (circle_id TEXT PRIMARY KEY, "
            + "circle_content TEXT, circle_date INTEGER, circle_type INTEGER, circle_time_type TEXT, "
            + "publish_status INTEGER, circle_images TEXT, circle_image_url TEXT, circle_video_url TEXT, circle_video_info TEXT, "
            + "circle_up_count INTEGER, circle_down_count INTEGER, circle_reply_count INTEGER, "
            + "circle_is_up INTEGER, circle_is_down INTEGER, circle_is_collect INTEGER, "
            + "user_id TEXT, user_name TEXT, brand TEXT, model TEXT, circle_video_length TEXT, "
            + "circle_video_size TEXT, user_avatar TEXT"
            + "); ";

    private static final String CIRCLE_COMMENTS_TABLE_CREATE = "CREATE TABLE circle_comments (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "fc_id TEXT, comment_id TEXT, user_id TEXT, user_name TEXT, user_icon TEXT, type TEXT, "
            + "content TEXT, comment_dt TEXT, reply_comment_id TEXT, reply_user_id TEXT, reply_user_name TEXT, "
            + "reply_user_icon TEXT, "
            + "id_read INTEGER, circle_ownerid TEXT"
            + "); ";

    private static final String ACTIVITE_COMMENTS_TABLE_CREATE = "CREATE TABLE activite_comments (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "fc_id TEXT, comment_id TEXT, user_id TEXT, user_name TEXT, user_icon TEXT, type TEXT, "
            + "content TEXT, comment_dt TEXT, reply_comment_id TEXT, reply_user_id TEXT, reply_user_name TEXT, "
            + "reply_user_icon TEXT, "
            + "contenttype TEXT, id_read INTEGER, circle_ownerid TEXT"
            + "); ";

    private static final String CIRCLE_LASTONCE_TABLE_CREATE = "CREATE TABLE discovery_circle_last (circle_id TEXT PRIMARY KEY, "
            + "circle_content TEXT, circle_date INTEGER, circle_type INTEGER, circle_time_type TEXT, "
            + "publish_status INTEGER, circle_images TEXT, circle_image_url TEXT, circle_video_url TEXT, circle_video_info TEXT, "
            + "circle_up_count INTEGER, circle_down_count INTEGER, circle_reply_count INTEGER, "
            + "circle_is_up INTEGER, circle_is_down INTEGER, circle_is_collect INTEGER, "
            + "user_id TEXT, user_name TEXT, brand TEXT, model TEXT, circle_video_length TEXT, "
            + "circle_video_size TEXT, user_avatar TEXT"
            + "); ";

    private static final String CIRCLE_GC_TABLE_CREATE = "CREATE TABLE discovery_circle_gc (circle_id TEXT PRIMARY KEY, "
            + "circle_content TEXT, circle_date INTEGER, circle_type INTEGER, circle_time_type TEXT, "
            + "publish_status INTEGER, circle_images TEXT, circle_image_url TEXT, circle_video_url TEXT, circle_video_info TEXT, "
            + "circle_up_count INTEGER, circle_down_count INTEGER, circle_reply_count INTEGER, "
            + "circle_is_up INTEGER, circle_is_down INTEGER, circle_is_collect INTEGER, "
            + "user_id TEXT, user_name TEXT, brand TEXT, model TEXT, circle_video_length TEXT, "
            + "circle_video_size TEXT, user_avatar TEXT"
            + "); ";

    /**
     * Same layout as the circle tables except that brand and model are absent, so values built for
     * those tables must leave these two keys out before inserting here.
     */
    private static final String HOT_CONTENT_TABLE_CREATE = "CREATE TABLE hot_content (circle_id TEXT PRIMARY KEY, "
            + "circle_content TEXT, circle_date INTEGER, circle_type INTEGER, circle_time_type TEXT, "
            + "publish_status INTEGER, circle_images TEXT, circle_image_url TEXT, circle_video_url TEXT, circle_video_info TEXT, "
            + "circle_up_count INTEGER, circle_down_count INTEGER, circle_reply_count INTEGER, "
            + "circle_is_up INTEGER, circle_is_down INTEGER, circle_is_collect INTEGER, "
            + "user_id TEXT, user_name TEXT, circle_video_length TEXT, "
            + "circle_video_size TEXT, user_avatar TEXT"
            + "); ";

    private static final String MYINFO_CardNumber_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS app_mycardNumber("
            + "_id integer PRIMARY KEY autoincrement, "
            + "id TEXT, userID TEXT, clubID TEXT, clubCardNum TEXT, createDate TEXT, "
            + "delDate TEXT, deleted TEXT, validTime TEXT, avatar TEXT, signature1 TEXT "
            + "); ";

    private static final String MYINFO_Favorites_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS app_favorites("
            + "_id integer PRIMARY KEY autoincrement, "
            + "id TEXT, userID TEXT, imgUrl TEXT, content TEXT "
            + "); ";

    private static final String MYINFO_FunAndFollow_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS app_followandfun("
            + "_id integer PRIMARY KEY autoincrement, "
            + "id TEXT, userID TEXT, followUserID TEXT, nickname TEXT, avatar TEXT, signature TEXT "
            + "); ";

    private static final String MYPHOTO_TABLE_CREATE = "CREATE TABLE app_myphoto (id TEXT PRIMARY KEY, "
            + "userID TEXT, likeNum INTEGER, commentNum INTEGER, fansNum INTEGER, avatar TEXT, "
            + "sex TEXT, signature1 TEXT, clubID TEXT, imageUrl TEXT"
            + "); ";

    private static final String MYHEAL_TABLE_CREATE = "CREATE TABLE app_myheal (id TEXT PRIMARY KEY, "
            + "clubID TEXT, userID TEXT, makeDate TEXT, height TEXT, weight TEXT, "
            + "bmi TEXT, bodyFatRate TEXT, whr TEXT, bmr TEXT, deleted TEXT, "
            + "zhiFang TEXT, jiRou TEXT, guGe TEXT, shuiFen TEXT, jiChuDaiXieLv TEXT, "
            + "jianWei TEXT, xiongWei TEXT, yaoWei TEXT, tunWei TEXT, yaoTunBi TEXT, "
            + "shouWanWei TEXT, zuoShangBiWei TEXT, youShangBiWei TEXT, daTuiWei TEXT, "
            + "xiaoTuiWei TEXT, jingTaiXinLv TEXT, xueYaShouSuoYa TEXT, "
            + "xueYaSuZhangYa TEXT, xinFeiGongNengCeShi TEXT, shangJiJiRouCeShi TEXT, "
            + "fuJiJiRouLiLiangCeShi TEXT, xiaZhiJiRouLiLiangCeShi TEXT, "
            + "rouRengXingCeShi TEXT, pingHengNengLiCeShi TEXT"
            + "); ";

    /**
     * IF NOT EXISTS lets this statement run again without failing, but each run of insertData
     * still adds one more sys_uuid row.
     */
    private static final String UUID_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS sys_uuid "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEST)";

    /**
     * Raising this number makes onUpgrade call execSQLByVersion for each new value, so every
     * increase needs a matching case there and the same change in onCreate, which is the only path
     * for fresh installs.
     */
    private static final int DB_VERSION = 7;

    /**
     * Used only by the version 3 step, which rebuilds actives from scratch, so rows stored there
     * are discarded.
     */
    private static final String DROP = "drop TABLE actives";

    private static final String ALERT = "ALERT TABLE actives ADD"
            + "upcount INTEGER, commentcount INTEGER, collectcount INTEGER, isup INTEGER, iscollect INTEGER; ";

    /**
     * Used only by the version 5 step, to discard courses_item before recreating it with three
     * more columns.
     */
    private static final String DROP_COURSEITEM = "drop TABLE courses_item";

    private static final String USERCLUB_CREATE = "CREATE TABLE userclub (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, clubid TEXT, clubCardNum TEXT, str1 TEXT, str2 TEXT, str3 TEXT, str4 TEXT, "
            + "str5 TEXT, str6 TEXT, str7 TEXT, str8 TEXT, str9 TEXT, str10 TEXT "
            + "); ";

    /**
     * Created both in onCreate and in the version 3 step; without IF NOT EXISTS, that step expects
     * a database that does not yet have this table.
     */
    private static final String KNOWLEDGE_TABLE_CREATE = "CREATE TABLE knowledge_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id TEXT, title TEXT, contents TEXT, typename TEXT, typeimgurl TEXT, "
            + "upcount INTEGER, commentcount INTEGER, collectcount INTEGER, isup INTEGER, iscollect INTEGER, contenttype TEXT, createdate LONG"
            + "); ";

    /**
     * Private so that instances come only from getInstance; the null argument selects the default
     * cursor factory.
     */
    private DBSqliteHelper(Context context) {
        super(context, getUserDatabaseName(), null, DB_VERSION);
    }

    /**
     * Builds the helper on the first call, keeping the application context so no activity is held;
     * later calls return the same object and ignore their context argument until closeDB clears
     * it.
     */
    public static DBSqliteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBSqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a database with no schema yet and builds the version 7 layout directly, so
        // onUpgrade is not called on a fresh install; each table added for a new version must also
        // be created here.
        db.execSQL(INDEX_TABLE_CREATE);
        db.execSQL(CIRCLE_TABLE_CREATE);
        db.execSQL(CIRCLE_COMMENTS_TABLE_CREATE);
        db.execSQL(CIRCLE_LASTONCE_TABLE_CREATE);
        db.execSQL(CIRCLE_GC_TABLE_CREATE);
        db.execSQL(LOGINUSER_CREATE);
        db.execSQL(HUISUO_TABLE_CREATE);
        db.execSQL(CABINETS_TABLE_CREATE);
        db.execSQL(COACHS_TABLE_CREATE);
        db.execSQL(COURSES_TABLE_CREATE);
        db.execSQL(TRAIN_TABLE_CREATE);
        db.execSQL(TRAIN_CLASS_TABLE_CREATE);
        db.execSQL(HUISUO_IMAGE_TABLE_CREATE);
        db.execSQL(USERINFO_CREATE);
        db.execSQL(ACTIVITYPIC_TABLE_CREATE);
        db.execSQL(COURSEORDER_CREATE);
        db.execSQL(CITY_CREATE);
        db.execSQL(COAHPIC_TABLE_CREATE);
        db.execSQL(HOTUSER_CREATE);
        db.execSQL(MYINFO_FunAndFollow_TABLE_CREATE);
        db.execSQL(MYINFO_Favorites_TABLE_CREATE);
        db.execSQL(HOT_CONTENT_TABLE_CREATE);
        db.execSQL(MYINFO_CardNumber_TABLE_CREATE);
        db.execSQL(MYPHOTO_TABLE_CREATE);
        db.execSQL(MYHEAL_TABLE_CREATE);
        db.execSQL(ClLU_TABLE_CREATE);
        db.execSQL(COMMENT_CHECK_TABLE_CREATE);
        db.execSQL(USER_CITY_TABLE_CREATE);
        db.execSQL(ACTIVITE_COMMENTS_TABLE_CREATE);

        db.execSQL(KNOWLEDGE_TABLE_CREATE);
        // The columns are added to a copy, so the shared static string stays open for the next
        // database created in the same process.
        String activesCreate = ACTIVES_TABLE_CREATE + "act_upcount INTEGER, act_commentcount INTEGER, act_collectcount INTEGER, act_isup INTEGER, act_iscollect INTEGER,";
        db.execSQL(COACHCOURSERITEMDATE_TABLE_CREATE);
        // The prefix ends in begindatestr TEXT followed by a comma, so adding studyplace, diffstar
        // and maxordernum INTEGER); closes the list at 16 columns after _id, the same layout the
        // version 5 step builds.
        String coursesItemCreate = COURSERITEM_TABLE_CREATE + "studyplace TEXT, diffstar TEXT, ";
        coursesItemCreate += "maxordernum INTEGER); ";
        db.execSQL(coursesItemCreate);

        // The uuid table has to exist before insertData writes its first row into it.
        db.execSQL(UUID_TABLE_CREATE);
        //初始化uuid
        insertData(db, 5);

        db.execSQL(COACH_ONDUTY_TABLE_CREATE);

        db.execSQL(USERCLUB_CREATE);

        // Closing the actives statement with address, after its five act_ counter columns, gives
        // exactly the columns the version 3 step builds.
        activesCreate += "address TEXT); ";
        db.execSQL(activesCreate);
    }

    /**
     * Only flag 5 does anything: it builds a value from a random UUID string followed by the
     * current time in milliseconds, gives it to DataTransfer.setUuid before the insert runs, then
     * adds it as a new sys_uuid row; any other flag returns without writing.
     */
    private void insertData(SQLiteDatabase db, int flag) {
        switch (flag) {
            case 5:
                ContentValues cv = new ContentValues();
                // The millisecond count is appended as decimal digits with no separator, so the
                // stored text is the 36-character UUID form followed directly by the time.
                String uuid = UUID.randomUUID().toString() + new Date().getTime();
                cv.put("uuid", uuid);
                DataTransfer.setUuid(uuid);
                db.insert("sys_uuid", null, cv);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run in ascending order from oldVersion + 1 up to and including newVersion; for
        // example, moving from version 4 to 7 runs steps 5, 6 and 7 in that order. When newVersion
        // is not greater, nothing runs.
        if (newVersion > oldVersion) {
            for (int i = oldVersion + 1; i < newVersion + 1; i++) {
                execSQLByVersion(db, i);
            }
        }
    }

    /**
     * Each case applies only the change brought by that version and relies on the schema left by
     * the earlier steps; versions 1, 2 and any other number fall to default and change nothing.
     */
    private void execSQLByVersion(SQLiteDatabase db, int version) {
        switch (version) {
            // Expects a database from before version 3 that has actives but neither
            // activite_comments nor knowledge_list, since a plain CREATE TABLE fails on an
            // existing table and DROP fails on a missing one.
            case 3:
                db.execSQL(ACTIVITE_COMMENTS_TABLE_CREATE);

                db.execSQL(KNOWLEDGE_TABLE_CREATE);

                db.execSQL(DROP);
                // The same columns as in onCreate, added to a copy of the static string.
                String activesCreate = ACTIVES_TABLE_CREATE + "act_upcount INTEGER, act_commentcount INTEGER, act_collectcount INTEGER, act_isup INTEGER, act_iscollect INTEGER,";
                activesCreate += "address TEXT); ";
                db.execSQL(activesCreate);
                break;
            case 4:
                db.execSQL(COACHCOURSERITEMDATE_TABLE_CREATE);
                // courses_item as it stood at version 4: the open statement closed after begindatestr;
                // the version 5 step adds the last three columns.
                db.execSQL(COURSERITEM_TABLE_CREATE.replaceFirst(",\\s*$", "); "));
                break;
            case 5:
                // Creates the uuid table and its first row for databases that predate it, the same
                // way onCreate does for fresh installs.
                db.execSQL(UUID_TABLE_CREATE);

                insertData(db, 5);

                // courses_item is dropped and rebuilt rather than altered, so any rows stored
                // under the version 4 layout are lost.
                db.execSQL(DROP_COURSEITEM);
                String coursesItemCreate = COURSERITEM_TABLE_CREATE + "studyplace TEXT, diffstar TEXT, ";
                coursesItemCreate += "maxordernum INTEGER); ";
                db.execSQL(coursesItemCreate);
                break;
            case 6:
                //添加教练预约日历表
                db.execSQL(COACH_ONDUTY_TABLE_CREATE);
                break;
            case 7:
                // A plain CREATE TABLE, so this step expects a database where userclub does not
                // yet exist.
                db.execSQL(USERCLUB_CREATE);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Works on the shared instance, not on this object; getWritableDatabase opens the database
        // if it is not already open, which can itself run onCreate or onUpgrade, and close then
        // releases it.
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when opening or closing threw, so the next getInstance always builds a
            // new helper.
            instance = null;
        }
    }
}
