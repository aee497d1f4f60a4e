package com.ss.bird;

public class Button {
	int id, x, y, w, h;
	byte state;
	boolean visible = true;

	void init(int id, int x, int y, int w, int h) { }
	void init(int id, int x, int y, int w, int h, int s) { }
	static int getButtonId(int x, int y) { return -1; }
	void pressEvent() { }
	void releaseEvent() { }
	void resetScale() { }
	void paint(int layer) { }
	static void removeSystemButton() { }
}
