/*
 * Builds, once per process, a Retrofit 1 client for the quiz server and exposes its endpoints
 * through ApiInterface. getApiInterface assembles a Gson that ignores Realm's base-class fields,
 * an OkHttp client with long timeouts, an error handler that only logs, and an interceptor that
 * stamps the current token on every request. The built interface is cached in a static field, so
 * later calls reuse the same adapter and its settings.
 */
package com.telsavik.celebrityquiz.retrofit;

import android.util.Log;

import com.telsavik.celebrityquiz.realm.model.user.UserInfoRealm;
import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.retrofit.model.install_newly.NewInstall;
import com.telsavik.celebrityquiz.retrofit.model.key_urls.APIUrls;
import com.telsavik.celebrityquiz.retrofit.model.pdf_data.PdfDataList;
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

public class ApiClient {

    public static final int CONNECTION_TIME_OUT = 10;
    private static ApiInterface sInterface;

    /*
    * Get ApiInterface
    * @return ApiInterface
    */
    public static ApiInterface getApiInterface() {

        // Set ExclusionStrategies to use Realm with GSON, otherwise there will be error.
        final Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    // Only fields declared by RealmObject itself are skipped, so Gson leaves
                    // Realm's internal state alone while still mapping the subclass's own fields,
                    // such as those of UserInfoRealm.
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();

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
                        // The token is read on each request, so a later StaticData.setToken takes
                        // effect without rebuilding the adapter.
                        @Override
                        public void intercept(RequestFacade request) {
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


    // Logs network and HTTP errors, then passes the error on
    static class ErrorRetrofitHandler implements ErrorHandler {

        /**
         * Returning the cause unchanged keeps the original RetrofitError for callers; the handler
         * only adds log lines.
         */
        @Override
        public Throwable handleError(RetrofitError cause) {
            Log.e("Retrofit Error handler", "MyErrorHandler:handleError");

            if (cause.isNetworkError()) {
                // A network error is labelled a timeout only when its cause is
                // SocketTimeoutException; any other network failure, such as an unknown host, is
                // logged as no connection.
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

    /**
     * Both limits take CONNECTION_TIME_OUT in minutes, so a connect or a read may wait 10 minutes,
     * that is 600 seconds, before failing.
     */
    private static OkHttpClient getClient() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(ApiClient.CONNECTION_TIME_OUT, TimeUnit.MINUTES);
        mOkHttpClient.setReadTimeout(ApiClient.CONNECTION_TIME_OUT, TimeUnit.MINUTES);
        return mOkHttpClient;
    }


    // All interface methods
    public interface ApiInterface {

        /**
         * Every method returns void and takes a Callback, so Retrofit 1 runs it asynchronously and
         * delivers the result to the callback on Android's main thread; the path value is inserted
         * as text, so app_id 7 requests /api/get_pdf_app_list/7/.
         */
        @GET("/api/get_pdf_app_list/{app_id}/")
        void getPdfAppList(
                @Path("app_id") long app_id,
                Callback<PdfDataList> callback);

        @GET("/api/get_bpl_urls/{app_id}/")
        void getBPLURLs(
                @Path("app_id") long app_id,
                Callback<APIUrls> callback);

        /**
         * FormUrlEncoded sends the three Field values as an application/x-www-form-urlencoded
         * body, with version_code written as its decimal text.
         */
        @FormUrlEncoded
        @POST("/api/check_new_install/")
        void postNewInstall(
                @Field("package_name") String package_name,
                @Field("version_code") long version_code,
                @Field("version_name") String version_name,
                Callback<NewInstall> callback);

        /**
         * The username argument goes out under the form name id and the password under pass, and
         * the JSON reply is mapped straight into a UserInfoRealm.
         */
        @FormUrlEncoded
        @POST("/api/login/")
        void postLogIn(
                @Field("id") String username,
                @Field("pass") String password,
                Callback<UserInfoRealm> callback);
    }
}
