/*
 * Turns a string into a lowercase code with one letter per character. Characters above 128 become
 * the first letter of their first Hanyu pinyin reading, without tone. All other characters are
 * kept, lowercased.
 */
package com.telnorel.smartcar.check.network;

public class PinyinConverter {
	public static String toPinyin(String str) {
		char[] nameChar = str.toLowerCase().toCharArray();
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		String res = "";
		for (int i = 0; i < nameChar.length; i++) {
			// Example: "宝马" gives "bm" and "BMW" gives "bmw". Character 128 itself goes down the
			// plain branch.
			if (nameChar[i] > 128) {
				try {
					String[] s = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					res += s[0].charAt(0);
				} catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				res += nameChar[i];
			}
		}

		return res;
	}
}
