/*
 * Downloads the URL key/value list for Utiles.APP_ID through the inherited apis client and saves
 * each entry into Realm as a KeyValueRealm. The single shared instance reports to the caller's
 * APIClientResponse with itself as sender, either "success" after the save or a failure message.
 * For HTTP and conversion errors the message comes from the server's error body. An "Invalid
 * token" reply also shows a session-expired toast.
 */
package com.telsavik.anime.retrofit.handler;

import android.app.Activity;
import android.content.Context;

import com.telsavik.anime.realm.RealmHelper;
import com.telsavik.anime.realm.model.key_value.KeyValueRealm;
import com.telsavik.anime.retrofit.extra.RestError;
import com.telsavik.anime.retrofit.interfaces.APICallHandler;
import com.telsavik.anime.retrofit.interfaces.APIClientResponse;
import com.telsavik.anime.retrofit.model.key_urls.APIUrls;
import com.telsavik.anime.utils.Print;
import com.telsavik.anime.utils.TinyDB;
import com.telsavik.anime.utils.ToastMsg;
import com.telsavik.anime.utils.Utiles;

import io.realm.Realm;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class URLsListApi  extends APICallHandler<String> {


    private static URLsListApi ourInstance = new URLsListApi();

    /**
     * Instance method
     *
     * @return URLsListApi
     */
    public static URLsListApi getInstance() {
        return ourInstance;
    }

    private URLsListApi() {
    }

    //Fetching the URL list from cloud and storing it in Realm
    public void callAPI(final APIClientResponse callback, String search_item, final Context context) {
        new TinyDB(context);

        apis.getBPLURLs(Utiles.APP_ID, new retrofit.Callback<APIUrls>() {
            @Override
            public void success(final APIUrls apiUrls, Response response) {
                Realm realm= RealmHelper.getRealmInstance();
                try {
                    if(apiUrls.getCount()>0) {

                        // Loop bound comes from getCount(), not the size of the list, so a count
                        // larger than the list makes get(i) throw; the catch below then stops the
                        // loop with the entries saved so far kept, and reports a failure.
                        for (int i=0; i<apiUrls.getCount(); i++) {
                            final int finalI = i;
                            // Each entry is written in its own transaction, so entries saved
                            // before an exception stay in Realm even though a failure is reported.
                            // A count of zero writes nothing and still reports success.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    KeyValueRealm keyValueRealm=new KeyValueRealm();
                                    keyValueRealm.setId(apiUrls.getUrlInfo().get(finalI).getId());
                                    keyValueRealm.setUrl_key(apiUrls.getUrlInfo().get(finalI).getUrlKey());
                                    keyValueRealm.setUrl_value(apiUrls.getUrlInfo().get(finalI).getUrlValue());
                                    keyValueRealm.setUrl_type(apiUrls.getUrlInfo().get(finalI).getUrlType());
                                    keyValueRealm.setCreated_on(apiUrls.getUrlInfo().get(finalI).getCreatedOn());
                                    keyValueRealm.setModified_on(apiUrls.getUrlInfo().get(finalI).getModifiedOn());
                                    // copyToRealmOrUpdate updates the stored object with the same
                                    // primary key rather than adding a second one, so fetching the
                                    // list again overwrites earlier entries.
                                    realm.copyToRealmOrUpdate(keyValueRealm);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback)
                        callback.failureOnApiCall("Unknown error occurred. Please try later.", URLsListApi.this);
                    return;
                }finally {
                    // Closes the realm on both success and failure, including after the early
                    // return from the catch.
                    if (realm!=null)
                        realm.close();
                }

                //callback success
                if (null != callback)
                    callback.successOnApiCall("success", URLsListApi.this);
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMsg = "Unknown error occurred. Please try later.";

                switch (error.getKind()) {
                    case NETWORK:
                        errorMsg = "Network problem. Please try later.";
                        Print.e(this, "NETWORK ERROR : " + error.getCause());
                        break;

                    case CONVERSION:
                    case HTTP:
                        try {
                            // Expects the error body as a RestError. If the body cannot be read,
                            // if its message is null, or if context is not an Activity, the catch
                            // replaces the message with a server-error text that names the URL.
                            RestError restError = (RestError) error.getBodyAs(RestError.class);
                            errorMsg = restError.message;

                            if(errorMsg.trim().equals("Invalid token")){
                                // The server message is compared after trimming, so surrounding
                                // whitespace still matches. The untrimmed server text is what goes
                                // to the callback.
                                ToastMsg.Toast((Activity) context,"Your session has been expired. Please login again.");
                            }

                        } catch (Exception e) {
                            errorMsg = "SERVER ERROR : URL(" + error.getUrl() + ") - Sending error in wrong format.";
                        }
                        Print.e(this, "HTTP ERROR : " + errorMsg);
                        break;

                    default:
                        // Other error kinds keep the generic message and only their kind name is
                        // logged.
                        Print.e(this, "UNKNOWN ERROR : " + error.getKind().name());
                }
                //callback error.
                if (null != callback)
                    callback.failureOnApiCall(errorMsg, URLsListApi.this);
            }
        });
    }

}
