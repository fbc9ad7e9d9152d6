/*
 * Application entry point that sets up crash reporting, Stetho, OneSignal and the emoji provider.
 * It then opens the data-db database, upgrades it when its stored version is below
 * DATABASE_VERSION, and keeps one DaoSession for the whole app. It stores itself in a static
 * field, so other code reaches the session and the media-upload flags through getInstance.
 */
package com.renlanix.lightitportal;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.renlanix.lightitportal.database.models.DaoMaster;
import com.renlanix.lightitportal.database.models.DaoSession;
import com.onesignal.OneSignal;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import io.fabric.sdk.android.Fabric;

/**
 * Подключение крашлитикс, стетхо, конфиг обновления БД, емодзи.
 */

public class PortalApp extends MultiDexApplication {

    public static final boolean ENCRYPTED = false;

    public static final int DATABASE_VERSION = 5;

    private DaoSession daoSession;

    private static PortalApp portalApp;

    private boolean isMediaUploading;
    private long uploadingAlbumId;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Stetho.initializeWithDefaults(this);
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        EmojiManager.install(new GoogleEmojiProvider());

        MyDevOpenHelper masterHelper = new MyDevOpenHelper(this, "data-db");

        // The upgrade runs before the session is created, so the session opens the database only
        // after onUpgrade has run. For example, a stored version 3 is passed as oldVersion 3 with
        // newVersion 5.
        if (masterHelper.getReadableDatabase().getVersion() < DATABASE_VERSION) {
            masterHelper.onUpgrade(masterHelper.getWritableDb(),
                    masterHelper.getReadableDatabase().getVersion(), DATABASE_VERSION);
        }

        this.daoSession = new DaoMaster(masterHelper.getWritableDb()).newSession();

        // Assigned last, so getInstance returns null until onCreate has finished.
        portalApp = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static PortalApp getInstance() {
        return portalApp;
    }

    /**
     * The upload flags are plain in-memory fields, back at false and 0 whenever the process
     * restarts.
     */
    public boolean isMediaUploading() {
        return isMediaUploading;
    }

    public void setMediaUploading(boolean mediaUploading) {
        isMediaUploading = mediaUploading;
    }

    public long getUploadingAlbumId() {
        return uploadingAlbumId;
    }

    public void setUploadingAlbumId(long uploadingAlbumId) {
        this.uploadingAlbumId = uploadingAlbumId;
    }

}
