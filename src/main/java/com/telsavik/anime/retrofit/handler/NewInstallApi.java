/*
 * Reports the app's package name, version code and version name to the server through the
 * inherited apis client. On success it records that version and a first-install flag in TinyDB.
 * The single shared instance passes each outcome to the caller's APIClientResponse, either as
 * "success" or as a message the user can read.
 */
package com.telsavik.anime.retrofit.handler;

import android.content.Context;

import com.telsavik.anime.retrofit.extra.StaticData;
import com.telsavik.anime.retrofit.interfaces.APICallHandler;
import com.telsavik.anime.retrofit.interfaces.APIClientResponse;
import com.telsavik.anime.retrofit.model.install_newly.NewInstall;
import com.telsavik.anime.utils.Print;
import com.telsavik.anime.utils.TinyDB;
import com.telsavik.anime.utils.Utiles;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewInstallApi extends APICallHandler<Object> {


    private static NewInstallApi ourInstance = new NewInstallApi();

    /**
     * Instance method
     *
     * @return NewInstallApi
     */
    public static NewInstallApi getInstance() {
        return ourInstance;
    }

    private NewInstallApi() {
    }

    TinyDB td=null;
    //Reporting a new install to the server
    public void callAPI(final APIClientResponse callback, Object arg0, final Context context) {

        apis.postNewInstall(StaticData.package_name, StaticData.version_code, StaticData.version_name, new Callback<NewInstall>() {
            // Inside these callbacks this is the anonymous Callback, so the caller receives that
            // object as sender, not the NewInstallApi instance, and Print logs it too.
            @Override
            public void success(NewInstall newInstall, Response response) {
                td=new TinyDB(context);
                // A failure in any of these writes is only printed and success is still reported.
                // If an earlier write throws, the later writes in the block are skipped without
                // the caller knowing.
                try {
                    td.putLong(Utiles.TAG_VERSION_CODE,StaticData.version_code);
                    td.putString(Utiles.TAG_VERSION_NAME,StaticData.version_name);
                    td.putBoolean(Utiles.INSTALL_FIRST,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                //callback success
                if (null != callback)
                    callback.successOnApiCall("success", this);
            }

            @Override
            public void failure(RetrofitError error) {
                // Network errors get their own message. HTTP, conversion and other kinds are
                // logged and reported with this generic text.
                String errorMsg = "Unknown error occurred. Please try later.";

                switch (error.getKind()) {
                    case NETWORK:
                        errorMsg = "Network problem. Please try later.";
                        Print.e(this, "NETWORK ERROR : " + error.getCause());
                        break;

                    case CONVERSION:
                    case HTTP:
                        Print.e(this, "HTTP ERROR : " + errorMsg);
                        break;

                    default:
                        Print.e(this, "UNKNOWN ERROR : " + error.getKind().name());
                }
                //callback error.
                if (null != callback)
                    callback.failureOnApiCall(errorMsg, this);
            }
        });
    }
}
