package com.telnorel.smartcar.check.network;

public class PinyinConverter {
	public static String toPinyin(String str) {
		char[] nameChar = str.toLowerCase().toCharArray();
		net.a.a.a.b_2 defaultFormat = new net.a.a.a.b_2();
		defaultFormat.a(net.a.a.a.a_2.b);
		defaultFormat.a(net.a.a.a.c.b);
		String res = "";
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					String[] s = net.a.a.e.a(nameChar[i], defaultFormat);
					res += s[0].charAt(0);
				} catch (net.a.a.a.a.a_2 e) {
					e.printStackTrace();
				}
			} else {
				res += nameChar[i];
			}
		}

		return res;
	}
}
