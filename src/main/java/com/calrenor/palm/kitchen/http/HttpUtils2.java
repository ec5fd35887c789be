package com.calrenor.palm.kitchen.http;

import com.calrenor.palm.kitchen.bean.WSError;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * The old screens' direct server calls: a GET of a url, or a form POST, answered with the reply's
 * text. They run on the screens' worker threads.
 */
public class HttpUtils2 {
	private static final OkHttpClient http = new OkHttpClient();

	public static String doGet(String url) throws WSError {
		try {
			return send(new Request.Builder().url(url).build());
		} catch (IOException e) {
			throw new WSError(url + ": " + e.getMessage());
		}
	}

	public static String post(String url, Map<String, String> params) throws IOException {
		FormEncodingBuilder form = new FormEncodingBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		return send(new Request.Builder().url(url).post(form.build()).build());
	}

	private static String send(Request request) throws IOException {
		Response response = http.newCall(request).execute();
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("HTTP " + response.code());
		}
		return response.body().string();
	}
}
