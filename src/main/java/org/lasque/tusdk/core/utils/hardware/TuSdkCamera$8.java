/*
 * Runnable that looks up the filter wrap for the camera's current filterName and stores it on the
 * camera. It then installs that wrap's filter on the camera's filterView and calls
 * changeRotationFilter, in that order.
 */
package org.lasque.tusdk.core.utils.hardware;

import org.lasque.tusdk.core.gpuimage.extend.FilterManager;

/**
 * 设置滤镜
 *
 */
class TuSdkCamera$8 implements Runnable {
	final TuSdkCamera camera;

	TuSdkCamera$8(TuSdkCamera paramCamera) {
		camera = paramCamera;
	}

	@Override
	public void run() {
		camera.filterWrap = FilterManager.shared().getFilterWrap(camera.filterName);
		camera.filterView.setFilter(camera.filterWrap.getFilter());
		camera.changeRotationFilter();
	}
}
