package com.telnorel.smartcar.server;

import static com.telnorel.smartcar.server.State.fail;
import static com.telnorel.smartcar.server.State.ok;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back-end server.
 * Friends: follows, fans, recommendations, search, same city, nearby, visitors, profiles, albums, sky posts, a user's reports.
 */
final class FriendsApi {
	private FriendsApi() {
	}

	static void register(BackendStub s) {
		final State st = s.state;

		// STTENTION_RECOMMEND {userId}: registered users the caller does not follow yet
		s.on("attention/recommend", r -> {
			JSONObject me = st.user(r.get("userId"));
			if (me == null) {
				return fail("请先登录");
			}
			long id = me.getLongValue("userid");
			JSONArray list = new JSONArray();
			for (JSONObject u : st.users) {
				long other = u.getLongValue("userid");
				if (other != id && "0".equals(u.getString("userType")) && !st.follows(id, other)) {
					list.add(row(st, id, u, st.now));
				}
			}
			JSONObject o = ok("查询成功");
			o.put("List", list);
			return o;
		});

		// ATTENTION_ATTENTIONADD {userId, touserId}
		s.on("attention/attentionadd", r -> {
			JSONObject me = st.user(r.get("userId")), to = st.user(r.get("touserId"));
			if (me == null || to == null) {
				return fail("用户不存在");
			}
			long a = me.getLongValue("userid"), b = to.getLongValue("userid");
			if (a == b) {
				return fail("不能关注自己");
			}
			if (st.follows(a, b)) {
				return fail("已经关注过了");
			}
			st.follows.add(new long[] { a, b, System.currentTimeMillis() });
			JSONObject m = new JSONObject(true);
			m.put("id", st.newId());
			m.put("userId", (int) b);
			m.put("title", "新的粉丝");
			m.put("content", me.getString("nickname") + "关注了你");
			m.put("createtime", System.currentTimeMillis());
			st.messages.add(m);
			return ok("关注成功");
		});

		// ATTENTION_ATTENTIONCANCEL {userId, touserId}: stop following
		s.on("attention/attentionCancel", r -> unfollow(st, r.get("userId"), r.get("touserId")));

		// ATTENTION_MYTTENTION {userId [, toUserId]}: whom the user (or TA) follows
		s.on("attention/myattention", r -> followList(st, r, true));
		// ATTENTION_ATTENTIONTOME {userId [, toUserId]}: the user's (or TA's) fans
		s.on("attention/attentiontome", r -> followList(st, r, false));

		// ATTENTION_ATTENTIONFIND {userId, nickName}: by nickname or phone number
		s.on("attention/attentionFind", r -> {
			JSONObject me = st.user(r.get("userId"));
			String key = r.get("nickName");
			if (key.isEmpty()) {
				return fail("请输入昵称或手机号");
			}
			long id = me == null ? 0 : me.getLongValue("userid");
			JSONArray list = new JSONArray();
			for (JSONObject u : st.users) {
				if (u.getLongValue("userid") != id && "0".equals(u.getString("userType"))
						&& (u.getString("nickname").contains(key) || key.equals(u.getString("phoneNum")))) {
					list.add(withAddress(row(st, id, u, st.now), u));
				}
			}
			JSONObject o = ok(list.isEmpty() ? "没有找到该用户" : "找到" + list.size() + "位车友");
			o.put("attention", list);
			return o;
		});

		// ATTENTION_ATTENTIONSAMECITY {userId, lang, lat, city, pagestart, pages}: nearest first
		s.on("attention/attentionSameCity", r -> {
			JSONObject me = st.user(r.get("userId"));
			long id = me == null ? 0 : me.getLongValue("userid");
			String city = State.place(r.get("city"));
			double lat = r.getDouble("lat", 28.2282), lng = r.getDouble("lang", 112.9388);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : st.users) {
				if (u.getLongValue("userid") != id && "0".equals(u.getString("userType")) && city.equals(u.getString("city"))) {
					JSONObject row = withAddress(row(st, id, u, st.now), u);
					row.put("distance", State.distance(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng")));
					found.add(row);
				}
			}
			Collections.sort(found, (a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
			JSONObject o = ok(found.isEmpty() ? "同城暂无车友" : "查询成功");
			o.put("attention", State.page(found, r.getInt("pagestart", 0), r.getInt("pages", 15)));
			return o;
		});

		// NEAR_GETNEAR {userId, lat, lng, start, end (page size)}: nearest first; userList "" once all are loaded
		s.on("near/getnear", r -> {
			JSONObject me = st.user(r.get("userId"));
			long id = me == null ? 0 : me.getLongValue("userid");
			double lat = r.getDouble("lat", 28.2282), lng = r.getDouble("lng", 112.9388);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : st.users) {
				if (u.getLongValue("userid") != id && "0".equals(u.getString("userType"))) {
					JSONObject row = withAddress(row(st, id, u, st.now), u);
					row.put("distance", State.distance(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng")));
					found.add(row);
				}
			}
			Collections.sort(found, (a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
			List<JSONObject> page = State.page(found, r.getInt("start", 0), r.getInt("end", 20));
			JSONObject o = ok("查询成功");
			o.put("userList", page.isEmpty() ? "" : (Object) page);
			return o;
		});

		// VISIT_VISITME {userId [, toUserId], start, page, flag}: who visited the user (or TA), newest first
		s.on("visit/visitme", r -> {
			JSONObject me = st.user(r.get("userId"));
			JSONObject whose = r.has("toUserId") ? st.user(r.get("toUserId")) : me;
			if (whose == null) {
				return fail("请先登录");
			}
			long viewer = me == null ? 0 : me.getLongValue("userid"), id = whose.getLongValue("userid");
			List<long[]> mine = new ArrayList<long[]>();
			for (long[] v : st.visits) {
				if (v[1] == id) {
					mine.add(v);
				}
			}
			Collections.sort(mine, (a, b) -> Long.compare(b[2], a[2]));
			JSONArray list = new JSONArray();
			for (long[] v : State.page(mine, r.getInt("start", 0), r.getInt("page", 100))) {
				JSONObject u = st.user(v[0]);
				if (u != null) {
					list.add(withAddress(row(st, viewer, u, v[2]), u));
				}
			}
			JSONObject o = ok("查询成功");
			o.put("attention", list);
			return o;
		});

		// VISIT_VISITOTHERS {userId, toUserId, lat, lng, page, start}: TA's profile; the visit is recorded
		s.on("visit/visitothers", r -> {
			JSONObject me = st.user(r.get("userId")), to = st.user(r.get("toUserId"));
			if (to == null) {
				JSONObject o = fail("该用户不存在");
				o.put("flag", "1");
				o.put("eachs", "0");
				return o;
			}
			long viewer = me == null ? 0 : me.getLongValue("userid"), id = to.getLongValue("userid");
			if (me != null && viewer != id) {
				st.visits.add(new long[] { viewer, id, System.currentTimeMillis() });
			}
			double lat = r.getDouble("lat", me == null ? 28.2282 : me.getDoubleValue("lat"));
			double lng = r.getDouble("lng", me == null ? 112.9388 : me.getDoubleValue("lng"));
			List<JSONObject> reports = new ArrayList<JSONObject>();
			int skies = 0;
			for (JSONObject road : st.roads) {
				if (road.getLongValue("userid") == id) {
					reports.add(road);
				}
			}
			for (JSONObject sky : st.skies) {
				skies += sky.getLongValue("userid") == id ? 1 : 0;
			}
			Collections.sort(reports, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
			JSONArray conditions = new JSONArray();
			for (JSONObject road : State.page(reports, r.getInt("start", 1) - 1, r.getInt("page", 6))) {
				JSONObject vo = st.roadVo(road, lat, lng);
				vo.put("spead", road.getString("speed"));
				conditions.add(vo);
			}
			JSONObject info = st.userInfo(to);
			info.put("head", to.getString("headUrl"));
			info.put("nameHead", to.getString("nickname").substring(0, 1));
			JSONObject o = ok("查询成功");
			o.put("flag", st.follows(viewer, id) ? "0" : "1");
			o.put("eachs", st.follows(viewer, id) && st.follows(id, viewer) ? "1" : "0");
			o.put("roadcount", String.valueOf(reports.size()));
			o.put("skycount", String.valueOf(skies));
			o.put("toUserName", to.getString("nickname"));
			o.put("conditionList", conditions);
			o.put("userInfo", info);
			o.put("distance", String.valueOf(State.distance(lat, lng, to.getDoubleValue("lat"), to.getDoubleValue("lng"))));
			o.put("helpCount", String.valueOf(st.visitorCount(id)));
			o.put("toUserCount", String.valueOf(st.fanCount(id)));
			o.put("userCount", String.valueOf(st.followCount(id)));
			return o;
		});

		// USERALBUM_PICLIST {userId [, touserId]}: photos grouped by day
		s.on("Useralbum/piclist", r -> {
			String whose = r.has("touserId") ? r.get("touserId") : r.get("userId");
			if (st.user(whose) == null) {
				return fail("用户不存在");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject a : st.albums) {
				if (a.getString("userid").equals(whose)) {
					mine.add(a);
				}
			}
			Collections.sort(mine, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
			Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
			for (JSONObject a : mine) {
				String day = State.day(a.getLongValue("createtime"));
				if (!days.containsKey(day)) {
					days.put(day, new JSONArray());
				}
				JSONObject vo = (JSONObject) a.clone();
				vo.put("createtime", State.dateTime(a.getLongValue("createtime")));
				days.get(day).add(vo);
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, JSONArray> e : days.entrySet()) {
				JSONObject d = new JSONObject(true);
				d.put("time", e.getKey());
				d.put("useralbumlist", e.getValue());
				list.add(d);
			}
			JSONObject o = ok(list.isEmpty() ? "相册还是空的" : "查询成功");
			o.put("useralbumDatelist", list);
			return o;
		});

		// USERALBUM_DELUSERPIC {useralbumIds: "1,2"}
		s.on("Useralbum/deluserpic", r -> {
			int removed = 0;
			for (String id : r.get("useralbumIds").split(",")) {
				for (JSONObject a : new ArrayList<JSONObject>(st.albums)) {
					if (a.getString("id").equals(id.trim())) {
						st.albums.remove(a);
						removed++;
					}
				}
			}
			return removed == 0 ? fail("照片不存在") : ok("删除成功");
		});

		// SKYINFO_QUREYSKY {userId [, touserId]}: sky posts grouped by month
		s.on("skyinfo/qureySky", r -> {
			String whose = r.has("touserId") ? r.get("touserId") : r.get("userId");
			if (st.user(whose) == null) {
				return fail("用户不存在");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject sky : st.skies) {
				if (sky.getString("userid").equals(whose)) {
					mine.add(skyInfo(sky));
				}
			}
			JSONObject o = ok(mine.isEmpty() ? "还没有晒过天空" : "查询成功");
			o.put("skyList", byMonth(mine));
			return o;
		});

		// SKYINFO_DELETSKY {userId, useralbumIds = sky id}
		s.on("skyinfo/deletsky", r -> {
			JSONObject sky = st.sky(r.get("useralbumIds"));
			if (sky == null || !sky.getString("userid").equals(r.get("userId"))) {
				return fail("删除失败");
			}
			st.skies.remove(sky);
			return ok("删除成功");
		});

		// ROADCONDITION_CONDITIONQUREY {userId [, touserId]}: the user's (or TA's) road reports grouped by month
		s.on("roadCondition/conditionqurey", r -> {
			String whose = r.has("touserId") ? r.get("touserId") : r.get("userId");
			JSONObject u = st.user(whose);
			if (u == null) {
				return fail("用户不存在");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject road : st.roads) {
				if (road.getString("userid").equals(whose)) {
					mine.add(st.roadVo(road, u.getDoubleValue("lat"), u.getDoubleValue("lng")));
				}
			}
			JSONObject o = ok(mine.isEmpty() ? "还没有爆料" : "查询成功");
			o.put("RoadConditionList", byMonth(mine));
			return o;
		});

		// ROADCONDITION_DELETEROADCONDITION {userId, useralbumIds = report id}
		s.on("roadCondition/deletRoadCondition", r -> {
			JSONObject road = st.road(r.get("useralbumIds"));
			if (road == null || !road.getString("userid").equals(r.get("userId"))) {
				return fail("删除失败");
			}
			st.roads.remove(road);
			return ok("删除成功");
		});
	}

	private static JSONObject unfollow(State st, String from, String to) {
		for (long[] f : st.follows) {
			if (String.valueOf(f[0]).equals(from) && String.valueOf(f[1]).equals(to)) {
				st.follows.remove(f);
				return ok("取消关注成功");
			}
		}
		return fail("未关注该用户");
	}

	private static JSONObject followList(State st, Req r, boolean following) {
		JSONObject me = st.user(r.get("userId"));
		JSONObject whose = r.has("toUserId") ? st.user(r.get("toUserId")) : me;
		if (whose == null) {
			return fail("请先登录");
		}
		long viewer = me == null ? 0 : me.getLongValue("userid"), id = whose.getLongValue("userid");
		List<long[]> found = new ArrayList<long[]>();
		for (long[] f : st.follows) {
			if ((following ? f[0] : f[1]) == id) {
				found.add(f);
			}
		}
		Collections.sort(found, (a, b) -> Long.compare(b[2], a[2]));
		JSONArray list = new JSONArray();
		for (long[] f : found) {
			JSONObject u = st.user(following ? f[1] : f[0]);
			if (u != null) {
				list.add(row(st, viewer, u, f[2]));
			}
		}
		JSONObject o = ok(list.isEmpty() ? (following ? "还没有关注的人" : "还没有粉丝") : "查询成功");
		o.put("attention", list);
		return o;
	}

	/** A user row with the follow state as the app's lists read it: flag 0 = the viewer follows TA, eachs 1 = mutual. */
	private static JSONObject row(State st, long viewer, JSONObject u, long time) {
		JSONObject o = st.userRow(viewer, u, time);
		long id = u.getLongValue("userid");
		o.put("flag", st.follows(viewer, id) ? 0 : 1);
		o.put("eachs", st.follows(viewer, id) && st.follows(id, viewer) ? 1 : 0);
		return o;
	}

	private static JSONObject withAddress(JSONObject row, JSONObject u) {
		row.put("address", u.getString("address"));
		return row;
	}

	/** The TiankonginfoVO bean. */
	private static JSONObject skyInfo(JSONObject sky) {
		JSONObject vo = (JSONObject) sky.clone();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(sky.getLongValue("createtime"));
		vo.put("year", String.valueOf(c.get(Calendar.YEAR)));
		vo.put("month", String.valueOf(c.get(Calendar.MONTH) + 1));
		vo.put("datas", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		vo.put("hours", String.format("%02d", c.get(Calendar.HOUR_OF_DAY)));
		vo.put("minutes", String.format("%02d", c.get(Calendar.MINUTE)));
		vo.put("deleted", 0);
		return vo;
	}

	/** [{dates: "yyyy-MM", infoList: [...]}], newest month first. */
	private static JSONArray byMonth(List<JSONObject> items) {
		Collections.sort(items, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
		Map<String, JSONArray> months = new LinkedHashMap<String, JSONArray>();
		for (JSONObject i : items) {
			String month = State.day(i.getLongValue("createtime")).substring(0, 7);
			if (!months.containsKey(month)) {
				months.put(month, new JSONArray());
			}
			months.get(month).add(i);
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : months.entrySet()) {
			JSONObject m = new JSONObject(true);
			m.put("dates", e.getKey());
			m.put("infoList", e.getValue());
			out.add(m);
		}
		return out;
	}
}
