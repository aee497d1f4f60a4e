package com.ss.bird;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Does the host's part for the game under Robolectric and no more: builds GMIDlet as the launcher
 * does, hands GCanvas's holder a canvas on a 533x320 bitmap, raises surfaceCreated so that the
 * game's own DrawThread runs, idles the main looper while the game runs, and taps through the
 * view's own touch handling. Tests using it need @Config(shadows = GameHost.CanvasSurfaceView.class).
 */
public class GameHost {
	/** Robolectric's SurfaceView shadow hands out no canvas; this one draws on a bitmap. */
	@Implements(SurfaceView.class)
	public static class CanvasSurfaceView extends ShadowSurfaceView {
		/**
		 * There is one holder per view, so screen() reads the same bitmap the game locks.
		 */
		final CanvasHolder holder = new CanvasHolder();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public static class CanvasHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		final Bitmap frame = Bitmap.createBitmap(GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			// Each lock wraps the one bitmap, so it always holds the last frame drawn.
			return new Canvas(frame);
		}
	}

	ActivityController<GMIDlet> controller;
	GMIDlet activity;

	/** Starts the game from its first state, as a fresh process would. */
	static GameHost start() {
		// These are statics a previous test may have left changed; they are reset so the game
		// starts from its first state.
		GCanvas.gameStatus = GCanvas.ST_SP;
		GCanvas.systemEvent = GCanvas.SYS_NULL;
		GCanvas.remindEvent = GCanvas.RMD_NULL;
		Message.sendpp = false;
		Engine.rankCount = 0;
		GameHost host = new GameHost();
		host.controller = Robolectric.buildActivity(GMIDlet.class).setup();
		host.activity = host.controller.get();
		// Raising this by hand starts the game's DrawThread.
		GCanvas.me.surfaceCreated(GCanvas.me.getHolder());
		return host;
	}

	/** Runs the game until the condition holds; fails after the time given. */
	void waitFor(String what, long millis, BooleanSupplier condition) {
		// The timeout uses the wall clock because the game runs on its own thread.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (state " + GCanvas.gameStatus + ")");
			}
			idle(20);
		}
	}

	/**
	 * Waits for a rank's banners to go. The rank banner clears its event a moment before the go
	 * banner sets its own, so no event counts only when there is still none a frame later.
	 */
	void bannersGone() {
		do {
			waitFor("the banners gone", 10000, () -> GCanvas.getSystemEvent() == GCanvas.SYS_NULL);
			frames(1);
		} while (GCanvas.getSystemEvent() != GCanvas.SYS_NULL);
	}

	/** Lets the game run for the given time, the main looper idled. */
	void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// Posts from the game thread to the main looper run only when it is idled.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits for the next painted frames, so that the game has seen what came before. */
	void frames(int n) {
		// gameIndex rises once per frame, so waiting n past it waits n frames.
		int until = GMIDlet.gameIndex + n;
		waitFor(n + " frames", 10000, () -> GMIDlet.gameIndex >= until);
	}

	/** Starts the game and waits for the main menu with its resources loaded. */
	static GameHost toMenu() {
		GameHost host = start();
		host.waitFor("the main menu", 20000, () -> GCanvas.gameStatus == GCanvas.ST_MENU);
		return host;
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Game coordinates are scaled by GCanvas's own factors, so the view's touch handling maps
		// them back to x, y.
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GCanvas.scaleWidthPercent, y * GCanvas.scaleHeightPercent, 0);
		GCanvas.me.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap in 533x320 game space: down, a frame, up, then two frames for the game to answer. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// One frame between down and up lets the game see the down on its own.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** A drag from one point to another in game space, in steps. */
	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 5; i++) {
			// Five equal steps; from 0 to 100 they land at 20, 40, 60, 80 and 100.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	Bitmap screen() {
		CanvasSurfaceView shadow = Shadow.extract(GCanvas.me);
		return shadow.holder.frame;
	}

	void saveScreen(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the frame loop as the platform does when the surface goes. */
	void stop() {
		// The surface goes first so the draw loop ends, and the idle gives it time to, before the
		// activity is torn down.
		GCanvas.me.surfaceDestroyed(GCanvas.me.getHolder());
		idle(100);
		controller.pause().stop().destroy();
	}
}
