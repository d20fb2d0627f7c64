/*
 * A vignette editing screen built on the shared filter-result fragment. It supplies a single
 * cached filter wrap whose option creates a light vignette filter. It also records the component
 * in statistics, sets the edit title, and inflates its root layout through the parent.
 */
package org.lasque.tusdk.impl.components.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.filters.light.TuSdkGPULightVignetteFilter;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.extend.FilterOption;
import org.lasque.tusdk.core.gpuimage.extend.FilterWrap;
import org.lasque.tusdk.core.statistics.StatisticsManger;
import org.lasque.tusdk.impl.activity.TuFilterResultFragment;
import org.lasque.tusdk.impl.components.base.ComponentActType;

/**
 * 编辑组件暗角
 */
public class TuEditVignetteFragment extends TuFilterResultFragment {
    /**
     * 获取暗角布局ID
     *
     * @return 布局ID
     */
    public static int getLayoutId() {
        return TuSdkContext.getLayoutResId("tusdk_impl_component_edit_skin_fragment");
    }

    /** 滤镜包装器 */
    private FilterWrap mFilterWrap;

    /**
     * 加载滤镜
     *
     * @return 滤镜包装器
     */
    @Override
    protected FilterWrap getFilterWrap() {
        // The wrap is created once and then reused for every later call.
        if (mFilterWrap != null) return mFilterWrap;

        // Each call to getFilter on this option returns a new vignette filter instance.
        FilterOption option = new FilterOption() {
            private static final long serialVersionUID = 1L;

            @Override
            public GPUImageFilter getFilter() {
                return new TuSdkGPULightVignetteFilter();
            }
        };
        option.canDefinition = true;
        option.isInternal = true;

        // Caching the wrap means the option and its flags are set only once for this fragment.
        mFilterWrap = FilterWrap.creat(option);
        return mFilterWrap;
    }

    /**
     * 初始化分区视图
     *
     * @param rootViewGroup 根视图布局
     */
    @Override
    protected void loadView(ViewGroup rootViewGroup) {
        // Recorded before the parent builds the view.
        StatisticsManger.appendComponent(ComponentActType.editVignetteFragment);

        // The title is set only after the parent has loaded the root view.
        super.loadView(rootViewGroup);
        // 设置功能信息
        setEditTitle(TuSdkContext.getString("lsq_filter_set_vignette"));
    }

    /**
     * 加载fragment布局文件
     *
     * @return 根视图布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载组件布局文件
        setRootViewLayoutId(getLayoutId());
        // The layout ID must be set before the parent call so the parent inflates this layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
