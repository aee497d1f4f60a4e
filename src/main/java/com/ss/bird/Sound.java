package com.ss.bird;

import android.content.Context;

public class Sound {
	static boolean openSound = true;

	Sound(Context c) { }
	void playMusicFromSoundPool(int rawId) { }
	static void loadSoundPoolRes(int rawId) { }
	static void playmusic(int rawId, boolean loop) { }
	static void pauseCurMusic() { }
	static void playCurMusic() { }
}
