/*
 * Replacement for android.net.http.AndroidHttpClient, which SDK 35 no longer has. It hands on to
 * Apache HttpClient 4.5 (org.apache.httpcomponents:httpclient). Only the members that the app calls.
 * It speaks plain http only: the Android classes that Robolectric loads first hold older
 * org.apache.http.conn.ssl classes, which httpclient's https support can't load beside.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public final class AndroidHttpClient {
	private final CloseableHttpClient client;

	private AndroidHttpClient(CloseableHttpClient client) {
		this.client=client;
	}

	/**
	 * Unlike Android's AndroidHttpClient, which sets 60 s connect and read timeouts and follows no
	 * redirects, this sets no timeouts and keeps Apache's default redirect handling.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		Registry<ConnectionSocketFactory> http=RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		return new AndroidHttpClient(HttpClients.custom().setUserAgent(userAgent)
				.setConnectionManager(new BasicHttpClientConnectionManager(http)).build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/** Closing more than once is harmless. */
	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			// Nothing left to release.
		}
	}
}
