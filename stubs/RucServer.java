// RucServer: a small working stand-in for the RUC, the controller device that the app drives over
// HTTP. It is not the device: it is written from the app's own callers (ControlPanel.getText and
// ControlPanel.postData) and runs with the JDK alone:
//
//   java stubs/RucServer.java PORT USER PASSWORD FILE
//
// It listens on 127.0.0.1:PORT and asks every request for HTTP Basic credentials USER:PASSWORD
// (401 otherwise). /btnText.htm answers a GET with FILE: 44 lines, the 4 page names, then button 0 of
// pages 1 to 4, button 1 of pages 1 to 4, and so on to button 9. /qSend.htm takes the form body
// id=N&page=P and prints the page and the button with its label from FILE.

import com.sun.net.httpserver.BasicAuthenticator;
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

/**
 * Serves both paths behind one Basic authenticator and reads FILE again on every request, so a
 * change to the file shows on the next fetch or send without a restart. The line for id and page
 * is 4 + id * 4 + page - 1, and an index past the end of the file prints as an empty label.
 */
public class RucServer {
	public static void main(String[] args) throws IOException {
		if (args.length != 4) {
			System.err.println("usage: java stubs/RucServer.java PORT USER PASSWORD FILE");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		String user = args[1];
		String password = args[2];
		Path file = Path.of(args[3]);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		BasicAuthenticator auth = new BasicAuthenticator("RUC") {
			@Override
			public boolean checkCredentials(String u, String p) {
				return user.equals(u) && password.equals(p);
			}
		};
		server.createContext("/btnText.htm", exchange -> {
			if (!exchange.getRequestMethod().equals("GET")) {
				reply(exchange, 405, "GET wanted\n");
				return;
			}
			reply(exchange, 200, Files.readString(file));
		}).setAuthenticator(auth);
		server.createContext("/qSend.htm", exchange -> send(exchange, file)).setAuthenticator(auth);
		server.start();
		System.out.println("RUC stand-in listening on 127.0.0.1:" + port);
	}

	private static void send(HttpExchange exchange, Path file) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int id;
		int page;
		try {
			id = Integer.parseInt(form.get("id"));
			page = Integer.parseInt(form.get("page"));
		} catch (NumberFormatException e) {
			reply(exchange, 400, "id and page wanted\n");
			return;
		}
		if (id < 0 || id > 9 || page < 1 || page > 4) {
			reply(exchange, 400, "id 0-9 and page 1-4 wanted\n");
			return;
		}
		List<String> lines = Files.readAllLines(file);
		System.out.println("page " + page + " (" + line(lines, page - 1) + "), button " + id
				+ ": " + line(lines, 4 + id * 4 + page - 1));
		reply(exchange, 200, "OK\n");
	}

	private static String line(List<String> lines, int index) {
		return index < lines.size() ? lines.get(index) : "";
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
