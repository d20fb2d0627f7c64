package com.telnorel.smartcar.server;

import static com.telnorel.smartcar.server.State.fail;
import static com.telnorel.smartcar.server.State.ok;
import static com.telnorel.smartcar.server.State.place;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back-end server.
 * More: feedback, sharing, RongCloud chat rooms and user info, WeChat login (OAuth stand-in), the user agreement.
 */
final class MoreApi {
	private MoreApi() {
	}

	static void register(BackendStub s) {
		final State st = s.state;

		// FEEBACK_MASSAGE {userId, context}
		s.on("feedBack/massage", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("请先登录");
			}
			if (!r.has("context")) {
				return fail("请输入您的意见");
			}
			JSONObject f = new JSONObject(true);
			f.put("id", st.newId());
			f.put("userId", u.getIntValue("userid"));
			f.put("flag", 0);
			f.put("context", r.get("context"));
			f.put("sendtime", System.currentTimeMillis());
			st.feedback.add(f);
			JSONObject o = ok("发送意见成功！");
			o.put("data", feedbackVo(st, f));
			return o;
		});

		// GET_FEEDBACK {userId}: the user's feedback and the replies (flag 1), oldest first
		s.on("get/feedBack", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("请先登录");
			}
			JSONArray list = new JSONArray();
			for (JSONObject f : st.feedback) {
				if (f.getString("userId").equals(u.getString("userid"))) {
					list.add(feedbackVo(st, f));
				}
			}
			JSONObject o = ok("查询成功");
			o.put("data", list);
			return o;
		});

		// SHARE_MESSAGE {type 1 app / 6 report}
		s.on("share/message", r -> {
			JSONObject m = st.share.getJSONObject(r.get("type"));
			if (m == null) {
				return fail("获取分享失败！");
			}
			JSONObject o = ok("查询成功");
			o.put("shareMessage", m);
			return o;
		});

		// SHARE_CODE {userId, type "yh"}: the user's invitation picture
		s.on("share/code", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null || st.share.getJSONObject(r.get("type")) == null) {
				return fail("获取邀请码失败");
			}
			JSONObject o = ok("查询成功");
			String code = "share/code-" + u.getString("userid") + ".png";
			o.put("imgUrl", st.keep(BackendStub.png("/upload/" + code), code));
			return o;
		});

		// RONGYUN_CREATECHATROOM {city, username}: the chat room of a city, the caller joins it
		s.on("rongyun/createChatRoom", r -> {
			JSONObject u = st.user(r.get("username"));
			if (u == null || "1".equals(u.getString("userType"))) {
				return fail("您还没有登录，请登录后再进入聊天室");
			}
			String city = r.has("city") ? place(r.get("city")) : u.getString("city");
			JSONObject room = st.chatRoom(city);
			String id = room.getString("chatroomid");
			if (!room.getJSONArray("members").contains(u.getIntValue("userid"))) {
				room.getJSONArray("members").add(u.getIntValue("userid"));
			}
			JSONObject o = ok("进入" + city + "聊天室");
			o.put("chatroomid", id);
			return o;
		});

		// RONGYUN_CGETALLUSER {chatgroupid}: the members (CityheActivity reads status/members, ConversationActivity code/data)
		s.on("rongyun/getAllUser", r -> {
			JSONObject room = st.chatRooms.get(r.get("chatgroupid"));
			if (room == null) {
				JSONObject o = fail("聊天室不存在");
				o.put("code", 0);
				return o;
			}
			JSONArray members = new JSONArray();
			JSONArray ids = room.getJSONArray("members");
			for (int i = 0; i < ids.size(); i++) {
				JSONObject u = st.user(ids.getLongValue(i));
				if (u != null) {
					JSONObject row = st.userRow(0, u, st.now);
					row.put("address", u.getString("address"));
					row.put("headpath", u.getString("headUrl"));
					row.put("isminecha", i == 0 ? 2 : 1);
					members.add(row);
				}
			}
			JSONObject o = ok("查询成功");
			o.put("code", 1);
			o.put("members", members);
			o.put("data", members);
			return o;
		});

		// RONGYUN_USERINFORS {userid}: name and picture of a RongCloud user
		s.on("rongyun/userInfors", r -> {
			JSONObject u = st.user(r.get("userid"));
			if (u == null) {
				return fail("用户不存在");
			}
			JSONObject o = ok("查询成功");
			o.put("userid", u.getString("userid"));
			o.put("nickName", u.getString("nickname"));
			o.put("picUrl", u.getString("headUrl"));
			return o;
		});

		// WX_ACCESS_TOKEN (weixinUrl sns/oauth2/access_token) {appid, secret, code, grant_type}
		s.on("sns/oauth2/access_token", r -> {
			// Appid, secret and grant_type are not read and any non-empty code is accepted, so the
			// same code gives the same openid on every call; WeChat rejects a wrong appid or
			// secret and answers an error for a code used twice.
			if (!r.has("code")) {
				return wxError(40029, "invalid code");
			}
			String openid = "wx-openid-" + r.get("code");
			String token = "wx-token-" + st.newId();
			st.wxTokens.put(token, openid);
			JSONObject o = new JSONObject(true);
			o.put("access_token", token);
			// Sent as a string here, while WeChat sends expires_in as a number.
			o.put("expires_in", "7200");
			o.put("refresh_token", "wx-refresh-" + token);
			o.put("openid", openid);
			o.put("scope", "snsapi_userinfo");
			return o;
		});

		// WX_USERINFO (weixinUrl sns/userinfo) {access_token, openid}
		s.on("sns/userinfo", r -> {
			// Tokens stay in wxTokens for the life of the process with no expiry check, unlike
			// WeChat access tokens, which stop working after expires_in seconds.
			String openid = st.wxTokens.get(r.get("access_token"));
			if (openid == null || !openid.equals(r.get("openid"))) {
				return wxError(40001, "invalid credential, access_token is invalid");
			}
			// Every openid gets the same fixed sex, place and picture, a nickname built from its
			// last four characters, and no privilege list, whereas WeChat returns the account's
			// own profile.
			JSONObject o = new JSONObject(true);
			o.put("openid", openid);
			o.put("nickname", "微信车主" + openid.substring(openid.length() - Math.min(4, openid.length())));
			o.put("sex", 1);
			o.put("province", "湖南");
			o.put("city", "长沙");
			o.put("country", "中国");
			o.put("headimgurl", "head/wx.png");
			o.put("unionid", "wx-union-" + openid);
			return o;
		});

		// WX_ADD_USERINFO (WebChat/login) {openId, nickname, headImgUrl, sex}: the account of a WeChat user
		s.on("WebChat/login", r -> {
			String openid = r.get("openId");
			if (openid.isEmpty()) {
				return fail("登陆失败！");
			}
			JSONObject u = null;
			for (JSONObject x : st.users) {
				if (openid.equals(x.getString("openid"))) {
					u = x;
				}
			}
			String nickname = r.get("nickname");
			if (u == null) {
				u = st.newUser("", nickname.isEmpty() ? "微信车主" : nickname, "");
				u.put("userType", "0");
				u.put("openid", openid);
			}
			String head = r.get("headImgUrl");
			if (!head.isEmpty()) {
				u.put("headUrl", head);
			}
			if (r.get("sex").matches("[01]")) {
				u.put("sex", Integer.parseInt(r.get("sex")));
			}
			JSONObject o = ok("登陆成功！");
			o.put("userId", u.getString("userid"));
			return o;
		});

		// the user agreement page (UserAgreementActivity loads scapiUrl + "xieyi.html")
		s.on("xieyi.html", r -> new BackendStub.Raw("text/html; charset=UTF-8",
				"<html><body><h3>智行车用户协议</h3><p>请遵守交通法规，文明驾驶。</p></body></html>".getBytes("UTF-8")));
	}

	private static JSONObject wxError(int code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("errcode", code);
		o.put("errmsg", msg);
		return o;
	}

	/** The GetFeedbackVO bean. */
	private static JSONObject feedbackVo(State st, JSONObject f) {
		JSONObject vo = (JSONObject) f.clone();
		JSONObject u = st.user(f.getLongValue("userId"));
		vo.put("username", f.getIntValue("flag") == 1 ? "智行车客服" : u == null ? "" : u.getString("nickname"));
		vo.put("headUrl", f.getIntValue("flag") == 1 ? "" : u == null ? "" : u.getString("headUrl"));
		return vo;
	}
}
