/*
 * Stand-in for the SDK's own server, which can't be had here: the two calls SingleAPINetUtils
 * makes, channel login and channel pay, served in-process on the port of the setting
 * nj.http.host. The tests and the example game start it.
 */
package njserver;

import com.aldano.sdk.http.NJHttpConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NJServer {
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress("localhost", URI.create(NJHttpConstant.NJ_HTTP_HOST).getPort()), 0);
		// A non-empty session id logs in a user made from the channel and the sid.
		server.createContext(URI.create(NJHttpConstant.NJ_HTTP_CHANNEL_LOGIN).getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				String sid = form.get("sid");
				if (sid == null || sid.isEmpty()) {
					reply(exchange, 401, "sid无效", null);
					return;
				}
				Map<String, String> user = new HashMap<>();
				user.put("user_id", form.get("channel") + "_" + sid);
				reply(exchange, 200, "ok", user);
			}
		});
		// An order number gets the UC pay fields for that order.
		server.createContext(URI.create(NJHttpConstant.NJ_HTTP_CHANNEL_PAY).getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = readForm(exchange);
				String orderNo = form.get("order_no");
				if (orderNo == null || orderNo.isEmpty()) {
					reply(exchange, 404, "订单不存在", null);
					return;
				}
				Map<String, String> fields = new HashMap<>();
				fields.put("cp_order_id", orderNo);
				fields.put("attach_info", form.get("channel"));
				fields.put("app_name", "AldaNo Demo");
				fields.put("product_name", "60钻石");
				fields.put("amount", "6.00");
				fields.put("notify_url", NJHttpConstant.NJ_HTTP_HOST + "channel/notify");
				reply(exchange, 200, "ok", fields);
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int code, String msg, Map<String, String> data) throws IOException {
		Map<String, Object> answer = new HashMap<>();
		answer.put("code", code);
		answer.put("msg", msg);
		answer.put("data", data == null ? JSONObject.NULL : new JSONObject(data));
		byte[] bytes = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
