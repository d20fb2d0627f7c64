/*
 * Runnable that switches the given TuSdkCamera to its other camera when run.
 */
package org.lasque.tusdk.core.utils.hardware;

/**
 * 切换摄像头
 *
 */
class TuSdkCamera$7 implements Runnable {
	final TuSdkCamera camera;

	TuSdkCamera$7(TuSdkCamera paramCamera) {
		camera = paramCamera;
	}

	@Override
	public void run() {
		camera.switchCamera();
	}
}
