/*
 * Checks the app's SQLite schema through DBSqliteHelper, first on a fresh install and then on a
 * hand-built database at version 2. Table and column names are read back from SQLite itself rather
 * than from the helper. Both cases also expect a uuid row to exist once the helper has opened the
 * database.
 */
package com.rensaro.maiya.dbhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.dbhelp.dao.UuidDao;
import com.rensaro.maiya.net.DataTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(MaiyaTestRunner.class)
public class DBSqliteHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshDatabaseHasEveryTableAndOneUuid() {
        SQLiteDatabase db = DBSqliteHelper.getInstance(context).getReadableDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table in the file; containsAll lets the schema hold more
        // tables than the ones named.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertTrue(tables.containsAll(Arrays.asList("index_home", "discovery_circle", "circle_comments",
                "discovery_circle_last", "discovery_circle_gc", "loginUser", "huisuo", "cabinets", "coachs",
                "courses", "training", "training_detail", "pic_club", "userinfo", "pics_activity", "courseOrder",
                "data_city", "pic_coah", "hotuser", "app_followandfun", "app_favorites", "hot_content",
                "app_mycardNumber", "app_myphoto", "app_myheal", "data_club", "circle_comments_check", "user_city",
                "activite_comments", "knowledge_list", "coach_coursesdate", "courses_item", "sys_uuid",
                "coachonduty", "userclub", "actives")));
        // the two statements built in pieces get their closing columns
        assertTrue(columns(db, "actives").containsAll(Arrays.asList("act_upcount", "act_iscollect", "address")));
        assertTrue(columns(db, "courses_item").containsAll(Arrays.asList("studyplace", "diffstar", "maxordernum")));

        // On a fresh database the stored uuid must be present and equal to the one DataTransfer
        // reports.
        String uuid = new UuidDao(context).getUuidBean().getUuid();
        assertNotNull(uuid);
        assertEquals(DataTransfer.getUuid(), uuid);
    }

    /** An install at version 2 (actives without its counters) is brought up to the current schema step by step. */
    @Test
    public void anInstallAtVersionTwoIsUpgraded() {
        // The shared helper's open database is closed before the file is deleted and rebuilt by
        // hand with only two columns in actives.
        DBSqliteHelper.getInstance(context).closeDB();
        context.deleteDatabase("maiya.db");
        SQLiteDatabase old = context.openOrCreateDatabase("maiya.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE actives (_id INTEGER PRIMARY KEY AUTOINCREMENT, hd_id TEXT)");
        // The version stored in the file is what the helper compares on open; reading 7 afterwards
        // shows that every upgrade step from 2 ran.
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = DBSqliteHelper.getInstance(context).getReadableDatabase();
        assertEquals(7, db.getVersion());
        assertTrue(columns(db, "actives").containsAll(Arrays.asList("act_upcount", "address")));
        assertTrue(columns(db, "courses_item").containsAll(Arrays.asList("begindatestr", "maxordernum")));
        assertNotNull(new UuidDao(context).getUuidBean().getUuid());
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        // With limit 0 the query returns no rows but the cursor still carries the table's column
        // names.
        Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
        Set<String> names = new HashSet<>(Arrays.asList(c.getColumnNames()));
        c.close();
        return names;
    }
}
