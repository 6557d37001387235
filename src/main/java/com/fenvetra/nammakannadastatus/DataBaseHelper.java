/*
 * Creates a SQLite database holding a single category table, fills it from the CATEGORIES rows
 * when the database is first created, and looks up single columns by category id. Each getCat*
 * getter delegates to read, which queries one column for one id and throws java.sql.SQLException
 * when no row matches. The version stays at 1 and onUpgrade is empty, so edits to CATEGORIES only
 * appear in databases created after the edit.
 */
package com.fenvetra.nammakannadastatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * The status categories, seeded on first use: id, name, image, logo (an emoji) and share url.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.fenvetra.nammakannadastatus";
    /**
     * Each row is {id, name, image, logo, shareurl}, in the table's column order; onCreate parses
     * row[0] with Integer.parseInt, so the id must be a numeric string.
     */
    private static final String[][] CATEGORIES = {
            {"1", "Love", "love.png", "\u2764\uFE0F", SHARE_URL},
            {"2", "Sad", "sad.png", "\uD83D\uDE22", SHARE_URL},
            {"3", "Friendship", "friendship.png", "\uD83E\uDD1D", SHARE_URL},
            {"4", "Motivation", "motivation.png", "\uD83D\uDCAA", SHARE_URL},
    };

    public DataBaseHelper(Context context) {
        super(context, "kannadastatus.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT, image TEXT, logo TEXT, shareurl TEXT)");
        for (String[] row : CATEGORIES) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.parseInt(row[0]));
            values.put("name", row[1]);
            values.put("image", row[2]);
            values.put("logo", row[3]);
            values.put("shareurl", row[4]);
            // Each row goes in with its explicit id, so the ids a lookup finds are exactly those
            // written in CATEGORIES.
            db.insert("category", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getCatImage(int id) throws SQLException {
        return read("image", id);
    }

    public String getCatName(int id) throws SQLException {
        return read("name", id);
    }

    public String getCatLogo(int id) throws SQLException {
        return read("logo", id);
    }

    public String getCatShareUrl(int id) throws SQLException {
        return read("shareurl", id);
    }

    private String read(String column, int id) throws SQLException {
        // The id is bound as a ? argument, and try-with-resources closes the cursor on every path.
        // For example, read("name", 2) selects the name column where id = 2 and returns "Sad".
        try (Cursor cursor = getReadableDatabase().query("category", new String[]{column}, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new SQLException("No category " + id);
            }
            // Index 0 is the only column requested in the projection.
            return cursor.getString(0);
        }
    }
}
