/*
 * Builds OkHttp clients that use one timeout for connect, write and read, an optional
 * authenticator, and interceptors. The interceptors come from the call's arguments plus static
 * lists registered through the add methods. Those static lists are shared by every client created
 * afterwards, so registration must happen before a client is built for it to take effect.
 */
package com.cyvotia.core.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class RetroFitOkHttpClientCreator {

	/**
	 * Static registrations apply to every client built after they are added; clients already built
	 * keep the interceptors they had.
	 */
	private static List<Interceptor> msNetworkInterceptors = new ArrayList<>();
	private static List<Interceptor> msInterceptors = new ArrayList<>();

	public static void addNetworkInterceptor(Interceptor interceptor) {
		msNetworkInterceptors.add(interceptor);
	}

	public static void addInterceptor(Interceptor interceptor) {
		msInterceptors.add(interceptor);
	}

	public static OkHttpClient createNewHttpClient(List<Interceptor> networkInterceptors, List<Interceptor> interceptors,
												   Authenticator authenticator) {
		// Uses a default of 35 seconds for each of the three timeouts.
		return createNewHttpClient(networkInterceptors, interceptors, authenticator, 35);
	}

	public static OkHttpClient createNewHttpClient(List<Interceptor> networkInterceptors, List<Interceptor> interceptors,
												   Authenticator authenticator, int connectionTimeoutSeconds) {
		OkHttpClient.Builder httpClientBuilder =
				new OkHttpClient.Builder()
						.connectTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
						.writeTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
						.readTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS);

		if (authenticator != null) {
			httpClientBuilder.authenticator(authenticator);
		}

		// Per-call interceptors are added before the static ones, and OkHttp runs application
		// interceptors in the order they were added. A null list is skipped.
		if (interceptors != null) {
			for (Interceptor interceptor : interceptors) {
				httpClientBuilder.addInterceptor(interceptor);
			}
		}

		if (msInterceptors != null) {
			for (Interceptor interceptor : msInterceptors) {
				httpClientBuilder.addInterceptor(interceptor);
			}
		}

		// Network interceptors follow the same order, per-call first and then the static ones.
		// OkHttp runs them only around the actual network exchange, so they are skipped for cached
		// responses.
		if (networkInterceptors != null) {
			for (Interceptor interceptor : networkInterceptors) {
				httpClientBuilder.addNetworkInterceptor(interceptor);
			}
		}

		if (msNetworkInterceptors != null) {
			for (Interceptor interceptor : msNetworkInterceptors) {
				httpClientBuilder.addNetworkInterceptor(interceptor);
			}
		}

		return httpClientBuilder.build();
	}
}
