/*
 * Runs a background data sync each time its alarm broadcast arrives, if a network is present, by
 * handing itself to APISyncManager as the result listener. setAlarm schedules that broadcast to
 * repeat, and the success callback turns the final completion signal into an app-wide
 * ACTION_SYNC_COMPLETE broadcast.
 */
package com.telsavik.celebrityquiz.retrofit.background_sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.retrofit.handler.APISyncManager;
import com.telsavik.celebrityquiz.retrofit.interfaces.APIClientResponse;
import com.telsavik.celebrityquiz.utils.ConnectionDetector;
import com.telsavik.celebrityquiz.utils.Print;

public class SyncManager extends BroadcastReceiver implements APIClientResponse {

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Kept because the API callbacks arrive after onReceive and need a context to send the
        // completion broadcast.
        this.mContext = context;

        // APIs to fetch data
        if (ConnectionDetector.isNetworkPresent(mContext)) {
            APISyncManager.getInstance().callAPI(this, null, context);
        }
    }

    public static void setAlarm(Context context) {
        Print.i("SyncManager", "setAlerm");
        AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, SyncManager.class);
        // Request code 0 with no flags yields the same PendingIntent on each call, so AlarmManager
        // replaces the earlier alarm rather than stacking another one.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, 0);
        // INTERVAL_HOUR * 12 is 43,200,000 ms; the first fire is one interval from now, not
        // immediately.
        long interval = AlarmManager.INTERVAL_HOUR * 12;
        service.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pending);
    }

    @Override
    public void failureOnApiCall(String msg, Object sender) {
        Print.e(this, "Background Sync Failed : " + msg);
    }

    @Override
    public void successOnApiCall(Object value, Object sender) {
        // Data has been fetched successfully

        Print.i(this, "Background Sync Succeeded : " + value);

        // Only the end of a whole sync is announced, not its steps or a refused start.
        if (APISyncManager.API_SYNC_COMPLETED.equals(value)) {
            Intent iCompleted = new Intent(StaticData.ACTION_SYNC_COMPLETE);
            mContext.sendBroadcast(iCompleted);
        }
    }
}
