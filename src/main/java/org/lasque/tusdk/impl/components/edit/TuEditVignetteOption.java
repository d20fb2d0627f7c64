/*
 * Option that opens the vignette fragment by default and uses that fragment's layout as its
 * default root layout.
 */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.activity.TuImageResultOption;

/**
 * 编辑组件暗角选项
 */
public class TuEditVignetteOption extends TuImageResultOption
{
    /**
     * 获取默认的Fragment组件类
     *
     * @return 默认的Fragment组件类
     */
    @Override
    protected Class<?> getDefaultComponentClazz()
    {
        return TuEditVignetteFragment.class;
    }

    /**
     * 获取默认的布局ID
     *
     * @return 默认的布局ID
     */
    @Override
    protected int getDefaultRootViewLayoutId()
    {
        return TuEditVignetteFragment.getLayoutId();
    }

    /**
     * 获取Fragment
     *
     * @return 暗角组件Fragment
     */
    public TuEditVignetteFragment fragment()
    {
        // The cast holds only while the component class is still the default vignette fragment.
        return (TuEditVignetteFragment) this.fragmentInstance();
    }
}
