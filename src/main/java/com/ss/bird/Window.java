package com.ss.bird;

public class Window {
	static int dx, dy, px, py, mx, my, mwx, mwy;
	static boolean isDraggedEvent;
	static int nextIndex;
	static int[] dragWindow;

	static void initDragWindow(int a, int page, int pages, int b, int c, int d, int e, int w, int h, int f) { }
	static void drawWindowGroup() { }
	static void releaseWindow() { }
	static void removeDragWindow() { }
}
