/*
 * Registers handlers on a BackendStub for the user endpoints: verify codes and login, token and
 * logout, profile edits and head image upload, flow reward balance, phone binding and withdrawal,
 * reward and withdrawal history, driving licences, messages and complaints on violations. Each
 * handler reads parameters from a Req, reads and changes the in-memory records held by the shared
 * State, and returns a JSON object built by ok or fail. Login checks the code through checkCode
 * and returns any nonzero result as errcode. flowList serves both history endpoints: it keeps the
 * user's records and sorts them newest first, then either lists one day's records or totals them
 * per day. date accepts epoch millis or either of two date patterns and falls back to the current
 * time. speakVo joins a complaint with its violation and its author, and counts the complaints on
 * that violation.
 */
package com.telnorel.smartcar.server;

import static com.telnorel.smartcar.server.State.fail;
import static com.telnorel.smartcar.server.State.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back-end server.
 * Users: verify codes, login, RongCloud token, profile, logout, flow rewards, driving licences, messages, complaints.
 */
final class UserApi {
	private UserApi() {
	}

	static void register(BackendStub s) {
		final State st = s.state;

		// GET_REGIST {phoneNum}: issues a verify code (tests read it through BackendStub.lastVerifyCode)
		s.on("user/getVerifyCode", r -> {
			String phone = r.get("phoneNum");
			if (!phone.matches("1\\d{10}")) {
				return fail("手机号码格式不正确");
			}
			st.issueCode(phone);
			return ok("验证码已发送");
		});

		// USER_LOGIN / USER_LOGIN1 {phoneNum, code}: errcode 2 wrong code, 3 expired; a new phone gets an account
		BackendStub.Endpoint login = r -> {
			String phone = r.get("phoneNum");
			int check = st.checkCode(phone, r.get("code"));
			if (check != 0) {
				JSONObject o = fail(check == 2 ? "验证码有误" : "验证码过期");
				o.put("errcode", check);
				return o;
			}
			JSONObject u = st.userByPhone(phone);
			if (u == null) {
				JSONObject guest = st.user(r.get("userId"));
				if (guest != null && "1".equals(guest.getString("userType"))) {
					u = guest;
					u.put("phoneNum", phone);
					u.put("userType", "0");
					u.put("nickname", "车主" + phone.substring(7));
				} else {
					u = st.newUser(phone, "车主" + phone.substring(7), "");
				}
			}
			JSONObject o = ok("登录成功");
			o.put("userId", u.getString("userid"));
			o.put("userInfo", st.userInfo(u));
			o.put("token", u.getString("rongToken"));
			return o;
		};
		s.on("user/login", login);
		s.on("user/login1", login);

		// RONGYUN_TOKEN {userId}: the user's RongCloud token
		s.on("user/getToken", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("用户不存在");
			}
			JSONObject o = ok("获取成功");
			o.put("token", u.getString("rongToken"));
			o.put("userId", u.getString("userid"));
			return o;
		});

		// USER_LOGOUT {userId}
		s.on("user/logout", r -> st.user(r.get("userId")) == null ? fail("用户不存在") : ok("登出成功"));

		// JPUSHMSG_SAVE: the device's push registration
		s.on("JpushMsg/save", r -> st.user(r.get("userId")) == null ? fail("用户不存在") : ok("保存成功"));

		// USER_CREATE (userInfo/change) {userId, sex | address | nickname}
		s.on("userInfo/change", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("用户不存在");
			}
			boolean changed = false;
			if (r.has("sex")) {
				if (!r.get("sex").matches("[01]")) {
					return fail("性别不正确");
				}
				u.put("sex", Integer.parseInt(r.get("sex")));
				changed = true;
			}
			if (r.has("nickname")) {
				u.put("nickname", r.get("nickname"));
				changed = true;
			}
			if (r.has("address")) {
				u.put("address", r.get("address"));
				u.put("city", State.place(r.get("address")));
				changed = true;
			}
			return changed ? ok("修改成功！") : fail("没有要修改的内容");
		});

		// UPDATE_HEAD (multipart: userId, image)
		s.on("update/head", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null || r.files.isEmpty()) {
				return fail("上传失败！");
			}
			String url = st.keep(r.files.get("image"), "head/" + u.getString("userid") + "-" + st.newId() + ".png");
			u.put("headUrl", url);
			JSONObject o = ok("上传成功！");
			o.put("fileUrl", url);
			return o;
		});

		// ---------------------------------------------------------------- flow rewards

		// FLOW_MYREWARD {username}
		s.on("flow/Myreward", r -> {
			JSONObject u = st.user(r.get("username"));
			if (u == null) {
				return fail("用户不存在");
			}
			JSONObject f = new JSONObject(true);
			f.put("id", u.getIntValue("userid"));
			f.put("flownum", u.getIntValue("flownum"));
			f.put("totalFlow", u.getString("totalFlow"));
			f.put("flowwithdrawals", u.getString("flowwithdrawals"));
			f.put("remark", st.rewardRules.getString("flowRules"));
			JSONObject o = ok("查询成功");
			o.put("myFlow", f);
			return o;
		});

		// FLOW_IFBINDPHONE {username}: flowPhone "" when none is bound
		s.on("flow/ifbindphone", r -> {
			JSONObject u = st.user(r.get("username"));
			if (u == null) {
				return fail("请先登录");
			}
			JSONObject o = ok(u.getString("flowPhone").isEmpty() ? "未绑定手机号" : "已绑定手机号");
			o.put("flowPhone", u.getString("flowPhone"));
			return o;
		});

		// FLOW_BINDPHINE {username, phone, code}: the code GET_REGIST sent to that phone
		s.on("flow/bindphone", r -> {
			JSONObject u = st.user(r.get("username"));
			if (u == null) {
				return fail("请先登录");
			}
			String phone = r.get("phone");
			int check = st.checkCode(phone, r.get("code"));
			if (check != 0) {
				return fail(check == 2 ? "验证码有误" : "验证码过期");
			}
			JSONObject other = st.userByPhone(phone);
			if (other != null && other != u) {
				return fail("该手机号已被其他账号绑定");
			}
			u.put("flowPhone", phone);
			u.put("phoneNum", phone);
			return ok("绑定手机号成功");
		});

		// FLOW_GETWITHDRAWALSBASE: the smallest amount (M) that can be taken out
		s.on("flow/getWithdrawalsBase", r -> {
			JSONObject o = ok("查询成功");
			o.put("withdrawalsBase", st.rewardRules.getString("withdrawalsBase"));
			return o;
		});

		// FLOW_GETREWARD {username, flownum}: moves flow to the bound phone
		s.on("flow/getReward", r -> {
			JSONObject u = st.user(r.get("username"));
			if (u == null) {
				return fail("请先登录");
			}
			if (u.getString("flowPhone").isEmpty()) {
				return fail("请先绑定手机号");
			}
			int num = r.getInt("flownum", 0);
			if (num <= 0) {
				return fail("请选择提取的流量");
			}
			if (num > u.getIntValue("flownum")) {
				return fail("可提取流量不足");
			}
			u.put("flownum", u.getIntValue("flownum") - num);
			u.put("flowwithdrawals", String.valueOf(u.getIntValue("flowwithdrawals") + num));
			JSONObject w = new JSONObject(true);
			w.put("userId", u.getIntValue("userid"));
			w.put("time", System.currentTimeMillis());
			w.put("withdrawalsnum", num);
			w.put("remark", "提取到" + u.getString("flowPhone"));
			st.withdrawals.add(w);
			return ok("已提取" + num + "M流量到" + u.getString("flowPhone"));
		});

		// FLOW_FLOWREWARD {username, flag, time}: flag "false" totals per day, "true" the rewards of one day
		s.on("flow/flowReward", r -> flowList(st, r, st.rewards, "rewardtime", "rewardnum", "rewardFlowlist"));
		// FLOW_GETWITHDRAWALSFLOW {username, flag, time}: totals per day, or the withdrawals of the day in time
		s.on("flow/getwithdrawalsFlow", r -> flowList(st, r, st.withdrawals, "time", "withdrawalsnum", "withdrawalsFlowlist"));

		// ---------------------------------------------------------------- driving licences

		// SAVE_DRIVELIC {userId, number, date, context, flag, driveId; multipart image}: driveId updates, else adds
		s.on("save/drivelic", r -> saveLicence(st, r));

		// DELETE_DIVELIC {driveId}
		s.on("deleted/drivelic", r -> {
			for (JSONObject l : st.licences) {
				if (l.getString("id").equals(r.get("driveId"))) {
					st.licences.remove(l);
					return ok("删除驾照成功！");
				}
			}
			return fail("驾照不存在");
		});

		// QUERY_DIVELIC {userId}
		s.on("query/drivelic", r -> {
			if (st.user(r.get("userId")) == null) {
				return fail("用户不存在");
			}
			JSONArray list = new JSONArray();
			for (JSONObject l : st.licences) {
				if (l.getString("userid").equals(r.get("userId"))) {
					list.add(l);
				}
			}
			JSONObject o = ok("查询成功");
			o.put("driveList", list);
			return o;
		});

		// the flow-reward rules page (UserflowRulesActivity loads scapiUrl + "flowRules.html")
		s.on("flowRules.html", r -> new BackendStub.Raw("text/html; charset=UTF-8",
				("<html><body><h3>流量奖励规则</h3><p>" + st.rewardRules.getString("flowRules") + "</p></body></html>").getBytes("UTF-8")));

		// ---------------------------------------------------------------- messages

		// SYS_GETMESSAGE {UserId, start, size}: the user's messages and the notices to all, newest first
		s.on("sys/getMessage", r -> {
			JSONObject u = st.user(r.get("UserId"));
			if (u == null) {
				return fail("请先登录");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject m : st.messages) {
				if (m.getString("userId").equals(u.getString("userid")) || m.getIntValue("userId") == 0) {
					JSONObject vo = (JSONObject) m.clone();
					vo.put("time", State.dateTime(m.getLongValue("createtime")));
					mine.add(vo);
				}
			}
			Collections.sort(mine, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
			JSONObject o = ok("查询成功");
			o.put("List", State.page(mine, r.getInt("start", 0), r.getInt("size", 20)));
			return o;
		});

		// ---------------------------------------------------------------- complaints (吐槽) on violations

		// ILLEAGE_SPEAKLIST {userId}: the violations the user complained about
		s.on("illeagemessage/getspeaklist", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("请登录查询！");
			}
			Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
			for (JSONObject sp : st.speaks) {
				if (sp.getString("userid").equals(u.getString("userid"))) {
					latest.put(sp.getString("illeageId"), sp);
				}
			}
			JSONObject usernum = new JSONObject(true);
			JSONArray list = new JSONArray();
			for (JSONObject sp : latest.values()) {
				JSONObject vo = speakVo(st, sp);
				usernum.put(sp.getString("illeageId"), vo.getIntValue("count"));
				list.add(vo);
			}
			JSONObject data = new JSONObject(true);
			data.put("usernumMap", usernum);
			data.put("illegalsMsglist", list);
			JSONObject o = ok("查询成功");
			o.put("data", data);
			return o;
		});

		// ILLEAGE_GOTOSPEAK {illeagesId}: the complaints about one violation
		s.on("illeagemessage/gotospeak", r -> {
			JSONArray list = new JSONArray();
			java.util.Set<String> people = new java.util.HashSet<String>();
			for (JSONObject sp : st.speaks) {
				if (sp.getString("illeageId").equals(r.get("illeagesId"))) {
					list.add(speakVo(st, sp));
					people.add(sp.getString("userid"));
				}
			}
			JSONObject data = new JSONObject(true);
			data.put("illegalsMsglist", list);
			JSONObject o = ok("查询成功");
			o.put("person", String.valueOf(people.size()));
			o.put("data", data);
			return o;
		});

		// ILLEAGE_SAVEMSG {userid, illeageId, content, type "0" text / "2" voice (file)}
		s.on("illeagemessage/saveMsg", r -> {
			JSONObject u = st.user(r.get("userid"));
			if (u == null) {
				return fail("请先登录");
			}
			if (!r.has("illeageId")) {
				return fail("违章不存在");
			}
			boolean voice = "2".equals(r.get("type"));
			if (!voice && !r.has("content")) {
				return fail("请输入吐槽内容");
			}
			JSONObject sp = new JSONObject(true);
			sp.put("id", st.newId());
			sp.put("illeageId", r.get("illeageId"));
			sp.put("userid", u.getIntValue("userid"));
			sp.put("content", voice ? st.keep(r.files.get("file"), "voice/" + sp.getString("id") + ".mp3") : r.get("content"));
			sp.put("type", voice ? "2" : "0");
			sp.put("createtime", System.currentTimeMillis());
			st.speaks.add(sp);
			return ok("发布吐槽信息成功！");
		});
	}

	/** The IllegalsMsglist bean of one complaint. */
	static JSONObject speakVo(State st, JSONObject sp) {
		JSONObject vo = new JSONObject(true);
		String illegalId = sp.getString("illeageId");
		JSONObject illegal = null;
		for (String plate : st.violations.keySet()) {
			for (JSONObject i : st.illegals(plate)) {
				if (i.getString("id").equals(illegalId)) {
					illegal = i;
				}
			}
		}
		int count = 0;
		for (JSONObject other : st.speaks) {
			count += other.getString("illeageId").equals(illegalId) ? 1 : 0;
		}
		JSONObject u = st.user(sp.getLongValue("userid"));
		vo.put("id", sp.getIntValue("id"));
		vo.put("illegalsid", illegalId);
		vo.put("illegalcountid", illegalId);
		vo.put("count", count);
		vo.put("commentNumber", String.valueOf(count));
		vo.put("location", illegal == null ? "" : illegal.getString("address"));
		vo.put("lat", illegal == null ? "" : illegal.getString("lat"));
		vo.put("lng", illegal == null ? "" : illegal.getString("lng"));
		vo.put("item", illegal == null ? "" : illegal.getString("item"));
		vo.put("content", sp.getString("content"));
		vo.put("type", sp.getString("type"));
		vo.put("minutes", (System.currentTimeMillis() - sp.getLongValue("createtime")) / 60000);
		vo.put("createtime", sp.getLongValue("createtime"));
		vo.put("userid", sp.getString("userid"));
		vo.put("user", u == null ? null : st.userInfo(u));
		return vo;
	}

	private static JSONObject saveLicence(State st, Req r) {
		JSONObject u = st.user(r.get("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject l = null;
		if (r.has("driveId")) {
			for (JSONObject x : st.licences) {
				if (x.getString("id").equals(r.get("driveId"))) {
					l = x;
				}
			}
			if (l == null) {
				return fail("驾照不存在");
			}
		} else {
			if (!r.has("number") && r.files.isEmpty()) {
				return fail("请输入驾照号");
			}
			l = new JSONObject(true);
			l.put("id", st.newId());
			l.put("userid", u.getIntValue("userid"));
			l.put("licensenum", "");
			l.put("carnum", "");
			l.put("picurl", "");
			l.put("context", "");
			l.put("flag", 0);
			l.put("licensentime", System.currentTimeMillis());
			l.put("createtime", System.currentTimeMillis());
			st.licences.add(l);
		}
		if (r.has("number")) {
			l.put("licensenum", r.get("number"));
		}
		if (r.has("date")) {
			long date = date(r.get("date"));
			l.put("createtime", date);
			l.put("licensentime", date);
		}
		if (r.params.containsKey("context")) {
			l.put("context", r.get("context"));
		}
		if (r.has("flag")) {
			l.put("flag", r.getInt("flag", 0));
		}
		if (!r.files.isEmpty()) {
			l.put("picurl", st.keep(r.files.get("image"), "licence/" + l.getString("id") + ".png"));
		}
		l.put("updatetime", System.currentTimeMillis());
		JSONObject o = ok(r.has("driveId") ? "修改驾照成功！" : "添加驾照成功！");
		o.put("driveId", l.getString("id"));
		o.put("fileUrl", l.getString("picurl"));
		return o;
	}

	/** Epoch millis, or a "yyyy-MM-dd" / "yyyy年MM月dd日" date. */
	static long date(String v) {
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException e) {
			for (String f : new String[] { "yyyy-MM-dd", "yyyy年MM月dd日" }) {
				try {
					return new SimpleDateFormat(f).parse(v).getTime();
				} catch (Exception ignored) {
					// next pattern
				}
			}
			return System.currentTimeMillis();
		}
	}

	/** Reward / withdrawal history: per-day totals (HistoryRewardVO), or one day's entries when time is given. */
	private static JSONObject flowList(State st, Req r, List<JSONObject> records, String timeKey, String numKey, String listKey) {
		JSONObject u = st.user(r.get("username"));
		if (u == null) {
			return fail("请先登录");
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject x : records) {
			if (x.getString("userId").equals(u.getString("userid"))) {
				mine.add(x);
			}
		}
		Collections.sort(mine, (a, b) -> Long.compare(b.getLongValue(timeKey), a.getLongValue(timeKey)));
		JSONArray out = new JSONArray();
		if (r.has("time")) {
			String day = State.day(date(r.get("time")));
			for (JSONObject x : mine) {
				if (State.day(x.getLongValue(timeKey)).equals(day)) {
					out.add(x);
				}
			}
		} else {
			Map<String, JSONObject> days = new LinkedHashMap<String, JSONObject>();
			for (JSONObject x : mine) {
				String day = State.day(x.getLongValue(timeKey));
				JSONObject d = days.get(day);
				if (d == null) {
					d = new JSONObject(true);
					d.put("date", date(day));
					d.put("totalrewardnum", 0);
					days.put(day, d);
					out.add(d);
				}
				d.put("totalrewardnum", d.getIntValue("totalrewardnum") + x.getIntValue(numKey));
			}
		}
		JSONObject o = ok(out.isEmpty() ? "暂无记录" : "查询成功");
		o.put(listKey, out);
		return o;
	}
}
