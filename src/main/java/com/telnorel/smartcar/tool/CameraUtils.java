/*
 * Picks a camera preview size by sorting the candidates by width and then taking the narrowest one
 * that is wider than a target and close to 4:3 in shape.
 */
package com.telnorel.smartcar.tool;

import android.hardware.Camera.Size;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {
	private static SizeComparator sizeComparator = new SizeComparator();

	/*** 得到最合适的SIZE. 所谓的最合适：大于参数值的前提下幅员比为4/3的最小值 ***/
	public static Size getBestPreviewSize(List<Size> sizes, int w) {
		Collections.sort(sizes, sizeComparator);
		int index = 0;
		for (Size previewSize : sizes) {
			if (previewSize.width > w
					&& isAspectMatch(previewSize, 1.33F)) {
				Log.i("CameraUtils", "最终设置图片尺寸:" + "w = "
						+ previewSize.width + "h = " + previewSize.height);
				break;
			}
			index++;
		}
		// If nothing matches, index ends equal to the list size and min falls back to the widest
		// size. For example, with 640x480, 1280x720 and 1600x1200 and w=800, 1280x720 is skipped
		// (ratio 1.78) and 1600x1200 is returned. The list must not be empty, and the caller's
		// list is left sorted.
		return sizes.get(Math.min(index, sizes.size() - 1));
	}
	
	/*** 按宽度升序排列 ***/
	public static class SizeComparator implements Comparator {
		public int compare(Object lhs, Object rhs) {
			return compareSizes((Size) lhs, (Size) rhs);
		}

		public int compareSizes(Size size1, Size size2) {
			return size1.width == size2.width ? 0
					: (size1.width > size2.width ? 1 : -1);
		}
	}
	
	/*** 幅宽比例获取 ***/
	public static boolean isAspectMatch(Size size, float standard) {
		float u = (float) size.width / size.height;
		// The tolerance is 0.2: 720x480 (1.5) counts as 4:3, but 1280x720 (1.78) does not.
		return Math.abs(u - standard) <= 0.2;
	}
}
