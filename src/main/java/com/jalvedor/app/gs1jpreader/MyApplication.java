/*
 * Sets up process-wide state once at startup. onCreate publishes the static context and instance,
 * creates the executors, initialises the log database, and configures the PDF downloader with
 * connect and read timeouts of 15000 ms. It then caches the compatibility flag and initialises
 * PeldeRelUtil.
 */
package com.jalvedor.app.gs1jpreader;

import android.app.Application;
import android.content.Context;

import app.helper.DeviceUtil;
import app.helper.DisplayUtil;

import com.jalvedor.library.base.PeldeRelUtil;
import com.jalvedor.library.base.android.executor.AppExecutors;

import connection.DownloadConnection;
import db.LogDatabase;
import download.PdfDownloader;

public class MyApplication extends Application {
    /**
     * Null until onCreate runs. It is set there together with instance, so static callers must not
     * read either one earlier.
     */
    public static Context appContext;
    public boolean compatible;
    public static MyApplication instance;

    public static MyApplication getInstance(){
        return instance;
    }

    /**
     * True only when DeviceUtil.isTablet reports true and DisplayUtil.getScreenInches returns 7.0
     * or more.
     */
    public boolean isCompatible() {
        boolean tablet = DeviceUtil.isTablet(this);
        return 7.0F <= DisplayUtil.getScreenInches(this) && tablet;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        instance = this;
        this.appExecutors = new AppExecutors();
        LogDatabase.init(this);
        PdfDownloader.setup(this).connectionCreator(new DownloadConnection.Creator(new DownloadConnection.Configuration().connectTimeout(15000).readTimeout(15000))).commit();
        // Computed once here, so the flag does not follow later display changes.
        this.compatible = this.isCompatible();

        PeldeRelUtil.init(this, true, true);
    }

    public AppExecutors appExecutors;
}
