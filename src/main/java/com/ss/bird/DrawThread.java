package com.ss.bird;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The frame loop: while the view is on, each pass locks the holder's canvas, lets GCanvas paint the
 * frame, posts it, raises GMIDlet.gameIndex and sleeps GMIDlet.sleepTime ms. GCanvas.surfaceDestroyed
 * clears isViewOn, which ends the thread; a new surface starts a new one.
 */
public class DrawThread extends Thread {
	boolean isViewOn;
	private GCanvas canvas;
	private SurfaceHolder holder;

	DrawThread(GCanvas canvas, SurfaceHolder holder) {
		this.canvas = canvas;
		this.holder = holder;
	}

	@Override
	public void run() {
		while (isViewOn) {
			Canvas g = null;
			try {
				g = holder.lockCanvas();
				if (g != null) {
					// Painting holds the holder's lock, so code that also locks on the holder
					// never runs in the middle of a frame.
					synchronized (holder) {
						canvas.paint(g);
					}
				}
			} finally {
				// In finally, so a paint that throws still posts and releases the canvas.
				if (g != null) {
					holder.unlockCanvasAndPost(g);
				}
			}
			// Counted even when no canvas could be locked.
			GMIDlet.gameIndex++;
			try {
				Thread.sleep(GMIDlet.sleepTime);
			} catch (InterruptedException e) {
				// An interrupt ends the loop as a cleared isViewOn does.
				return;
			}
		}
	}
}
