package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.jalvedor.app.gs1jpreader.log.database.model.BarCodeRecord;
import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan log: the camera screen saves each shown read here, and the list screen reads it back a
 * page at a time, newest first.
 */
public class LogDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "track_log.db";
    private static final int DATABASE_VERSION = 1;
    public static final int PAGE_SIZE = 20;

    private static LogDatabase instance;

    private LogDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized void init(Context context) {
        instance = new LogDatabase(context.getApplicationContext());
    }

    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BarCodeRecord.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * log is the read as JSON; timestamp is milliseconds as text; fileName is the saved picture's
     * name under trackDBLog.
     */
    public void save(String log, String timestamp, String fileName) {
        ContentValues values = new ContentValues();
        values.put(BarCodeRecord.COLUMN_LOG, log);
        values.put(BarCodeRecord.COLUMN_TIMESTAMP, timestamp);
        values.put(BarCodeRecord.COLUMN_PICTURE_URL, fileName);
        getWritableDatabase().insert(BarCodeRecord.TABLE_NAME, null, values);
    }

    /**
     * page starts at 1; rows come newest first, PAGE_SIZE to a page. Time and picture come from
     * their columns.
     */
    public List<BarCodeLogResult> getLogs(int page) {
        List<BarCodeLogResult> logs = new ArrayList<>();
        Gson gson = new Gson();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + BarCodeRecord.COLUMN_LOG + ", "
                        + BarCodeRecord.COLUMN_TIMESTAMP + ", " + BarCodeRecord.COLUMN_PICTURE_URL
                        + " FROM " + BarCodeRecord.TABLE_NAME + " ORDER BY " + BarCodeRecord.COLUMN_ID
                        + " DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(PAGE_SIZE), String.valueOf((page - 1) * PAGE_SIZE)});
        try {
            while (cursor.moveToNext()) {
                BarCodeLogResult result = gson.fromJson(cursor.getString(0), BarCodeLogResult.class);
                if (result == null) {
                    continue;
                }
                result.setTimeStamp(cursor.getString(1));
                result.setPictureUrl(cursor.getString(2));
                logs.add(result);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }
}
