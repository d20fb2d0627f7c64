/*
 * Saves and loads objects with Java serialization to files. readObject reports failures as
 * IOException; saveObject reports them as false and creates missing parent directories first.
 */
package com.telnorel.smartcar.tool.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化存取
 */
public class FileStorage {

	/**
	 * 读取对象，文件不存在时返回 null
	 */
	public static Object readObject(String dir, String name) throws IOException {
		File file = new File(dir, name);
		if (!file.exists()) {
			return null;
		}
		// The stored object's classes must still be serializable and loadable, or reading fails.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			// A missing class is wrapped in IOException so callers handle a single checked type.
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	/**
	 * 保存对象到 path，成功返回 true
	 */
	public static boolean saveObject(Object obj, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// Creates any missing directories; mkdirs failing is not checked here, but opening the
		// stream will then throw.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			// The return value is fixed before finally runs, so an error while closing does not
			// turn true into false.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					// A failure to close is ignored.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
