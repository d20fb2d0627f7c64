/*
 * Numeric codes that name each component, fragment and action, built from bit shifts and hex
 * offsets. Each group starts at its own high bit, and its fragments and actions are added on top.
 * Each field is computed from the one before it in textual order when the class loads. The fields
 * are not final, so assigning one at runtime does not change values already derived from it.
 */
package org.lasque.tusdk.impl.components.base;

/**
 * 组件内部行为类型定义
 */
public class ComponentActType {

	/** 组件基础类型 - 0 */
	public static long sdkComponent = 1;
	/**
	 * sdkLoadedComponent is 1 << 1 = 2, and sdkSimpleCamera is 2 << 3 = 16.
	 */
	public static long sdkLoadedComponent = sdkComponent << 1;
	public static long sdkSimpleCamera = sdkLoadedComponent << 3;


	/** 相册组件 */
	public static long albumComponent = sdkComponent << 21;
	/**
	 * With albumComponent = 0x200000, albumListFragment is 0x201000 and photoListFragment is
	 * 0x202000. avatarComponent adds 1 << 20, giving 0x300000.
	 */
	public static long albumListFragment = albumComponent + 0x1000;
	public static long photoListFragment = albumListFragment + 0x1000;

	/** 头像编辑器 */
	public static long avatarComponent = albumComponent + (sdkComponent << 20);


	/** 图片编辑 */
	public static long editComponent = sdkComponent << 22;
	/**
	 * editComponent is 1 << 22 = 0x400000, so editCuterFragment is 0x401000. Its actions use the
	 * low byte: for example, turn left is 0x401011 and ratio 1:1 is 0x401044.
	 */
	public static long editCuterFragment = editComponent + 0x1000;
	public static long editCuter_action_trun_left = editCuterFragment + 0x11;
	public static long editCuter_action_trun_right = editCuterFragment + 0x12;
	public static long editCuter_action_mirror_horizontal = editCuterFragment + 0x21;
	public static long editCuter_action_mirror_vertical = editCuterFragment + 0x22;
	public static long editCuter_action_ratio_orgin = editCuterFragment + 0x40;
	public static long editCuter_action_ratio_9_16 = editCuterFragment + 0x41;
	public static long editCuter_action_ratio_3_4 = editCuterFragment + 0x42;
	public static long editCuter_action_ratio_2_3 = editCuterFragment + 0x43;
	public static long editCuter_action_ratio_1_1 = editCuterFragment + 0x44;
	/**
	 * Each step adds 0x1000: entry 0x402000, filter 0x403000, through skin at 0x408000 and adjust
	 * at 0x409000. All of these stay below cameraFragment at 0x500000.
	 */
	public static long editEntryFragment  = editCuterFragment + 0x1000;
	public static long editFilterFragment = editEntryFragment + 0x1000;
	public static long editTurnAndCutFragment = editFilterFragment + 0x1000;
	public static long editPhotoAction = editTurnAndCutFragment + 0x1000;

	//多图编辑
	public static long editMultipleComponent = editPhotoAction + 0x1000;
	public static long editMultipleFragment = editMultipleComponent +0x1000;
	//美颜微调
	public static long editSkinFragment = editMultipleFragment + 0x1000;
	public static long editAdjustFragment = editSkinFragment + 0x1000;
	/**
	 * Sub-steps of 0x100 under adjust give sharpness 0x409100, aperture 0x409200 and vignette
	 * 0x409300.
	 */
	public static long editSharpnessFragment = editAdjustFragment + 0x100;
	public static long editApertureFragment = editSharpnessFragment + 0x100;
	public static long editVignetteFragment = editApertureFragment + 0x100;


	/** 相机组件 */
	public static long cameraFragment = editComponent + (sdkComponent << 20);
	/**
	 * cameraFragment is 0x400000 + 0x100000 = 0x500000. Its actions add 0x10xx, so take picture is
	 * 0x501010 and flash auto is 0x501032.
	 */
	public static long camera_action_take_picture = cameraFragment + 0x1010;
	public static long camera_action_faceing_back = cameraFragment + 0x1021;
	public static long camera_action_faceing_front = cameraFragment + 0x1022;
	public static long camera_action_flash_off = cameraFragment + 0x1030;
	public static long camera_action_flash_on = cameraFragment + 0x1031;
	public static long camera_action_flash_auto = cameraFragment + 0x1032;
	public static long camera_action_ratio_orgin = cameraFragment + 0x1040;
	public static long camera_action_ratio_9_16 = cameraFragment + 0x1041;
	public static long camera_action_ratio_3_4 = cameraFragment + 0x1042;
	public static long camera_action_ratio_2_3 = cameraFragment + 0x1043;
	public static long camera_action_ratio_1_1 = cameraFragment + 0x1044;

	/**
	 * Combines both the edit bit and the album bit: 0x400000 + 0x200000 + 0x1000 = 0x601000. The
	 * online and general sticker fragments follow at 0x602000 and 0x603000.
	 */
	public static long editStickerLocalFragment = (sdkComponent << 22) + (sdkComponent << 21) + 0x1000;
	public static long editStickerOnlineFragment = editStickerLocalFragment + 0x1000;

	public static long editStickerFragment = editStickerOnlineFragment + 0x1000;

}
