package com.ss.bird;

import static org.junit.Assert.assertEquals;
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
	/** The logos, the resources loaded on the timer thread, then the main menu. */
	@Test
	public void startReachesMainMenuWithResourcesLoaded() {
		GameHost host = GameHost.toMenu();
		assertTrue(Engine.completed);
		assertNotNull(Data.fishes);
		assertNotNull(Engine.sysBn);
		assertTrue("first rank open", Engine.rankLock[1]);
		assertTrue("menu birds", UI.birds.size() > 0);
		// The frame loop raises gameIndex and posts what GCanvas painted: the menu's START button.
		host.frames(3);
		// Pixel (70, 10) of image (2, 1), the START button, is drawn at screen (266, 225).
		assertEquals(Tools.getImage(2, 1).getPixel(70, 10), host.screen().getPixel(266, 225));
		host.stop();
		// gameIndex is unchanged after 200 ms only if the frame loop has stopped.
		int index = GMIDlet.gameIndex;
		host.idle(200);
		assertEquals("the loop ends with the surface", index, GMIDlet.gameIndex);
	}
}
