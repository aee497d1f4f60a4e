package com.ss.bird;

/**
 * A bird on the map (or a menu bird in UI.birds). Data.fishes holds the templates; (x, y) is the
 * centre of the sprite, as for the role.
 */
public class Fish {
	int x, y, w, h;
	int mode, level, icon, score, attack, dieState;
	byte dir = 3;
	int speedX, speedY;
	byte curStatus;
	short hurtX, hurtY, hurtW, hurtH;
	// No bird eats another in this game: nothing sets isEatByFish, so it stays false.
	boolean isRemove, isEatByRole, isEatByFish;

	/** Flight: 0 straight, 1 wavy, 2 diagonal bouncing off the top and bottom, 6 formation (straight). */
	byte ai;
	/** Vertical direction of the wavy and diagonal flights, 1 down, -1 up. */
	int signY;
	int time;
	/** The boss after its third bite: halted, it drops out of the map. */
	boolean beaten;
	byte index, frameTimes, curIndex;
	int sx, sy;

	/**
	 * Copies the template. initLocation comes first: a bird spawned left of the map flies right (4),
	 * one spawned right of it flies left (3); formation birds (ai 6) keep the dir Engine preset.
	 */
	void init(Fish template, byte ai) {
		mode = template.mode;
		level = template.level;
		w = template.w;
		h = template.h;
		icon = template.icon;
		score = template.score;
		attack = template.attack;
		dieState = template.dieState;
		speedX = template.speedX;
		speedY = template.speedY;
		this.ai = ai;
		if (ai != 6) {
			// Reads x, so initLocation must have set it already.
			dir = x < 0 ? (byte) 4 : (byte) 3;
		}
		signY = 1;
		time = 0;
		beaten = false;
		isRemove = isEatByRole = isEatByFish = false;
		curStatus = -1;
		index = frameTimes = 0;
	}

	void initLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Only the hurt box is kept: Role tests its bite box and its own hurt box against it, as
	 * (x + hurtX, y + hurtY - hurtH, hurtW, hurtH). No one reads a bird's attack box.
	 */
	void initRange(short attX, short attY, short attW, short attH, short hurtX, short hurtY, short hurtW, short hurtH) {
		this.hurtX = hurtX;
		this.hurtY = hurtY;
		this.hurtW = hurtW;
		this.hurtH = hurtH;
	}

	/**
	 * -1 idle, -2 eat, -3 hurt; the animation restarts on a change. A bite (-3) on the boss
	 * counts in Engine.beEatTime; the third halts it, so Engine.bossStop lets the stars drop.
	 */
	void setStatus(byte status) {
		// Only the boss (level 3) counts bites, and only a new hurt, not one still playing, up to
		// 3.
		if (status == -3 && level == 3 && curStatus != -3 && Engine.beEatTime < 3) {
			Engine.beEatTime++;
			if (Engine.beEatTime == 3) {
				beaten = true;
				speedX = 0;
				speedY = 0;
			}
		}
		if (curStatus != status) {
			curStatus = status;
			index = frameTimes = 0;
		}
	}

	void run() {
		runCurIndex();
		// Menu birds fly over the 533x320 screen and turn back at its sides, as UI keeps them.
		boolean menu = UI.birds.contains(this);
		int areaW = menu ? GCanvas.SCREEN_WIDTH : Map.mapW;
		int areaH = menu ? GCanvas.SCREEN_HEIGHT : Map.mapH;
		if (beaten) {
			// Falls faster each frame: speedY 0 gives drops of 1, 2, 3 ...
			y += ++speedY;
			if (y - h > areaH) {
				isRemove = true;
			}
			return;
		}
		// The clock tool stops every bird until the rank has ended.
		if (!menu && Role.eatStop && !Engine.rankEnd) {
			return;
		}
		time++;
		x += dir == 4 ? speedX : -speedX;
		if (ai == 1 || ai == 2) {
			// Wavy birds turn up or down every 24 frames.
			if (ai == 1 && time % 24 == 0) {
				signY = -signY;
			}
			// The area's top and bottom override the wave, so both flights stay within it.
			if (y < h / 2) {
				signY = 1;
			} else if (y > areaH - h / 2) {
				signY = -1;
			}
			y += signY * speedY;
		}
		// Gone only once wholly past the side it flies to: x more than w beyond it.
		if (dir == 4 ? x - w > areaW : x + w < 0) {
			// The boss stays to be bitten: it turns back at the map's side until the rank ends.
			if (menu || level == 3 && !Engine.rankEnd) {
				// 7 - dir swaps 3 and 4.
				dir = (byte) (7 - dir);
			} else {
				isRemove = true;
			}
		}
	}

	/** Plays the status's frames as Role.runCurIndex does; eat and hurt play once, then idle. */
	void runCurIndex() {
		// Status -1, -2, -3 become motion rows 0, 1, 2.
		byte st = (byte) (-1 - curStatus);
		boolean mir = dir == 4;
		short m = (short) mode;
		curIndex = Engine.getMotionValue(m, st, (byte) 0, index);
		// Column 4 holds the mirrored x offset, used while it flies right (dir 4); offsets are
		// negated because the sprite is drawn at x - xOff.
		sx = -Engine.getMotionValue(m, st, mir ? (byte) 4 : (byte) 3, index);
		sy = -Engine.getMotionValue(m, st, (byte) 5, index);
		if (frameTimes <= 0) {
			frameTimes = Engine.getMotionValue(m, st, (byte) 2, index);
		}
		// A status with a hold of 3 and 2 frames runs 6 calls, then idle; idle, already -1, just
		// loops.
		if (--frameTimes <= 0 && ++index >= Engine.getMotionLength(m, st)) {
			index = frameTimes = 0;
			setStatus((byte) -1);
		}
	}

	/** Sprite sheet group 8, index mode, mirrored when flying left; hidden while Engine.runFish is off. */
	void paint(int layer) {
		if (!Engine.runFish) {
			return;
		}
		short[] clip = Data.spriteClipData[mode][curIndex];
		Tools.addImage(8, mode, x + sx + clip[2] / 2, y + sy - clip[3] / 2, 1, 0, 0, clip, (byte) 4,
				dir == 3 ? (byte) 1 : (byte) 0, layer, null, -1);
	}
}
