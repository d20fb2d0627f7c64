/*
 * Registers BackendStub handlers that answer from State and its data tables rather than a live
 * service, including the video vendor's calls and the AMap traffic call.
 */
package com.telnorel.smartcar.server;

import static com.telnorel.smartcar.server.State.fail;
import static com.telnorel.smartcar.server.State.ok;
import static com.telnorel.smartcar.server.State.place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back-end server.
 * Road reports (爆料) and the live map: the service/* calls of the road-info host (getNear, getNearPo, addMessage,
 * doflower, doreport, roadconditionmsg/send, skyinfo/addsky, HelpDo/getTrafficPic), report details and comments,
 * the AMap traffic circle call, the voice road report, the AR advert and the traffic-camera lists.
 */
final class VideoApi {
	private VideoApi() {
	}

	static void register(BackendStub s) {
		final State st = s.state;

		// roadCondition/getNear {lng, lat, distance}: reports within distance metres, nearest first
		s.on("roadCondition/getNear", r -> {
			double lat = r.getDouble("lat", Double.NaN), lng = r.getDouble("lng", Double.NaN);
			if (Double.isNaN(lat) || Double.isNaN(lng)) {
				return fail("缺少位置");
			}
			JSONObject o = ok("查询成功");
			o.put("lists", near(st, lat, lng, r.getInt("distance", 5000)));
			return o;
		});

		// roadCondition/getNearPo {lng, lat, distance, android}: the same reports grouped by street
		s.on("roadCondition/getNearPo", r -> {
			double lat = r.getDouble("lat", Double.NaN), lng = r.getDouble("lng", Double.NaN);
			if (Double.isNaN(lat) || Double.isNaN(lng)) {
				return fail("缺少位置");
			}
			Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
			for (JSONObject vo : near(st, lat, lng, r.getInt("distance", 5000))) {
				String key = vo.getString("street");
				if (!groups.containsKey(key)) {
					groups.put(key, new JSONArray());
				}
				groups.get(key).add(vo);
			}
			JSONObject o = ok("查询成功");
			o.put("lists", new JSONArray(new ArrayList<Object>(groups.values())));
			return o;
		});

		// roadCondition/addMessage (multipart): a new report {userId, lng, lat, info, infotype, province, city, area,
		// street, seconds, address, type, speed, pic, sound}; the reporter earns flow
		s.on("roadCondition/addMessage", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("请先登录");
			}
			if (!r.has("info") && r.files.isEmpty()) {
				return fail("请输入爆料内容");
			}
			if (!r.has("lat") || !r.has("lng")) {
				return fail("缺少位置");
			}
			JSONObject road = new JSONObject(true);
			int id = st.newId();
			road.put("id", id);
			road.put("userid", u.getIntValue("userid"));
			road.put("type", r.has("type") ? r.get("type") : "1");
			road.put("info", r.get("info"));
			road.put("infotype", r.getInt("infotype", 1));
			for (String k : new String[] { "street", "area", "province", "address", "speed" }) {
				road.put(k, r.get(k));
			}
			road.put("city", place(r.get("city")));
			road.put("lat", r.getDouble("lat", 0));
			road.put("lng", r.getDouble("lng", 0));
			road.put("picUrl", st.keep(r.files.get("pic"), "road/" + id + ".png"));
			road.put("ypicUrl", road.getString("picUrl"));
			road.put("soundUrl", st.keep(r.files.get("sound"), "sound/" + id + ".mp3"));
			road.put("seconds", r.has("seconds") ? r.get("seconds") : "0");
			road.put("vesitCount", 0);
			road.put("createtime", System.currentTimeMillis());
			int reward = st.rewardRules.getIntValue("roadReport");
			road.put("rewardnum", reward);
			st.roads.add(road);
			st.reward(u, reward, "爆料路况奖励");
			JSONObject o = ok("爆料成功");
			o.put("id", String.valueOf(id));
			o.put("rewardnum", String.valueOf(reward));
			o.put("totalrewardnum", u.getString("totalFlow"));
			return o;
		});

		// roadCondition/doflower {roadCondtionId, userId}
		s.on("roadCondition/doflower", r -> {
			JSONObject road = st.road(r.get("roadCondtionId"));
			JSONObject u = st.user(r.get("userId"));
			if (road == null || u == null) {
				return fail("送花失败");
			}
			for (long[] f : st.flowers) {
				if (f[0] == road.getLongValue("id") && f[1] == u.getLongValue("userid")) {
					return fail("您已经送过花了");
				}
			}
			st.flowers.add(new long[] { road.getLongValue("id"), u.getLongValue("userid") });
			JSONObject o = ok("送花成功");
			o.put("flower", String.valueOf(st.flowerCount(road.getLongValue("id"))));
			return o;
		});

		// roadCondition/doreport {roadCondtionId, userId, type}
		s.on("roadCondition/doreport", r -> {
			JSONObject road = st.road(r.get("roadCondtionId"));
			JSONObject u = st.user(r.get("userId"));
			if (road == null || u == null) {
				return fail("举报失败");
			}
			for (long[] x : st.roadReports) {
				if (x[0] == road.getLongValue("id") && x[1] == u.getLongValue("userid")) {
					return fail("您已经举报过了");
				}
			}
			st.roadReports.add(new long[] { road.getLongValue("id"), u.getLongValue("userid"), r.getInt("type", 0) });
			return ok("举报成功");
		});

		// ROADCONDITION_GETROADCONDTION {id, userId}: one report with its author; a view counts as helped
		s.on("roadCondition/getRoadCondtion", r -> {
			JSONObject road = st.road(r.get("id"));
			if (road == null) {
				return fail("该爆料已删除");
			}
			JSONObject me = st.user(r.get("userId"));
			if (me != null && me.getLongValue("userid") != road.getLongValue("userid")) {
				road.put("vesitCount", road.getIntValue("vesitCount") + 1);
			}
			JSONObject author = st.user(road.getLongValue("userid"));
			JSONObject vo = st.roadVo(road, me == null ? road.getDoubleValue("lat") : me.getDoubleValue("lat"),
					me == null ? road.getDoubleValue("lng") : me.getDoubleValue("lng"));
			JSONArray info = new JSONArray();
			info.add(vo);
			boolean given = false;
			for (long[] f : st.flowers) {
				given |= me != null && f[0] == road.getLongValue("id") && f[1] == me.getLongValue("userid");
			}
			JSONObject o = ok("查询成功");
			o.put("info", info);
			o.put("rewardnum", String.valueOf(road.getIntValue("rewardnum")));
			o.put("totalrewardnum", author == null ? "0" : author.getString("totalFlow"));
			o.put("flower", String.valueOf(st.flowerCount(road.getLongValue("id"))));
			o.put("hflower", given ? "1" : "0");
			o.put("userinfo", author == null ? new JSONObject() : st.userInfo(author));
			return o;
		});

		// ROADCONDITIONMSG_HEADGET {roadConditionId}: who commented on or gave flowers to a report
		s.on("roadconditionmsg/headget", r -> {
			JSONObject road = st.road(r.get("roadConditionId"));
			if (road == null) {
				return fail("该爆料已删除");
			}
			long id = road.getLongValue("id");
			Map<Long, JSONObject> heads = new LinkedHashMap<Long, JSONObject>();
			for (long[] f : st.flowers) {
				if (f[0] == id) {
					head(st, heads, f[1]).put("hflower", heads.get(f[1]).getIntValue("hflower") + 1);
				}
			}
			for (JSONObject m : st.roadMsgs) {
				if (m.getLongValue("roadconditionid") == id) {
					head(st, heads, m.getLongValue("userid"));
				}
			}
			JSONObject o = ok("查询成功");
			o.put("data", new JSONArray(new ArrayList<Object>(heads.values())));
			return o;
		});

		// ROADCONDITIONMSG_GET {roadConditionId, userId}: comments grouped by day, flag "1" for the caller's own
		s.on("roadconditionmsg/get", r -> {
			JSONObject road = st.road(r.get("roadConditionId"));
			if (road == null) {
				return fail("该爆料已删除");
			}
			Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
			int count = 0;
			for (JSONObject m : st.roadMsgs) {
				if (m.getString("roadconditionid").equals(road.getString("id"))) {
					JSONObject u = st.user(m.getLongValue("userid"));
					JSONObject vo = (JSONObject) m.clone();
					vo.put("nickname", u == null ? "" : u.getString("nickname"));
					vo.put("headurl", u == null ? "" : u.getString("headUrl"));
					vo.put("flag", m.getString("userid").equals(r.get("userId")) ? "1" : "0");
					String day = State.day(m.getLongValue("createtime"));
					if (!days.containsKey(day)) {
						days.put(day, new JSONArray());
					}
					days.get(day).add(vo);
					count++;
				}
			}
			JSONObject o = ok("查询成功");
			o.put("data", new JSONArray(new ArrayList<Object>(days.values())));
			o.put("count", String.valueOf(count));
			return o;
		});

		// roadconditionmsg/send {userId, roadConditionId, infotype, content | seconds + file}
		s.on("roadconditionmsg/send", r -> {
			JSONObject u = st.user(r.get("userId"));
			JSONObject road = st.road(r.get("roadConditionId"));
			if (u == null || road == null) {
				return fail("发送失败");
			}
			boolean voice = !r.files.isEmpty();
			if (!voice && !r.has("content")) {
				return fail("请输入评论内容");
			}
			JSONObject m = new JSONObject(true);
			int id = st.newId();
			m.put("id", id);
			m.put("roadconditionid", road.getIntValue("id"));
			m.put("userid", u.getIntValue("userid"));
			m.put("infotype", r.has("infotype") ? r.get("infotype") : voice ? "2" : "1");
			m.put("content", r.get("content"));
			m.put("seconds", r.has("seconds") ? r.get("seconds") : "0");
			m.put("soundUrl", st.keep(r.files.get("file"), "sound/msg-" + id + ".mp3"));
			m.put("soundid", voice ? String.valueOf(id) : "");
			m.put("type", voice ? 2 : 1);
			m.put("createtime", System.currentTimeMillis());
			st.roadMsgs.add(m);
			return ok("发送成功");
		});

		// skyinfo/addsky (multipart) {userId, temperature, address, type, typeinfo, pm, file}: the poster earns flow
		s.on("skyinfo/addsky", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("请先登录");
			}
			if (r.files.isEmpty()) {
				return fail("请拍一张天空的照片");
			}
			JSONObject sky = new JSONObject(true);
			int id = st.newId();
			sky.put("id", id);
			sky.put("userid", u.getIntValue("userid"));
			sky.put("address", r.get("address"));
			sky.put("city", u.getString("city"));
			for (String k : new String[] { "temperature", "type", "typeinfo", "pm" }) {
				sky.put(k, r.get(k));
			}
			sky.put("picUrl", st.keep(r.files.get("file"), "sky/" + id + ".png"));
			sky.put("createtime", System.currentTimeMillis());
			st.skies.add(sky);
			st.reward(u, st.rewardRules.getIntValue("skyPost"), "晒天空奖励");
			JSONObject o = ok("晒天空成功");
			o.put("id", String.valueOf(id));
			return o;
		});

		// HelpDo/getTrafficPic {dataType, city}: traffic-camera pictures ("" = every city)
		s.on("HelpDo/getTrafficPic", r -> {
			String city = place(r.get("city"));
			JSONArray pics = new JSONArray();
			JSONArray all = st.places.getJSONArray("trafficpics");
			for (int k = 0; k < all.size(); k++) {
				if (city.isEmpty() || city.equals(all.getJSONObject(k).getString("city"))) {
					pics.add(st.times((JSONObject) all.getJSONObject(k).clone()));
				}
			}
			JSONObject o = ok("查询成功");
			o.put("voucher", pics);
			return o;
		});

		// ADVER_DOWN {isandroid, userId, type, city}: the advert dialog of the live map
		s.on("adver/down", r -> MainApi.adverts(st, r.get("type")));

		// GAODE_RESTAPI (trafficApiUrl v3/traffic/status/circle) {location "lng,lat", radius, extensions, key}
		s.on("v3/traffic/status/circle", r -> {
			String[] loc = r.get("location").split(",");
			double lng, lat;
			try {
				lng = Double.parseDouble(loc[0]);
				lat = Double.parseDouble(loc[1]);
			} catch (RuntimeException e) {
				JSONObject o = new JSONObject(true);
				o.put("status", "0");
				o.put("info", "INVALID_PARAMS");
				o.put("infocode", "20000");
				return o;
			}
			// Unlike the AMap web service, whose answer reflects live traffic, the roads and their
			// statuses here come only from the fixed st.traffic table.
			return trafficCircle(st, lat, lng, r.getInt("radius", 1000));
		});

		// NEW_ROADPLAY {userId, city}: the words around the spoken traffic report
		s.on("new/roadplay", r -> {
			String city = r.has("city") ? place(r.get("city")) : "长沙";
			JSONObject o = ok("查询成功");
			o.put("headmsg", st.traffic.getString("headmsg") + city + "实时路况：");
			o.put("endmsg", st.traffic.getString("endmsg"));
			return o;
		});

		// the video vendor's VIDEO_INFO (hsc ApiUrls) {vid, timestamp, icpname, authstring = MD5(icpname + timestamp
		// + "YOUR_AUTH_KEY"), phone}: state "0" with the camera's stream, otherwise the reason
		s.on("hsc/videoInfo", r -> {
			JSONObject o = new JSONObject(true);
			JSONObject cam = camera(st, r.get("vid"));
			// the vendor sends every field; the failures carry them empty
			o.put("camerartsp", "");
			o.put("videoname", "");
			o.put("appurl", "");
			o.put("adinfo", new JSONArray());
			if (!r.has("timestamp") || !md5(r.get("icpname") + r.get("timestamp") + "YOUR_AUTH_KEY").equalsIgnoreCase(r.get("authstring"))) {
				o.put("state", "1");
				o.put("msg", "鉴权失败");
			} else if (cam == null) {
				o.put("state", "2");
				o.put("msg", "该路口不存在");
			} else if (cam.getIntValue("videostatus") != 1) {
				o.put("state", "3");
				o.put("msg", "该路口视频暂不可用");
			} else {
				o.put("state", "0");
				o.put("msg", "成功");
				// No camera is reached: the stream is a loopback rtsp address built from the vid,
				// and the app and advert addresses keep the {base} text as written.
				o.put("camerartsp", "rtsp://127.0.0.1/live/" + r.get("vid"));
				o.put("videoname", cam.getString("videoname"));
				o.put("appurl", "{base}/download/smartcar.apk");
				JSONArray ads = new JSONArray();
				JSONArray list = st.adverts.getJSONArray("0");
				for (int i = 0; i < list.size(); i++) {
					JSONObject ad = new JSONObject(true);
					ad.put("url", "{base}/upload/" + list.getJSONObject(i).getString("picurl"));
					ad.put("link", list.getJSONObject(i).getString("content"));
					ads.add(ad);
				}
				o.put("adinfo", ads);
			}
			return o;
		});

		// the video vendor's FLOW_STAT {flowstr "vid,kb,start,end,net,3*", icpname, timestamp, authstring}
		s.on("hsc/flowStat", r -> {
			JSONObject o = new JSONObject(true);
			// Only the number of comma-separated parts is checked; nothing about the reported flow
			// is recorded.
			boolean ok = r.get("flowstr").split(",").length >= 5;
			o.put("state", ok ? "0" : "1");
			o.put("msg", ok ? "成功" : "参数错误");
			return o;
		});

		// TRAFFICVIDEOS_GETCITYLIST: cities with traffic cameras
		s.on("trafficVideos/getCityList", r -> {
			JSONArray info = new JSONArray();
			for (int i = 0; i < st.videos.size(); i++) {
				JSONObject c = st.videos.getJSONObject(i);
				JSONObject vo = new JSONObject(true);
				vo.put("id", c.getIntValue("cityid"));
				vo.put("cityid", c.getIntValue("cityid"));
				vo.put("cityname", c.getString("cityname"));
				info.add(vo);
			}
			JSONObject o = ok("查询成功");
			o.put("info", info);
			return o;
		});

		// TRAFFICVIDEOS_GETVIDEO {cityId}: the cameras of a city grouped by road
		s.on("trafficVideos/getVideoListByCityId", r -> {
			for (int i = 0; i < st.videos.size(); i++) {
				JSONObject c = st.videos.getJSONObject(i);
				if (c.getString("cityid").equals(r.get("cityId"))) {
					JSONArray info = new JSONArray();
					JSONArray roads = c.getJSONArray("roads");
					for (int k = 0; k < roads.size(); k++) {
						JSONObject road = roads.getJSONObject(k);
						JSONArray data = new JSONArray();
						JSONArray cams = road.getJSONArray("videos");
						for (int j = 0; j < cams.size(); j++) {
							JSONObject v = (JSONObject) cams.getJSONObject(j).clone();
							v.put("cityid", c.getIntValue("cityid"));
							v.put("cityname", c.getString("cityname"));
							v.put("roadid", road.getIntValue("roadid"));
							v.put("roadname", road.getString("roadname"));
							data.add(v);
						}
						JSONObject g = new JSONObject(true);
						g.put("roadname", road.getString("roadname"));
						g.put("data", data);
						info.add(g);
					}
					JSONObject o = ok("查询成功");
					o.put("info", info);
					return o;
				}
			}
			return fail("该城市暂无视频");
		});
	}

	/** The camera of a video id in data/videos.json, with its city and road; null if none. */
	private static JSONObject camera(State st, String vid) {
		for (int i = 0; i < st.videos.size(); i++) {
			JSONArray roads = st.videos.getJSONObject(i).getJSONArray("roads");
			for (int k = 0; k < roads.size(); k++) {
				JSONArray cams = roads.getJSONObject(k).getJSONArray("videos");
				for (int j = 0; j < cams.size(); j++) {
					if (cams.getJSONObject(j).getString("videoid").equals(vid)) {
						return cams.getJSONObject(j);
					}
				}
			}
		}
		return null;
	}

	static String md5(String text) throws Exception {
		byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : d) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	private static JSONObject head(State st, Map<Long, JSONObject> heads, long userId) {
		if (!heads.containsKey(userId)) {
			JSONObject u = st.user(userId);
			JSONObject vo = u == null ? new JSONObject(true) : st.userInfo(u);
			vo.put("head", vo.getString("headUrl"));
			vo.put("nameHead", u == null ? "" : u.getString("nickname").substring(0, 1));
			vo.put("hflower", 0);
			heads.put(userId, vo);
		}
		return heads.get(userId);
	}

	private static List<JSONObject> near(State st, double lat, double lng, int distance) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject road : st.roads) {
			JSONObject vo = st.roadVo(road, lat, lng);
			if (vo.getIntValue("distance") <= distance) {
				found.add(vo);
			}
		}
		Collections.sort(found, (a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
		return found;
	}

	/** AMap-style traffic answer for the roads around a point (the nearest road within 10 km when none is in the radius). */
	static JSONObject trafficCircle(State st, double lat, double lng, int radius) {
		JSONArray all = st.traffic.getJSONArray("roads");
		List<JSONObject> roads = new ArrayList<JSONObject>();
		JSONObject nearest = null;
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < all.size(); i++) {
			JSONObject road = all.getJSONObject(i);
			int d = State.distance(lat, lng, road.getDoubleValue("lat"), road.getDoubleValue("lng"));
			if (d <= radius) {
				roads.add(road);
			}
			if (d < best) {
				best = d;
				nearest = road;
			}
		}
		if (roads.isEmpty() && nearest != null && best <= 10000) {
			roads.add(nearest);
		}
		// AMap names the roads from the nearest on
		Collections.sort(roads, (x, y) -> State.distance(lat, lng, x.getDoubleValue("lat"), x.getDoubleValue("lng"))
				- State.distance(lat, lng, y.getDoubleValue("lat"), y.getDoubleValue("lng")));
		JSONObject names = st.traffic.getJSONObject("status");
		StringBuilder desc = new StringBuilder();
		int[] counts = new int[4];
		JSONArray out = new JSONArray();
		for (JSONObject road : roads) {
			String status = road.getString("status");
			counts[Integer.parseInt(status)]++;
			if (desc.length() > 0) {
				desc.append("；");
			}
			desc.append(road.getString("name")).append(road.getString("direction")).append(names.getString(status));
			JSONObject vo = new JSONObject(true);
			vo.put("name", road.getString("name"));
			vo.put("status", status);
			vo.put("direction", road.getString("direction"));
			vo.put("speed", road.getString("speed"));
			out.add(vo);
		}
		JSONObject evaluation = new JSONObject(true);
		int n = Math.max(1, roads.size());
		evaluation.put("expedite", counts[1] * 100 / n + "%");
		evaluation.put("congested", counts[2] * 100 / n + "%");
		evaluation.put("blocked", counts[3] * 100 / n + "%");
		evaluation.put("status", counts[3] > 0 ? "3" : counts[2] > 0 ? "2" : "1");
		evaluation.put("description", roads.isEmpty() ? "畅通" : names.getString(evaluation.getString("status")));
		JSONObject info = new JSONObject(true);
		info.put("description", roads.isEmpty() ? "周边道路畅通。" : desc.append("。").toString());
		info.put("evaluation", evaluation);
		info.put("roads", out);
		JSONObject o = new JSONObject(true);
		o.put("status", "1");
		o.put("info", "OK");
		o.put("infocode", "10000");
		o.put("trafficinfo", info);
		return o;
	}
}
