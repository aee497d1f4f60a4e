package com.ss.bird;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game under Robolectric as its host, plays the taps of the system property "taps"
 * ("x,y;x,y;..." in 533x320 game space, each a down then an up, with a pause of "pause" ms after
 * each) and writes the screen to target/screens/ after each tap and at the end. Not a test: its
 * name keeps it out of a plain `mvn test`; run it with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi", shadows = GameHost.CanvasSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void run() throws Exception {
		File dir = new File("target/screens");
		// This is the pause after each tap, 1500 ms by default.
		long pause = Long.parseLong(System.getProperty("pause", "1500"));
		GameHost host = GameHost.start();
		// The first tap waits for startPause, 4000 ms by default, so the logos and loading can
		// pass.
		host.idle(Long.parseLong(System.getProperty("startPause", "4000")));
		int n = 0;
		String taps = System.getProperty("taps", "").trim();
		// An empty property means no taps, only end.png; splitting "" would give one empty tap
		// that fails to parse.
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
			String[] xy = tap.trim().split(",");
			host.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			host.idle(pause);
			// Screens are numbered from 1, in tap order.
			host.saveScreen(new File(dir, "tap" + (++n) + ".png"));
		}
		host.saveScreen(new File(dir, "end.png"));
		System.out.println("Launcher: state " + GCanvas.gameStatus + ", screens in " + dir.getAbsolutePath());
		host.stop();
	}
}
