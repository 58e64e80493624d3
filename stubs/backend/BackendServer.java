/*
 * Replacement for the app's backend server, for this machine only. It listens where
 * AsyncHttpClientContent.SERVER_URL points, takes the signed JSON posts that HttpUtil sends to
 * "post", and serves the images and pages of stubs/backend/www. Regions, categories, ads, stations,
 * activities and the latest version are read at start from stubs/backend/data.json, where ${base}
 * stands for the server address; codes, orders and feedback are kept in memory. The SMS gateway is
 * stood in for: a code is printed on the console.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=compile
 */
package backend;

import com.cn.rallevel.mothercommerce.common.AsyncHttpClientContent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {
	private static final File ROOT = new File("stubs/backend");

	private final HttpServer mServer;
	private final JSONObject mData;
	private final Map<String, String> mCodes = new HashMap<String, String>();
	private final List<JSONObject> mOrders = new ArrayList<JSONObject>();
	private final List<String> mFeedbacks = new ArrayList<String>();
	private final Random mRandom = new Random();
	private int mNextTaskId = 1;

	private BackendServer() throws IOException {
		String base = AsyncHttpClientContent.SERVER_URL;
		String text = new String(Files.readAllBytes(new File(ROOT, "data.json").toPath()), StandardCharsets.UTF_8);
		try {
			mData = new JSONObject(text.replace("${base}", base));
		} catch (JSONException e) {
			throw new IOException("data.json: " + e.getMessage());
		}
		URI uri = URI.create(base);
		mServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		mServer.createContext("/", this::handle);
	}

	/** Starts a server with fresh state. */
	public static BackendServer start() throws IOException {
		BackendServer server = new BackendServer();
		server.mServer.start();
		return server;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The last code sent to the phone, as the SMS would carry it. */
	public synchronized String lastCode(String phone) {
		return mCodes.get(phone);
	}

	public synchronized List<String> feedbacks() {
		return new ArrayList<String>(mFeedbacks);
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("backend listening on " + AsyncHttpClientContent.SERVER_URL);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod()) && path.equals("/post")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply = answer(body, exchange.getRequestHeaders().getFirst("sign")).getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(new File(ROOT, "www"), path);
			if (path.contains("..") || !file.isFile()) {
				status = 404;
				reply = new byte[0];
			} else {
				reply = Files.readAllBytes(file.toPath());
				type = path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** The envelope that JsonUtil.getMsgResult reads. */
	synchronized String answer(String body, String sign) {
		JSONObject reply = new JSONObject();
		try {
			JSONObject request = new JSONObject(body);
			String module = request.optString("module");
			String method = request.optString("method");
			reply.put("Module", module).put("Method", method);
			if (sign == null || !sign.equals(sign(body, request.optInt("version")))) {
				return reply.put("Success", false).put("Message", "签名错误").toString();
			}
			Object result = call(module + "." + method, request.optJSONObject("parms"));
			if (result instanceof String) {
				return reply.put("Success", false).put("Message", result).toString();
			}
			return reply.put("Success", true).put("Message", "").put("Result", result).toString();
		} catch (JSONException e) {
			return "{\"Success\":false,\"Message\":\"请求格式错误\"}";
		}
	}

	/** The rule of SignMd5: MD5(body + lower(MD5("mss_system" + version))), in upper-case hex. */
	static String sign(String body, int version) {
		return md5(body + md5("mss_system" + version).toLowerCase(Locale.US));
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format(Locale.US, "%02X", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A JSON result, or a String: the message of a refusal. */
	private Object call(String name, JSONObject parms) throws JSONException {
		if (parms == null) {
			parms = new JSONObject();
		}
		switch (name) {
		case "app.checkVersion":
			return mData.getJSONObject("version");
		case "ads.getList":
			return mData.getJSONArray("ads");
		case "activity.getList":
			return mData.getJSONArray("activities");
		case "app.getOpenRegion":
			JSONArray regions = new JSONArray();
			JSONArray all = mData.getJSONArray("regions");
			for (int i = 0; i < all.length(); i++) {
				regions.put(new JSONObject().put("regionName", all.getJSONObject(i).getString("regionName")));
			}
			return regions;
		case "app.getRegionCategory":
			JSONObject region = region(parms.optString("city"));
			return region == null ? "该城市暂未开通服务" : region.getJSONArray("categories");
		case "user.getValidCode":
			String phone = parms.optString("phoneNo");
			if (phone.length() != 11) {
				return "手机号格式错误";
			}
			String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
			mCodes.put(phone, code);
			System.out.println("SMS to " + phone + ": 验证码 " + code);
			return new JSONObject();
		case "user.login":
			String expected = mCodes.get(parms.optString("phoneNo"));
			if (expected == null || !expected.equals(parms.optString("validCode"))) {
				return "验证码错误";
			}
			return new JSONObject().put("userName", parms.optString("phoneNo"));
		case "task.publish":
			return publish(parms);
		case "task.getOrderList":
			JSONArray orders = new JSONArray();
			for (int i = mOrders.size() - 1; i >= 0; i--) {
				JSONObject order = mOrders.get(i);
				int wanted = parms.optInt("status");
				if (order.getString("regPhone").equals(parms.optString("phoneNo"))
						&& (wanted == 0 || wanted == order.getInt("status"))) {
					orders.put(order);
				}
			}
			return orders;
		case "task.clientCancelTask":
			for (JSONObject order : mOrders) {
				if (order.getInt("taskId") == parms.optInt("taskId")
						&& order.getString("regPhone").equals(parms.optString("phoneNo"))
						&& order.getInt("status") == 1) {
					order.put("status", 32);
					return new JSONObject();
				}
			}
			return "该订单不能取消";
		case "station.getStaionList":
			return stations(parms);
		case "app.feedback":
			String content = parms.optString("content").trim();
			if (content.isEmpty()) {
				return "反馈内容不能为空";
			}
			mFeedbacks.add(content);
			return new JSONObject();
		default:
			return "不支持的请求: " + name;
		}
	}

	private JSONObject region(String city) throws JSONException {
		JSONArray all = mData.getJSONArray("regions");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("regionName").equals(city)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private Object publish(JSONObject parms) throws JSONException {
		JSONObject region = region(parms.optString("city"));
		JSONObject category = null;
		JSONArray categories = region == null ? new JSONArray() : region.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			if (c.getInt("catId") == parms.optInt("cateId") && c.getInt("openId") == parms.optInt("openId")) {
				category = c;
			}
		}
		if (category == null) {
			return "该服务在所选城市未开通";
		}
		if (parms.optString("regPhone").isEmpty()) {
			return "请先登录";
		}
		if (parms.optString("address").isEmpty() || parms.optString("contactNumber").isEmpty()) {
			return "请填写地址和联系电话";
		}
		JSONObject order = new JSONObject();
		order.put("taskId", mNextTaskId++).put("status", 1).put("publishTime", System.currentTimeMillis())
				.put("catName", category.getString("catName")).put("icon", category.getString("icon"))
				.put("regPhone", parms.optString("regPhone")).put("publisher", parms.optString("contactNumber"))
				.put("nickName", parms.optString("name")).put("address", parms.optString("address"))
				.put("taskRequire", parms.optString("taskRequire"))
				.put("requireTime", parms.optString("requireTime")).put("receiver", "");
		mOrders.add(order);
		return new JSONObject().put("taskId", order.getInt("taskId"));
	}

	/** Nearest to lat/lon first, then offset and size. */
	private JSONArray stations(JSONObject parms) throws JSONException {
		final double lat = parms.optDouble("lat", 0);
		final double lon = parms.optDouble("lon", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = mData.getJSONArray("stations");
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		list.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
		int from = Math.min(Math.max(parms.optInt("offset"), 0), list.size());
		int to = Math.min(from + Math.max(parms.optInt("size", list.size()), 0), list.size());
		return new JSONArray(list.subList(from, to));
	}

	private static double distance(JSONObject station, double lat, double lon) {
		double dLat = station.optDouble("lat") - lat;
		double dLon = (station.optDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLon * dLon;
	}
}
