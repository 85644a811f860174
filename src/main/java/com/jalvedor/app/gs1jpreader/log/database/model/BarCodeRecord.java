/*
 * Defines the SQL schema of the logs table and a plain bean holding one of its rows, with an id,
 * log text, picture URL and timestamp. The column constants are the names to use when building
 * queries or reading rows back.
 */
package com.jalvedor.app.gs1jpreader.log.database.model;

public class BarCodeRecord {

    public static final String TABLE_NAME = "logs";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LOG = "log";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_PICTURE_URL = "pictureUrl";

    /**
     * All three data columns are TEXT, so the timestamp is stored as whatever string the caller
     * set. The id is an auto-incremented integer primary key assigned on insert.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_LOG + " TEXT,"
            + COLUMN_PICTURE_URL + " TEXT,"
            + COLUMN_TIMESTAMP + " TEXT"
            + ")";

    /**
     * Mirrors the id column. It stays 0, the int default, until setId is called.
     */
    private int id;
    private String log;
    private String pictureUrl;
    private String timestamp;

    public int getId() {
        return id;
    }

    public String getLog() {
        return log;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }


    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
