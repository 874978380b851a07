package com.pellefen.pellefen.base;

import com.pellefen.pellefen.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base of the services: the Retrofit instance on the backend's base URL (the string resource
 * base_url), the envelope unwrapping and the threading of every request.
 */
public class HttpMethods {
    protected Retrofit retrofit;

    public HttpMethods() {
        // Connecting gives up after 10 s; reading and writing each give up after 30 s.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Gson maps JSON keys straight onto the beans' snake_case field names, so renaming a field
        // breaks its mapping. The RxJava adapter lets service methods return Observables.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Requests run on an io thread; the subscriber hears on the main thread.
     */
    protected <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // Unsubscribing also runs on io, so cancelling a request never blocks the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Unwraps the envelope to its payload. It takes the raw envelope, so it also serves the
     * endpoints declared with a raw HttpResult.
     */
    public static class HttpResultFunc<T> implements Func1<HttpResult, T> {
        @SuppressWarnings("unchecked")
        @Override
        public T call(HttpResult httpResult) {
            // Unchecked cast: a payload that is not a T fails only later, where the result is used
            // as a T.
            return (T) httpResult.getData();
        }
    }
}
