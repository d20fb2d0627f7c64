/*
 * Concrete component whose init does nothing and whose showComponent returns itself without
 * showing anything.
 */
package org.lasque.tusdk.impl.components.base;

import android.app.Activity;

/**
 * 视图控制器组件
 */
public class TuSdkHelperComponent extends TuSdkComponent
{
	
	public TuSdkHelperComponent(Activity activity) {
		super(activity);
	}

	@Override
	protected void initComponent() {
		
	}

	@Override
	public TuSdkHelperComponent showComponent()
	{
		return this;
	}
}
