/*
 * Stand-in for the app's own server, which cannot be had here (stubs/server). It answers every
 * request the app sends by doing the work on the data in stubs/server/data.json, loaded once;
 * what the app changes (carts, collects, comments, ...) is kept in memory only.
 * POSTs to /service... carry the app's XML request and are dispatched on its module and action
 * codes; GETs are dispatched on their path. Start: see README ("The stub server").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

	public interface Action {
		Reply handle(Request request);
	}

	public interface Get {
		String handle(Query query);
	}

	/** The parameters of a GET; a name may repeat (Solr's fq). */
	public static class Query {
		public final Map<String, List<String>> params = new LinkedHashMap<>();

		public String get(String name) {
			List<String> v = params.get(name);
			return v == null ? null : v.get(0);
		}

		public List<String> all(String name) {
			List<String> v = params.get(name);
			return v == null ? new ArrayList<>() : v;
		}
	}

	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, String[]> getTypes = new HashMap<>();
	private final Map<String, Get> gets = new HashMap<>();
	private HttpServer http;
	/** The whole data file; actions change it in memory. */
	public final JSONObject data;

	public StubServer(JSONObject data) throws IOException {
		this.data = data;
		http = HttpServer.create();
		NetActions.register(this);
		SearchActions.register(this);
		DetailActions.register(this);
		CartActions.register(this);
		CommentActions.register(this);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server at " + server.getBaseUrl());
	}

	/** Starts on the given port (0: a free one) with the data file stub.data or stubs/server/data.json. */
	public static StubServer start(int port) throws IOException {
		String file = System.getProperty("stub.data", "stubs/server/data.json");
		StubServer server = new StubServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
		server.listen(port);
		return server;
	}

	private void listen(int port) throws IOException {
		http.bind(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/service", this::service);
		http.createContext("/", this::serveGet);
		http.start();
	}

	public HttpServer http() {
		return http;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void action(String modular, String action, Action handler) {
		actions.put(modular + "/" + action, handler);
	}

	public void get(String path, String contentType, Get handler) {
		gets.put(path, handler);
		getTypes.put(path, new String[] {contentType});
	}

	private void service(HttpExchange ex) throws IOException {
		String answer;
		try {
			Request request = Request.parse(ex.getRequestBody().readAllBytes());
			Action handler = actions.get(request.modular + "/" + request.action);
			Reply reply;
			synchronized (this) {
				reply = handler == null ? Reply.fail("999999", "未知接口") : handler.handle(request);
			}
			answer = reply.toString();
		} catch (Exception e) {
			e.printStackTrace();
			answer = Reply.fail("999998", "报文错误").toString();
		}
		send(ex, 200, "text/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private void serveGet(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/pic/")) {
			send(ex, 200, "image/png", picture(path));
			return;
		}
		Get handler = gets.get(path);
		if (handler == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String body;
		synchronized (this) {
			body = handler.handle(query(ex.getRequestURI().getRawQuery()));
		}
		send(ex, 200, getTypes.get(path)[0], body.getBytes(StandardCharsets.UTF_8));
	}

	static Query query(String raw) {
		Query q = new Query();
		if (raw != null) {
			for (String part : raw.split("&")) {
				if (part.isEmpty()) {
					continue;
				}
				int eq = part.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
				q.params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
			}
		}
		return q;
	}

	/** A plain picture for any /pic/ path: one solid square whose colour follows the name. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// Data helpers shared by the actions

	/** The named list of the data file, created empty when absent. */
	public JSONArray list(String name) {
		JSONArray list = data.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			data.put(name, list);
		}
		return list;
	}

	/** The records of a list whose field equals the value. */
	public List<JSONObject> where(String list, String field, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < list(list).size(); i++) {
			JSONObject r = list(list).getJSONObject(i);
			if (value != null && value.equals(r.getString(field))) {
				found.add(r);
			}
		}
		return found;
	}

	/** The first record of a list whose fields equal the values (field, value, field, value ...), or null. */
	public JSONObject find(String list, String... fieldValues) {
		for (JSONObject r : where(list, fieldValues[0], fieldValues[1])) {
			boolean all = true;
			for (int i = 2; i < fieldValues.length; i += 2) {
				all &= fieldValues[i + 1].equals(r.getString(fieldValues[i]));
			}
			if (all) {
				return r;
			}
		}
		return null;
	}

	/** The comma-separated picture paths of the data ("/pic/...") as full URLs of this server. */
	public String urls(String paths) {
		return paths == null ? null : paths.replaceAll("(^|,)/", "$1" + getBaseUrl() + "/");
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
