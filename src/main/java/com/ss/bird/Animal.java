package com.ss.bird;

/**
 * A scenery animal or fruit on a map layer. (x, y) is its centre in the layer's own coordinates;
 * Map sets the layer shifts each frame: layer 0 (the ground) moves by addX0, layer 2 (the back)
 * by addX2 and addY2. Image: group 38, 41 or 42 (the map's second group), index = the type's
 * place in its map: 4 frames a row, one row a look (ROWS, row()), cells of the template's w x h.
 */
public class Animal {
	static int addX0, addX2, addY2;
	int type, moveType, state, state2, frameLen, time, addScore, appearTime, eatenTime;
	boolean isEaten;
	int mapLayer, trans, w, h, x, y;

	/** Where it was placed, and the frames of its first look. */
	int baseX, baseY, baseFrameLen;

	/** Rows of each type's image. */
	static final byte[] ROWS = {4, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 2};
	/** Frames a banana state lasts while it ripens; frames a hiding animal stays out. */
	static final int RIPEN = 60, SHOW = 80;
	/** How far a spider drops on its thread, and how far a crawler walks either way. */
	static final int DROP = 60, WALK = 100;

	/**
	 * Copies a template into this reused object; the base values let the walk and the regrowing
	 * states return to where and how it started, and time and eating start fresh.
	 */
	void init(Animal template) {
		type = template.type;
		moveType = template.moveType;
		state = template.state;
		state2 = template.state2;
		frameLen = template.frameLen;
		addScore = template.addScore;
		appearTime = template.appearTime;
		mapLayer = template.mapLayer;
		trans = template.trans;
		w = template.w;
		h = template.h;
		x = template.x;
		y = template.y;
		baseX = x;
		baseY = y;
		baseFrameLen = frameLen;
		time = 0;
		eatenTime = 0;
		isEaten = false;
	}

	/**
	 * Eaten animals wait for Engine.addAnimal to replace them. Fruit (moveType 0) is never
	 * marked eaten: Role.eatAnimal switches its state and it comes back here.
	 */
	void run() {
		if (isEaten) {
			return;
		}
		time++;
		switch (moveType) {
			case 0:
				runStates();
				break;
			case 1:// 蜘蛛: down the thread and back up
				// One trip takes DROP * 2 = 120 frames: t 30 puts it 30 below baseY, t 60 at its
				// lowest (60), t 90 back at 30.
				int t = time % (DROP * 2);
				y = baseY + (t < DROP ? t : DROP * 2 - t);
				break;
			case 2:// 爬行: walks along the ground, turning at either end (trans 0 faces right)
				x += trans == 0 ? 1 : -1;
				// It walks from baseX to baseX + WALK, turns, goes to baseX - WALK and turns
				// again, one pixel a frame.
				if (x >= baseX + WALK) {
					trans = 1;
				} else if (x <= baseX - WALK) {
					trans = 0;
				}
				break;
		}
	}

	void runStates() {
		switch (type) {
			case 0:// 香蕉: ripens 0 -> 1 -> 2 (can be eaten); the peel (4) stays appearTime frames
				// && binds before ||: states 0 and 1 advance after RIPEN frames, the peel after
				// appearTime; state 2 is left as is here.
				if (state < 2 && time >= RIPEN || state == 4 && time >= appearTime) {
					state = state == 4 ? 0 : state + 1;
					time = 0;
				}
				break;
			case 10:// 西瓜: whole (state2 0) can be eaten; the eaten one grows back after appearTime
				if (state2 == 1 && time >= appearTime) {
					state2 = 0;
					frameLen = baseFrameLen;
					time = 0;
				}
				break;
			case 11:
			case 12:// hidden (state 0) for appearTime, then out (state 1, can be eaten) for SHOW frames
				if (state == 0 && time >= appearTime) {
					state = 1;
					state2 = 0;
					frameLen = baseFrameLen;
					time = 0;
				} else if (state == 1 && time >= SHOW) {
					state = 0;
					// One frame while hidden, so the look holds still.
					frameLen = 1;
					time = 0;
				}
				break;
		}
	}

	/** The row of the look: banana by state (the peel, 4, is row 3), melon by state2, type 11 eaten in row 2. */
	int row() {
		int r = 0;
		switch (type) {
			case 0:
				r = state == 4 ? 3 : state;
				break;
			case 10:
				r = state2;
				break;
			case 11:
				r = state2 == 1 ? 2 : state;
				break;
			case 12:
				r = state;
				break;
		}
		// Clamped to the type's rows, so a state past the sheet still draws its last row.
		return Math.max(0, Math.min(ROWS[type] - 1, r));
	}

	void paint() {
		if (isEaten) {
			return;
		}
		int dx = x + (mapLayer == 2 ? addX2 : addX0);
		int dy = y + (mapLayer == 2 ? addY2 : 0);
		// Lower layers draw first, so back-layer animals (100) sit beneath the ground ones (3000).
		int layer = mapLayer == 2 ? 100 : 3000;
		if (type == 10) {
			// The melon's bite box lies beside its centre (Role.canEatAnimal): it is drawn over that box.
			dx += (trans == 0 ? -68 : 38) + w / 2;
			dy += h / 2 - 14;
		}
		if (moveType == 1) {
			// The thread: dy - y is the layer shift, so it starts DROP / 2 above baseY and reaches
			// down to the spider, one pixel wide.
			Tools.addRect(dx, baseY + (dy - y) - DROP / 2, 1, y - baseY + DROP / 2, true, (byte) 3, 0xFFDDDDDD, layer);
		}
		// The peel (banana state 4) does not animate.
		int frame = type == 0 && state == 4 ? 0 : time / 4 % Math.max(1, frameLen);
		// Types 0..4 are group 38, 5..9 group 41, 10 on group 42, the index counting from the
		// group's first type: type 11 is 42/1.
		Tools.addGridImage(type < 5 ? 38 : type < 10 ? 41 : 42, type < 5 ? type : type < 10 ? type - 5 : type - 10,
				dx, dy, 4, ROWS[type], frame % 4, row(), (byte) 4, (byte) trans, layer);
	}
}
