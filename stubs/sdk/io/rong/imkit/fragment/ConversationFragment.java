// 融云 IMKit（io.rong.imkit.fragment.ConversationFragment）的替身：一个普通的 support-v4 Fragment，
// 记下要显示的会话 URI；不收发消息。
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConversationFragment extends Fragment {

	private Uri uri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	/** 没有要先收起的输入面板，返回 false 由界面自己关掉。 */
	public boolean onBackPressed() {
		return false;
	}
}
