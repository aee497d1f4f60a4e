package com.ss.bird;

import java.util.Vector;

public class Effect {
	static Vector<int[]> EffectV = new Vector<int[]>();

	static void addEffect(int x, int y, int type, int dir, int layer) { }
	static void addEffect(int x, int y, int type, int dir, int layer, int a, int b, int c, int d, int e, int f) { }
	static void drawEffect() { }
	static void removeEff(int type) { }
}
