/*
 * Keeps search history in a one-table SQLite database. Each insert adds a row with an increasing
 * _id, so ordering by _id descending gives the newest first. hasData checks for an exact name,
 * queryData returns a substring match as a Cursor the caller must close, and deleteData removes
 * every row.
 */
package com.dorrobex.A6995196504966.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local search history: table records (_id, name), newest first.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_history.db";
    private static final String TABLE = "records";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all history is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public boolean hasData(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id"}, "name = ?", new String[]{name}, null, null, null);
        try {
            // True when at least one row matches exactly; the cursor is closed in finally even if
            // moveToFirst throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Does not check for an existing row, and the table allows duplicate names, so call hasData
     * first to avoid repeats.
     */
    public void insertData(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Entries whose name contains filter ("" = all), newest first; columns _id and name. */
    public Cursor queryData(String filter) {
        // The backslash is escaped first so the escapes added for % and _ are not doubled; e.g.
        // the filter a_b becomes %a\_b% and matches only a literal underscore.
        String like = "%" + filter.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return getReadableDatabase().query(TABLE, new String[]{"_id", "name"}, "name LIKE ? ESCAPE '\\'",
                new String[]{like}, null, null, "_id DESC");
    }

    public void deleteData() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
