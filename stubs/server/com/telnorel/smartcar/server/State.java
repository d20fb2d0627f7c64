package com.telnorel.smartcar.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * Part of the stand-in for the app's back-end server.
 * The stand-in server's in-memory data: mutable state seeded from data/seed.json, and the
 * read-only data files (brands, cities, violations by plate, oil prices, weather, videos, adverts…).
 */
public final class State {
	public final long now = System.currentTimeMillis();
	private final File dir = dataDir();
	private final Random random = new Random(7);
	private int nextId = 5000;

	// mutable state
	public final List<JSONObject> users = list("users");
	public final List<JSONObject> cars = list("cars");
	public final List<JSONObject> skies = list("skies");
	public final List<JSONObject> roads = list("roads");
	public final List<JSONObject> roadMsgs = list("roadMsgs");
	public final List<JSONObject> albums = list("albums");
	public final List<JSONObject> messages = list("messages");
	public final List<JSONObject> feedback = list("feedback");
	public final List<JSONObject> licences = list("licences");
	public final List<JSONObject> carLicences = list("carLicences");
	public final List<JSONObject> vouchers = list("vouchers");
	public final List<JSONObject> rewards = list("rewards");
	public final List<JSONObject> withdrawals = list("withdrawals");
	public final List<JSONObject> speaks = list("speaks");
	/** [from, to, time] */
	public final List<long[]> follows = pairs("follows");
	/** [visitor, visited, time] */
	public final List<long[]> visits = pairs("visits");
	/** [roadId, userId] */
	public final List<long[]> flowers = pairs("flowers");
	public final List<long[]> roadReports = new ArrayList<long[]>();
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	public final List<JSONObject> deals = new ArrayList<JSONObject>();
	/** chat room id -> {chatroomid, city, members[]} */
	public final Map<String, JSONObject> chatRooms = new LinkedHashMap<String, JSONObject>();
	/** phone -> {code, time} */
	private final Map<String, long[]> codes = new LinkedHashMap<String, long[]>();
	/** WeChat: code -> openid; openid -> {nickname, headimgurl, sex}; access token -> openid */
	public final Map<String, String> wxTokens = new LinkedHashMap<String, String>();
	/** violation ids that were paid (a deal saved) or reported handled */
	public final List<Integer> paidIllegals = new ArrayList<Integer>();
	/** uploaded files by the path under /upload/ that the answer named */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** the paths under /upload/ that the data files name (pictures, the seed's voice reports) */
	private final Set<String> named = new HashSet<String>();

	// read-only data
	public final JSONObject violations = (JSONObject) data("violations.json");
	public final JSONArray cities = (JSONArray) data("cities.json");
	public final JSONArray brands = (JSONArray) data("brands.json");
	public final JSONObject weather = (JSONObject) data("weather.json");
	public final JSONObject oil = (JSONObject) data("oil.json");
	public final JSONObject adverts = (JSONObject) data("adverts.json");
	public final JSONArray videos = (JSONArray) data("videos.json");
	public final JSONObject share = (JSONObject) data("share.json");
	public final JSONObject traffic = (JSONObject) data("traffic.json");
	public final JSONObject places = (JSONObject) data("places.json");
	public final JSONObject rewardRules = (JSONObject) data("rewards.json");

	private JSONObject seed;

	{
		JSONArray rooms = seed().getJSONArray("chatRooms");
		for (int i = 0; rooms != null && i < rooms.size(); i++) {
			JSONObject room = chatRoom(rooms.getJSONObject(i).getString("city"));
			room.getJSONArray("members").addAll(rooms.getJSONObject(i).getJSONArray("members"));
		}
	}

	{
		for (String name : dir.list()) {
			Matcher m = Pattern.compile("([\\w./-]+\\.(?:png|jpg|mp3))\"").matcher(text(name));
			while (m.find()) {
				named.add(m.group(1).replaceFirst(".*/upload/", ""));
			}
		}
	}

	/** Keeps an uploaded file under the path its answer names; the path, or "" when no file was sent. */
	public String keep(byte[] bytes, String path) {
		if (bytes == null) {
			return "";
		}
		files.put(path, bytes);
		return path;
	}

	/** The file at a path under /upload/ with its type: uploaded, or made for a path the data name; null if none. */
	public synchronized BackendStub.Raw file(String path) throws IOException {
		byte[] b = files.get(path);
		if (b != null) {
			String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
			type = type != null ? type : URLConnection.guessContentTypeFromName(path);
			return new BackendStub.Raw(type != null ? type : "application/octet-stream", b);
		}
		if (!named.contains(path)) {
			return null;
		}
		return path.endsWith(".mp3") ? new BackendStub.Raw("audio/mpeg", BackendStub.mp3())
				: new BackendStub.Raw("image/png", BackendStub.png("/upload/" + path));
	}

	/** The chat room of a city ("chatroom-" + the city id), made on first use. */
	public JSONObject chatRoom(String cityName) {
		String city = place(cityName);
		JSONObject c = city(city);
		String id = "chatroom-" + (c != null ? c.getString("cityid") : Integer.toHexString(city.hashCode()));
		JSONObject room = chatRooms.get(id);
		if (room == null) {
			room = new JSONObject(true);
			room.put("chatroomid", id);
			room.put("city", city);
			room.put("members", new JSONArray());
			chatRooms.put(id, room);
		}
		return room;
	}

	static File dataDir() {
		File d = new File("stubs/server/data");
		File up = new File(System.getProperty("user.dir"));
		while (!d.isDirectory() && up != null) {
			d = new File(up, "stubs/server/data");
			up = up.getParentFile();
		}
		return d;
	}

	/** A data file as parsed JSON (object order kept). */
	public Object data(String name) {
		return JSON.parse(text(name), Feature.OrderedField);
	}

	public String text(String name) {
		try {
			return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("stubs/server/data/" + name, e);
		}
	}

	public byte[] bytes(String name) {
		try {
			return Files.readAllBytes(new File(dir, name).toPath());
		} catch (IOException e) {
			throw new IllegalStateException("stubs/server/data/" + name, e);
		}
	}

	private JSONObject seed() {
		if (seed == null) {
			seed = (JSONObject) data("seed.json");
		}
		return seed;
	}

	private List<JSONObject> list(String key) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = seed().getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			out.add(times(a.getJSONObject(i)));
		}
		return out;
	}

	private List<long[]> pairs(String key) {
		List<long[]> out = new ArrayList<long[]>();
		JSONArray a = seed().getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			JSONArray p = a.getJSONArray(i);
			out.add(new long[] { p.getLongValue(0), p.getLongValue(1), p.size() > 2 ? time(p.get(2)) : now });
		}
		return out;
	}

	/** Relative times in the data ("-3d", "-2h", "-40m", "+30d") become epoch millis. */
	public JSONObject times(JSONObject o) {
		for (Map.Entry<String, Object> e : o.entrySet()) {
			Object v = e.getValue();
			if (v instanceof String && ((String) v).matches("[+-]\\d+[dhm]")) {
				e.setValue(time(v));
			}
		}
		return o;
	}

	public long time(Object v) {
		String s = String.valueOf(v);
		if (!s.matches("[+-]\\d+[dhm]")) {
			return now;
		}
		long n = Long.parseLong(s.substring(1, s.length() - 1));
		char unit = s.charAt(s.length() - 1);
		long ms = n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
		return s.charAt(0) == '-' ? now - ms : now + ms;
	}

	public int newId() {
		return ++nextId;
	}

	// ---------------------------------------------------------------- answers

	public static JSONObject ok(String msg) {
		JSONObject o = new JSONObject(true);
		o.put("status", "1");
		o.put("msg", msg);
		return o;
	}

	public static JSONObject fail(String msg) {
		JSONObject o = new JSONObject(true);
		o.put("status", "0");
		o.put("msg", msg);
		return o;
	}

	public static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	public static String dateTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** "长沙市" -> "长沙", "湖南省" -> "湖南". */
	public static String place(String name) {
		if (name == null) {
			return "";
		}
		String s = name.trim();
		if (s.endsWith("市") || s.endsWith("省")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	public static int distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) (r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** Pages a list: start offset and count. */
	public static <T> List<T> page(List<T> all, int start, int count) {
		List<T> out = new ArrayList<T>();
		for (int i = Math.max(0, start); i < all.size() && out.size() < count; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	// ---------------------------------------------------------------- users

	public JSONObject user(String id) {
		for (JSONObject u : users) {
			if (u.getString("userid").equals(id == null ? "" : id.trim())) {
				return u;
			}
		}
		return null;
	}

	public JSONObject user(long id) {
		return user(String.valueOf(id));
	}

	public JSONObject userByPhone(String phone) {
		for (JSONObject u : users) {
			if (phone.equals(u.getString("phoneNum"))) {
				return u;
			}
		}
		return null;
	}

	/** A new account; userType "1" is a guest (no phone yet). */
	public JSONObject newUser(String phone, String nickname, String city) {
		JSONObject u = new JSONObject(true);
		int id = newId();
		u.put("userid", id);
		u.put("nickname", nickname);
		u.put("phoneNum", phone);
		u.put("rongToken", "rc-token-" + id);
		u.put("sex", 1);
		u.put("age", "");
		u.put("address", "");
		u.put("city", city == null || city.isEmpty() ? "长沙" : place(city));
		u.put("lat", 28.2282);
		u.put("lng", 112.9388);
		u.put("headUrl", "");
		u.put("flag", 0);
		u.put("signature", "");
		u.put("birthDate", "");
		u.put("email", "");
		u.put("userType", phone.isEmpty() ? "1" : "0");
		u.put("flowPhone", "");
		u.put("flownum", 0);
		u.put("totalFlow", "0");
		u.put("flowwithdrawals", "0");
		users.add(u);
		return u;
	}

	/** The UserInfos bean the app parses (login, user/getall). */
	public JSONObject userInfo(JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.put("userid", u.getIntValue("userid"));
		o.put("id", u.getIntValue("userid"));
		o.put("nickname", u.getString("nickname"));
		o.put("userName", u.getString("nickname"));
		o.put("phoneNum", u.getString("phoneNum"));
		o.put("headUrl", u.getString("headUrl"));
		o.put("sex", u.getIntValue("sex"));
		o.put("gender", u.getIntValue("sex"));
		o.put("age", u.getString("age"));
		o.put("address", u.getString("address"));
		o.put("signature", u.getString("signature"));
		o.put("birthDate", u.getString("birthDate"));
		o.put("email", u.getString("email"));
		JSONObject car = defaultCar(u.getString("userid"));
		o.put("defaultCarName", car == null ? "" : modelName(car.getIntValue("modelid")));
		o.put("defaultCarid", car == null ? "" : car.getString("id"));
		o.put("defaultCarUrl", car == null ? "" : brandPic(car.getIntValue("modelid")));
		o.put("defaultbrandName", car == null ? "" : brandName(car.getIntValue("modelid")));
		return o;
	}

	public boolean follows(long from, long to) {
		for (long[] f : follows) {
			if (f[0] == from && f[1] == to) {
				return true;
			}
		}
		return false;
	}

	public int followCount(long id) {
		int n = 0;
		for (long[] f : follows) {
			n += f[0] == id ? 1 : 0;
		}
		return n;
	}

	public int fanCount(long id) {
		int n = 0;
		for (long[] f : follows) {
			n += f[1] == id ? 1 : 0;
		}
		return n;
	}

	public int visitorCount(long id) {
		int n = 0;
		for (long[] v : visits) {
			n += v[1] == id ? 1 : 0;
		}
		return n;
	}

	/** One row of a user list (FansVO / CityheVO / AttentionRecommendVO), seen by viewer. */
	public JSONObject userRow(long viewer, JSONObject u, long time) {
		long id = u.getLongValue("userid");
		JSONObject o = new JSONObject(true);
		o.put("id", (int) id);
		o.put("userId", (int) viewer);
		o.put("toUserId", (int) id);
		o.put("nickname", u.getString("nickname"));
		o.put("headUrl", u.getString("headUrl"));
		o.put("sex", u.getIntValue("sex"));
		// 互相关注状态：0 单向；1 互相关注（viewer 关注了 TA 且 TA 关注了 viewer）
		o.put("flag", follows(viewer, id) && follows(id, viewer) ? 1 : 0);
		o.put("isAttention", follows(viewer, id) ? 1 : 0);
		o.put("deleted", 0);
		o.put("attentionTime", (int) (time / 1000));
		JSONObject car = defaultCar(String.valueOf(id));
		o.put("carName", car == null ? "" : modelName(car.getIntValue("modelid")));
		o.put("nameHead", u.getString("nickname").substring(0, 1));
		o.put("eachs", fanCount(id));
		o.put("userCount", followCount(id));
		o.put("toUserCount", fanCount(id));
		JSONObject me = user(viewer);
		o.put("distance", me == null ? 0 : distance(me.getDoubleValue("lat"), me.getDoubleValue("lng"),
				u.getDoubleValue("lat"), u.getDoubleValue("lng")));
		o.put("updateTime", dateTime(time));
		return o;
	}

	// ---------------------------------------------------------------- verify codes

	/** Issues a new 6-digit code for the phone (valid 10 minutes). */
	public String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new long[] { Long.parseLong(code), System.currentTimeMillis() });
		return code;
	}

	public String lastCode(String phone) {
		long[] c = codes.get(phone);
		return c == null ? null : String.format("%06d", c[0]);
	}

	/** 0 ok, 2 wrong code, 3 expired. The code is used up on success. */
	public int checkCode(String phone, String code) {
		long[] c = codes.get(phone);
		if (c == null || code == null || !code.trim().equals(String.format("%06d", c[0]))) {
			return 2;
		}
		if (System.currentTimeMillis() - c[1] > 10 * 60000L) {
			return 3;
		}
		codes.remove(phone);
		return 0;
	}

	// ---------------------------------------------------------------- cars and violations

	public List<JSONObject> carsOf(String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : cars) {
			if (c.getString("userId").equals(userId)) {
				out.add(c);
			}
		}
		return out;
	}

	public JSONObject car(String id) {
		for (JSONObject c : cars) {
			if (c.getString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	public JSONObject defaultCar(String userId) {
		List<JSONObject> mine = carsOf(userId);
		for (JSONObject c : mine) {
			if ("1".equals(c.getString("isdeflut"))) {
				return c;
			}
		}
		return mine.isEmpty() ? null : mine.get(0);
	}

	public JSONObject model(int modelId) {
		for (int i = 0; i < brands.size(); i++) {
			JSONArray series = brands.getJSONObject(i).getJSONArray("series");
			for (int j = 0; j < series.size(); j++) {
				JSONArray models = series.getJSONObject(j).getJSONArray("carModelList");
				for (int k = 0; k < models.size(); k++) {
					if (models.getJSONObject(k).getIntValue("id") == modelId) {
						JSONObject m = (JSONObject) models.getJSONObject(k).clone();
						m.put("brandName", brands.getJSONObject(i).getString("name"));
						m.put("brandPic", brands.getJSONObject(i).getString("picUrl"));
						return m;
					}
				}
			}
		}
		return null;
	}

	public String modelName(int modelId) {
		JSONObject m = model(modelId);
		return m == null ? "" : m.getString("brandName") + m.getString("name").replace(m.getString("brandName"), "");
	}

	String brandName(int modelId) {
		JSONObject m = model(modelId);
		return m == null ? "" : m.getString("brandName");
	}

	String brandPic(int modelId) {
		JSONObject m = model(modelId);
		return m == null ? "" : m.getString("brandPic");
	}

	/** The violations of a plate (time in millis, status 1 once paid); null for an unknown plate. */
	public List<JSONObject> illegals(String plate) {
		JSONObject v = violations.getJSONObject(plate == null ? "" : plate.trim().toUpperCase());
		if (v == null) {
			return null;
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = v.getJSONArray("illegals");
		for (int i = 0; i < a.size(); i++) {
			JSONObject o = times((JSONObject) a.getJSONObject(i).clone());
			o.put("platecode", plate.trim().toUpperCase());
			if (paidIllegals.contains(o.getInteger("id"))) {
				o.put("status", 1);
			}
			out.add(o);
		}
		return out;
	}

	/** The CarVO the app shows: the stored car plus its violation totals. */
	public JSONObject carVo(JSONObject car) {
		JSONObject o = (JSONObject) car.clone();
		int violates = 0, fine = 0, fen = 0, canProcess = 0;
		List<JSONObject> list = illegals(car.getString("platecode"));
		if (list != null) {
			for (JSONObject i : list) {
				if (i.getIntValue("status") == 0) {
					violates++;
					fine += i.getIntValue("money");
					fen += i.getIntValue("mark");
					canProcess += i.getBooleanValue("canProcess") ? 1 : 0;
				}
			}
		}
		o.put("violates", violates);
		o.put("fine", fine);
		o.put("fen", fen);
		o.put("canProcessnum", canProcess);
		o.put("modelName", modelName(car.getIntValue("modelid")));
		Long lic = car.getLong("licenseDate");
		o.put("njDays", lic == null ? 0 : (int) ((now - lic) / 86400000L));
		return o;
	}

	public JSONObject city(String name) {
		String n = place(name);
		for (int i = 0; i < cities.size(); i++) {
			JSONObject c = cities.getJSONObject(i);
			if (c.getString("name").equals(n) || c.getString("id").equals(n)
					|| c.getString("carnumberprefix").equals(n)) {
				return c;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- road reports

	/** The RoadListVO bean of a road report, with the distance from (lat, lng) in metres. */
	public JSONObject roadVo(JSONObject r, double lat, double lng) {
		JSONObject o = new JSONObject(true);
		JSONObject u = user(r.getLongValue("userid"));
		o.put("id", r.getString("id"));
		o.put("userid", r.getIntValue("userid"));
		o.put("userName", u == null ? "" : u.getString("nickname"));
		o.put("userUrl", u == null ? "" : u.getString("headUrl"));
		for (String k : new String[] { "type", "info", "street", "area", "city", "province", "address", "picUrl", "ypicUrl",
				"soundUrl", "seconds", "speed" }) {
			o.put(k, r.getString(k));
		}
		o.put("infotype", r.getIntValue("infotype"));
		o.put("lat", r.getString("lat"));
		o.put("lng", r.getString("lng"));
		o.put("vesitCount", r.getString("vesitCount"));
		o.put("distance", String.valueOf(distance(lat, lng, r.getDoubleValue("lat"), r.getDoubleValue("lng"))));
		o.put("createtime", r.getLongValue("createtime"));
		int comments = 0;
		for (JSONObject m : roadMsgs) {
			comments += m.getString("roadconditionid").equals(r.getString("id")) ? 1 : 0;
		}
		o.put("comment", comments);
		o.put("count", String.valueOf(comments));
		o.put("flower", flowerCount(r.getLongValue("id")));
		return o;
	}

	public int flowerCount(long roadId) {
		int n = 0;
		for (long[] f : flowers) {
			n += f[0] == roadId ? 1 : 0;
		}
		return n;
	}

	public JSONObject road(String id) {
		for (JSONObject r : roads) {
			if (r.getString("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	public JSONObject sky(String id) {
		for (JSONObject s : skies) {
			if (s.getString("id").equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** Adds flow (M) to a user's reward balance and records it. */
	public void reward(JSONObject u, int num, String remark) {
		u.put("flownum", u.getIntValue("flownum") + num);
		u.put("totalFlow", String.valueOf(u.getIntValue("totalFlow") + num));
		JSONObject r = new JSONObject(true);
		r.put("userId", u.getIntValue("userid"));
		r.put("rewardtime", System.currentTimeMillis());
		r.put("rewardnum", num);
		r.put("remark", remark);
		rewards.add(r);
	}
}
