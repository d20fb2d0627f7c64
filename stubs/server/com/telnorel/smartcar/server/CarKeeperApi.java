package com.telnorel.smartcar.server;

import static com.telnorel.smartcar.server.State.fail;
import static com.telnorel.smartcar.server.State.ok;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the app's back-end server.
 * Car keeper: violations handled online (cars, open violations, coupons, orders, payment), licence photos.
 */
final class CarKeeperApi {
	private CarKeeperApi() {
	}

	static void register(BackendStub s) {
		final State st = s.state;

		// HELPDO_MYCARLIST {userId}: the cars with the number of violations that can be handled online
		s.on("HelpDo/myCarlist", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null) {
				return fail("请先登录");
			}
			JSONArray data = new JSONArray();
			for (JSONObject c : st.carsOf(u.getString("userid"))) {
				data.add(st.carVo(c));
			}
			JSONObject o = ok("查询成功");
			o.put("data", data);
			return o;
		});

		// HELPDO_HELPDOLIST {plateCode}: open violations that can / cannot be handled online
		s.on("HelpDo/helpDoList", r -> {
			List<JSONObject> list = st.illegals(r.get("plateCode"));
			if (list == null) {
				return fail("暂无可代办违章！");
			}
			JSONArray can = new JSONArray(), cannot = new JSONArray();
			for (JSONObject i : list) {
				if (i.getIntValue("status") != 0 || pending(st, i.getString("id"))) {
					continue;
				}
				JSONObject vo = (JSONObject) i.clone();
				boolean ok = i.getBooleanValue("canProcess");
				vo.put("plateCode", i.getString("platecode"));
				vo.put("canProcess", ok ? "1" : "0");
				vo.put("canprocessMsg", ok ? "可代办" : "该违章需到交警部门现场处理");
				vo.put("cooperPoundge", st.rewardRules.getString("coopPoundage"));
				vo.put("poundage", st.rewardRules.getString("coopPoundage"));
				vo.put("category", "电子眼");
				(ok ? can : cannot).add(vo);
			}
			JSONObject o = can.isEmpty() ? fail("暂无可代办违章！") : ok("查询成功");
			o.put("canProcess", can);
			o.put("cannoProcess", cannot);
			return o;
		});

		// HELPDO_GETVOUCHER {userId, type 0 罚金券 / 1 服务费券 (optional)}: unused coupons, and the expired ones
		s.on("HelpDo/getVoucher", r -> {
			if (st.user(r.get("userId")) == null) {
				return fail("请先登录");
			}
			JSONArray valid = new JSONArray(), overdue = new JSONArray();
			for (JSONObject v : st.vouchers) {
				if (!v.getString("userid").equals(r.get("userId")) || v.getIntValue("ifuse") != 0
						|| (r.has("type") && !v.getString("type").equals(r.get("type")))) {
					continue;
				}
				JSONObject vo = (JSONObject) v.clone();
				vo.put("validity", State.day(v.getLongValue("validity")));
				(v.getLongValue("validity") < System.currentTimeMillis() ? overdue : valid).add(vo);
			}
			JSONObject o = ok("查询成功");
			o.put("voucher", valid);
			o.put("overduevoucher", overdue);
			return o;
		});

		// HELPDO_SAVEORDERS {username, carNumber, carEngine, carCode, illegals [{illegalId, fine, fee}], OrderTotal, preOrderTotal}
		s.on("HelpDo/SaveOrders", r -> {
			JSONObject u = st.user(r.get("username"));
			if (u == null) {
				return fail("请先登录");
			}
			List<JSONObject> open = st.illegals(r.get("carNumber"));
			JSONArray chosen;
			try {
				chosen = JSON.parseArray(r.get("illegals"));
			} catch (RuntimeException e) {
				chosen = null;
			}
			if (open == null || chosen == null || chosen.isEmpty()) {
				return fail("请选择要办理的违章");
			}
			int fine = 0, fee = 0;
			for (int k = 0; k < chosen.size(); k++) {
				String id = chosen.getJSONObject(k).getString("illegalId");
				JSONObject found = null;
				for (JSONObject i : open) {
					if (i.getString("id").equals(id) && i.getIntValue("status") == 0 && i.getBooleanValue("canProcess")) {
						found = i;
					}
				}
				if (found == null || pending(st, id)) {
					return fail("违章" + id + "不能办理");
				}
				fine += found.getIntValue("money");
				fee += st.rewardRules.getIntValue("coopPoundage");
			}
			JSONObject order = new JSONObject(true);
			int id = st.newId();
			order.put("id", id);
			order.put("orderid", "SC" + State.day(System.currentTimeMillis()).replace("-", "") + id);
			order.put("orderstatus", "0");
			order.put("status", "0");
			order.put("carnumber", r.get("carNumber"));
			order.put("carengine", r.get("carEngine"));
			order.put("carcode", r.get("carCode"));
			order.put("ordertotal", r.has("OrderTotal") ? r.get("OrderTotal") : String.valueOf(fine + fee));
			order.put("preordertotal", r.has("preOrderTotal") ? r.get("preOrderTotal") : String.valueOf(fine + fee));
			order.put("preorderdetails", chosen.toJSONString());
			order.put("recordscount", chosen.size());
			order.put("username", u.getString("userid"));
			order.put("createtime", System.currentTimeMillis());
			order.put("timeaxis", State.dateTime(System.currentTimeMillis()));
			order.put("paytype", "");
			order.put("isphone", "0");
			order.put("ispost", "0");
			order.put("isorderdetail", "1");
			order.put("fine", fine);
			order.put("fee", fee);
			st.orders.add(order);
			JSONObject o = ok("提交成功！！");
			o.put("Order", order);
			return o;
		});

		// PAY_SAVEDEAL {orderId, fee, status, remark, userId, account, dealresult, plateCode, payOrderId}: after Alipay said paid
		s.on("pay/savedeal", r -> {
			JSONObject order = order(st, r.get("orderId"));
			if (order == null || !order.getString("username").equals(r.get("userId"))) {
				return fail("订单不存在");
			}
			if (!r.has("payOrderId")) {
				return fail("支付单号为空");
			}
			if (!"0".equals(order.getString("orderstatus"))) {
				return fail("订单已支付");
			}
			try {
				if (Math.abs(Double.parseDouble(r.get("fee")) - Double.parseDouble(order.getString("preordertotal"))) > 0.001) {
					return fail("支付金额与订单不符");
				}
			} catch (NumberFormatException e) {
				return fail("支付金额与订单不符");
			}
			order.put("orderstatus", "1");
			order.put("status", "1");
			order.put("paytype", "支付宝");
			JSONArray chosen = JSON.parseArray(order.getString("preorderdetails"));
			int drvflag = 0;
			for (int k = 0; k < chosen.size(); k++) {
				int illegalId = chosen.getJSONObject(k).getIntValue("illegalId");
				st.paidIllegals.add(illegalId);
				for (JSONObject i : st.illegals(order.getString("carnumber"))) {
					drvflag = i.getIntValue("id") == illegalId && i.getIntValue("mark") > 0 ? 99 : drvflag;
				}
			}
			JSONObject deal = new JSONObject(true);
			deal.putAll(r.params);
			deal.put("time", System.currentTimeMillis());
			st.deals.add(deal);
			JSONObject msg = new JSONObject(true);
			msg.put("id", st.newId());
			msg.put("userId", order.getIntValue("username"));
			msg.put("title", "订单支付成功");
			msg.put("content", "订单" + order.getString("orderid") + "已支付，请上传证件");
			msg.put("createtime", System.currentTimeMillis());
			st.messages.add(msg);
			JSONObject o = ok("支付成功");
			o.put("carlpicurl", picOf(st.carLicences, r.get("userId")));
			o.put("drvpiccurl", picOf(st.licences, r.get("userId")));
			o.put("drvflag", drvflag);
			o.put("Order", order);
			return o;
		});

		// ORDERINPUT_GET {orderId}: whether the order needs the driving licence (majorviolation 99)
		s.on("orderinput/get", r -> {
			JSONObject order = order(st, r.get("orderId"));
			if (order == null) {
				return fail("订单不存在");
			}
			int major = 0;
			JSONArray chosen = JSON.parseArray(order.getString("preorderdetails"));
			for (int k = 0; k < chosen.size(); k++) {
				for (JSONObject i : st.illegals(order.getString("carnumber"))) {
					if (i.getString("id").equals(chosen.getJSONObject(k).getString("illegalId")) && i.getIntValue("mark") > 0) {
						major = 99;
					}
				}
			}
			JSONObject info = new JSONObject(true);
			info.put("majorviolation", major);
			info.put("orderid", order.getString("orderid"));
			JSONObject o = ok("查询成功");
			o.put("info", info);
			return o;
		});

		// CARLICENSE_SAVE (multipart: userId, carLicenseId, image): the vehicle licence photo
		s.on("carLicense/save", r -> {
			JSONObject u = st.user(r.get("userId"));
			if (u == null || r.files.isEmpty()) {
				return fail("行驶证上传失败！");
			}
			JSONObject l = null;
			for (JSONObject x : st.carLicences) {
				if (x.getString("id").equals(r.get("carLicenseId"))) {
					l = x;
				}
			}
			if (l == null) {
				l = new JSONObject(true);
				l.put("id", st.newId());
				l.put("userid", u.getIntValue("userid"));
				l.put("licensenum", "");
				l.put("carnum", "");
				l.put("context", "");
				l.put("flag", 0);
				l.put("createtime", System.currentTimeMillis());
				st.carLicences.add(l);
			}
			l.put("picurl", st.keep(r.files.get("image"), "carlicence/" + l.getString("id") + ".png"));
			l.put("updatetime", System.currentTimeMillis());
			JSONObject o = ok("行驶证上传成功！");
			o.put("fileUrl", l.getString("picurl"));
			o.put("carLicenseId", l.getString("id"));
			return o;
		});

		// CARLICENSE_QUERY {userId}
		s.on("carLicense/query", r -> {
			if (st.user(r.get("userId")) == null) {
				return fail("请先登录");
			}
			JSONArray list = new JSONArray();
			for (JSONObject l : st.carLicences) {
				if (l.getString("userid").equals(r.get("userId"))) {
					list.add(l);
				}
			}
			JSONObject o = ok("查询成功");
			o.put("data", list);
			o.put("carLicenseList", list);
			return o;
		});

		// CARLICENSE_DELETED {carLicenseId}
		s.on("carLicense/deleted", r -> {
			for (JSONObject l : st.carLicences) {
				if (l.getString("id").equals(r.get("carLicenseId"))) {
					st.carLicences.remove(l);
					return ok("删除行驶证成功！");
				}
			}
			return fail("行驶证不存在");
		});
	}

	/** A violation already in an order that waits for payment. */
	private static boolean pending(State st, String illegalId) {
		for (JSONObject o : st.orders) {
			JSONArray chosen = JSON.parseArray(o.getString("preorderdetails"));
			for (int k = 0; "0".equals(o.getString("orderstatus")) && k < chosen.size(); k++) {
				if (illegalId.equals(chosen.getJSONObject(k).getString("illegalId"))) {
					return true;
				}
			}
		}
		return false;
	}

	private static JSONObject order(State st, String id) {
		for (JSONObject o : st.orders) {
			if (o.getString("id").equals(id) || o.getString("orderid").equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static String picOf(List<JSONObject> licences, String userId) {
		for (JSONObject l : licences) {
			if (l.getString("userid").equals(userId) && !l.getString("picurl").isEmpty()) {
				return l.getString("picurl");
			}
		}
		return "";
	}
}
