/*
 * Reuses the help page's behaviour with a different layout.
 */
package com.telnorel.smartcar.more;

import com.telnorel.smartcar.R;

/**
 * 联系我们
 */
public class ContactusActivity extends MoreHelpActivity {

	/**
	 * This works because the constructor runs before onCreate reads layoutId.
	 */
	public ContactusActivity() {
		layoutId = R.layout.activity_contactus;
	}
}
