// Stand-in for the update site's API: answers a POST to /api/general.php with the newest version held for the form's resource.
package updatesite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;

import com.sun.net.httpserver.HttpServer;

public class UpdateApi {
	/** Listens on 127.0.0.1:port (0 for a free one); each pair is RESOURCE=VERSION. */
	public static HttpServer start(int port, String... pairs) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for (String pair : pairs) {
			String[] resourceAndVersion = pair.split("=");
			versions.put(resourceAndVersion[0], resourceAndVersion[1]);
		}
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		api.createContext("/api/general.php", exchange -> {
			String resource = "";
			for (String field : new BufferedReader(new InputStreamReader(exchange.getRequestBody())).readLine().split("&")) {
				if (field.startsWith("resource=")) {
					resource = field.substring(9);
				}
			}
			byte[] reply = versions.getOrDefault(resource, "Invalid resource").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		api.start();
		return api;
	}

	/** Listens on the port that http.proxyPort names, runs the stand-in server, and ends with it. */
	public static void main(String[] args) throws Exception {
		HttpServer api = start(Integer.getInteger("http.proxyPort"), args);
		Server.main(args);
		api.stop(0);
	}
}
