package com.ss.bird;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;

public class Tools {
	static int[] ALPHA = new int[21];
	static int mapGroup;

	static void loadImages(int group) throws IOException { }
	static void loadImages(int group, String[] names) throws IOException { }
	static void removeImageGroup(int group) { }
	static Bitmap getImage(int group, int index) { return null; }
	static void printImageGroup() { }
	static void createImage(String[][] names) { }
	static DataInputStream openFile(String name) { return null; }
	static void drawClipImage(Canvas g, int id, int x, int y, int clipX, int clipY, int w, int h, byte anchor, int trans,
			int a, int b, int c, Object d, Object e, Object f, int last) { }

	static void addImage(int pak, int index, int x, int y, byte anchor, byte trans, int layer) { }
	static void addImage(int pak, int index, int x, int y, byte anchor, byte trans, int layer, int[] degrees) { }
	static void addImage(int pak, int index, int x, int y, int alpha, byte anchor, byte trans, int layer) { }
	static void addImage(int pak, int index, int x, int y, int[] clip, byte anchor, byte trans, int layer) { }
	static void addImage(int pak, int index, int x, int y, float scaleX, float scaleY, byte anchor, byte trans, int layer) { }
	static void addImage(int pak, int index, int x, int y, int clipX, int clipY, int clipW, int clipH, byte anchor, byte trans, int layer) { }
	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees) { }
	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees, float[] skew) { }
	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, byte[] clip, byte anchor, byte trans, int layer, int[] degrees) { }
	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, short[] clip, byte anchor, byte trans, int layer, int[] degrees, int last) { }
	static void addGridImage(int pak, int index, int x, int y, int cols, int rows, int col, int row, byte anchor, byte trans, int layer) { }
	static void addGridImage(int pak, int index, int x, int y, int cols, int rows, int col, int row, int alpha, byte anchor, byte trans, int layer) { }
	static void addGridImage(int pak, int index, int x, int y, int cols, int rows, int col, int row, float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees) { }
	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, byte anchor, int layer) { }
	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, int alpha, byte anchor, int layer) { }
	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, float scaleX, float scaleY, byte anchor, int layer, int[] degrees) { }
	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, int alpha, float scaleX, float scaleY, byte anchor, int layer, int[] degrees, float[] skew) { }
	static void addRect(int x, int y, int w, int h, boolean fill, byte anchor, int argb, int layer) { }
	static void addMask(int x, int y, int w, int h, int argb, int layer) { }
	static void addARC(int x, int y, int w, int h, int start, int sweep, boolean fill, byte anchor, int argb, int layer) { }
	static void addString(String text, int x, int y, byte anchor, int argb, int layer, int size) { }
	static void addChars(char[][] chars, int x, int y, int h, int lineH, int max, int size, byte anchor, int layer) { }
	static void addFrame(int pak, int mode, short[][] frames, short[][] clips, int x, int y, int frame, boolean mirror, byte anchor, int layer, int alpha, float scale, int[] degrees) { }
	static void drawAll(Canvas g, Paint paint) { }

	static void initOverallAlpha() { }
	static void initXfremodes() { }
	static int nextInt(int n) { return 0; }
	static int nextInt(int a, int b) { return a; }
	static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) { return false; }
	static boolean inArea(int[] area, int[] point) { return false; }
	static boolean isDrawMap2(int x, int y, int w, int h, byte anchor, byte side) { return true; }
	static void getChangeString(String s, char[][] out) { }
	static int getMotionValue(short[] frame, byte field) { return 0; }
	static short[] getFrameSize(short[] frame) { return new short[2]; }
	static int[] changeClipData(short[] clip) { return new int[4]; }
}
