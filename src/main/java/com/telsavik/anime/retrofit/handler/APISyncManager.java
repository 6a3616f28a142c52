package com.telsavik.anime.retrofit.handler;

import android.content.Context;

import com.telsavik.anime.retrofit.interfaces.APICallHandler;
import com.telsavik.anime.retrofit.interfaces.APIClientResponse;
import com.telsavik.anime.utils.Print;

/**
 * Singleton that runs the calls listed in APICALLS one after another and reports progress to a
 * single caller through the status strings below.
 */
public class APISyncManager extends APICallHandler<Object> implements APIClientResponse<Object> {


    // return this data to calling code so they can handle or skip errors if any.
    public static final String API_SYNC_ALREADY_RUNNING = "APISyncManager.API_SYNC_ALREADY_RUNNING";
    public static final String API_SYNC_COMPLETED = "APISyncManager.API_SYNC_COMPLETED";
    public static final String API_SYNC_NOTCOMPLETED = "APISyncManager.API_SYNC_NOTCOMPLETED";
    public static final String API_SYNC_FAILED = "APISyncManager.API_SYNC_FAILED";


    // code is running flag
    private static volatile boolean _isSyncing = false;


    private static APISyncManager ourInstance = new APISyncManager();

    /**
     * List of Calls
     * DONT CHANGE ORDER and add new calls to last...
     */
    private final String[] APICALLS = {
            "LoginApi"
    };

    /**
     * starts with 0
     */
    private volatile int currentApiCallNumber = 0;


    /**
     * on sync : callback received from call program and sending data to call program based on API calls
     */
    private volatile APIClientResponse callback = null;


    /**
     * calling component, passed on to each API call
     */
    private volatile Context context = null;

    private APISyncManager() {
        // nothing currently
    }

    /**
     * instance method
     *
     * @return the single APISyncManager
     */
    public static APISyncManager getInstance() {
        return ourInstance;
    }

    /**
     * method to get last api call status done by sync manager
     */
    public int getCurrentApiCallNumber() {
        return this.currentApiCallNumber;
    }


    /**
     * method return total numbers of API calls exist
     *
     * @return number of API calls
     */
    public int getTotalAPICALL() {
        return this.APICALLS.length;
    }


    /**
     * end points for synch
     *
     * @param callback call program interface
     * @param arg0     null param
     * @param context  calling component
     */
    public void callAPI(APIClientResponse callback, Object arg0, Context context) {
        // Set before the running check, so a call made while a sync is active still replaces the
        // context used by later steps.
        this.context = context;
        if (_isSyncing) {
            if (null != callback) {
                callback.successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
            }
        } else {
            synchronized (this) {
                // Checked again under the lock so two callers that both passed the unlocked check
                // cannot both start a sync.
                if (_isSyncing) {
                    if (null != callback) {
                        callback.successOnApiCall(API_SYNC_ALREADY_RUNNING, this);
                    }
                    return;
                }
                _isSyncing = true;
            }
            this.callback = callback;
            // Each new sync restarts from the first entry; the index is also what successOnApiCall
            // uses to name the finished call.
            this.currentApiCallNumber = 0;
            nextSyncCall(this.currentApiCallNumber);
        }
    }


    /**
     * function checks to make ACTUAL api call e.g {@link LoginApi#callAPI(APIClientResponse, Object, Context)}
     *
     * @param callNumber position in APICALL array
     */
    private void nextSyncCall(int callNumber) {
        // Case numbers must match positions in APICALLS; any number past the last case ends the
        // sync and reports API_SYNC_COMPLETED.
        switch (callNumber) {
            case 0:
                LoginApi.getInstance().callAPI(this, null, this.context);
                break;
            default:
                // Flag is cleared before notifying, so the caller may start a new sync from inside
                // its completion callback.
                _isSyncing = false;
                if (null != callback) {
                    callback.successOnApiCall(API_SYNC_COMPLETED, this);
                }
        }
    }


    // we propagate fail.
    @Override
    public void failureOnApiCall(String msg, Object sender) {
        // Any failed step stops the whole sequence; the remaining calls are not made and the flag
        // is cleared for the next attempt.
        _isSyncing = false;

        if (null != callback) {
            callback.failureOnApiCall(API_SYNC_FAILED, this);
        }
    }


    @Override
    public void successOnApiCall(Object value, Object sender) {
        // The index still points at the call that just succeeded here; it is advanced only on the
        // next line.
        Print.e(this, "SUCCESSFULLY SYNC : " + this.APICALLS[this.currentApiCallNumber]);
        nextSyncCall(++this.currentApiCallNumber);
        if (null != callback && this.currentApiCallNumber < this.APICALLS.length) {
            // Sent only while calls remain; after the last one nextSyncCall has already reported
            // API_SYNC_COMPLETED.
            callback.successOnApiCall(API_SYNC_NOTCOMPLETED, this);
        }
    }


}
