/*
 * Builds one shared Retrofit lazily on first use and hands out service proxies from it. The class
 * lock stops the network pool's threads from building two. The interceptor reads the token
 * preference on every request, so a token saved after login applies to later calls without a
 * rebuild.
 */
package com.tallero.smarttalk.net;

import com.tallero.smarttalk.net.data.ApiResponse;
import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.utils.AppInfoUtils;
import com.tallero.smarttalk.utils.SPUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services on the base URL of the manifest's API_BASE_URL. Every request carries
 * the stored token.
 */
public class HttpUtils {
    private static Retrofit retrofit;

    public static synchronized <T> T getService(Class<T> service) {
        // The base URL is read only once, here. A missing or malformed manifest value makes the
        // builder throw on this first call.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("token", (String) SPUtils.getParam("token", "")).build()))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppInfoUtils.metadata("API_BASE_URL"))
                    .client(client)
                    .addCallAdapterFactory(new DirectCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * Runs a call returning DataResponse at once, and turns an HTTP or network failure into a
     * failed DataResponse.
     */
    private static class DirectCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null leaves any other return type to Retrofit's remaining factories.
            if (getRawType(returnType) != DataResponse.class) return null;
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // The full DataResponse type, generic argument included, goes to the Gson
                    // converter, so the body parses straight into the envelope with typed data.
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    try {
                        // Blocks the calling thread, which is why every caller runs on
                        // AppExecutors.
                        Response<Object> response = call.execute();
                        if (response.isSuccessful() && response.body() != null) return response.body();
                        // An error status or an empty body becomes code -1 with a fixed prefix
                        // plus the status; for example, a 500 reply gives that prefix followed by
                        // 500.
                        return ApiResponse.fail("服务器错误 " + response.code());
                    } catch (IOException e) {
                        // Timeouts and lost connections end up here. The message is whatever the
                        // exception carries, and it may be null.
                        return ApiResponse.fail(e.getMessage());
                    }
                }
            };
        }
    }
}
