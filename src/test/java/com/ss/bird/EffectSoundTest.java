package com.ss.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Every test here runs on the same landscape 533x320 screen the game draws for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
public class EffectSoundTest {
	@Before
	public void setUp() throws Exception {
		GMIDlet.context = RuntimeEnvironment.getApplication();
		Data.loadEffData();
		// EffectV is static and outlives a test, so it is cleared to make index 0 this test's
		// effect.
		Effect.EffectV.removeAllElements();
		Tools.initOverallAlpha();
	}

	/** An effect plays each cell of its strip for its hold time, then leaves the list. */
	@Test
	public void effectRunsItsFramesThenLeaves() {
		short[] dat = Data.effData[10];
		Effect.addEffect(100, 100, 10, 0, 3001);
		// The strip has dat[2] cells, each held dat[3] frames. After frame i the cell is (i + 1) /
		// dat[3]; with a hold of 2, frames 0, 1 and 2 show cells 0, 1 and 1.
		int total = dat[2] * dat[3];
		for (int i = 0; i < total - 1; i++) {
			Effect.drawEffect();
			assertEquals("cell after frame " + i, (i + 1) / dat[3], Effect.EffectV.get(0)[Effect.E_FRAME]);
		}
		assertEquals(1, Effect.EffectV.size());
		// The total-th draw ends the strip, which removes the effect.
		Effect.drawEffect();
		assertTrue(Effect.EffectV.isEmpty());
	}

	/** The menu's repeated sparkle plays its times over; removeEff takes only its type. */
	@Test
	public void repeatsAndRemoveByType() {
		Effect.addEffect(0, 0, 4, -1, 11, 2, 1, 0, 0, 0, 0);
		int frames = Data.effData[4][2];
		// One full pass of type 4's strip. The last entry is type 4 again, so the sparkle was
		// re-added rather than dropped.
		for (int i = 0; i < frames; i++) {
			Effect.drawEffect();
		}
		assertEquals("the sparkle plays a second time", 4, Effect.EffectV.get(Effect.EffectV.size() - 1)[Effect.E_TYPE]);
		Effect.addEffect(0, 0, 12, -1, 3001);
		Effect.removeEff(4);
		assertEquals(1, Effect.EffectV.size());
		assertEquals(12, Effect.EffectV.get(0)[Effect.E_TYPE]);
	}

	/** With the sound off nothing plays; playCurMusic brings the current music back once it is on. */
	@Test
	public void soundSettingAndCurrentMusic() {
		// Every media source gets a length of 1000 ms and no prepare delay, so the shadow player
		// can start at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Sound sound = new Sound(RuntimeEnvironment.getApplication());
		Sound.openSound = false;
		sound.playMusicFromSoundPool(R.raw.button);
		assertFalse(shadowOf(Sound.soundPool).wasResourcePlayed(R.raw.button));
		// With the sound off, the track is still taken as current without starting; playCurMusic
		// later starts it.
		Sound.playmusic(R.raw.open, true);
		assertFalse(Sound.player.isPlaying());
		Sound.playCurMusic();
		assertFalse(Sound.player.isPlaying());

		Sound.openSound = true;
		Sound.playCurMusic();
		assertTrue(Sound.player.isPlaying());
		Sound.pauseCurMusic();
		assertFalse(Sound.player.isPlaying());
		Sound.playCurMusic();
		assertTrue(Sound.player.isPlaying());
		sound.playMusicFromSoundPool(R.raw.button);
		assertTrue(shadowOf(Sound.soundPool).wasResourcePlayed(R.raw.button));

		// While the sound is on, changing the music starts the new track.
		Sound.playmusic(R.raw.bg0, true);
		assertTrue(Sound.player.isPlaying());
	}
}
