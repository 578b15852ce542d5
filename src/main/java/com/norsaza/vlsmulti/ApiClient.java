/*
 * Builds the Retrofit client for the recharge backend: a lenient Gson converter and an OkHttp
 * client with 30-second timeouts, whose ServerSetting interceptor may redirect each request to
 * another host. getRetrofit creates one Retrofit on its first call and caches it in a static
 * field.
 */
package com.norsaza.vlsmulti;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Shared by all ApiClient objects; once it is set, the gson and httpClient of any later
     * ApiClient are never used.
     */
    static Retrofit retrofit = null;

    Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS) // connect timeout
            .readTimeout(30, TimeUnit.SECONDS) // socket timeout
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new ServerSetting())
            .build();

    /**
     * The system property api.host (for example http://127.0.0.1:8080), when set, sends every
     * request to that scheme, host and port with its path and query kept; unset, the app calls
     * its own URLs.
     */
    static class ServerSetting implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // HttpUrl.parse returns null for the empty default, which is how an unset property
            // lets the request through unchanged.
            HttpUrl server = HttpUrl.parse(System.getProperty("api.host", ""));
            if (server == null) {
                return chain.proceed(request);
            }
            // Only scheme, host and port are replaced, so an absolute URL such as the bank-list
            // call is redirected too; a property without a port gets the scheme's default port.
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://recharge.example/native/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClient)
                    .build();
        }

        return retrofit;
    }
}
