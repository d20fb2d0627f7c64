package com.telnorel.smartcar.server;

import static com.telnorel.smartcar.server.State.fail;
import static com.telnorel.smartcar.server.State.ok;
import static com.telnorel.smartcar.server.State.place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back-end server.
 * Vehicles and violations: car list/add/update/delete, brands, city rules, violation look-up, hot spots, parking, sky wall.
 */
final class CheckApi {
	private CheckApi() {
	}

	static void register(BackendStub s) {
		final State st = s.state;

		// GET_USERCARLIST {userId}: the user's cars, default first, with violation totals
		s.on("car/list", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail(r.has("userId") ? "用户不存在" : "请登录添加车辆查询！");
			}
			JSONArray data = new JSONArray();
			for (JSONObject c : st.carsOf(u.getString("userid"))) {
				if ("1".equals(c.getString("isdeflut"))) {
					data.add(0, st.carVo(c));
				} else {
					data.add(st.carVo(c));
				}
			}
			JSONObject o = ok("查询成功");
			o.put("data", data);
			return o;
		});

		// GET_USERID (user/create) {imsi}: a new guest account for a caller who is not signed in
		s.on("user/create", r -> {
			JSONObject u = st.newUser("", "游客", "");
			JSONObject o = ok("创建成功");
			o.put("userId", u.getString("userid"));
			return o;
		});

		// CAR_ADD {userId, plateCode, frameCode, engineCode, city, modelId, regdate, extra}
		s.on("car/add", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("请先登录");
			}
			String plate = r.get("plateCode").toUpperCase();
			if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}")) {
				return fail("车牌号格式不正确");
			}
			for (JSONObject c : st.carsOf(u.getString("userid"))) {
				if (plate.equals(c.getString("platecode"))) {
					return fail("该车辆已添加");
				}
			}
			JSONObject city = st.city(r.has("city") ? r.get("city") : plate.substring(0, 2));
			String frame = r.get("frameCode"), engine = r.get("engineCode");
			if (city != null && city.getIntValue("carcodelen") != 0 && frame.isEmpty()) {
				return fail("请输入车架号");
			}
			if (city != null && city.getIntValue("carenginelen") != 0 && engine.isEmpty()) {
				return fail("请输入发动机号");
			}
			String wrong = checkCodes(st, plate, frame, engine);
			if (wrong != null) {
				return fail(wrong);
			}
			JSONObject c = new JSONObject(true);
			c.put("id", st.newId());
			c.put("userId", u.getIntValue("userid"));
			c.put("platecode", plate);
			c.put("framecode", frame);
			c.put("enginecode", engine);
			c.put("city", city == null ? place(r.get("city")) : city.getString("name"));
			c.put("province", plate.substring(0, 1));
			c.put("modelid", r.getInt("modelId", 0));
			c.put("cityId", city == null ? 0 : city.getIntValue("cityid"));
			JSONObject model = st.model(r.getInt("modelId", 0));
			c.put("pic", model == null ? "" : model.getString("picUrl"));
			c.put("cred", "0");
			c.put("isdeflut", st.carsOf(u.getString("userid")).isEmpty() ? "1" : "0");
			c.put("extra", r.get("extra"));
			c.put("regdate", millis(r.get("regdate"), st.now));
			c.put("licenseDate", st.now);
			c.put("createtime", System.currentTimeMillis());
			c.put("type", 1);
			st.cars.add(c);
			JSONObject o = ok("添加车辆成功");
			o.put("carId", c.getString("id"));
			return o;
		});

		// CAR_UPDATE {carId, plateCode, frameCode, engineCode, city, modelId, regdate, licenseDate, extra}
		s.on("car/update", r -> {
			JSONObject c = st.car(r.get("carId"));
			if (c == null) {
				return fail("车辆不存在");
			}
			String frame = r.has("frameCode") ? r.get("frameCode") : c.getString("framecode");
			String engine = r.has("engineCode") ? r.get("engineCode") : c.getString("enginecode");
			String wrong = checkCodes(st, c.getString("platecode"), frame, engine);
			if (wrong != null) {
				return fail(wrong);
			}
			c.put("framecode", frame);
			c.put("enginecode", engine);
			if (r.has("city")) {
				JSONObject city = st.city(r.get("city"));
				c.put("city", city == null ? place(r.get("city")) : city.getString("name"));
				c.put("cityId", city == null ? 0 : city.getIntValue("cityid"));
			}
			if (r.getInt("modelId", 0) > 0) {
				c.put("modelid", r.getInt("modelId", 0));
				JSONObject model = st.model(r.getInt("modelId", 0));
				c.put("pic", model == null ? c.getString("pic") : model.getString("picUrl"));
			}
			c.put("regdate", millis(r.get("regdate"), c.getLongValue("regdate")));
			c.put("licenseDate", millis(r.get("licenseDate"), c.getLongValue("licenseDate")));
			if (r.params.containsKey("extra")) {
				c.put("extra", r.get("extra"));
			}
			c.put("updatetime", System.currentTimeMillis());
			return ok("修改车辆成功");
		});

		// CAR_DELETE {userId, carId}
		s.on("car/delete", r -> {
			JSONObject c = st.car(r.get("carId"));
			if (c == null || !c.getString("userId").equals(r.get("userId"))) {
				return fail("删除车辆失败");
			}
			st.cars.remove(c);
			List<JSONObject> left = st.carsOf(r.get("userId"));
			if ("1".equals(c.getString("isdeflut")) && !left.isEmpty()) {
				left.get(0).put("isdeflut", "1");
			}
			return ok("删除车辆成功");
		});

		// UP_DEFAULTCAR {carId, userId}
		s.on("up/defaultcar", r -> {
			JSONObject c = st.car(r.get("carId"));
			if (c == null || !c.getString("userId").equals(r.get("userId"))) {
				return fail("设置失败");
			}
			for (JSONObject x : st.carsOf(r.get("userId"))) {
				x.put("isdeflut", x == c ? "1" : "0");
			}
			return ok("设置成功");
		});

		// CARBRAND_LIST1: all brands; CARBRAND_LIST2 {brandId}: the brand's series with their models
		s.on("carbrand/list1", r -> brandList(st));
		s.on("carbrand/list2", r -> seriesList(st, r));

		// CITY_QUERY {cityName} / QUERYCONFIG_GET: the plate and frame/engine-number rules of a city
		BackendStub.Endpoint cityRules = r -> {
			JSONObject c = st.city(r.get("cityName"));
			if (c == null) {
				return fail("该城市暂未开通");
			}
			JSONObject o = ok("查询成功");
			o.put("data", c);
			o.put("city", c);
			return o;
		};
		s.on("city/query", cityRules);
		s.on("queryConfig/get", cityRules);

		// ILLEGAL_FINDLIST {userId, plateCode, frameCode, engineCode, city, flag}
		s.on("illegals/find", r -> {
			List<JSONObject> list = st.illegals(r.get("plateCode"));
			if (list == null) {
				return fail("未查到该车辆的违章信息");
			}
			if (!r.has("engineCode") && !r.has("frameCode")) {
				return fail("请输入发动机号或车架号");
			}
			String wrong = checkCodes(st, r.get("plateCode"), r.get("frameCode"), r.get("engineCode"));
			if (wrong != null) {
				return fail(wrong);
			}
			JSONArray handled = new JSONArray(), open = new JSONArray();
			for (JSONObject i : list) {
				JSONObject vo = illegalVo(st, i);
				(vo.getIntValue("status") == 1 ? handled : open).add(vo);
			}
			JSONObject o = ok("查询成功");
			o.put("illegals1", handled);
			o.put("illegals2", open);
			return o;
		});

		// ILLEGALS_GETSWITCH {plateCode, fdj, userId}: plates the stand-in has records of go to the normal query;
		// for other plates the (stand-in) police site asks for a captcha first: its picture at yzmUrl, its query at policeUrl + code
		s.on("illegals/getSwitch", r -> {
			boolean known = st.illegals(r.get("plateCode")) != null;
			JSONObject o = ok("查询成功");
			o.put("switchs", known ? "1" : "0");
			o.put("flag", known ? "1" : "0");
			o.put("yzmUrl", known ? "" : s.baseUrl() + "/police/yzm");
			o.put("policeUrl", known ? "" : s.baseUrl() + "/police/query?hphm=" + java.net.URLEncoder.encode(r.get("plateCode"), "UTF-8")
					+ "&fdj=" + r.get("fdj") + "&yzm=");
			o.put("illegals1", new JSONArray());
			o.put("illegals2", new JSONArray());
			return o;
		});
		s.on("/police/yzm", r -> new BackendStub.Raw("image/png", BackendStub.png("/police/yzm")));
		// the police site's answer page: any four-digit code is taken
		s.on("/police/query", r -> new BackendStub.Raw("text/html; charset=UTF-8", (r.get("yzm").matches("\\d{4}")
				? "<html><body>" + r.get("hphm") + " 无违章记录</body></html>" : "<html><body>验证码错误</body></html>").getBytes("UTF-8")));

		// AMap static map (MyIllegaShare: the violation's place): a small picture
		s.on("v3/staticmap", r -> new BackendStub.Raw("image/png", BackendStub.png("/staticmap/" + r.get("location"))));

		// GRAB_DATA {plateCode, result, userId}: the page scraped from the police site
		s.on("illegals/hn/find", r -> {
			if (!r.get("result").contains(r.get("plateCode"))) {
				return fail("抓取数据失败");
			}
			return ok("成功！");
		});

		// ILLEGALS_GETUNMBER {illegasId}: how many drivers were caught at the same place
		s.on("illegals/getnumber", r -> {
			JSONObject found = null;
			for (String plate : st.violations.keySet()) {
				for (JSONObject i : st.illegals(plate)) {
					if (i.getString("id").equals(r.get("illegasId"))) {
						found = i;
					}
				}
			}
			if (found == null) {
				return fail("违章不存在");
			}
			int count = 0;
			for (String plate : st.violations.keySet()) {
				for (JSONObject i : st.illegals(plate)) {
					count += i.getString("address").equals(found.getString("address")) ? 1 : 0;
				}
			}
			JSONArray spots = st.places.getJSONArray("hotspots");
			for (int k = 0; k < spots.size(); k++) {
				if (found.getString("address").contains(spots.getJSONObject(k).getString("location"))) {
					count = Math.max(count, spots.getJSONObject(k).getIntValue("count"));
				}
			}
			JSONObject n = new JSONObject(true);
			n.put("count", count);
			n.put("address", found.getString("address"));
			JSONObject o = ok("查询成功");
			o.put("illegalsCount", n);
			return o;
		});

		// USET_CREATE (high/illegal) {type 1 高发违章点 / 2 贴条地图, count, cityName}
		s.on("high/illegal", r -> {
			String city = place(r.get("cityName"));
			JSONArray out = new JSONArray();
			JSONArray spots = st.places.getJSONArray("hotspots");
			for (int k = 0; k < spots.size() && out.size() < r.getInt("count", 100); k++) {
				JSONObject p = spots.getJSONObject(k);
				if (p.getString("city").equals(city) && p.getString("type").equals(r.get("type"))) {
					out.add(p);
				}
			}
			JSONObject o = out.isEmpty() ? fail("该城市暂无数据") : ok("查询成功");
			o.put("illegalsCounts", out);
			return o;
		});

		// PARKING_QUERY {city, lat, lng, count, isFree}: the app sends isFree=1 for its 收费 tab, 0 for 免费
		s.on("parking/query", r -> {
			String city = place(r.get("city"));
			double lat = r.getDouble("lat", 28.2282), lng = r.getDouble("lng", 112.9388);
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray lots = st.places.getJSONArray("parking");
			for (int k = 0; k < lots.size(); k++) {
				JSONObject p = (JSONObject) lots.getJSONObject(k).clone();
				if (p.getString("city").equals(city) && p.getString("charge").equals(r.get("isFree"))) {
					p.put("distance", State.distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng")));
					found.add(p);
				}
			}
			Collections.sort(found, (a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
			JSONObject o = found.isEmpty() ? fail("附近暂无停车场") : ok("查询成功");
			o.put("parkingInfo", State.page(found, 0, r.getInt("count", 30)));
			return o;
		});

		// SKYINFO_QUERYSKYALL {userId, start, end (page size), city}: the sky wall of a city, newest first
		s.on("skyinfo/qureySkyAll", r -> {
			String city = place(r.get("city"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject sky : st.skies) {
				if (city.isEmpty() || city.equals(sky.getString("city"))) {
					found.add(skyVo(st, sky));
				}
			}
			Collections.sort(found, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
			JSONObject o = ok("查询成功");
			o.put("skyList", State.page(found, r.getInt("start", 0), r.getInt("end", 10)));
			return o;
		});

		// SKYINFO_NEARSKY {userId, skyId, city, lat, lng}: one sky post and who else looked at the sky there
		s.on("skyinfo/nearSky", r -> {
			JSONObject sky = st.sky(r.get("skyId"));
			if (sky == null) {
				return fail("该天空已删除");
			}
			JSONObject vo = skyVo(st, sky);
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTimeInMillis(sky.getLongValue("createtime"));
			vo.put("datas", String.valueOf(cal.get(java.util.Calendar.DAY_OF_MONTH)));
			vo.put("month", String.valueOf(cal.get(java.util.Calendar.MONTH) + 1));
			vo.put("hours", String.format("%02d", cal.get(java.util.Calendar.HOUR_OF_DAY)));
			vo.put("minutes", String.format("%02d", cal.get(java.util.Calendar.MINUTE)));
			JSONArray heads = new JSONArray();
			java.util.Set<String> seen = new java.util.HashSet<String>();
			for (JSONObject other : st.skies) {
				JSONObject u = st.user(other.getLongValue("userid"));
				if (u != null && other.getString("city").equals(sky.getString("city")) && seen.add(u.getString("userid"))) {
					JSONObject h = new JSONObject(true);
					h.put("userid", u.getIntValue("userid"));
					h.put("headUrl", u.getString("headUrl"));
					heads.add(h);
				}
			}
			vo.put("counts", String.valueOf(heads.size()));
			JSONObject o = ok("查询成功");
			o.put("skyinfo", vo);
			o.put("userList", heads);
			return o;
		});

		// GET_ROADCONDITIONALL {userId, start, end (page size), city}: the road reports of a city
		s.on("roadCondition/getRoadCondtionAll", r -> {
			String city = place(r.get("city"));
			JSONObject me = st.user(r.get("userId"));
			double lat = me == null ? 28.2282 : me.getDoubleValue("lat"), lng = me == null ? 112.9388 : me.getDoubleValue("lng");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject road : st.roads) {
				if (city.isEmpty() || city.equals(road.getString("city"))) {
					found.add(road);
				}
			}
			Collections.sort(found, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
			JSONArray info = new JSONArray();
			for (JSONObject road : State.page(found, r.getInt("start", 0), r.getInt("end", 6))) {
				info.add(st.roadVo(road, lat, lng));
			}
			JSONObject o = ok("查询成功");
			o.put("info", info);
			return o;
		});
	}

	/** null when the frame/engine numbers fit the plate's record (the numbers sent may be the last N characters). */
	static String checkCodes(State st, String plate, String frame, String engine) {
		JSONObject v = st.violations.getJSONObject(plate == null ? "" : plate.trim().toUpperCase());
		if (v == null) {
			return null;
		}
		if (!engine.isEmpty() && !v.getString("enginecode").toUpperCase().endsWith(engine.toUpperCase())) {
			return "发动机号不正确";
		}
		if (!frame.isEmpty() && !v.getString("framecode").toUpperCase().endsWith(frame.toUpperCase())) {
			return "车架号不正确";
		}
		return null;
	}

	/** The CarIllegals bean. */
	static JSONObject illegalVo(State st, JSONObject i) {
		JSONObject vo = (JSONObject) i.clone();
		vo.remove("canProcess");
		java.util.Set<String> said = new java.util.HashSet<String>();
		for (JSONObject sp : st.speaks) {
			if (sp.getString("illeageId").equals(i.getString("id"))) {
				said.add(sp.getString("userid"));
			}
		}
		vo.put("illegalusernum", said.size());
		vo.put("sayMsgusernum", said.size());
		vo.put("definitionName", i.getString("item"));
		vo.put("definitionNames", i.getString("item"));
		vo.put("piclist", "");
		vo.put("picUrl", i.containsKey("picUrl") ? i.getJSONArray("picUrl") : new JSONArray());
		return vo;
	}

	/** The SkyinfoVO / TiankonginfoVO bean. */
	static JSONObject skyVo(State st, JSONObject sky) {
		JSONObject vo = (JSONObject) sky.clone();
		JSONObject u = st.user(sky.getLongValue("userid"));
		vo.put("userName", u == null ? "" : u.getString("nickname"));
		vo.put("headUrl", u == null ? "" : u.getString("headUrl"));
		return vo;
	}

	static long millis(String v, long def) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static JSONObject brandList(State st) {
		JSONArray data = new JSONArray();
		for (int i = 0; i < st.brands.size(); i++) {
			JSONObject b = st.brands.getJSONObject(i);
			JSONObject vo = new JSONObject(true);
			vo.put("id", b.getIntValue("id"));
			vo.put("name", b.getString("name"));
			vo.put("picUrl", b.getString("picUrl"));
			vo.put("pronounce", b.getString("pronounce"));
			data.add(vo);
		}
		JSONObject o = ok("查询成功");
		o.put("data", data);
		return o;
	}

	private static JSONObject seriesList(State st, Req r) {
		for (int i = 0; i < st.brands.size(); i++) {
			JSONObject b = st.brands.getJSONObject(i);
			if (b.getString("id").equals(r.get("brandId"))) {
				JSONObject o = ok("查询成功");
				o.put("data", b.getJSONArray("series"));
				return o;
			}
		}
		return fail("请选择品牌");
	}
}
