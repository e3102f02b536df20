/*
 * Builds the shared Retrofit lazily on the first getInstance call, reading InitHelper.SERVER_URL
 * once at that point. Service interfaces created from getRetrofit go through two custom factories.
 * The Gson converter turns each response body into the type declared inside Flowable. The Flowable
 * call adapter sends nothing until subscription, then runs the call synchronously on the
 * subscribing thread. It returns the parsed body, or sorts the failure into NetException or
 * ApiException.
 */
package com.evvenix.net;

import com.evvenix.base.InitHelper;
import com.evvenix.net.exception.ApiException;
import com.evvenix.net.exception.NetException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds the one Retrofit of the lscs service (LSCSNetService).
 *
 * Wire format: every call is an HTTP POST (form or multipart) to InitHelper.SERVER_URL + "/lscs/",
 * the "api" field naming the operation. The answer is a Result in JSON (Gson names = field
 * names). A method returning Flowable&lt;X&gt; runs its call when subscribed and emits the parsed
 * answer once; a failure to reach the server arrives as NetException, an HTTP status other than
 * 200 or a Result code other than 0 as ApiException.
 */
public class RetrofitClient {

    /**
     * Set once under the class lock in getInstance and never reset, so the base URL and timeouts
     * stay fixed after the first call.
     */
    private static RetrofitClient instance;

    private final Retrofit retrofit;

    private RetrofitClient() {
        // A connect or read that takes longer than 15 s throws an IOException from execute, which
        // then reaches the subscriber as NetException.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // The base URL ends in "/" so that relative endpoint paths resolve under /lscs/. Retrofit
        // consults these two factories before its built-in ones.
        retrofit = new Retrofit.Builder()
                .baseUrl(InitHelper.SERVER_URL + "/lscs/")
                .client(client)
                .addCallAdapterFactory(new FlowableCallAdapterFactory())
                .addConverterFactory(new GsonConverterFactory(new Gson()))
                .build();
    }

    /**
     * synchronized stops two threads from each building a client on the first concurrent call.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /** Parses answers with Gson into the declared type. */
    private static class GsonConverterFactory extends Converter.Factory {
        private final Gson gson;

        GsonConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The adapter is looked up once, when Retrofit asks for a converter for this type, and
            // reused for every answer of that type.
            final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // Reads straight from the character stream. Closing in finally releases
                        // the connection even when fromJson throws on bad input.
                        return adapter.fromJson(value.charStream());
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }

    /** Turns Call&lt;T&gt; into Flowable&lt;T&gt;, mapping failures to NetException / ApiException. */
    private static class FlowableCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory doesn't handle the type, so methods
            // returning anything else fall through to the other adapters.
            if (getRawType(returnType) != Flowable.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("Flowable return type must be parameterized");
            }
            // For Flowable<Result<List<X>>> this is Result<List<X>>, the type the Gson converter
            // parses into. A wildcard such as ? extends Result<X> is reduced to its upper bound.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Flowable<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Flowable<Object> adapt(final Call<Object> call) {
                    // defer runs a fresh request for every subscription. clone is needed because a
                    // Retrofit Call can be executed only once, so a resubscription such as a retry
                    // would otherwise fail.
                    return Flowable.defer(new Callable<Publisher<Object>>() {
                        @Override
                        public Publisher<Object> call() throws Exception {
                            // execute blocks, so the subscribing thread is the one that waits on
                            // the network. An exception thrown here is delivered to the
                            // subscriber's onError.
                            return Flowable.just(execute(call.clone()));
                        }
                    });
                }
            };
        }

        private static Object execute(Call<Object> call) throws Exception {
            Response<Object> response;
            try {
                // An IOException from the call (no route, refused, timed out, cut off) becomes
                // NetException, with the original kept as its cause.
                response = call.execute();
            } catch (IOException e) {
                throw new NetException(e);
            }
            // isSuccessful covers HTTP 200 to 299. For example, a 500 answer becomes
            // ApiException(500, status text) and its body is never parsed.
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), response.message());
            }
            Object body = response.body();
            // A successful status with no parsed body, such as a 204, is reported with the HTTP
            // status as its code.
            if (body == null) {
                throw new ApiException(response.code(), "empty answer");
            }
            // Only Result bodies are checked. An answer with code 3 and msg "x" reaches the
            // subscriber as ApiException(3, "x"), while other body types pass through as parsed.
            if (body instanceof Result && ((Result<?>) body).getCode() != 0) {
                throw new ApiException(((Result<?>) body).getCode(), ((Result<?>) body).getMsg());
            }
            return body;
        }
    }
}
