package com.telnorel.smartcar.check;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.telnorel.smartcar.ScreenTestBase;
import com.telnorel.smartcar.check.vo.CarVO;
import com.telnorel.smartcar.tool.json.JsonParser;

/** The cars of user 1001 and the place the location service left, for the check screens. */
public abstract class CheckTestBase extends ScreenTestBase {
	/** The LocationService preferences the location service leaves for the map screens. */
	protected static void locatedAt(double lat, double lng) {
		// The numbers are saved as text under these keys, longtitude as written. commit writes
		// synchronously, so a screen built next reads them; the city is always 长沙.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit()
				.putString("latitude", lat + "").putString("longtitude", lng + "").putString("city", "长沙").commit();
	}

	/** A car of user 1001 as the car list (GET_USERCARLIST) hands it to the screens. */
	protected CarVO car(String plate) throws Exception {
		// The form is sent as written; only 湘 would be encoded.
		String body = post("car/list", "userId=1001");
		List<CarVO> cars = new JsonParser<CarVO>(CarVO.class).parseList(JsonParser.parseObject(body).getString("data"));
		for (CarVO c : cars) {
			if (plate.equals(c.getPlatecode())) {
				return c;
			}
		}
		throw new AssertionError("no car " + plate);
	}
}
