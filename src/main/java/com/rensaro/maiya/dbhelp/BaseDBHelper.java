package com.rensaro.maiya.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's SQLite helper: one database file for the app, named by getUserDatabaseName.
 */
public abstract class BaseDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "maiya.db";

    public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Only subclasses that pass getUserDatabaseName() as name use the shared file.
        super(context, name, factory, version);
    }

    /**
     * The file name of the local database.
     */
    protected static String getUserDatabaseName() {
        // Changing this name opens a new, empty database; the old file is left as it is.
        return DATABASE_NAME;
    }
}
