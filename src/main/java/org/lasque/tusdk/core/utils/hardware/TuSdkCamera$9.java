/*
 * Runnable that calls changeColorRGBAFilter on the given camera when run, with no other state
 * touched.
 */
package org.lasque.tusdk.core.utils.hardware;

/**
 * 切换滤镜到原始模式
 *
 */
class TuSdkCamera$9 implements Runnable {
	final TuSdkCamera camera;

	TuSdkCamera$9(TuSdkCamera paramCamera) {
		camera = paramCamera;
	}

	@Override
	public void run() {
		camera.changeColorRGBAFilter();
	}
}
