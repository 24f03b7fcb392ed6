package com.briteto.word.converter.presentation.convert.retrofit;

import android.content.Context;
import android.util.Log;

import com.briteto.word.converter.presentation.convert.model.device.DeviceModel;
import com.briteto.word.converter.presentation.convert.task.utils.SecurityHelper;
import com.google.gson.Gson;

import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APIService of the conversion server and authorizes this device with it.
 */
public class RetrofitClient {
    private static final String TAG = "RetrofitClient";
    /**
     * Setting: the conversion server's base URL (Java system property), the local server by default.
     */
    private static final String BASE_URL_PROPERTY = "convert.server.url";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static APIService sApiService;
    private static String sBaseUrl;

    public static synchronized APIService apiService() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (sApiService == null || !baseUrl.equals(sBaseUrl)) {
            sApiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
            sBaseUrl = baseUrl;
        }
        return sApiService;
    }

    /**
     * Exchanges this device's record (DeviceModel as JSON) for an access token on the io scheduler
     * and saves it for SecurityHelper. A failure is only logged.
     */
    public static void authorizeDevice(Context context) {
        Context appContext = context.getApplicationContext();
        String secret = new Gson().toJson(DeviceModel.myDevice(appContext));
        apiService().getAccessToken(secret)
                .subscribeOn(Schedulers.io())
                .subscribe(deviceRoot -> {
                    if (deviceRoot != null && deviceRoot.data != null && deviceRoot.data.access_token != null) {
                        appContext.getSharedPreferences(SecurityHelper.PREFS_NAME, Context.MODE_PRIVATE)
                                .edit()
                                .putString(SecurityHelper.KEY_ACCESS_TOKEN, deviceRoot.data.access_token)
                                .apply();
                    } else {
                        Log.e(TAG, "authorizeDevice: no access token in the answer");
                    }
                }, throwable -> Log.e(TAG, "authorizeDevice: " + throwable.getMessage()));
    }
}
