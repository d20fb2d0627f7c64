/*
 * Stores an image and a one-line text beside it under a storage root, using name for the image and
 * name + ".txt" for the text. Load and read return null or "" when a file is missing; save reports
 * failures as false.
 */
package com.telnorel.smartcar.tool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telnorel.smartcar.SmApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 开机广告图片缓存：图片存为 name，链接地址存为 name.txt（相对存储根目录）
 */
public class ImageFileStore {

	private File getFile(String name) {
		// Prefers SmApplication.storageDir and falls back to externalStorageDir when it is null.
		String root = SmApplication.storageDir != null ? SmApplication.storageDir : SmApplication.externalStorageDir;
		return new File(root, name);
	}

	public Bitmap loadBitmap(String name) {
		File file = getFile(name);
		// Checked first so a missing file returns null without calling the decoder.
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public String readLinkUrl(String name) {
		File file = getFile(name + ".txt");
		if (!file.exists()) {
			return "";
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line = reader.readLine();
			reader.close();
			// Only the first line is returned; an empty file gives "".
			return line == null ? "" : line;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void delete(String name) {
		// Both files are removed, and deleting one that is missing is not an error.
		getFile(name).delete();
		getFile(name + ".txt").delete();
	}

	public boolean saveBitmap(Bitmap bitmap, String name) {
		File file = getFile(name);
		// Creates the root directory if needed; the result of mkdirs is not checked.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 100 is still lossy and drops any transparency.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean saveText(String text, String name) {
		File file = getFile(name + ".txt");
		file.getParentFile().mkdirs();
		try {
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			// A null text is stored as an empty file.
			writer.write(text == null ? "" : text);
			writer.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
