package com.selvinex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Fetches a feed over HTTP(S) and returns its body as text.
 */
public class ServiceHandler {

	public String makeServiceCall(String url, int method) {
		return makeServiceCall(url, method, null);
	}

	/**
	 * Both callers pass method 1, a GET: the params, when given, are added to the query. Returns
	 * null when the call fails or the answer is not 2xx (a 404 as well).
	 */
	public String makeServiceCall(String url, int method, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			if (params != null) {
				url += (url.contains("?") ? "&" : "?") + encode(params);
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			int code = connection.getResponseCode();
			if (code < 200 || code > 299)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return query.toString();
	}
}
