package com.ss.bird;

public class Start {
	int x, y;

	void init(int x, int y) { }
	void run() { }
	void paint() { }
}
