/*
 * Builds one Retrofit service for a given interface, bound to whatever Constants.BASE_URL holds at
 * construction time. Each instance creates its own OkHttp client and Retrofit. JSON goes through
 * one shared Gson, which turns android.net.Uri values into plain strings and back. A BASE_URL
 * changed later reaches only repos built after the change.
 */
package com.solvirix.scientificstudy.Base.Repo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solvirix.scientificstudy.Base.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service on the server address current at construction time
 * (Constants.BASE_URL).
 */
public class DataRepo<T> {

    /** Models may hold a local android.net.Uri (picked media); it travels as its text. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Uri.class, new TypeAdapter<Uri>() {
                @Override
                public void write(JsonWriter out, Uri value) throws IOException {
                    if (value == null) out.nullValue();
                    else out.value(value.toString());
                }

                @Override
                public Uri read(JsonReader in) throws IOException {
                    // A JSON null has to be consumed with nextNull before returning; otherwise the
                    // reader stays on that token and the rest of the parse fails.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return Uri.parse(in.nextString());
                }
            })
            .create();

    private final T service;

    public DataRepo(Class<T> clazz, Context context) {
        // Connecting may take 30 s, and reading and writing 60 s each; a slower upload or reply
        // ends in the callback's onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // baseUrl throws IllegalArgumentException if BASE_URL is empty, is not an HTTP(S) URL, or
        // has a path not ending in "/". BASE_URL must therefore already hold the "<endpoint>/api/"
        // form before any repo is built.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                // Replies are handled on the main thread, as the screens update views from them.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        // create returns a proxy that turns each annotated interface method into a Call; nothing
        // is sent until that Call is enqueued or executed.
        service = retrofit.create(clazz);
    }

    public T getService() {
        return service;
    }
}
