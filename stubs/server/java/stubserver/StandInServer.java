/*
 * Stand-in for the company's server and the other hosts the app and the framework tests call
 * (gnw.example, m.demoapp.example, api.example, 192.168.1.171:889). It is reached as the JVM's
 * HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so no request leaves this
 * machine, and answers every host by the request's path and query from the files in
 * stubs/server/data. String values of JSON answers are sent URL-encoded (UTF-8), as the real
 * server does. Listener starts it for a test run (surefire's "listener" property).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StandInServer {
	private static final File DATA = new File("stubs/server/data");
	private static HttpServer server;

	/** Starts the server on 127.0.0.1:port; does nothing when it already runs. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", StandInServer::handle);
		server.start();
	}

	/** Stops the server, so that every request is refused as by a host that is down. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static int port() {
		return Integer.getInteger("standin.port", 18089);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			Map<String, String> q = query(uri.getRawQuery());
			String path = uri.getPath();
			String code = q.getOrDefault("code", "");
			switch (path) {
			case "/api/company.php":
				if ("login".equals(q.get("action"))) {
					answer(ex, wrap("companyinfo", code, "company.json"));
				} else {
					answer(ex, wrap("themeinfo", code, "theme.json"));
				}
				break;
			case "/api/push.php":
				answer(ex, wrap("msg", code, "push.json"));
				break;
			case "/api/recommandapp.php":
				answer(ex, wrap("applist", "apps", q.get("os") + ".json"));
				break;
			case "/api/version.php":
				answer(ex, splice(q.getOrDefault("id", ""), "version.json"));
				break;
			case "/wap/api/read.php":
				answer(ex, splice("articles", q.get("id") + ".json"));
				break;
			case "/wap/api/dz_shop.php":
				answer(ex, encode(read("shops.json")));
				break;
			case "/hjob/job.php":
				answer(ex, echo(ex));
				break;
			case "/imgsmall.php":
				image(ex, URI.create(q.get("img")).getPath(), Integer.parseInt(q.get("imgs")));
				break;
			default:
				send(ex, 200, "application/octet-stream", Files.readAllBytes(file(path).toPath()));
			}
		} catch (Exception e) {
			send(ex, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static File file(String path) throws IOException {
		File f = new File(DATA, path);
		if (!f.getCanonicalPath().startsWith(DATA.getCanonicalPath() + File.separator) || !f.isFile()) {
			throw new IOException("no such file: " + path);
		}
		return f;
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	// {"result":1,"error":"","key":<the data file>}, or result 0 when the folder has no such file
	private static String wrap(String key, String folder, String name) throws IOException {
		try {
			return "{\"result\":1,\"error\":\"\",\"" + key + "\":" + encode(read(folder + "/" + name)) + "}";
		} catch (IOException e) {
			return failure(folder);
		}
	}

	// the data file's own fields after result and error
	private static String splice(String folder, String name) {
		try {
			String json = encode(read(folder + "/" + name)).trim();
			return "{\"result\":1,\"error\":\"\"," + json.substring(1);
		} catch (IOException e) {
			return failure(folder);
		}
	}

	private static String failure(String what) {
		return "{\"result\":0,\"error\":\"" + URLEncoder.encode("未找到: " + what, StandardCharsets.UTF_8) + "\"}";
	}

	/** Rewrites every string literal of a JSON text URL-encoded; keys are plain words and stay. */
	static String encode(String json) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (c != '"') {
				out.append(c);
				continue;
			}
			StringBuilder s = new StringBuilder();
			for (i++; json.charAt(i) != '"'; i++) {
				char d = json.charAt(i);
				if (d == '\\') {
					d = json.charAt(++i);
					if (d == 'u') {
						d = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
						i += 4;
					} else if (d == 'n') {
						d = '\n';
					} else if (d == 't') {
						d = '\t';
					}
				}
				s.append(d);
			}
			out.append('"').append(URLEncoder.encode(s.toString(), StandardCharsets.UTF_8)).append('"');
		}
		return out.toString();
	}

	// the fields and files that a multipart POST carried
	private static String echo(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		StringBuilder fields = new StringBuilder();
		StringBuilder files = new StringBuilder();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : body.split(boundary)) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			String name = attribute(head, "name");
			String content = part.substring(end + 4, part.length() - 2);
			String filename = attribute(head, "filename");
			if (filename == null) {
				append(fields, "\"" + name + "\":\"" + utf8(content) + "\"");
			} else {
				append(files, "{\"name\":\"" + utf8(name) + "\",\"filename\":\"" + utf8(filename)
						+ "\",\"size\":" + content.length() + "}");
			}
		}
		return encode("{\"result\":1,\"error\":\"\",\"method\":\"" + ex.getRequestMethod() + "\",\"fields\":{"
				+ fields + "},\"files\":[" + files + "]}");
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		return at < 0 ? null : head.substring(at + name.length() + 3, head.indexOf('"', at + name.length() + 3));
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static void append(StringBuilder list, String item) {
		list.append(list.length() > 0 ? "," : "").append(item);
	}

	// the image at path, scaled to the given width, as PNG
	private static void image(HttpExchange ex, String path, int width) throws IOException {
		BufferedImage source = ImageIO.read(file(path));
		int height = Math.max(1, source.getHeight() * width / source.getWidth());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	private static void answer(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Starts the server before a test run and stops it after. */
	public static class Listener extends RunListener {
		@Override
		public void testRunStarted(Description description) throws Exception {
			start(port());
		}

		@Override
		public void testRunFinished(Result result) {
			stop();
		}
	}
}
