/*
 * Integer trigonometry and geometry helpers with no state. sin and cos read a whole-degree table
 * scaled by RATIO. angle gives the direction from one point to another, classifying its quadrant,
 * computing the scaled sine through sqrt, and then searching that quadrant's 90-degree window of
 * the table. sqrt returns 100 times the square root, so results stay in integers.
 */
package com.ss.bird;

public class GMath {
	/**
	 * Fixed-point scale: a table value of 4096 stands for 1.0, as at sin(90).
	 */
	static final short RATIO = 4096;

	static short sinTable[] = { 0, 71, 142, 214, 285, 356, 428, 499, 570, 640,
			711, 781, 851, 921, 990, 1060, 1129, 1197, 1265, 1333, 1400, 1467,
			1534, 1600, 1665, 1731, 1795, 1859, 1922, 1985, 2047, 2109, 2170,
			2230, 2290, 2349, 2407, 2465, 2521, 2577, 2632, 2687, 2740, 2793,
			2845, 2896, 2946, 2995, 3043, 3091, 3137, 3183, 3227, 3271, 3313,
			3355, 3395, 3435, 3473, 3510, 3547, 3582, 3616, 3649, 3681, 3712,
			3741, 3770, 3797, 3823, 3848, 3872, 3895, 3917, 3937, 3956, 3974,
			3991, 4006, 4020, 4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090,
			4093, 4095, 4096, 4095, 4093, 4090, 4086, 4080, 4073, 4065, 4056,
			4045, 4033, 4020, 4006, 3991, 3974, 3956, 3937, 3917, 3895, 3872,
			3848, 3823, 3797, 3770, 3741, 3712, 3681, 3649, 3616, 3582, 3547,
			3510, 3473, 3435, 3395, 3355, 3313, 3271, 3227, 3183, 3137, 3091,
			3043, 2995, 2946, 2896, 2845, 2793, 2740, 2687, 2632, 2577, 2521,
			2465, 2407, 2349, 2290, 2230, 2170, 2109, 2048, 1985, 1922, 1859,
			1795, 1731, 1665, 1600, 1534, 1467, 1400, 1333, 1265, 1197, 1129,
			1060, 990, 921, 851, 781, 711, 640, 570, 499, 428, 356, 285, 214,
			142, 71, 0, -71, -142, -214, -285, -356, -428, -499, -570, -640,
			-711, -781, -851, -921, -990, -1060, -1129, -1197, -1265, -1333,
			-1400, -1467, -1534, -1600, -1665, -1731, -1795, -1859, -1922,
			-1985, -2047, -2109, -2170, -2230, -2290, -2349, -2407, -2465,
			-2521, -2577, -2632, -2687, -2740, -2793, -2845, -2896, -2946,
			-2995, -3043, -3091, -3137, -3183, -3227, -3271, -3313, -3355,
			-3395, -3435, -3473, -3510, -3547, -3582, -3616, -3649, -3681,
			-3712, -3741, -3770, -3797, -3823, -3848, -3872, -3895, -3917,
			-3937, -3956, -3974, -3991, -4006, -4020, -4033, -4045, -4056,
			-4065, -4073, -4080, -4086, -4090, -4093, -4095, -4096, -4095,
			-4093, -4090, -4086, -4080, -4073, -4065, -4056, -4045, -4033,
			-4020, -4006, -3991, -3974, -3956, -3937, -3917, -3895, -3872,
			-3848, -3823, -3797, -3770, -3741, -3712, -3681, -3649, -3616,
			-3582, -3547, -3510, -3473, -3435, -3395, -3355, -3313, -3271,
			-3227, -3183, -3137, -3091, -3043, -2995, -2946, -2896, -2845,
			-2793, -2740, -2687, -2632, -2577, -2521, -2465, -2407, -2349,
			-2290, -2230, -2170, -2109, -2048, -1985, -1922, -1859, -1795,
			-1731, -1665, -1600, -1534, -1467, -1400, -1333, -1265, -1197,
			-1129, -1060, -990, -921, -851, -781, -711, -640, -570, -499, -428,
			-356, -285, -214, -142, -71 };

	public static short sin(int degree) {
		// Negative degrees are raised by 360 until non-negative, and then reduced mod 360: -450
		// becomes -90, then 270, giving -4096.
		while (degree < 0)
			degree += 360;
		return sinTable[degree % 360];
	}

	public static short cos(int degree) {
		// cos is read as sin shifted by 90 degrees, through the same table.
		return sin(degree + 90);
	}

	public static int angle(int x0, int y0, int x1, int y1) {
		int dx = (x1 - x0);
		int dy = (y0 - y1);
		int qd = getExactQD(x0, y0, x1, y1);
		int start = getAngleArea(qd);
		// Identical points give qd 0; returning here also avoids dividing by sqrt(0), which is 0.
		if (qd == 0) {
			return 0;
		}

		// sqrt adds a factor of 100, which the 100 here cancels, so sin is dx*RATIO/distance. From
		// (0,0) to (3,-4): dx=3, dy=4, sqrt(25)=500, giving 3*409600/500=2457. For the product to
		// fit in an int, |dx| must stay below about 5242.
		int sin = dx * 100 * RATIO / GMath.sqrt(dx * dx + dy * dy);
		int angle = 0;
		// Finds the entry at or just before the value, in rising or falling stretches of the
		// table. For 2457 in quadrant 1 (start 0), 2407 at index 36 and 2465 at 37 bracket it,
		// giving 36 degrees clockwise from straight up.
		for (int i = start; i < sinTable.length && i < start + 90; i++) {
			if (sin == sinTable[i]) {
				angle = i;
				break;
			} else if (i + 1 < sinTable.length) {
				if (sin > sinTable[i] && sin < sinTable[i + 1]) {
					angle = i;
					break;
				} else if (sin < sinTable[i] && sin > sinTable[i + 1]) {
					angle = i;
					break;
				}
			}
		}
		return angle;
	}

	private static int getAngleArea(int qd) {
		int start = 0;

		switch (qd) {
		case 1:
			start = 0;
			break;
		case 2:
			start = 270;
			break;
		case 3:
			start = 180;
			break;
		case 4:
			start = 90;
			break;
		default:
			start = ((qd - 1) % 4) * 90;
		break;
		}

		return start;
	}

	static byte getExactQD(int x, int y, int tx, int ty) {
		byte qd = 0;

		if (x != tx && y != ty) {
			if (tx > x) {
				qd = (byte) ((ty > y) ? 4 : 1);
			} else {
				qd = (byte) ((ty > y) ? 3 : 2);
			}
		} else {
			if (x == tx) {
				if (ty > y) {
					qd = 7;
				} else if (ty < y) {
					qd = 5;
				}
			}

			if (ty == y) {
				if (tx > x) {
					qd = 6;
				} else if (tx < x) {
					qd = 8;
				}
			}

		}
		return qd;
	}

	private static short getAngleArea(int difX, int difY) {
		short sforDegree = 0;
		if ((difX < 0 || difY < 0)) {
			if (difX >= 0 && difY < 0) {
				sforDegree = 1 * 90;
			} else if (difX < 0 && (difY < 0)) {
				sforDegree = 2 * 90;
			} else if (difX < 0 && (difY > 0)) {
				sforDegree = 3 * 90;
			}
		}
		return sforDegree;
	}


	public static final int sqrt(long a) {
		// For a <= 0 the result is 0; otherwise it is floor(sqrt(a*10000)), so 25 gives 500.
		if (a > 0) {
			long b = a * 10000;
			long s = b;
			long v;
			for (;;) {
				// Newton step from above; it stops as soon as the estimate no longer shrinks.
				v = (b / s + s) / 2;
				if (v < s) {
					s = v;
				}
				else {
					break;
				}
			}
			return (int) s;
		}
		return 0;
	}

	public static boolean pointHitRect(int px, int py, int rx, int ry, int rw,
			int rh) {
		// The edges are strict, so a point lying exactly on rx or ry is not a hit.
		return px > rx && px < rx + rw && py > ry && py < ry + rh;

	}

}
