/*
 * Logs in with the credentials in StaticData through the inherited apis client and keeps the
 * returned auth key in three places: the StaticData token, the TinyDB login-token entry and the
 * user's Realm record. The single shared instance sends each outcome to the caller's
 * APIClientResponse, either as "success" or as a failure message for the user. Errors while saving
 * the user to Realm are reported as a failed login.
 */
package com.telsavik.anime.retrofit.handler;

import android.content.Context;

import com.telsavik.anime.realm.RealmHelper;
import com.telsavik.anime.realm.model.user.UserInfoRealm;
import com.telsavik.anime.retrofit.extra.StaticData;
import com.telsavik.anime.retrofit.interfaces.APICallHandler;
import com.telsavik.anime.retrofit.interfaces.APIClientResponse;
import com.telsavik.anime.utils.Print;
import com.telsavik.anime.utils.TinyDB;

import io.realm.Realm;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginApi extends APICallHandler<Object> {


    private static LoginApi ourInstance = new LoginApi();

    /**
     * Instance method
     *
     * @return LoginApi
     */
    public static LoginApi getInstance() {
        return ourInstance;
    }

    private LoginApi() {
    }

    /**
     * Shared by every call and replaced on each successful login, so it holds the TinyDB built
     * from the context of the last login that succeeded.
     */
    TinyDB td=null;
    //Logging in and storing the auth token
    public void callAPI(final APIClientResponse callback, Object arg0, final Context context) {

        apis.postLogIn(StaticData.username,StaticData.password, new Callback<UserInfoRealm>() {
            @Override
            public void success(final UserInfoRealm userInfoRealm, Response response) {
                td=new TinyDB(context);
                // The token is set and saved before the Realm write, so it stays even when that
                // write fails and a failure is reported. For example, auth key abc becomes "Token
                // abc".
                StaticData.setToken("Token " + userInfoRealm.getAuthKey());
                td.putString(StaticData.TD_LOGIN_TOKEN,"Token " + userInfoRealm.getAuthKey());

                Realm realm= RealmHelper.getRealmInstance();
                try {
                    // Looks up an existing user by userId. A match gets only its auth key updated
                    // and keeps its other stored fields; no match copies the whole returned object
                    // into Realm.
                    final UserInfoRealm uRealm=realm.where(UserInfoRealm.class).equalTo("userId", userInfoRealm.getUserId()).findFirst();

                    if(uRealm!=null){
                        realm.beginTransaction();
                        uRealm.setAuthKey(userInfoRealm.getAuthKey());
                        realm.commitTransaction();
                    }
                    else{
                        realm.beginTransaction();
                        realm.copyToRealm(userInfoRealm);
                        realm.commitTransaction();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls back the open transaction so the realm can be closed in the finally
                    // block.
                    realm.cancelTransaction();
                    // The user record was not saved, so the login is reported as failed.
                    if (null != callback)
                        callback.failureOnApiCall("Unknown error occurred. Please try later.", this);
                    return;
                }finally {
                    realm.close();
                }



                //callback success
                if (null != callback)
                    callback.successOnApiCall("success", this);
            }

            @Override
            public void failure(RetrofitError error) {
                // HTTP and conversion errors keep this generic text; only network errors replace
                // it.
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
