/*
 * Reports an install of this app version to the server, using the package name and version held in
 * StaticData. On success it stores the version code, the version name and the first-install flag
 * in TinyDB. Any error while storing them is only printed, so the caller is still told the call
 * succeeded. Retrofit errors are turned into a message by error kind, the same way the login call
 * does it. The callback's sender is the anonymous Callback object.
 */
package com.telsavik.celebrityquiz.retrofit.handler;

import android.content.Context;

import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.retrofit.interfaces.APICallHandler;
import com.telsavik.celebrityquiz.retrofit.interfaces.APIClientResponse;
import com.telsavik.celebrityquiz.retrofit.model.install_newly.NewInstall;
import com.telsavik.celebrityquiz.utils.Print;
import com.telsavik.celebrityquiz.utils.TinyDB;
import com.telsavik.celebrityquiz.utils.Utiles;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewInstallApi extends APICallHandler<Object> {
    private static NewInstallApi ourInstance = new NewInstallApi();
    /**
     * Replaced on each successful call; the singleton shares this one field across calls.
     */
    TinyDB td = null;

    public static NewInstallApi getInstance() {
        return ourInstance;
    }

    private NewInstallApi() {
    }

    @Override
    public void callAPI(final APIClientResponse callback, Object search_item, final Context context) {

        apis.postNewInstall(StaticData.package_name, StaticData.version_code, StaticData.version_name,
                new Callback<NewInstall>() {
                    @Override
                    public void success(NewInstall newInstall, Response response) {
                        td = new TinyDB(context);
                        try {
                            td.putLong(Utiles.TAG_VERSION_CODE, StaticData.version_code);
                            td.putString(Utiles.TAG_VERSION_NAME, StaticData.version_name);
                            // Written last, so it is set only if the version code and name were
                            // stored without an exception.
                            td.putBoolean(Utiles.INSTALL_FIRST, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached even after a storage exception, since the catch above does not
                        // return.
                        if (callback != null) {
                            callback.successOnApiCall("success", this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only a NETWORK error replaces this text; HTTP, CONVERSION and other
                        // kinds all report it as is.
                        String errorMsg = "Unknown error occurred. Please try later.";
                        switch (error.getKind()) {
                            case NETWORK:
                                errorMsg = "Network problem. Please try later.";
                                Print.e(this, "NETWORK ERROR : " + error.getCause());
                                break;
                            case HTTP:
                            case CONVERSION:
                                Print.e(this, "HTTP ERROR : " + errorMsg);
                                break;
                            default:
                                Print.e(this, "UNKNOWN ERROR : " + error.getKind().name());
                                break;
                        }

                        if (callback != null) {
                            callback.failureOnApiCall(errorMsg, this);
                        }
                    }
                });
    }
}
