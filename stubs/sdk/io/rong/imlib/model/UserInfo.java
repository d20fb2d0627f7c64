// 融云 IMLib（io.rong.imlib.model.UserInfo）的替身：会话里显示的用户（id、昵称、头像）。
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

	private final String userId;
	private final String name;
	private final Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}
}
