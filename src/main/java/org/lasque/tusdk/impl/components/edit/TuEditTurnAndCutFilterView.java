/*
 * A filter-bar panel for the edit turn-and-cut screen that passes filter choices to a delegate and
 * slides its group filter bar in and out. The bar is fetched once and cached. Selections are
 * forwarded to the delegate only when one is set and, for filter-type items, only when notifyTitle
 * succeeds. setDefaultShowState places the bar with no animation, while toggleBarShowState flips
 * the hidden flag and animates the bar, hiding the panel once a hide animation finishes.
 */
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.utils.anim.AccelerateDecelerateInterpolator;
import org.lasque.tusdk.core.utils.anim.AnimHelper;
import org.lasque.tusdk.impl.components.widget.GroupFilterBar;
import org.lasque.tusdk.impl.components.widget.GroupFilterBaseView;
import org.lasque.tusdk.impl.components.widget.GroupFilterItem;
import org.lasque.tusdk.impl.components.widget.GroupFilterItemView;

/**
 * 编辑组件滤镜栏视图
 */
public class TuEditTurnAndCutFilterView extends GroupFilterBaseView
{
	public TuEditTurnAndCutFilterView(Context context)
	{
		super(context);
	}

	public TuEditTurnAndCutFilterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TuEditTurnAndCutFilterView(Context context,
			AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** 视图代理 */
	private TuEditTurnAndCutFilterViewDelegate mDelegate;

	/** 滤镜列表 */
	private GroupFilterBar mGroupFilterBar;

	/** 视图代理 */
	public TuEditTurnAndCutFilterViewDelegate getDelegate()
	{
		return mDelegate;
	}

	/**
	 * 获取滤镜布局ID
	 * 
	 * @return 布局ID
	 */
	public static int getLayoutId()
	{
		return TuSdkContext.getLayoutResId("tusdk_impl_component_edit_turn_and_cut_filter_view");
	}

	/** 获取滤镜列表视图 */
	@Override
	public GroupFilterBar getGroupFilterBar()
	{
		// Built once in normal action mode and cached, so later calls return the same bar
		// instance.
		if (mGroupFilterBar == null)
		{
			mGroupFilterBar = getGroupFilterBar(GroupFilterItemView.GroupFilterAction.ActionNormal);
		}
		return mGroupFilterBar;
	}

	/**
	 * 当滤镜被选择时
	 * 
	 * @param groupFilterBar
	 *            滤镜栏
	 * @param filterView
	 *            选择视图
	 * @param groupItem
	 *            滤镜组
	 * @return 是否拦截操作
	 */
	@Override
	protected boolean onDispatchGroupFilterSelected(GroupFilterBar groupFilterBar,
			GroupFilterItemView filterView,
			GroupFilterItem groupItem)
	{
		// With no delegate, the selection is reported as intercepted and nothing else happens.
		if (mDelegate == null) return true;

		// Only filter-type items need notifyTitle; if it returns false the selection stops here.
		if (groupItem.type == GroupFilterItem.GroupFilterItemType.TypeFilter && !this.notifyTitle(filterView, groupItem))
			return true;
		return mDelegate.onTuEditTurnAndCutFilterSelected(this, groupItem);
	}

	/**
	 * 默认展示状态
	 * 
	 * @param enable
	 *            是否显示滤镜栏
	 */
	@Override
	public void setDefaultShowState(boolean enable)
	{
		// If no bar is available, the panel is simply hidden.
		if (getGroupFilterBar() == null)
		{
			this.showViewIn(false);
			return;
		}

		// 按照状态隐藏或显示滤镜栏
		this.setStateHidden(!enable);
		if (enable)
		{
			ViewCompat.setTranslationY(getGroupFilterBar(), 0);
		}
		else
		{
			// Shifting the bar down by its own height puts it just out of view; for a 120 px bar,
			// translationY becomes 120.
			ViewCompat.setTranslationY(getGroupFilterBar(), getGroupFilterBar().getHeight());
		}
		this.showViewIn(enable);
	}

	/** 视图代理 */
	public void setDelegate(TuEditTurnAndCutFilterViewDelegate delegate)
	{
		mDelegate = delegate;
	}

	/** 切换底部栏显示状态 */
	public void toggleBarShowState()
	{
		// The panel is made visible first so that both the slide-in and the slide-out animations
		// can be seen.
		this.setStateHidden(!isStateHidden());
		this.showView(this, true);

		if (getGroupFilterBar() != null)
		{
			// 按照状态隐藏或显示滤镜栏
			int y = 0;
			if (this.isStateHidden())
			{
				// When hiding, the bar slides down by its height; when showing, it returns to 0,
				// over 220 ms.
				y = getGroupFilterBar().getHeight();
			}
			ViewCompat.animate(getGroupFilterBar()).translationY(y).setDuration(220)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.setListener(new AnimHelper.TuSdkViewAnimatorAdapter()
					{
						@Override
						public void onAnimationEnd(View view, boolean canceled)
						{
							// The hidden flag is read again when the animation ends, so a toggle
							// back to shown before then keeps the panel visible.
							if (!canceled && isStateHidden())
							{
								showViewIn(false);
							}
						}
					});
		}
	}

	/** 编辑组件滤镜栏视图代理 */
	public interface TuEditTurnAndCutFilterViewDelegate
	{
		/**
		 * 当滤镜被选择时
		 * 
		 * @param turnAndCutFilterView
		 *            滤镜列表视图
		 * @param groupFilterItem
		 *            滤镜组
		 */
		public boolean onTuEditTurnAndCutFilterSelected(TuEditTurnAndCutFilterView turnAndCutFilterView,
				GroupFilterItem groupFilterItem);
	}
}
