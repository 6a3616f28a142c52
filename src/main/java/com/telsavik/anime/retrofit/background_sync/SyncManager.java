package com.telsavik.anime.retrofit.background_sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsavik.anime.retrofit.extra.StaticData;
import com.telsavik.anime.retrofit.handler.APISyncManager;
import com.telsavik.anime.retrofit.interfaces.APIClientResponse;
import com.telsavik.anime.utils.ConnectionDetector;
import com.telsavik.anime.utils.Print;

/**
 * Alarm target that runs a server sync when a network is present, then announces its completion
 * by broadcast.
 */
public class SyncManager extends BroadcastReceiver implements APIClientResponse {

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept so that the success callback can send its broadcast later with this context.
        mContext = context;

        if (ConnectionDetector.isNetworkPresent(mContext)) {
            APISyncManager.getInstance().callAPI(this, null, context); //update local data from server here
        }

    }

    /**
     * Calling this again with the same intent replaces the existing alarm instead of stacking a
     * second one.
     */
    public static void setAlarm(Context context) {
        Print.i("SyncManager", "setAlerm");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SyncManager.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms.
        final long run_every = 12 * 60 * 60 * 1000; //repeat every 12 hours

        // RTC does not wake the device; the first run is one interval from now, not immediately.
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + run_every, run_every, pendingIntent);
    }

    @Override
    public void failureOnApiCall(String error_msg, Object sender) {
        Print.e(this, "Background Sync Failed : " + error_msg);
    }

    @Override
    public void successOnApiCall(Object response_obj, Object sender) {
        Print.i(this, "Background Sync Succeeded : " + response_obj);

        //send successful broadcast...do your updating in your class/acitivity where u wanna capture this
        if (APISyncManager.API_SYNC_COMPLETED.equals(response_obj)) {
            Intent intent1 = new Intent(StaticData.ACTION_SYNC_COMPLETE);
            mContext.sendBroadcast(intent1);
        }
    }

}
