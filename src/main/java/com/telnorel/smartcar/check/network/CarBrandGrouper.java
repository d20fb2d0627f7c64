/*
 * Groups car brands by the lowercase first letter of their pronounce field, converted through
 * PinyinConverter, into one shared static map. Each group's list starts with a header entry,
 * followed by that group's brands in input order.
 */
package com.telnorel.smartcar.check.network;

import com.telnorel.smartcar.check.vo.CarBrandPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarBrandGrouper {
	/**
	 * Shared across calls and returned directly. A call reuses this instance only when it is
	 * empty, so a non-empty map returned earlier is not changed by later calls.
	 */
	private static HashMap<String, List<CarBrandPO>> groupedBrands = new HashMap<String, List<CarBrandPO>>();

	/**
	 * Example: pronounces "aodi" and "aerfa" give key "a" mapped to [header "A" with id -1, aodi,
	 * aerfa]. The list and every pronounce must be non-null and non-empty, or get or substring
	 * throws. Group order follows HashMap and is unspecified.
	 */
	public static HashMap<String, List<CarBrandPO>> groupByInitial(
			List<CarBrandPO> carBrandPOList) {
		if (groupedBrands != null && !groupedBrands.isEmpty()) {
			groupedBrands = new HashMap<String, List<CarBrandPO>>();
		}
		for (int i = 0; i < carBrandPOList.size(); i++) {
			String initial = PinyinConverter.toPinyin(
					carBrandPOList.get(i).getPronounce().substring(0, 1));
			if (groupedBrands.get(initial) == null) {
				List<CarBrandPO> brandList = new ArrayList<CarBrandPO>();
				// The header carries the uppercased key as its name and id -1, and it is added
				// only once per key.
				CarBrandPO placeholder = new CarBrandPO();
				placeholder.setName(initial.toUpperCase());
				placeholder.setId(-1);
				brandList.add(placeholder);
				groupedBrands.put(initial, brandList);
			}
			groupedBrands.get(initial).add(carBrandPOList.get(i));
		}
		return groupedBrands;
	}

}
