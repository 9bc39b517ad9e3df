/*
 * Manages one SQLite file through SQLiteOpenHelper and copies it to and from other places.
 * getInstance keeps a single shared helper. onCreate and onUpgrade only log, so the tables come
 * from a file written over the database path, as restoreFromAssets does from the app's assets.
 * exportDatabase copies the file out to external storage, and deleteDatabase removes it.
 */
package com.drateno.knowledge.nlp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.util.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class KnowledgeDatabase extends SQLiteOpenHelper {
    private static String logTag = "c";
    private static KnowledgeDatabase instance = null;

    public KnowledgeDatabase(Context context, SQLiteDatabase.CursorFactory factory) {
        // Version 11: opening a file stored with a lower version calls onUpgrade.
        super(context, "knowledgeApp.db", factory, 11);
    }

    /**
     * Only the first call's context and factory are used; later calls return the same helper and
     * ignore their arguments.
     */
    public static KnowledgeDatabase getInstance(Context context, SQLiteDatabase.CursorFactory factory) {
        if (instance == null) {
            instance = new KnowledgeDatabase(context, factory);
        }

        return instance;
    }

    // Copies the app database file to "wacdb/KA.db" on external storage
    public static boolean exportDatabase() {
        try {
            String inFileName = WAKApplication.getInstance().getDatabasePath("knowledgeApp.db").getPath();
            String outFileName = "KA.db";
            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);

            File root = Environment.getExternalStorageDirectory();
            File dirToStore = new File(root.getAbsolutePath() + "/wacdb");
            dirToStore.mkdirs();
            File file = new File(dirToStore, outFileName);
            if (!file.exists()) file.createNewFile();
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks, so a 2500-byte file is written as 1024, 1024 and 452
            // bytes before read returns -1.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            fis.close();
            // Returns true only after the whole copy; either caught exception falls through to
            // return false.
            return true;
        } catch (FileNotFoundException e) {
            if (AppConstants.DEBUG) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            if (AppConstants.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void deleteDatabase() {
        WAKApplication.getInstance().getDatabasePath("knowledgeApp.db").delete();
    }

    // Overwrites the database file with the copy bundled in the assets
    public boolean restoreFromAssets(Context context) throws IOException {

        InputStream my_input = context.getAssets().open(AppConstants.DB_ASSET_NAME);

        // Opening the database here yields its file path, and may create the file first if it is
        // absent.
        SQLiteDatabase checkDB = this.getReadableDatabase();

        String outFileName = checkDB.getPath();
        // The database is closed before the stream below truncates and rewrites the same file.
        checkDB.close();

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = my_input.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        my_input.close();

        // Never returns false; failures surface as an IOException instead.
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.d(logTag, "Database created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(logTag, "Database Dropped");
        // onCreate only logs, so the upgrade leaves existing tables and data as they were.
        onCreate(database);
    }

}
