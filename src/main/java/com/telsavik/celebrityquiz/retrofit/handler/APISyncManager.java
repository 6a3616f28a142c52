/*
 * Runs a fixed sequence of API calls one after another as a single shared instance, and reports
 * progress and the outcome to one caller. callAPI uses a static flag so only one sequence runs at
 * a time, and a second request is answered with API_SYNC_ALREADY_RUNNING. The manager passes
 * itself as the callback to each step. Its successOnApiCall moves the counter on and starts the
 * next step, and its failureOnApiCall clears the flag and reports API_SYNC_FAILED. nextSyncCall
 * maps each index to a step, and any index with no case ends the run, clears the flag and reports
 * API_SYNC_COMPLETED.
 */
package com.telsavik.celebrityquiz.retrofit.handler;

import android.content.Context;

import com.telsavik.celebrityquiz.retrofit.interfaces.APICallHandler;
import com.telsavik.celebrityquiz.retrofit.interfaces.APIClientResponse;
import com.telsavik.celebrityquiz.utils.Print;

public class APISyncManager extends APICallHandler<Object> implements APIClientResponse<Object> {

    public static final String API_SYNC_ALREADY_RUNNING = "APISyncManager.API_SYNC_ALREADY_RUNNING";
    public static final String API_SYNC_COMPLETED = "APISyncManager.API_SYNC_COMPLETED";
    public static final String API_SYNC_NOTCOMPLETED = "APISyncManager.API_SYNC_NOTCOMPLETED";
    public static final String API_SYNC_FAILED = "APISyncManager.API_SYNC_FAILED";
    /**
     * Set under the lock in callAPI and cleared only when the sequence completes or a step fails;
     * it is what rejects overlapping runs.
     */
    private static volatile boolean _isSyncing = false;
    private static APISyncManager ourInstance = new APISyncManager();
    /**
     * Names used for logging and for the total count; entry i must describe the step started by
     * case i in nextSyncCall.
     */
    private final String[] APICALLS = new String[]{
            "LoginApi"
    };
    private volatile int currentApiCallNumber = 0;
    private volatile APIClientResponse callback = null;
    private volatile Context context = null;

    private APISyncManager() {
    }

    public static APISyncManager getInstance() {
        return ourInstance;
    }

    public int getCurrentApiCallNumber() {
        return currentApiCallNumber;
    }

    public int getTotalAPICALL() {
        return APICALLS.length;
    }

    @Override
    public void callAPI(APIClientResponse callback, Object search_item, Context context) {
        // Stored before the running check, so even a rejected request replaces the context that
        // later steps of the running sequence will use.
        this.context = context;
        if (_isSyncing) {
            if (callback != null) {
                callback.successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
            }
        } else {
            //double-checked locking approach
            synchronized (this) {
                if (_isSyncing) {
                    if (callback != null) {
                        callback.successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
                    }
                    return;
                } else {
                    // Checked again and set inside the lock so that, of two callers passing the
                    // first check together, only one starts a sequence.
                    _isSyncing = true;
                }
            }
            this.callback = callback;
            currentApiCallNumber = 0;
            nextSyncCall(currentApiCallNumber);
        }
    }

    private void nextSyncCall(int callNumber) {
        switch (callNumber) {
            case 0:
                LoginApi.getInstance().callAPI(this, null, context);
                break;
            // With the single entry in APICALLS, index 1 lands here right after the login step
            // succeeds.
            default:
                _isSyncing = false;
                if (callback != null) {
                    callback.successOnApiCall(API_SYNC_COMPLETED, this);
                }
                break;
        }
    }

    @Override
    public void failureOnApiCall(String msg, Object sender) {
        _isSyncing = false;
        if (callback != null) {
            callback.failureOnApiCall(API_SYNC_FAILED, this);
        }
    }

    @Override
    public void successOnApiCall(Object value, Object sender) {
        // Logs the step that just finished, so this must happen before the increment; for example,
        // index 0 logs "LoginApi" and then the counter becomes 1.
        Print.e(this, "SUCCESSFULLY SYNC : " + APICALLS[currentApiCallNumber]);
        ++currentApiCallNumber;
        nextSyncCall(currentApiCallNumber);
        if (callback != null && currentApiCallNumber < APICALLS.length) {
            // Sent only while calls remain; once the last call succeeds nextSyncCall has already
            // reported API_SYNC_COMPLETED.
            callback.successOnApiCall(API_SYNC_NOTCOMPLETED, this);
        }
    }

}
