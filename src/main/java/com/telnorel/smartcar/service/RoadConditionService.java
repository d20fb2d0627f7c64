/*
 * Wraps the road-condition server calls. Each static method packs its arguments into a
 * RequestParams and hands them to HttpUtils.post against a path under ServerConfig.roadInfoUrl.
 * Nothing is returned: the caller's JsonHttpResponseHandler gets the reply later, on the shared
 * asynchronous client. The methods keep no state, so they can be called in any order.
 */
package com.telnorel.smartcar.service;

import com.telnorel.smartcar.config.ServerConfig;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnorel.smartcar.model.Baoliao;
import com.telnorel.smartcar.tool.HttpUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class RoadConditionService {
	/**
	 * Queries conditions around a point by sending lng, lat and distance, the same fields
	 * getNearPoints sends except its android flag.
	 */
	public static void getNearRoadConditions(double currentLat, double currentLng, int distance, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("lng", currentLng);
		rp.put("lat", currentLat);
		rp.put("distance", distance);
		HttpUtils.post(ServerConfig.roadInfoUrl + "roadCondition/getNear", rp, rh);
	}
	
	/**
	 * Uploads one report from a Baoliao. The text fields are always sent, while pic and sound are
	 * added only when their paths are non-null and non-empty; adding a File makes the request
	 * multipart.
	 */
	public static void addRoadCondition(Baoliao bl, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("userId", bl.userId);
		rp.put("lng", bl.lng);
		rp.put("lat", bl.lat);
		rp.put("info",bl.info);
		rp.put("infotype",bl.infotype);
		rp.put("province",bl.province);
		rp.put("city", bl.city);
		rp.put("area", bl.area);
		rp.put("street", bl.street);
		rp.put("seconds", bl.seconds);
		rp.put("address", bl.address);
		rp.put("type", bl.type);
		rp.put("speed", bl.speed);
		System.out.println("-----street"+bl.street+"address"+bl.address);
		if (bl.picPath != null && bl.picPath.length() > 0) {
			File pic;
			// If the file is missing, put throws FileNotFoundException, the trace is printed and
			// the report is still sent without the picture.
			try {
				pic = new File(bl.picPath);
				rp.put("pic", pic);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (bl.soundPath != null && bl.soundPath.length() > 0) {
			File sound;
			// A missing sound file follows the same rule as the picture: it is skipped and the
			// upload goes ahead.
			try {
				sound = new File(bl.soundPath);
				rp.put("sound", sound);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		HttpUtils.post(ServerConfig.roadInfoUrl + "roadCondition/addMessage", rp, rh);

	}
	
	public static void giveFlower(String roadConditionId, String userId, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		// The key is roadCondtionId, as in reportRoadCondition, while sendRoadConditionMessage
		// uses roadConditionId.
		rp.put("roadCondtionId", roadConditionId);
		rp.put("userId", userId);
		HttpUtils.post(ServerConfig.roadInfoUrl + "roadCondition/doflower", rp, rh);
	}

	
	public static void reportRoadCondition(String roadConditionId, String userId, String type, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("roadCondtionId", roadConditionId);
		rp.put("userId", userId);
		rp.put("type", type);
		HttpUtils.post(ServerConfig.roadInfoUrl + "roadCondition/doreport", rp, rh);

	}
	
	public static void sendRoadConditionMessage(String userId, String roadConditionId, String infoType, String content, long seconds,String soundPath, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		rp.put("roadConditionId", roadConditionId);
		rp.put("infotype", infoType);
		// An infoType of "1" selects a voice message, which sends seconds and an optional audio
		// file under the key file and drops content. Any other value sends only content. infoType
		// must not be null, since equals is called on it.
		if (infoType.equals("1")) {
			rp.put("seconds", seconds);
			if (soundPath != null && soundPath.length() > 0) {
				File sound;
				try {
					sound = new File(soundPath);
					rp.put("file", sound);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else {
			rp.put("content", content);
		}
		HttpUtils.post(ServerConfig.roadInfoUrl + "roadconditionmsg/send", rp, rh);
	}
	
	public static void getNearPoints(double currentLat, double currentLng, int distance, JsonHttpResponseHandler rh) {
		RequestParams rp = new RequestParams();
		rp.put("lng", currentLng);
		rp.put("lat", currentLat);
		rp.put("distance", distance);
		// Apart from the getNearPo path, android=1 is the only difference from
		// getNearRoadConditions.
		rp.put("android","1");
		HttpUtils.post(ServerConfig.roadInfoUrl + "roadCondition/getNearPo", rp, rh);
	}

}
