package com.ss.bird;

public class Variable {
	static int getInt(short value, int[] exp, int[] bInt) { return value; }
	static short[] getArray(short value, short[][] array) { return null; }
	static String[] splitString(String s, String sep) { return new String[0]; }
}
