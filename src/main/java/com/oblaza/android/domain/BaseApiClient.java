package com.oblaza.android.domain;

import com.oblaza.android.AppConstants;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

abstract public class BaseApiClient {

    protected static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // A logging interceptor is added only when the configured level differs from Level.NONE; the
        // interceptor is added before the header interceptor.
        if (AppConstants.httpLogLevel != HttpLoggingInterceptor.Level.NONE) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new ChunkedLogger());
            logging.setLevel(AppConstants.httpLogLevel);
            builder.addInterceptor(logging);
        }

        // Every client from this factory sends the client headers on each request.
        builder.addInterceptor(HeaderInterceptor.INSTANCE);

        // The hitt.api.url system property, when given, sends every request of every client to
        // that server, keeping the path.
        builder.addInterceptor(chain -> {
            HttpUrl server = HttpUrl.parse(System.getProperty("hitt.api.url", ""));
            if (server == null) {
                return chain.proceed(chain.request());
            }
            return chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build())
                    .build());
        });

        return builder.build();
    }

    /** Logs each line separately, split into pieces of at most 3500 characters. */
    public static final class ChunkedLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public final void log(String message) {
            // Each line is logged on its own; lines over 3500 characters are split, e.g. a
            // 7200-character line gives pieces of 3500, 3500 and 200.
            int i = 0;
            int length = message.length();
            while (i < length) {
                int newline = message.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    int end = Math.min(newline, i + 3500);
                    Platform.get().log(4, message.substring(i, end), null);
                    i = end;
                } while (i < newline);
                // Skips the newline itself so the next line starts after it.
                i++;
            }
        }
    }
}
