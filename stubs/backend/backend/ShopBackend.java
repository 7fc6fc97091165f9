/*
 * Stand-in for the shop's backend servers, which can't be had here: the REST shop API
 * (https://shop.example/opencart/index.php?route=rest/...), the SMS booking API
 * (https://sms.example/sms_booking_api) and the form API (http://api.shop.example/api_salon,
 * http://app.example/api_salon). A small working replacement, in memory, seeded from
 * stubs/backend-data.json: it stores the orders, registrations, claims, crash reports and SMS
 * requests the app sends, and answers from them. It listens on 127.0.0.1:80 and :443; the hosts
 * file stubs/hosts points the app's host names there. Tests and the README start bring it up.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopBackend {

	private static ShopBackend instance;

	private JsonObject data;
	private int nextOrderId;
	private boolean down;

	/** What the app sent, for the tests to read. */
	public final List<JsonObject> orders = new ArrayList<JsonObject>();
	public final List<JsonObject> registrations = new ArrayList<JsonObject>();
	public final List<JsonObject> claims = new ArrayList<JsonObject>();
	public final List<JsonObject> crashReports = new ArrayList<JsonObject>();
	public final List<Map<String, String>> smsRequests = new ArrayList<Map<String, String>>();

	/** Starts the servers once and returns them, freshly seeded. */
	public static synchronized ShopBackend start() throws Exception {
		if (instance == null) {
			instance = new ShopBackend();
			instance.listen();
		}
		instance.reset();
		return instance;
	}

	/** Back to the seed data: everything recorded is dropped. */
	public synchronized void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data"))),
				StandardCharsets.UTF_8)).getAsJsonObject();
		orders.clear();
		registrations.clear();
		claims.clear();
		crashReports.clear();
		smsRequests.clear();
		nextOrderId = 1000;
		for (JsonElement order : data.getAsJsonArray("orders")) {
			orders.add(order.getAsJsonObject());
			nextOrderId = Math.max(nextOrderId, order.getAsJsonObject().get("order_id").getAsInt() + 1);
		}
		down = false;
	}

	/** While down, every call is answered 503, as by a server that is out of service. */
	public synchronized void setDown(boolean down) {
		this.down = down;
	}

	private void listen() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/", this::handle);
		http.start();

		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", this::handle);
		https.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String answer;
		synchronized (this) {
			if (down) {
				status = 503;
				answer = "<html><body>Service unavailable</body></html>";
			} else if (path.startsWith("/opencart/")) {
				JsonObject result = rest(exchange.getRequestMethod(), query, body);
				status = result.get("success").getAsBoolean() ? 200 : 500;
				answer = result.toString();
			} else if (path.startsWith("/sms_booking_api")) {
				smsRequests.add(params(body));
				answer = "{\"status\":\"success\"}";
			} else if (path.startsWith("/api_salon")) {
				Map<String, String> form = params(body);
				answer = form.get("data") == null || form.get("data").isEmpty() ? "" : formApi(form.get("method"), JsonParser.parseString(form.get("data")).getAsJsonObject());
			} else {
				status = 404;
				answer = "<html><body>Not found</body></html>";
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- REST: route=rest/<method>&store_id=N ----

	private JsonObject rest(String httpMethod, Map<String, String> query, String body) {
		String route = query.getOrDefault("route", "").replaceAll("/+", "/").replaceFirst("^rest/", "").replaceAll("^/|/$", "");
		JsonObject store = store(query.get("store_id"));
		if (store == null) {
			return failure("Store not found");
		}
		if (route.equals("store_admin/getTaxClass") && httpMethod.equals("GET")) {
			return success(store.get("tax_classes"));
		} else if (route.equals("product_admin/products") && httpMethod.equals("GET")) {
			return success(store.get("products"));
		} else if (route.equals("order_admin/listorderswithdetails") && httpMethod.equals("GET")) {
			List<String> statuses = Arrays.asList(query.getOrDefault("filter_order_status_id", "").split(","));
			JsonArray list = new JsonArray();
			for (JsonObject order : orders) {
				if (order.get("store_id").getAsString().equals(store.get("store_id").getAsString())
						&& order.get("customer_id").getAsString().equals(query.get("customer_id"))
						&& order.get("business_id").getAsString().equals(query.get("business_id"))
						&& statuses.contains(order.get("order_status_id").getAsString())) {
					list.add(order);
				}
			}
			return success(list);
		} else if (route.equals("order_admin/orderv2") && httpMethod.equals("POST")) {
			return placeOrder(store, JsonParser.parseString(body).getAsJsonObject());
		} else if (route.equals("order_admin/orders") && httpMethod.equals("PUT")) {
			JsonObject order = order(query.get("id"));
			if (order == null) {
				return failure("Order not found");
			}
			order.addProperty("order_status_id", JsonParser.parseString(body).getAsJsonObject().get("status").getAsInt());
			return success(new JsonObject());
		}
		return failure("Unknown method " + route);
	}

	/** Stores a BookAppointmentRequest as an order, its totals worked out from the store's prices. */
	private JsonObject placeOrder(JsonObject store, JsonObject request) {
		BigDecimal subTotal = BigDecimal.ZERO;
		JsonArray products = new JsonArray();
		for (JsonElement element : request.getAsJsonArray("products")) {
			JsonObject line = element.getAsJsonObject();
			JsonObject product = find(store.getAsJsonArray("products"), "product_id", line.get("product_id").getAsString());
			if (product == null) {
				return failure("Product " + line.get("product_id").getAsString() + " is not sold here");
			}
			JsonObject ordered = product.deepCopy();
			ordered.addProperty("quantity", line.get("quantity").getAsInt());
			products.add(ordered);
			subTotal = subTotal.add(new BigDecimal(product.get("price").getAsString()).multiply(BigDecimal.valueOf(line.get("quantity").getAsInt())));
		}
		JsonArray totals = new JsonArray();
		totals.add(total("Sub-Total", subTotal));
		BigDecimal discount = BigDecimal.ZERO;
		String coupon = request.has("coupon") ? request.get("coupon").getAsString() : "";
		JsonObject storeCoupon = find(store.getAsJsonArray("coupons"), "code", coupon);
		if (storeCoupon != null) {
			discount = new BigDecimal(storeCoupon.get("discount").getAsString()).min(subTotal);
			totals.add(total("Coupon(" + coupon + ")", discount.negate()));
		}
		BigDecimal total = subTotal.subtract(discount);
		BigDecimal taxable = total;
		for (JsonElement taxClass : store.getAsJsonArray("tax_classes")) {
			BigDecimal tax = taxable.multiply(new BigDecimal(taxClass.getAsJsonObject().get("rate").getAsString())).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
			totals.add(total(taxClass.getAsJsonObject().get("title").getAsString(), tax));
			total = total.add(tax);
		}
		totals.add(total("Total", total));

		JsonObject order = new JsonObject();
		order.addProperty("order_id", nextOrderId++);
		order.addProperty("store_id", store.get("store_id").getAsInt());
		order.addProperty("business_id", request.get("business_id").getAsInt());
		order.addProperty("customer_id", request.getAsJsonObject("customer").get("customer_id").getAsString());
		order.addProperty("order_status_id", request.get("order_status_id").getAsInt());
		order.addProperty("datetime", request.get("foodorder_date").getAsString());
		order.addProperty("date_added", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.addProperty("paytype", request.has("paytype") ? request.get("paytype").getAsString() : "TAKE");
		order.addProperty("order_ref", request.has("order_ref") ? request.get("order_ref").getAsString() : "");
		order.addProperty("total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
		order.add("products", products);
		order.add("totals", totals);
		if (request.has("excl_offer")) {
			order.add("excl_offer", request.get("excl_offer"));
		}
		orders.add(order);
		JsonObject id = new JsonObject();
		id.addProperty("id", order.get("order_id").getAsString());
		return success(id);
	}

	// ---- form API: method=<name>&data=<JSON>, answered with status success or failure ----

	private String formApi(String method, JsonObject request) {
		if ("checkGcmEntry".equals(method)) {
			for (JsonObject registration : registrations) {
				if (same(registration, request, "uniqueId") && same(registration, request, "customerId")
						&& same(registration, request, "businessId")) {
					return status("success", "Device registered");
				}
			}
			return status("failure", "Device not registered");
		} else if ("GcmRegistrationSalon".equals(method)) {
			if (!request.has("deviceId")) {
				return status("failure", "Registration id missing");
			}
			for (JsonObject registration : new ArrayList<JsonObject>(registrations)) {
				if (same(registration, request, "uniqueId") && same(registration, request, "customerId")
						&& same(registration, request, "businessId")) {
					registrations.remove(registration);
				}
			}
			registrations.add(request);
			return status("success", "Device registered");
		} else if ("claimIt".equals(method)) {
			if (find(data.getAsJsonArray("offers"), "offerId", request.get("offerId").getAsString()) == null) {
				return status("failure", "This offer is no longer available.");
			}
			for (JsonObject claim : claims) {
				if (same(claim, request, "offerId") && same(claim, request, "userId")) {
					return status("failure", "You have already claimed this offer.");
				}
			}
			claims.add(request);
			return status("success", "Offer claimed");
		} else if ("deli_light_error".equals(method)) {
			crashReports.add(request);
			return status("success", "Report stored");
		}
		return "<html><body>Unknown method " + method + "</body></html>";
	}

	// ---- helpers ----

	private JsonObject store(String storeId) {
		return find(data.getAsJsonArray("stores"), "store_id", storeId);
	}

	private JsonObject order(String orderId) {
		for (JsonObject order : orders) {
			if (order.get("order_id").getAsString().equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		if (array != null && value != null) {
			for (JsonElement element : array) {
				if (element.getAsJsonObject().has(key) && element.getAsJsonObject().get(key).getAsString().equals(value)) {
					return element.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static boolean same(JsonObject a, JsonObject b, String key) {
		return a.has(key) && b.has(key) && a.get(key).getAsString().equals(b.get(key).getAsString());
	}

	private static JsonObject total(String title, BigDecimal value) {
		JsonObject total = new JsonObject();
		total.addProperty("title", title);
		total.addProperty("value", value.setScale(2, RoundingMode.HALF_UP).toPlainString());
		return total;
	}

	private static JsonObject success(JsonElement payload) {
		JsonObject result = new JsonObject();
		result.addProperty("success", true);
		result.add("data", payload);
		return result;
	}

	private static JsonObject failure(String error) {
		JsonObject result = new JsonObject();
		result.addProperty("success", false);
		result.addProperty("error", error);
		return result;
	}

	private static String status(String status, String message) {
		JsonObject result = new JsonObject();
		result.addProperty("status", status);
		result.addProperty("message", message);
		return result.toString();
	}

	private static Map<String, String> params(String encoded) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (encoded != null && encoded.length() > 0) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
