package com.xx.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtils {

	/**
	 * A GET connection to url. Failures surface as IOException when it is read.
	 */
	public static HttpURLConnection openURL(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		return conn;
	}
}
