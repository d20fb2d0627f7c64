/*
 * A started service that owns one MediaPlayer and plays local MediaStore MP3s or downloaded
 * tracks, taking commands as an integer "playstate" extra in onStart. Shared state lives in public
 * static fields that MusicDownloader writes: duration, bufferedPosition and position in seconds,
 * and playState (0 stopped, 1 playing, 2 paused). A thread started in onCreate polls every 200 ms,
 * updating position and pausing when playback nears the buffered end of an unfinished download.
 * Calls pause playback, and onDestroy releases the player and stops listening.
 */
package com.telnorel.smartcar.tool.soundplay;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable
{
	MediaPlayer player;
	
	NotificationManager notificationManager;
	
	MusicDownloader downloader;
	
	TelephonyManager telephonyManager;
	//来电监听
	PhoneStateListener phoneListener;
	
	public static List<String> playlist;
	public static int trackIndex = 0;
	
	public static Map<String, String> trackInfo;
	
	//总时长
	public static int duration = 0;
	
	//缓冲部分的结束时间
	public static int bufferedPosition = 0;
	
	//当前播放时间
	public static int position = 0;
	
	//0 停止, 1 播放, 2 暂停
	public static int playState = 0;
	
	public static int playMode = 0;
	
	/**
	 * Cleared under the lock in stopPlayback, so the polling loop ends and never touches the
	 * released player.
	 */
	public volatile boolean running = false;
	
	
	@Override
	public void onCompletion(MediaPlayer mediaplayer)
	{
		// Also reached after onError, because returning false there makes MediaPlayer report
		// completion.
		playState = 0;
		pendingIndex = -1;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		running = false;
		setPlayState(0);
		player = new MediaPlayer();
		player.setWakeMode(getApplicationContext(),PowerManager.PARTIAL_WAKE_LOCK);
		player.setOnCompletionListener(this);//一次歌曲播完触发的事件
		player.setOnErrorListener(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//监听电话
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new PhoneStateListener()
		{
			@Override
			public void onCallStateChanged(int state, String incomingNumber)
			{
				// Both ringing and off-hook pause playback; the call ending does not resume it.
				if (state != TelephonyManager.CALL_STATE_IDLE)
				{
					if (player != null)
					{
						pausePlayback();
					}
				}
			}
		};
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		//监听电话完
		
		if (!running)
		{
			running = true;
			new Thread(this).start();//keeps playback from running past the buffered part
		}	
	}
	
	public void playTrack(int index)
	{
		// Out-of-range indexes are ignored rather than wrapped, unlike the local branch of
		// loadTrack.
		if (index >= playlist.size() || index < 0) return;
		String path = playlist.get(index);
		if (downloader != null)
		{
			downloader.cancel();
		}
		stopAndReset();
		downloader = new MusicDownloader(this, path);
		new Thread(downloader).start();
	}
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		this.player.reset();
		return false;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		int playaction = 0;
		try
		{
			// A missing extra yields 0, which matches no case; a null intent is caught here and
			// also leaves 0.
			playaction = intent.getIntExtra("playstate", 0);
		} catch (Exception e)
		{
			Log.e("MusicService - onStart","Error!" + e.getMessage());
			e.printStackTrace();
		}
		switch (playaction)
		{
			case 1: //play current track
				int index = trackIndex;
				playTrack(index);
				break;
			case 5: //next
				playNext();
			
				break;
			case 6: //previous
				playPrevious();
			
				break;
			case 2: //pause
				pausePlayback();
				
				break;
			case 3: //resume
				resume();   
				
				break;
			case 4: //seek within the buffered part
				seekToBuffer();
				
				break;
			case 10:
				// Case 10 acts only when paused, and case 11 restarts from the first track.
				resumeIfIdle();
				break;
			case 11:
				trackIndex = 0;
				loadTrack(trackIndex);
				
				break;
		}
	}
	
	private void resumeIfIdle()
	{
		if (!player.isPlaying() && playState == 2)
		{
			player.start();
			playState = 1;
		}
	}
	
	public void seekToBuffer()
	{
		// Keeps the seek at least 2 s behind the buffered end. Example: bufferedPosition 30 and
		// position 29 seeks to 28000 ms, while position 10 seeks to 10000 ms.
		if (position >= bufferedPosition-2)
		{
			player.seekTo((bufferedPosition - 2) * 1000);
		}
		else
		{
			player.seekTo(position * 1000);
		}
	}
	
	private void playPrevious()
	{
		// Only playMode 0 is handled; any other mode leaves the index unchanged. loadTrack wraps
		// the index for local tracks.
		switch(playMode)
		{
			//顺序播放
			case 0:
				trackIndex = trackIndex - 1;
				loadTrack(trackIndex);
				break;
		}
	}
	
	private void playNext()
	{
		switch(playMode)
		{
			//顺序播放
			case 0:
				trackIndex = trackIndex + 1;
				loadTrack(trackIndex);
				break;
		}
	}
	
	public static int pendingIndex = -1;
	private void pausePlayback()
	{
		if (playState == 1)
		{
			player.pause();
			setPlayState(2);
		}
	}
	
	public void stopPlayback()
	{
		// Shares the lock with the polling loop, so the loop cannot read the position while the
		// player is being released.
		synchronized (this)
		{
			running = false;
			player.stop();
			player.release();
		}
		
		if (downloader != null)
			downloader.cancel();
		setPlayState(0);
	}
	
	public void setPlayState(int state)
	{
		playState = state;
	}
	
	@Override
	public void onDestroy()
	{
		duration = 0;
		bufferedPosition = 0;
		position = 0;
		stopPlayback();
			
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		stopForeground(true);
	
		super.onDestroy();
	}
	
	
	public void loadTrack(int index)
	{
		String mp3path = null;
		// A download URL in the current trackInfo routes to streaming; otherwise the index selects
		// a local MP3.
		String url = (trackInfo != null && trackInfo.get("download") != null) ? trackInfo.get("download") : null;
		//判断是手机歌曲还是网络歌曲
		if (url == null)
		{
			Cursor cursor;
			if (downloader != null)
				downloader.cancel(); 
			position = 0;
			bufferedPosition = 0;
			duration = 0;
			cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { 
					MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},  
					MediaStore.Audio.Media.MIME_TYPE + "=?", new String[] {"audio/mpeg"},null);  
			// Out-of-range indexes wrap: with 5 songs, -1 becomes 4 and 5 becomes 0.
			int n = cursor.getCount();
			if (index >= n) index = 0;
			if (index < 0) index = n - 1;
			trackIndex = index;
			int i = 0;
			
			if(cursor.moveToFirst())
			{
				while(true)
				{  
					if(i == index)
					{
						mp3path = cursor.getString(0);   //歌曲路径。
						// Replacing trackInfo drops any download URL, so later loads stay on local
						// files.
						trackInfo = new HashMap<String, String>();
						trackInfo.put("title", cursor.getString(1));   //歌曲标题
						trackInfo.put("article", cursor.getString(2));  //演唱者
						break;
					}
					i += 1;
					if (!cursor.moveToNext())
						 break;
				}
			}
			cursor.close();
			if (mp3path != null)
			{
				player.reset();
				try {
					player.setDataSource(mp3path);
					player.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				player.start(); 
				// A local file is fully available, so bufferedPosition equals duration and the
				// polling loop never pauses it.
				duration = (int) player.getDuration() / 1000;
				bufferedPosition = duration;
			}
			setPlayState(1);
		}
		else
		{
			if (url != null)
			{
				if (downloader != null)
					downloader.cancel();
				stopAndReset();
				downloader = new MusicDownloader(this, url);
				new Thread(downloader).start();
			}
		}
		
	}
	
	public void stopAndReset()
	{
		// Acts only while playing; a paused player is not stopped and keeps its counters.
		if (player.isPlaying())
		{
			player.stop();
			duration = 0;
			bufferedPosition = 0;
			position = 0;
			setPlayState(0);
		}
	}
	
	public void playFile(String path)
	{
		// Errors while setting or preparing the source are printed and leave the player unstarted.
		player.reset();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		player.start();
	}
	
	public void resume()
	{
		if (playState == 2)
		{
			player.start();
			setPlayState(1);
		}
	}
	
	@Override
	public void run()
	{
		while (running)
		{
			try
			{
				Thread.sleep(200);
				synchronized (this)
				{
				if (running && playState == 1)
				{
					position = player.getCurrentPosition() / 1000;
					// This applies only while bufferedPosition is below duration, meaning the
					// download is still behind. playState stays 1 during such a pause, so the loop
					// itself restarts playback once more data moves bufferedPosition ahead.
					if (bufferedPosition < duration)
					{ //check if near EOB
						if (position >= bufferedPosition-2) {
							player.pause();
						} else {
							player.start();
						}
					}
				}
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
