/*
 * Abstract component that holds the input for a run: a Bitmap, its ImageSqlInfo record and a
 * temporary File. Each setter stores its value as given and returns the component, so calls can be
 * chained, for example setImage(b).setTempFilePath(f). No value is checked, null is accepted, and
 * every field starts as null until it is set.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.base.TuSdkComponent;

/**
 * 函数超级输入控制器
 */
public abstract class TuSdkInputComponent extends TuSdkComponent
{
	public TuSdkInputComponent(Activity activity) {
		super(activity);
	}

	/**
	 * 获取图片对象
	 */
	public Bitmap getImage() {
		return mImage;
	}

	/**
	 * 设置图片对象
	 *
	 * @param image
	 */
	public TuSdkInputComponent setImage(Bitmap image) {
		// Returns this rather than void so setters can be chained on one expression.
		this.mImage = image;
		return this;
	}

	private Bitmap mImage;

	/**
	 * 获取图片信息
	 */
	public ImageSqlInfo getImageSqlInfo() {
		return mImageSqlInfo;
	}

	/**
	 * 设置 图片信息
	 *
	 * @param sqlInfo
	 */
	public TuSdkInputComponent setImageSqlInfo(ImageSqlInfo sqlInfo) {
		this.mImageSqlInfo = sqlInfo;
		return this;
	}

	private ImageSqlInfo mImageSqlInfo;

	/**
	 * 获取临时路径
	 */
	public File getTempFilePath() {
		return tempFilePath;
	}

	/**
	 * 设置临时路径
	 *
	 * @param tempFilePath
	 */
	public TuSdkInputComponent setTempFilePath(File tempFilePath) {
		this.tempFilePath = tempFilePath;
		return this;
	}

	private File tempFilePath;

}
