// Stand-in: the update site's API, answering a POST to /api/general.php with the resource's newest version.
package updatesite;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.Scanner;

import org.bukkit.Server;

import com.sun.net.httpserver.HttpServer;

public class UpdateApi {
	public static HttpServer start(int port, String... resourceVersionPairs) throws IOException {
		Properties versions = new Properties();
		versions.load(new StringReader(String.join("\n", resourceVersionPairs)));
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		api.createContext("/api/general.php", exchange -> {
			String form = new Scanner(exchange.getRequestBody()).nextLine();
			byte[] reply = versions.getProperty(form.replaceAll(".*resource=([^&]*).*", "$1"), "Invalid resource").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		api.start();
		return api;
	}

	public static void main(String[] args) throws Exception {
		HttpServer api = start(Integer.getInteger("http.proxyPort"), args);
		Server.main(args);
		api.stop(0);
	}
}
