/*
 * Keeps a sticky started service whose every start re-arms the repeating sync alarm and publishes
 * itself in a static field that is cleared on destroy. Binding is not supported.
 */
package com.telsavik.celebrityquiz.retrofit.background_sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telsavik.celebrityquiz.utils.Print;

public class SyncService extends Service {
    private static final String TAG = "SyncService";
    SyncManager alarm = new SyncManager();

    public static SyncService mSyncService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        alarm.setAlarm(this);

        Print.e(this, "onStartCommand");

        mSyncService = this;

        // START_STICKY asks the system to recreate the service after it is killed, which re-runs
        // onStartCommand and re-arms the alarm.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Print.e(this, "onDestroy");
        mSyncService = null;
        super.onDestroy();
    }
}
