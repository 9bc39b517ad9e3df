/*
 * Static helpers that look up a column's index by name and read the cursor's current row as the
 * requested type.
 */
package com.drateno.knowledge.nlp.database;

import android.database.Cursor;

/* Methods to read typed cursor values by column name */
public class CursorUtils {

    public static String getStringColumn(Cursor c, String ColumnName) {
        // getColumnIndex returns -1 when no column has that name.
        return c.getString(c.getColumnIndex(ColumnName));
    }

    public static Long getLongColumn(Cursor c, String ColumnName) {
        return c.getLong(c.getColumnIndex(ColumnName));
    }

    public static Integer getIntColumn(Cursor c, String ColumnName) {
        return c.getInt(c.getColumnIndex(ColumnName));
    }

    public static boolean getBooleanColumn(Cursor c, String ColumnName) {

        // Only a stored 1 gives true; 0, 2 or -1 all give false.
        return c.getInt(c.getColumnIndex(ColumnName)) == 1 ? true : false;
    }
}
