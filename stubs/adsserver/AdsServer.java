/*
 * Stand-in for the ads server behind /android/adsFinal.php, which can't be had here. It answers
 * ?paquete=<package> with {"data":["activity:type,", ...]}, the entries of that package in the data
 * file (a properties file: package=activity:type,activity:type); an unknown package gets [].
 * Start: java stubs/adsserver/AdsServer.java <port> stubs/adsserver/ads.properties
 */
package adsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.StringJoiner;

public class AdsServer {

	public static HttpServer start(int port, String dataFile) throws IOException {
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/android/adsFinal.php", exchange -> {
			Properties data=new Properties();
			try (Reader reader=new FileReader(dataFile, StandardCharsets.UTF_8)) {
				data.load(reader);
			}
			String query=exchange.getRequestURI().getRawQuery();
			String paquete=query!=null && query.startsWith("paquete=") ? URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8) : "";
			StringJoiner json=new StringJoiner(",", "{\"data\":[", "]}");
			for (String entry : data.getProperty(paquete, "").split(",")) {
				if (!entry.isBlank()) {
					json.add('"'+entry.trim().replace("\\", "\\\\").replace("\"", "\\\"")+",\"");
				}
			}
			byte[] body=json.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out=exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server=start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Ads server on http://127.0.0.1:"+server.getAddress().getPort());
	}
}
