/*
 * Plays looping sounds through one shared SoundPool and sets the music stream volume for the whole
 * app. init must run first, because it sets the static pool, audio and asset managers and context
 * that every other method reads. load registers raw resources or asset files in soundIdMap, keyed
 * by resource id or path. The play, pause and resume methods look their key up in that map. A
 * stored "mute_state" preference blocks playback, and mute stops everything and empties the map.
 */
package gamelib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A single instance serves only as the pool's load listener; all state is static and shared.
 */
public class AudioSoundUtil implements SoundPool.OnLoadCompleteListener{
	private static final String Tag="AudioSoundUtil";
	static SoundPool soundPool;
	static AudioManager mAudioManager;
	static AssetManager assetManager;
	static Context mContext;
	static HashMap<Object, Integer> soundIdMap = new HashMap<Object, Integer>();
	public static int maxVolume = 100;
	public static void init(Context context,int maxStreams){
		mContext=context;
		// Samples play on STREAM_MUSIC, so the volume methods below control them too.
		soundPool=new SoundPool(maxStreams,AudioManager.STREAM_MUSIC,5);
		// With the listener set here, every sample that finishes loading triggers onLoadComplete.
		soundPool.setOnLoadCompleteListener(new AudioSoundUtil());
		mAudioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        assetManager = context.getAssets();
        // Cached as the upper bound that setCurrentVolume checks while raising.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// 当声音加载完重复播放
		if (!PrefUtil.getValue(mContext,"mute_state",false)){
			// Starts every sample as soon as it loads, at full volume, looping forever (-1) at
			// normal rate. The stream id is stored under one fixed file-name key whichever sample
			// finished, so pausing or resuming that name acts on the last stream started here.
			int song_blu_original_mix_mitis_mahi = soundPool.play(
					sampleId,
					1,
					1, 0, -1, 1);
			Log.e(Tag, song_blu_original_mix_mitis_mahi + " onLoadComplete");
			soundIdMap
					.put("blu_original_mix_MitiS_Mahi.mp3", song_blu_original_mix_mitis_mahi);
		}
	}
	public static void load(Context pContext,int... ids) {
		if (ids != null && ids.length >0) {
			for (int id : ids) {
				// The map value is the sample id returned by SoundPool, with priority 1; null or
				// empty input loads nothing.
				int soundId = soundPool.load(pContext, id, 1);
				soundIdMap.put(id, soundId);
			}
		}
	}
	public static void load(Context pContext,String... file_paths) {
		if (file_paths != null&& 0 < file_paths.length) {
			for (String file_path : file_paths) {
				try {
					// An asset that cannot be opened is logged and skipped, and the remaining
					// paths still load.
					AssetFileDescriptor afd = assetManager.openFd(file_path);
					// 需要文件名加载
					int soundId = soundPool.load(afd, 1);
					Log.e(Tag, soundId + " load");
					soundIdMap.put(file_path, soundId);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static void playSound(int id){
		if (PrefUtil.getValue(mContext, "mute_state", false)) {
			return;
		}
	if (soundIdMap.containsKey(id)) {
		// Plays the stored id looping forever; the map entry is left unchanged.
		soundPool.play(soundIdMap.get(id), 1, 1, 0, -1, 1);
		}
	}
	public static void playSound(String file_path) {
		if (PrefUtil.getValue(mContext, "mute_state", false)) {
			return;
		}
		if (soundIdMap.containsKey(file_path)) {
			Log.e(Tag, "playSound " + soundIdMap.get(file_path));
			int streamId = soundPool.play(soundIdMap.get(file_path), 1, 1, 0, -1, 1);
			Log.e(Tag, streamId + " playSound");

			// Replaces the sample id with the stream id just returned, which pause and resume on
			// this path then use.
			soundIdMap.put(file_path, streamId);
		}
	}
	public static void resumeSound(String file_path) {
		if (soundIdMap.containsKey(file_path)) {
			Log.e(Tag, "resumeSound " +  soundIdMap.get(file_path));
			soundPool.resume( soundIdMap.get(file_path));
		}
	}
	public static void pauseSound(int id){
		if (soundIdMap.containsKey(id)) {
			soundPool.pause(soundIdMap.get(id));
		}
	}
	public static void pauseSound(String file_path) {
		Log.e(Tag, "pauseSound "+file_path);
		if (soundIdMap.containsKey(file_path)) {
			Log.e(Tag, "pauseSound id " + soundIdMap.get(file_path));
			soundPool.pause(soundIdMap.get(file_path));
		}
	}
	/**
	 * Reads the music stream volume from the cached AudioManager; the context argument is not
	 * used.
	 */
	public static int currentVolume(Context context){
		return mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	/**
	 * Moves the volume toward rvol one step at a time, with flags 0 so no volume UI shows. For
	 * example, from 3 to 7 it raises until the volume reaches 7 or more. A target of 20 with a
	 * maximum of 15 stops at 15. If rvol equals the current volume, the loop never runs.
	 */
	public static void setCurrentVolume(Context pContext, int rvol) {
		int direction;
		if (rvol < currentVolume(pContext)) {
			direction = AudioManager.ADJUST_LOWER;
		} else {
			direction = AudioManager.ADJUST_RAISE;
		}
		boolean suc = false;
		Log.e("SettingViewHolder", "volume " + rvol + " rvol " + rvol
				+ " direction " + direction + " max " + maxVolume + " current "
				+ currentVolume(pContext));
		while (!suc && currentVolume(pContext) != rvol && (direction != AudioManager.ADJUST_RAISE || currentVolume(pContext) < maxVolume)) {
			int before = currentVolume(pContext);
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					direction, 0);
			// Stops when a step has no effect, such as at the floor, so the loop cannot spin
			// forever.
			if (currentVolume(pContext) == before) {
				break;
			}
			if (direction == AudioManager.ADJUST_RAISE && currentVolume(pContext) >= rvol) {
				suc = true;
			}
			if (direction == AudioManager.ADJUST_LOWER && currentVolume(pContext) <= rvol) {
				suc = true;
			}
		}
		Log.e("SettingViewHolder", "volume " + rvol + " rvol " + rvol
				+ " direction " + direction + " max " + maxVolume + " current "
				+ currentVolume(pContext));
	}
	/**
	 * Only clears the preference; sounds stopped by mute are not restarted or reloaded.
	 */
	public static void unMute(Context pContext){
		PrefUtil.saveValue(pContext, "mute_state", false);
	}
	public static void mute(Context pContext){
		Iterator iterator= soundIdMap.values().iterator();

		while(iterator.hasNext()){
			int song=(int)iterator.next();
			soundPool.stop(song);
		}
		// After the clear, play and pause find no entries until load runs again.
		soundIdMap.clear();
		PrefUtil.saveValue(pContext, "mute_state", true);
	}
}
