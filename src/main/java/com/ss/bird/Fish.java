package com.ss.bird;

public class Fish {
	int x, y, w, h;
	int mode, level, icon, score, attact, dieState;
	byte dir = 3;
	int speedX, speedY;
	byte curStatus;
	short hurtX, hurtY, hurtW, hurtH;
	boolean isRemove, isEatByRole, isEatByFish;

	void init(Fish template, byte ai) { }
	void initLoca(int x, int y) { }
	void initRang(short attX, short attY, short attW, short attH, short hurtX, short hurtY, short hurtW, short hurtH) { }
	void setStatus(byte status) { }
	void run() { }
	void paint(int layer) { }
}
