// Stand-in for the radio API server: the radios (by search text, category and city), the categories
// and the privacy page, from radios.tsv. `java stubs/api/ApiServer.java PORT` from the project root;
// the app reaches it through the JVM's proxy settings.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ApiServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		List<String> rows = Files.readAllLines(Path.of("stubs/api/radios.tsv"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/radios", ex -> {
			Map<String, String> q = query(ex);
			StringJoiner json = new StringJoiner(",", "{\"radios\":[", "]}");
			for (String row : rows) {
				String[] r = row.split("\t");
				if (r[0].equals("R") && r[3].toLowerCase().contains(q.get("q").toLowerCase()) && (q.get("cat").matches("0|" + r[4]))
						&& (q.get("ville").isEmpty() || q.get("ville").equalsIgnoreCase(r[5]))) {
					json.add(String.format("{\"ID\":%s,\"ID_INTERNE\":%s,\"NOM\":\"%s\",\"CATEGORIE\":%s,\"VILLE\":\"%s\",\"URL\":\"%s\"}",
							r[1], r[2], r[3], r[4], r[5], r[6]));
				}
			}
			send(ex, json.toString());
		});
		server.createContext("/categories", ex -> {
			StringJoiner json = new StringJoiner(",", "{\"categories\":[", "]}");
			for (String row : rows) {
				String[] r = row.split("\t");
				if (r[0].equals("C")) json.add(String.format("{\"id\":%s,\"name\":\"%s\"}", r[1], r[2]));
			}
			send(ex, json.toString());
		});
		server.createContext("/", ex -> send(ex, "<h1>Privacy policy</h1><p>Your likes, alarm and last list stay on your device;"
				+ " your searches go to the radio API.</p>"));
		server.start();
		return server;
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>(Map.of("q", "", "cat", "0", "ville", ""));
		for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return q;
	}

	static void send(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
