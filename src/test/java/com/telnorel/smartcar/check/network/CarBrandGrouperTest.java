/*
 * Unit-tests CarBrandGrouper.groupByInitial. Each brand is filed under the lower-case initial of
 * its pronounce value, and each group starts with a header entry of id -1 named by the upper-case
 * letter.
 */
package com.telnorel.smartcar.check.network;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import com.telnorel.smartcar.check.vo.CarBrandPO;

public class CarBrandGrouperTest {

	private static CarBrandPO brand(int id, String name, String pronounce) {
		CarBrandPO po = new CarBrandPO();
		po.setId(id);
		po.setName(name);
		po.setPronounce(pronounce);
		return po;
	}

	@Test
	public void groupsBrandsUnderPinyinInitialWithHeaderRow() {
		HashMap<String, List<CarBrandPO>> groups = CarBrandGrouper.groupByInitial(Arrays.asList(
				brand(1, "奥迪", "奥迪"), brand(2, "宝马", "宝马"), brand(3, "奔驰", "奔驰"), brand(4, "Jeep", "Jeep")));

		// Group b holds its header plus 宝马 and 奔驰 in input order.
		assertEquals(3, groups.get("b").size());
		assertEquals(-1, groups.get("b").get(0).getId());
		assertEquals("B", groups.get("b").get(0).getName());
		assertEquals("宝马", groups.get("b").get(1).getName());
		assertEquals("奔驰", groups.get("b").get(2).getName());
		assertEquals("奥迪", groups.get("a").get(1).getName());
		assertEquals("Jeep", groups.get("j").get(1).getName());
	}
}
