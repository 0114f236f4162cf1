/*
 * Stand-in for the category feed host (brinolio.com), the posts API (api.tumblr.com) and the image
 * URLs that the feeds list: there is no network here. A small HTTPS file server on 127.0.0.1:443
 * that answers https://HOST/PATH with the file <folder>/HOST/PATH (the query is ignored, 404 when
 * there is no such file). The JVM reaches it through settings only: -Djdk.net.hosts.file=stubs/hosts
 * and the keystore as javax.net.ssl.trustStore. Tests start it in-process and write their own JSON
 * and images into its folder; a manual run:
 *   java stubs/server/feed/FeedServer.java <folder> target/feed.jks
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {
	static HttpsServer server;
	static volatile File root;

	public static void main(String[] args) throws Exception {
		start(new File(args[0]), args[1]);
		System.out.println("feed stand-in on https://127.0.0.1:443 serving " + root.getAbsolutePath());
	}

	/**
	 * Serves folder from now on; the server is started on the first call only.
	 */
	public static synchronized void start(File folder, String keystore) throws Exception {
		root = folder;
		if (server != null)
			return;
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keystore);
		keys.load(in, password);
		in.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
				File file = new File(new File(root, host), exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		server.start();
	}
}
