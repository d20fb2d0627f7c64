/*
 * Holds one fixed key string in a single public constant, with no other logic.
 */
package com.telnorel.smartcar.model;

public class SDKKey {
	/**
	 * The pieces are joined at compile time into one constant, so the Java compiler copies its
	 * value into each class that reads it, and a change here needs those classes rebuilt.
	 */
	public static final String KEY =
			"NJF2Ge+w6BGCuKCkvXN9bAXmY2DkkxNAFjtaSvrh+ZaEu2aq+hlP+nQWPo9B9TcbLaRoi3uIeaxY/VnlAd8v8lBnfgaZPbctT4DvhSJ14lA3jnmEvQxlfkvINCDJUOcesPgXOYGt0lv32Whud5cjg2du/tC0AB0" +
					"8wI7jWYr45tdTYWx0ZWRfXxPdyblq8o4M9GJLUWTlOcZ1QA3TY8jCy4pvvEWlApw/SuwmyVpwjQWN2oympmuN3kA0nShEIqJzK1vwwcXQFiJuUGu9K+oc6AaPJSg9Ntr2c7Sv8jkAqI" +
					"FtmPQ/p3WcauEEBfWAlPoggkl7WdNVOS37lKz9Xvm5DiIdPZwT/OToVfI5fzzvVRXpj55PsrndYifdzxzuTM6p5nzSFsipiJM7WA8ooTwEIdpDJXrlLLGiXjI9O3rVb6rm6Bx" +
					"ijf9LqiYqsV6+UE0XXVJeaKJJvnm7Xg1MH6Oo++qh4JTaFarPtxgb9ncg74CH3cV4FLiPDJ5Uj1n76szq8y+C8jCBgJaiSYn6AB/jXtWCKXrb/09VZIe9nRFaNhSsHp8QK575JVaiCWYJ2V" +
					"D9SdDewHnHSuT2fjhKrVK4DZ9zri9XgWGLNwi2k5FquOcjlfifIPG8fUahfz6gTnX9FsaalbIIntK2L0cyFZpv5xVbGUcc/864n/Bsd9HcI2AnHJjGwQ41Dw8z4WMGIa0A" +
					"W615DgN93HrAJ/x43XsBHoCVPoZrSbh57FcBcGJ1KzY=";
}
