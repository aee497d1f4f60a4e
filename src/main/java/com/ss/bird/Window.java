package com.ss.bird;

/**
 * The rank chooser's pages, side by side and dragged with the finger. GCanvas.touch (state 15)
 * keeps the touch: dx/dy the finger, px/py where it went down, mx/my the travel since then,
 * mwx/mwy the travel of past drags, isDraggedEvent once it moved more than 5 pixels across.
 */
public class Window {
	static int dx, dy, px, py, mx, my, mwx, mwy;
	static boolean isDraggedEvent;
	/** The page shown, or the one the pages are sliding to. */
	static int nextIndex;
	/**
	 * {x, y, dir, offset, page width, turn distance, snap step, pages}: the offset is how far the
	 * pages stand off their rest place after a release; it shrinks by the snap step a frame.
	 * A drag of the turn distance turns a page.
	 */
	static int[] dragWindow;

	/**
	 * dir 0: pages side by side (the only form); page the first page shown; (x, y) the window's
	 * place; (offX, offY) where the pages start off it (offY unused by side-by-side pages).
	 */
	static void initDragWindow(int dir, int page, int pages, int x, int y, int offX, int offY, int w, int turn, int step) {
		dragWindow = new int[] { x, y, dir, offX, w, turn, step, pages };
		nextIndex = page;
		mx = my = 0;
		isDraggedEvent = false;
	}

	/** Draws the pages through UI.drawChoose; a held page follows the finger. */
	static void drawWindowGroup() {
		if (dragWindow == null) {
			return;
		}
		int off = dragWindow[3];
		// A panel over the chooser (the rank purchase) holds the pages still.
		int held = GCanvas.isSystemEvent() ? 0 : mx;
		for (int i = 0; i < dragWindow[7]; i++) {
			// Page i sits one page width per step from the shown page. For example, with width 400
			// and nextIndex 1, page 0 is drawn 400 left of x.
			UI.drawChoose(i, dragWindow[0] + (i - nextIndex) * dragWindow[4] + off + held);
		}
		// Within one step of rest the offset is set to 0, so it never overshoots. For example, 250
		// with step 100 goes 150, 50, 0.
		if (Math.abs(off) <= dragWindow[6]) {
			dragWindow[3] = 0;
		} else {
			dragWindow[3] -= off > 0 ? dragWindow[6] : -dragWindow[6];
		}
	}

	/** The finger is up: a drag of the turn distance turns a page, then the pages snap. */
	static void releaseWindow() {
		// A drag made under a panel is dropped and turns no page.
		if (dragWindow == null || GCanvas.isSystemEvent()) {
			mx = my = 0;
			return;
		}
		// The offset left from an unfinished snap counts toward the turn.
		int off = dragWindow[3] + mx;
		if (isDraggedEvent) {
			if (off <= -dragWindow[5] && nextIndex < dragWindow[7] - 1) {
				nextIndex++;
				// The rest place moves one width, so the pages start where the finger left them
				// and then slide. For example, -250 with width 400 becomes 150.
				off += dragWindow[4];
			} else if (off >= dragWindow[5] && nextIndex > 0) {
				nextIndex--;
				off -= dragWindow[4];
			}
		}
		dragWindow[3] = off;
		mx = my = 0;
	}

	static void removeDragWindow() {
		dragWindow = null;
		mx = my = 0;
		isDraggedEvent = false;
	}
}
