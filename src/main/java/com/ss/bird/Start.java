package com.ss.bird;

/**
 * A reward star. It falls, faster each frame, and rests 218 below the top of the view, the only
 * height at which Engine.pickUpStart takes it; a resting star stays in the view.
 */
public class Start {
	int x, y;
	/** Fall speed; 0 once the star rests. */
	int speed;

	void init(int x, int y) {
		this.x = x;
		this.y = y;
		speed = 2;
	}

	void run() {
		int rest = 218 + Map.setOffY;
		if (speed > 0) {
			// Speed grows by one a frame from 2: drops of 2, 3, 4 put it 9 lower after three
			// frames.
			y += speed++;
			if (y < rest) {
				return;
			}
			speed = 0;
			// A star on the ground opens the pick phase: taps now pick stars (Engine.touch).
			Engine.pickUpStart = true;
		}
		// Worked out each frame, so a resting star follows the view as Map.setOffY changes.
		y = rest;
		// Kept within the view, so that every star can be tapped (Engine.pickUpStart takes a
		// 30x30 box around it): the pick phase ends only when none is left.
		x = Math.max(Map.setOffX + 15, Math.min(x, Map.setOffX + Map.screenWidth - 15));
	}

	/** The full star of the HUD's life stars (image 0/29). */
	void paint() {
		Tools.addImage(0, 29, x, y, (byte) 4, (byte) 0, 3000);
	}
}
