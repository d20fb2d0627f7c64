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
 * Main screen: drawer header (user/getall), home feed (most/first), weather, oil prices, adverts, update.xml.
 */
final class MainApi {
	private MainApi() {
	}

	static void register(BackendStub s) {
		final State st = s.state;

		// USER_GETALL {name=userId}: the header / user centre of a user
		s.on("user/getall", r -> {
			JSONObject u = st.user(r.get("name"));
			if (u == null) {
				return fail(r.has("name") ? "用户不存在" : "请先登录");
			}
			String id = u.getString("userid");
			long uid = u.getLongValue("userid");
			JSONObject o = ok("查询成功");
			o.put("userInfo", st.userInfo(u));
			int sky = 0, album = 0, road = 0, crd = 0, pending = 0, money = 0;
			for (JSONObject x : st.skies) {
				sky += x.getString("userid").equals(id) ? 1 : 0;
			}
			for (JSONObject x : st.albums) {
				album += x.getString("userid").equals(id) ? 1 : 0;
			}
			for (JSONObject x : st.roads) {
				road += x.getString("userid").equals(id) ? 1 : 0;
			}
			List<JSONObject> cars = st.carsOf(id);
			for (JSONObject c : cars) {
				crd += "1".equals(c.getString("cred")) ? 1 : 0;
				JSONObject vo = st.carVo(c);
				pending += vo.getIntValue("violates");
				money += vo.getIntValue("fine");
			}
			o.put("skycount", String.valueOf(sky));
			o.put("albumcount", String.valueOf(album));
			o.put("roadcount", String.valueOf(road));
			o.put("carCount", cars.size());
			o.put("cars", cars.size());
			o.put("crdcars", crd);
			o.put("flag", u.getIntValue("flag"));
			o.put("mark", pending);
			o.put("money", money);
			o.put("userCount", st.followCount(uid));
			o.put("toUserCount", st.fanCount(uid));
			o.put("helpCount", st.visitorCount(uid));
			return o;
		});

		// MOST_FIRST {userId, lat, lng, city, size, page}: the home feed; an unknown caller becomes a guest
		s.on("most/first", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				u = st.newUser("", "游客", r.get("city"));
			}
			String city = r.has("city") ? place(r.get("city")) : u.getString("city");
			double lat = r.getDouble("lat", u.getDoubleValue("lat"));
			double lng = r.getDouble("lng", u.getDoubleValue("lng"));
			int size = Math.max(1, r.getInt("size", 10));
			int page = Math.max(1, r.getInt("page", 1));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject road : st.roads) {
				if (city.equals(road.getString("city"))) {
					list.add(road);
				}
			}
			Collections.sort(list, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
			JSONArray roadList = new JSONArray();
			for (JSONObject road : State.page(list, (page - 1) * size, size)) {
				roadList.add(st.roadVo(road, lat, lng));
			}
			JSONArray userList = new JSONArray();
			for (JSONObject x : st.users) {
				if (city.equals(x.getString("city")) && "0".equals(x.getString("userType"))) {
					JSONObject vo = new JSONObject(true);
					vo.put("userid", x.getIntValue("userid"));
					vo.put("nickname", x.getString("nickname"));
					vo.put("headUrl", x.getString("headUrl"));
					userList.add(vo);
				}
			}
			JSONObject o = ok("查询成功");
			o.put("userId", u.getString("userid"));
			o.put("userType", u.getString("userType"));
			o.put("rewardnum", String.valueOf(u.getIntValue("flownum")));
			o.put("userListCount", String.valueOf(userList.size()));
			o.put("roadList", roadList);
			o.put("userList", userList);
			JSONArray adverts = st.adverts.getJSONArray("0");
			o.put("adverList", adverts);
			o.put("adverList1", adverts);
			return o;
		});

		// WEATHER_GET {cityName}
		s.on("weather/get", r -> {
			String city = place(r.get("cityName"));
			JSONObject w = st.weather.getJSONObject(city);
			if (w == null) {
				return fail("暂无" + city + "的天气");
			}
			JSONObject o = ok("查询成功");
			o.put("data", w);
			return o;
		});

		// OIL_PRICES {city = province}
		s.on("oil/prices", r -> {
			String province = place(r.get("city"));
			JSONObject p = st.oil.getJSONObject(province);
			if (p == null) {
				return fail("暂无" + province + "的油价");
			}
			JSONObject o = ok("查询成功");
			o.put("oilprices", p);
			return o;
		});

		// ADVER_PIC {type}: 0 查违章页, 5 启动页, 6 拥堵报告
		s.on("adver/pic", r -> adverts(st, r.get("type")));

		// ILLEGALS_GETNODOILLEGALBYUSER {userName=userId}: unhandled violations over the user's cars
		s.on("illegals/getNoDoIllegalByUser", r -> {
			JSONObject u = st.user(r.get("userName"));
			if (u == null) {
				return fail("用户不存在");
			}
			int n = 0;
			for (JSONObject c : st.carsOf(u.getString("userid"))) {
				n += st.carVo(c).getIntValue("violates");
			}
			JSONObject o = ok("查询成功");
			o.put("noProcessNum", String.valueOf(n));
			return o;
		});

		// UpdateUrl.TOUPDATE: the static update.xml, served without a charset (the app re-decodes it)
		s.on("update.xml", r -> new BackendStub.Raw("text/xml", st.bytes("update.xml")));
		// the apkurl of update.xml: an empty zip archive stands for the package
		s.on("/download/smartcar.apk", r -> new BackendStub.Raw("application/vnd.android.package-archive",
				new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }));
	}

	/** The adverts of one place in the app ({@code type}), as ADVER_PIC and ADVER_DOWN answer them. */
	static JSONObject adverts(State st, String type) {
		JSONArray list = st.adverts.getJSONArray(type);
		if (list == null) {
			return fail("暂无广告");
		}
		JSONObject o = ok("查询成功");
		o.put("adverList", list);
		return o;
	}
}
