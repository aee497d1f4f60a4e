package com.ss.bird;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short effects play from a SoundPool, loaded on first use; the background music is one
 * MediaPlayer, remembered as the current music so that it can be paused and played again.
 * Nothing sounds while openSound is off.
 */
public class Sound {
	static boolean openSound = true;
	private static Context context;
	static SoundPool soundPool;
	private static HashMap<Integer, Integer> poolIds = new HashMap<Integer, Integer>();
	static MediaPlayer player;

	Sound(Context c) {
		context = c;
		// At most 8 effects sound at once.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	static void loadSoundPoolRes(int rawId) {
		if (!poolIds.containsKey(rawId)) {
			// Loaded once per raw id; later calls reuse the pool id.
			poolIds.put(rawId, soundPool.load(context, rawId, 1));
		}
	}

	void playMusicFromSoundPool(int rawId) {
		loadSoundPoolRes(rawId);
		if (openSound) {
			soundPool.play(poolIds.get(rawId), 1, 1, 1, 0, 1);
		}
	}

	/** Switches the background music; it starts only while the sound is on. */
	static synchronized void playmusic(int rawId, boolean loop) {
		if (player != null) {
			// The old player is released first, so only one music plays.
			player.release();
		}
		player = MediaPlayer.create(context, rawId);
		// create returns null when the music cannot be opened; player then stays null and
		// pause/play do nothing.
		if (player != null) {
			player.setLooping(loop);
			if (openSound) {
				player.start();
			}
		}
	}

	static synchronized void pauseCurMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	static synchronized void playCurMusic() {
		// Resumes only while the sound is on and it is not already playing.
		if (player != null && openSound && !player.isPlaying()) {
			player.start();
		}
	}
}
