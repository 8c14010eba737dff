/*
 * Plays sound files through one cached SoundPool per audio stream type, and plays the device's
 * default ringtone, alarm or notification sound through RingtoneManager.
 */
package com.zennotec.BlueEngine;

import android.media.RingtoneManager;
import android.media.SoundPool;

import java.util.HashMap;

public class xSound
{	
	static HashMap<Integer, SoundPool> Pools = new HashMap<Integer, SoundPool>();
	
	public static void Play(String Path, int StreamType)
	{
		SoundPool Pool = Pools.get(StreamType);
		if(Pool == null)
		{
			// A pool is created once per stream type with up to 5 simultaneous streams. Its
			// listener plays each sound once, at normal rate, as soon as it finishes loading and
			// then unloads it, so Play only needs to call load.
			Pool = new SoundPool(5, StreamType, 0); 
			Pools.put(StreamType, Pool);
			Pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() 
			{
				@Override
				public void onLoadComplete(SoundPool Pool, int SoundID, int Status) 
				{
					Pool.play(SoundID, 100, 100, 1, 0, 1);
					Pool.unload(SoundID);
				}
			});    	
		}
		Pool.load(Path, 100);
	}  	
	
	
	public static void PlayRingtone() { PlayRingtoneSound(RingtoneManager.TYPE_RINGTONE); }
	public static void PlayAlam() { PlayRingtoneSound(RingtoneManager.TYPE_ALARM); }
	public static void PlayNotification() { PlayRingtoneSound(RingtoneManager.TYPE_NOTIFICATION); }
	
	public static void PlayRingtoneSound(int Type)
	{
		try
		{
			RingtoneManager.getRingtone(xContext.ActiveContext, RingtoneManager.getDefaultUri(Type)).play();
		}catch (Exception e)
		{
			xLog.ShowMessage("xSound.PlayAlam : " + e);
		}
	}
}
