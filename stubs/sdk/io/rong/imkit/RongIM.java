// 融云 IMKit（io.rong.imkit.RongIM）的替身：connect 只看给它的 token（空的算 token 不对，否则连接成功，
// 用户 id 取 token 最后一个 "-" 之后的部分），在主线程回调；startConversation、startPrivateChat、
// startConversationList、startCustomerServiceChat 用 ACTION_VIEW 打开应用自己的
// rong://<包名>/conversation/<类型>?targetId=..&title=.. （清单里 .rongyun.ConversationActivity 的过滤器）。
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongIM {

	private static final RongIM instance = new RongIM();
	private static Context appContext;
	private static UserInfoProvider userInfoProvider;

	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;
	private final List<UserInfo> userInfoCache = new ArrayList<UserInfo>();
	private OnReceiveUnreadCountChangedListener unreadCountListener;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (token == null || token.trim().length() == 0) {
					callback.onTokenIncorrect();
				} else {
					callback.onSuccess(token.substring(token.lastIndexOf('-') + 1));
				}
			}
		});
	}

	/**
	 * isCacheUserInfo is ignored and the provider is only stored; the SDK calls it to fetch names
	 * and portraits of users it does not know.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void setMessageAttachedUserInfo(boolean attached) {
		messageAttachedUserInfo = attached;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.add(userInfo);
	}

	/**
	 * The conversation types are ignored and the listener is never called, so unread counts never
	 * arrive, unlike the SDK.
	 */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		unreadCountListener = listener;
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		open(context, type, targetId, title);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		open(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startCustomerServiceChat(Context context, String targetId, String title) {
		open(context, Conversation.ConversationType.CUSTOMER_SERVICE, targetId, title);
	}

	/** 会话列表也由应用自己的会话界面打开（私聊类型，不指定对方）。 */
	public void startConversationList(Context context) {
		open(context, Conversation.ConversationType.PRIVATE, "", "");
	}

	private void open(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId == null ? "" : targetId)
				.appendQueryParameter("title", title == null ? "" : title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}
}
