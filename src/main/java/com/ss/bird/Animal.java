package com.ss.bird;

public class Animal {
	static int addX0, addX2, addY2;
	int type, moveType, state, state2, frameLen, time, addScore, appearTime, eatenTime;
	boolean isEaten;
	int mapLayer, transe, w, h, x, y;

	void init(Animal template) { }
	void run() { }
	void paint() { }
}
