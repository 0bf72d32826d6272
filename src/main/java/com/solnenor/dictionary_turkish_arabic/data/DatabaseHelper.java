/*
 * Serves a prebuilt SQLite file that ships in the app assets. openDataBase copies it into the
 * app's databases folder when it is missing, and onUpgrade copies it again. Callers call
 * openDataBase before querying. The queries use getWritableDatabase and turn the first four
 * columns of each row into Dictionary objects through getAllFormDictionary. The two table names
 * come from string resources, so the same methods serve both dictionary tables. The Context sits
 * in a static field, so the most recently built helper supplies the paths and resources for every
 * instance.
 */
package com.solnenor.dictionary_turkish_arabic.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.model.Dictionary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "data.db";
    private static final String DB_PATH_SUFFIX = "/databases/";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared by all instances; each constructor call replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * Empty because the tables arrive with the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    //Copy data base from source folder to database folder.
    public void CopyDataBaseFromAsset() throws IOException {
        // Copies the asset in 1024-byte chunks to dataDir/databases/data.db; FileOutputStream
        // without append replaces any file already there.
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME); // Open your local db as the input stream
        String outFileName = getDatabasePath(); // Path of the database file to write
        File folder = new File(myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX); // Folder of the database
        // If the folder doesn't exist, its created
        if (!folder.exists()) {
            // mkdir creates only the last folder, so this relies on dataDir already existing.
            folder.mkdir();
        }
        OutputStream myOutput = new FileOutputStream(outFileName); // Open the db file as the output stream
        byte[] buffer = new byte[1024]; //Transfer byte stream in a loop
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();//Close the streams
        myOutput.close();
        myInput.close();
    }

    /**
     * Built from dataDir by hand, while openDataBase checks for the file with
     * Context.getDatabasePath instead.
     */
    private static String getDatabasePath() {
        return myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX + DATABASE_NAME;
    }

    public void openDataBase() throws SQLException {
        // Copies only when the file is absent, so an existing file is kept. An IOException becomes
        // a RuntimeException, so a missing asset stops the caller.
        if (!myContext.getDatabasePath(DATABASE_NAME).exists()) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs only when DATABASE_VERSION is raised above the stored version. A failed copy is
        // only printed, and the old file stays in place.
        Log.w(DatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        // Replace the database with the copy from the assets
        try {
            CopyDataBaseFromAsset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.w(DatabaseHelper.class.getName(),
                "Data base is upgraded  ");
    }

    /**
     * Both table names come from the table1 and table2 string resources; Fragment_Dict_Off keeps
     * one of them as the active table.
     */
    public String getTABLE1_NAME() {
        return myContext.getResources().getString(R.string.table1);
    }
    public String getTABLE2_NAME() {
        return myContext.getResources().getString(R.string.table2);
    }

    //SQL query get word starts with characters in text and limit number of item
    public List<Dictionary> getWord(String word,String TABLE_NAME, boolean number) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        // The word goes in as a bound prefix argument, and the table name is joined into the SQL.
        // With "k" and number true the query is LIKE 'k%' LIMIT 30; with number false there is no
        // cap.
        if (number) {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE word LIKE ? LIMIT 30", new String[]{word + "%"});

        } else {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE word LIKE ?", new String[]{word + "%"});
        }
        return getAllFormDictionary(cursor);
    }

    public List<Dictionary> getWordBy(String TABLE_NAME) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Keeps only rows whose fav column holds the text 'true'. Casting id to REAL sorts
        // numerically and highest first, so id '10' comes before '9'.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where fav = 'true' ORDER BY cast(id as REAL) DESC", null);
        return getAllFormDictionary(cursor);
    }

    //Read every row of the cursor into a list of words, then close the cursor
    private List<Dictionary> getAllFormDictionary(Cursor cursor) {
        List<Dictionary> data = new ArrayList<>();
        // Reads columns 0 to 3 as id, word, result and fav, so the table must keep that column
        // order. A cursor with no rows gives an empty list, and the cursor is closed here either
        // way.
        if (cursor.moveToFirst()) {
            do {
                Dictionary d = new Dictionary();

                d.setId(cursor.getString(0));
                d.setWord(cursor.getString(1));
                d.setResult(cursor.getString(2));
                d.setFav(cursor.getString(3));
                data.add(d);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    public void updateFav(String TABLE_NAME,Dictionary d) {
        // The fav value is written as quoted text and the id is placed unquoted; the database is
        // closed after the update.
        String sql = "UPDATE " + TABLE_NAME + " SET fav" + " ='" + d.getFav() + "' WHERE id=" + d.getId();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
}
