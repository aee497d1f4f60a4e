package com.ss.bird;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi", shadows = GameHost.CanvasSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	/** Start job: the logos, the resources loaded on the timer thread, then the main menu. */
	@Test
	public void startReachesMainMenuWithResourcesLoaded() {
		GameHost host = GameHost.toMenu();
		assertTrue(Engine.completed);
		assertNotNull(Data.fishes);
		assertNotNull(Engine.sysBn);
		assertTrue("first rank open", Engine.rankLock[1]);
		assertTrue("menu birds", UI.birds.size() > 0);
		host.frames(3);
		host.stop();
	}
}
