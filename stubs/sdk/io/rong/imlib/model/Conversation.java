// 融云 IMLib（io.rong.imlib.model.Conversation）的替身：只有会话类型；类型名就是会话 URI 里的那一段。
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE("private"), CHATROOM("chatroom"), CUSTOMER_SERVICE("customer_service");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
