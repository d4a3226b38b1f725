// Stand-in for the hosted report form that ReportSender posts crash reports to, which can't be
// reached here. Run: java stubs/ReportForm.java PORT DIR
// It listens on 127.0.0.1 only. A POST to .../formResponse with an
// application/x-www-form-urlencoded body has its field entry_893208307 decoded and written into DIR
// as a file of its own, with one line printed per report; a post without that field gets 400,
// any other request 404.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportForm {

	private static final String REPORT_PARAM = "entry_893208307";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path dir = Files.createDirectories(Paths.get(args[1]));
		AtomicInteger count = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			int status = 404;
			if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/formResponse")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String report = getField(body, REPORT_PARAM);
				status = 400;
				if (report != null) {
					Path file = dir.resolve("report-" + System.currentTimeMillis() + "-" + count.incrementAndGet() + ".txt");
					Files.write(file, report.getBytes(StandardCharsets.UTF_8));
					System.out.println("report received: " + file + " (" + report.length() + " chars)");
					status = 200;
				}
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("report form listening on http://127.0.0.1:" + port + "/formResponse, reports go to " + dir);
	}

	private static String getField(String body, String name) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8)))
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
		}
		return null;
	}
}
