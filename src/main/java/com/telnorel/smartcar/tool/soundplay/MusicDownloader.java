/*
 * Fetches a track URL on its own thread into a .dat file in the app's media directory, or plays an
 * already saved .mp3 of the same base name directly. Once about 100 KB are written, it parses the
 * partial file with Mp3Parser and hands it to MusicService to play. From then on it publishes the
 * buffered end in seconds, which MusicService's polling thread uses to pause before playback
 * overtakes the download. cancel stops the copy between chunks, and a finished download is renamed
 * to .mp3.
 */
package com.telnorel.smartcar.tool.soundplay;

import android.util.Log;

import com.telnorel.smartcar.SmApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class MusicDownloader implements Runnable {

	MusicService service;
	
	String url;
	boolean buffering;
	boolean cancelled;
	
	Mp3Info mp3Info;
	
	public MusicDownloader(MusicService player, String url) {
		service = player;
		this.url = url;
		cancelled = false;
	}
	public void cancel(){
		cancelled = true;
	}
	public boolean isMissing(String fileurl){
		return !new File(fileurl).exists();
	}
	
	@Override
	public void run() {
		
			
			 try {
					buffering = true;
					
					if(url != null) {
						String media = SmApplication.mediaDir;
						String musicName = MusicPaths.fileBaseName(url);
						Log.i("test", "本次下载的音频tmpFilePath = " + media + "\n" + "music_name = " + musicName);
						// inside is true when the .mp3 is missing and must be downloaded.
						boolean inside = isMissing(media + "/" + musicName + ".mp3");
						
						if(inside){
							String tmpFilePath = media + "/" + musicName + ".dat";
							URL tmpurl = new URL(url);
							URLConnection cn = tmpurl.openConnection();
							
							// Asks for uncompressed data, so that the reported content length can
							// be compared with the count of bytes written.
							cn.setRequestProperty("Accept-Encoding", "identity");
							int conLength = cn.getContentLength();
							InputStream is = cn.getInputStream();					
							File tmpFile = new File(tmpFilePath);
							File f = new File(tmpFilePath+".jpg");
							boolean e = tmpFile.exists();
							if (!e) {
								tmpFile.createNewFile();
							}
					        // Any cover image left from an earlier download of this name is
					        // deleted before Mp3Parser may write a new one.
					        if (f.exists()) {
					        	f.delete();
							}         
							byte[] b = new byte[1024*80];
							int len = 0;
							int pos = 0;
							RandomAccessFile strm = new RandomAccessFile(tmpFile, "rwd");
							// The file is preallocated to the full content length before any data
							// arrives.
							strm.setLength(conLength);
							while((len = is.read(b)) != -1) {
								if (cancelled) {
									strm.close();
									is.close();
									service.stopAndReset();
									
									return;
								}
								strm.write(b, 0, len);
								pos += len;
		
								// start playing once the first 100 KB are buffered
								if (!buffering || (pos > 1024*100) ) {
									if (buffering && pos >= 1024*100) {
										buffering = false;
										mp3Info = Mp3Parser.parseMp3(tmpFilePath,conLength);
										MusicService.duration = (int) mp3Info.duration;
										service.playFile(tmpFilePath);
										service.setPlayState(1);
									}
									MusicService.bufferedPosition = (int) mp3Info.secondsAt(pos);
									Thread.sleep(800);
								}
							}
							
							// A file shorter than 100 KB never started playing inside the loop, so
							// it starts here once complete.
							if (pos >= conLength) {
								if (pos < 1024*100) {
									service.playFile(tmpFilePath);
									service.setPlayState(1);
								}						
								// The new name is everything before the first dot of the absolute
								// path, plus ".mp3".
								String name[] = tmpFile.getAbsolutePath().split("\\.");
								String newPath = name[0] + ".mp3";
								tmpFile.renameTo(new File(newPath));
							}
							strm.close();
							is.close();
						}
					
					else{
						String filepath = media + "/" + musicName + ".mp3";
						service.playFile(filepath);    
						MusicService.duration = service.player.getDuration() / 1000;
						MusicService.bufferedPosition = MusicService.duration;
						service.setPlayState(1);
					}
					}
					
                  } catch(Exception e) {
				      // Any failure leaves the service marked stopped with no pending track.
				      e.printStackTrace();
				      MusicService.playState = 0;
				      MusicService.pendingIndex = -1;
	   
			  }			
	}
}
