/*
 * Supplies one lazily created adapter that holds a shared OkHttpClient and two cached Retrofit
 * instances, one for the backend and one for the Google web APIs. Each getter reads its base URL
 * again from a system property, falling back to a default, and rebuilds its Retrofit only when
 * that URL differs from the one it was built with. The getters are synchronized, so a cached
 * instance and its recorded URL always change together.
 */
package com.minovex.android.driversapp.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances for the app's backend and for the Google web APIs. The base URLs
 * come from system properties read on each call; a changed value rebuilds the Retrofit.
 */
public class RetrofitAdapter {
    public static final String BASE_URL_PROPERTY = "driversapp.baseUrl";
    public static final String GOOGLE_MAPS_URL_PROPERTY = "driversapp.googleMapsUrl";
    private static final String DEFAULT_BASE_URL = "https://api.fleet-dispatch.example/";
    private static final String DEFAULT_GOOGLE_MAPS_URL = "https://maps.googleapis.com/";

    private static RetrofitAdapter instance;

    /**
     * Both builds use this client, so backend and Google calls share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Retrofit retrofit;
    private String retrofitUrl;
    private Retrofit googleMapsRetrofit;
    private String mapsRetrofitUrl;

    private RetrofitAdapter() {
    }

    public static synchronized RetrofitAdapter getInstance() {
        if (instance == null) instance = new RetrofitAdapter();
        return instance;
    }

    /** Backend base URL (REST and SignalR), always ending with '/'. */
    public static String getBaseUrl() {
        return readUrl(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static String getGoogleMapsUrl() {
        return readUrl(GOOGLE_MAPS_URL_PROPERTY, DEFAULT_GOOGLE_MAPS_URL);
    }

    public synchronized Retrofit getRetrofit() {
        String url = getBaseUrl();
        // If the property now names another host, url differs from retrofitUrl and a fresh
        // Retrofit replaces the cached one. Callers still holding the old instance keep sending to
        // the old URL.
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = build(url);
            retrofitUrl = url;
        }
        return retrofit;
    }

    public synchronized Retrofit getGoogleMapsRetrofit() {
        String url = getGoogleMapsUrl();
        if (googleMapsRetrofit == null || !url.equals(mapsRetrofitUrl)) {
            googleMapsRetrofit = build(url);
            mapsRetrofitUrl = url;
        }
        return googleMapsRetrofit;
    }

    private Retrofit build(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static String readUrl(String property, String defaultUrl) {
        String url = System.getProperty(property);
        if (url == null || url.trim().isEmpty()) url = defaultUrl;
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
