package org.lasque.tusdk.impl.components.base;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * 组件执行错误监听器接口
 */
public interface TuSdkComponentErrorListener {
    /**
     * 组件执行出错
     *
     * @param fragment   当前组件Fragment
     * @param result     TuSdkResult
     * @param e          failed 的错误信息
     */
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error e);
}
