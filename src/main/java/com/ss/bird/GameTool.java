/*
 * Reusable game item. init copies a template's kind, speed and animation into the item, resets its
 * state, and sets a 50x50 size. Each run marks it missed when off the drawn area, then moves it.
 * paint skips eaten or missed items.
 */
package com.ss.bird;

public class GameTool {
	int x, y;
	int w, h;
	int frameLen;
	int imageIndex;
	int appearTime;
	int effectTime;
	int speed;
	int type;
	int createTime = 0;
	boolean isMiss = false;
	boolean isEaten = false;
	int eatenTime = 0;
	final static byte TYPE_DOUBLE = 0;
	final static byte TYPE_STOP = 1;
	final static byte TYPE_PROTECT = 2;
	final static byte TYPE_BOTTLE = 3;
    final static byte TYPE_CARD = 4;
	int paintTime = 0;

	GameTool() {
	}

	void init(GameTool toolTemplate, int x, int y) {
		this.type = toolTemplate.type;
		this.speed = toolTemplate.speed;
		this.frameLen = toolTemplate.frameLen;
		this.imageIndex = toolTemplate.imageIndex;
		this.appearTime = toolTemplate.appearTime;
		this.effectTime = toolTemplate.effectTime;
		this.x = x;
		this.y = y;
		w = 50;
		h = 50;
		isMiss = false;
		isEaten = false;
		createTime = 0;
		eatenTime = 0;
		paintTime = 0;
	}

	void paint() {
		if (isEaten || isMiss) {
			return;
		}
		int layer = 1000;
		// Frames advance once every two gameIndex ticks; frameLen must be nonzero.
		Tools.addGridImage(4, imageIndex, x, y, 1, frameLen, 0, GMIDlet.gameIndex/2%frameLen, (byte)0, (byte)0, layer);	
		 
		if (type == TYPE_CARD) {
			// Card items add an effect at paintTime 0, 5, 10, 15 and 20, which makes five in all.
			if (paintTime % 5 == 0 && paintTime <=20) {
				Effect.addEffect(x, y, 13, -1, 2000);
			}
			paintTime++;
		}
	}

	void run() {
		remove();
		y -= speed;
		if (type == TYPE_CARD) {
			// Cards stop rising at one third of the map height.
			y = Math.max(Map.mapH/3, y);
		}
	}

	void remove() {
		if (!Tools.isDrawMap2(x, y, 50, 50, (byte) 2,
				speed > 0 ? (byte) 1 : (byte) 2)) {
			isMiss = true;
		}
	}

}
