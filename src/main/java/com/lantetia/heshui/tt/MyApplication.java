/*
 * Builds one greenDAO session over the app database when the process starts, and hands it out
 * through a static getter that returns null until onCreate has run.
 */
package com.lantetia.heshui.tt;

import android.app.Application;

import com.lantetia.greendao.gen.DaoMaster;
import com.lantetia.greendao.gen.DaoSession;
import com.lantetia.heshui.util.DBHelper;

/**
 * Opens the database once and keeps one DaoSession for the whole app.
 */
public class MyApplication extends Application {

    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DBHelper.DB_DBNAME);
        // getWritableDb opens or creates the database file named by DBHelper.DB_DBNAME.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
