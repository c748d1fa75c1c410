// Stand-in for the maker's API client base: an HTTP GET in the background, answered on the main thread.
package com.radios.radiolib.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class WsApiAbstract {
	public interface OnResult {
		// body is null when error is not
		void onResult(String body, Exception error);
	}

	public void get(String link, OnResult onResult) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
				c.setConnectTimeout(10000);
				c.setReadTimeout(10000);
				if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
				try (InputStream in = c.getInputStream()) {
					String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					main.post(() -> onResult.onResult(body, null));
				}
			} catch (Exception e) {
				main.post(() -> onResult.onResult(null, e));
			}
		}).start();
	}

	public static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
