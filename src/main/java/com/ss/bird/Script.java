package com.ss.bird;

import java.io.IOException;

public class Script {
	static int[] exp;
	static int[] bInt;
	static short[][] array;

	static String loadTxt(String name) throws IOException { return ""; }
	static void loadScript(byte rank) throws IOException { }
	static boolean runInitEvent() { return true; }
	static void free() { }
}
