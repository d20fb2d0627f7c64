/*
 * Holds two fixed feilong folder paths and derives a track's base name from its URL.
 */
package com.telnorel.smartcar.tool.soundplay;

import android.os.Environment;

public class MusicPaths {
	
	public static final String systemDir = Environment.getRootDirectory()+"/feilong";
	public static final String externalDir = Environment.getExternalStorageDirectory()+"/feilong";
	
	/**
	 * Example: "a/b/song.v2.mp3" gives "song".
	 */
	public static String fileBaseName(String url){
		String tmpfilename = url.split("/")[url.split("/").length-1].split("\\.")[0];
		return tmpfilename;
	}
	
}
