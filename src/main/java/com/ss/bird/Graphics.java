/*
 * Holds six distinct byte constants for alignment positions, from LEFT (0) to RIGHT (5).
 */
package com.ss.bird;

public class Graphics {
	public static final byte VCENTER = 4;
	public static final byte BOTTOM = 3;
	public static final byte HCENTER = 2;
	public static final byte RIGHT = 5;
	public static final byte TOP = 1;
	public static final byte LEFT = 0;
}
