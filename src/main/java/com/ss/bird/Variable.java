package com.ss.bird;

import java.util.Vector;

/**
 * Script values. A value is a short: 0..32767 is the number itself, -1..-16384 names the int
 * constant bInt[-v - 1], and -16385..-32768 the script variable exp[-v - 16385]. An array value
 * is the index of a row of the script's array table, and a negative one means none.
 */
public class Variable {
	static final int EXP_BASE = 16385;

	static int getInt(short value, int[] exp, int[] bInt) {
		if (value >= 0) {
			return value;
		}
		// Values -1..-16384 land here: -1 gives bInt[0] and -16384 gives bInt[16383].
		if (value > -EXP_BASE) {
			return bInt[-value - 1];
		}
		// Values -16385..-32768 land here: -16385 gives exp[0] and -32768 gives exp[16383].
		return exp[-value - EXP_BASE];
	}

	static short[] getArray(short value, short[][] array) {
		if (value < 0 || value >= array.length) {
			return null;
		}
		return array[value];
	}

	/**
	 * Splits s at every sep. A '\r' before the separator or the end is dropped with it, and empty
	 * pieces at the end are not returned, so a text ending in a newline gives no empty last row.
	 */
	static String[] splitString(String s, String sep) {
		Vector v = new Vector();
		int start = 0;
		while (true) {
			int end = s.indexOf(sep, start);
			// With no separator left, the rest of the text is the last piece.
			String part = s.substring(start, end < 0 ? s.length() : end);
			if (part.endsWith("\r")) {
				part = part.substring(0, part.length() - 1);
			}
			v.addElement(part);
			if (end < 0) {
				break;
			}
			start = end + sep.length();
		}
		// Only trailing empty pieces go, so "a##b" still gives a, "", b. An empty text gives no
		// rows at all.
		while (v.size() > 0 && ((String) v.lastElement()).length() == 0) {
			v.removeElementAt(v.size() - 1);
		}
		String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}
}
