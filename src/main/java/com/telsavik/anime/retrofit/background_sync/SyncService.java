/*
 * A started service that schedules the repeating SyncManager alarm on each start and exposes
 * itself through mSyncService until it is destroyed.
 */
package com.telsavik.anime.retrofit.background_sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telsavik.anime.utils.Print;

public class SyncService extends Service {

    private static final String TAG = "SyncService";
    SyncManager alarm = new SyncManager();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start reschedules with the same PendingIntent, so AlarmManager replaces the earlier
        // alarm rather than adding another one.
        alarm.setAlarm(this);
        Print.e(this, "onStartCommand");
        mSyncService = this;
        // If the system kills the service, it is recreated and this method runs again.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Print.e(this, "onDestroy");
        mSyncService = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Non-null only between onStartCommand and onDestroy.
     */
    public static SyncService mSyncService = null;
}
