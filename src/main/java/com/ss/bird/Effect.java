package com.ss.bird;

import java.util.Vector;

/**
 * Short animations played once where something happens (a bird eaten, a star landing, the menu
 * sparkle). Each effect type plays the cells of its strip from Data.effData: {group, index, frames,
 * holdFrames, anchor}. Effects are kept in EffectV and advanced, queued and dropped by drawEffect,
 * once a frame.
 */
public class Effect {
	static final byte E_X = 0, E_Y = 1, E_TYPE = 2, E_TRANS = 3, E_LAYER = 4, E_FRAME = 5, E_TIME = 6,
			E_TIMES = 7, E_HOLD = 8;
	static Vector<int[]> EffectV = new Vector<int[]>();

	/** Plays the effect once where it was added; trans 1 mirrors it. */
	static void addEffect(int x, int y, int type, int trans, int layer) {
		addEffect(x, y, type, trans, layer, 1, 0, 0, 0, 0, 0);
	}

	/**
	 * times: how often the strip plays; hold: frames a cell is shown (0 takes the table's); dx, dy,
	 * delay and fade are not used.
	 */
	static void addEffect(int x, int y, int type, int trans, int layer, int times, int hold, int dx,
			int dy, int delay, int fade) {
		// times below 1 still plays once; a hold of 0 takes the row's hold column (effData drops
		// the type, so hold is [3]).
		EffectV.addElement(new int[] { x, y, type, trans, layer, 0, 0, Math.max(1, times),
				hold > 0 ? hold : Data.effData[type][3] });
	}

	static void drawEffect() {
		synchronized (EffectV) {
			for (int i = 0; i < EffectV.size(); i++) {
				int[] e = EffectV.elementAt(i);
				short[] dat = Data.effData[e[E_TYPE]];
				int frames = dat[2];
				Tools.addGridImage(dat[0], dat[1], e[E_X], e[E_Y], frames, 1, e[E_FRAME], 0,
						(byte) dat[4], (byte) (e[E_TRANS] == 1 ? 1 : 0), e[E_LAYER]);
				// With 4 frames, a hold of 3 and times 1, an effect is drawn 12 times, then
				// removed.
				if (++e[E_TIME] >= e[E_HOLD]) {
					e[E_TIME] = 0;
					if (++e[E_FRAME] >= frames) {
						e[E_FRAME] = 0;
						if (--e[E_TIMES] <= 0) {
							EffectV.removeElementAt(i);
							// Steps back so the element that moved into slot i is not skipped.
							i--;
						}
					}
				}
			}
		}
	}

	static void removeEff(int type) {
		synchronized (EffectV) {
			// From the end, so a removal never shifts an element not yet looked at.
			for (int i = EffectV.size() - 1; i >= 0; i--) {
				if (EffectV.elementAt(i)[E_TYPE] == type) {
					EffectV.removeElementAt(i);
				}
			}
		}
	}
}
