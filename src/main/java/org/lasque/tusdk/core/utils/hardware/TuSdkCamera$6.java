/*
 * Runnable that starts the given TuSdkCamera whenever it is run, on the executing thread.
 */
package org.lasque.tusdk.core.utils.hardware;

/**
 * 开启相机
 */
class TuSdkCamera$6 implements Runnable {
	final TuSdkCamera camera;

	TuSdkCamera$6(TuSdkCamera paramCamera) {
		camera = paramCamera;
	}

	@Override
	public void run() {
		camera.start();
	}
}
