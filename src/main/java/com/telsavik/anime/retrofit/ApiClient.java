/*
 * Lazily builds one Retrofit proxy for the four server calls below and caches it in sInterface, so
 * each later getApiInterface call returns that same object. Each request passes through a request
 * interceptor that reads the current token from StaticData, then goes out over an OkHttp client,
 * and the Gson converter maps the replies onto the model classes. Failures first pass through
 * ErrorRetrofitHandler, which only logs them and hands the same error on to the caller's Callback.
 */
package com.telsavik.anime.retrofit;

import android.util.Log;

import com.telsavik.anime.realm.model.user.UserInfoRealm;
import com.telsavik.anime.retrofit.extra.StaticData;
import com.telsavik.anime.retrofit.model.install_newly.NewInstall;
import com.telsavik.anime.retrofit.model.key_urls.APIUrls;
import com.telsavik.anime.retrofit.model.pdf_data.PdfDataList;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import io.realm.RealmObject;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Builds one shared Retrofit interface with a token header, basic logging (request lines and
 * statuses, no headers or bodies) and long timeouts.
 */
public class ApiClient {

    /**
     * getClient reads this as minutes, so connect and read may each wait 10 minutes, or 600
     * seconds.
     */
    public static final int CONNECTION_TIME_OUT = 10;
    private static ApiInterface sInterface;

    //=========for handling errors====================
    static class ErrorRetrofitHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            Log.e("Retrofit Error handler", "MyErrorHandler:handleError");
            // A network error caused by a SocketTimeoutException means one of the 10-minute limits
            // ran out. Any other IO failure is logged as no connection.
            if (cause.isNetworkError()) {
                if (cause.getCause() instanceof SocketTimeoutException) {
                    Log.e("Retrofit Error handler", "SocketTimeoutException, url=" + cause.getUrl());
                } else {
                    Log.e("Retrofit Error handler", "NoConnectionException, url=" + cause.getUrl());
                }
            } else {
                // An unexpected error carries no response, so its kind is logged instead.
                Log.e("Retrofit Error handler", "Error status:" + (cause.getResponse() != null ? cause.getResponse().getStatus() : cause.getKind()));
            }
            return cause;
        }
    }

    public static ApiInterface getApiInterface() {
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips only fields declared on RealmObject itself. A model subclass's own
                        // fields are left for Gson to read and write.
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();

        // Only the first call builds the adapter; later calls return the cached proxy.
        if (sInterface == null) {

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setErrorHandler(new ErrorRetrofitHandler())
                    .setEndpoint(StaticData.SITE_URL)
                    .setConverter(new GsonConverter(gson))
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String msg) {
                            Log.i("Retrofit LogLevel", msg);
                        }
                    })
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // Runs once per request, so a token set later through
                            // StaticData.setToken goes out on the next request without rebuilding
                            // anything.
                            request.addHeader("X-Telsavik-Key", StaticData.getToken());
                        }
                    })
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String msg) {
                            Log.i("Retrofit Log", msg);
                        }
                    })
                    .setClient(new OkClient(getClient()))
                    .build();

            sInterface = restAdapter.create(ApiInterface.class);
        }

        return sInterface;
    }

    private static OkHttpClient getClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(CONNECTION_TIME_OUT, TimeUnit.MINUTES);
        client.setReadTimeout(CONNECTION_TIME_OUT, TimeUnit.MINUTES);
        return client;
    }

    /**
     * Each method returns void and takes a Callback, so Retrofit runs it off the calling thread
     * and delivers either the parsed body or the handled error to that callback.
     */
    public interface ApiInterface {

        /**
         * The three values travel as form fields in the POST body, with version_code sent as its
         * decimal text.
         */
        @FormUrlEncoded
        @POST("/api/check_new_install/")
        void postNewInstall(@Field("package_name") String package_name,
                            @Field("version_code") long version_code,
                            @Field("version_name") String version_name,
                            Callback<NewInstall> cb);

        @FormUrlEncoded
        @POST("/api/login/")
        void postLogIn(@Field("id") String identifier,
                       @Field("pass") String pass,
                       Callback<UserInfoRealm> cb);

        /**
         * app_id fills the path segment, so 7 requests /api/get_bpl_urls/7/.
         */
        @GET("/api/get_bpl_urls/{app_id}/")
        void getBPLURLs(@Path("app_id") long app_id, Callback<APIUrls> cb);

        @GET("/api/get_pdf_app_list/{app_id}/")
        void getPdfAppList(@Path("app_id") long app_id, Callback<PdfDataList> cb);

    }

}
