package com.ss.bird;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Rank scripts, assets/script/rank<N>.txt: a header line, then one row a line, columns split by
 * '#'. Rows "array#v..." and "var#v..." are read at load time into array (row k is named @k) and
 * exp (named $k). The others are init events, run in file order:
 * "rank#<17 values>" (Engine.initRank), "fish#kind#num#begin#span#min#max#ai" (Engine.setFish)
 * and "game#v..." (Engine.initGame). A number outside 0..32767 is kept in bInt and named by it.
 */
public class Script {
	static int[] exp;
	static int[] bInt;
	static short[][] array;
	static final byte EV_RANK = 0;
	static final byte EV_FISH = 1;
	static final byte EV_GAME = 2;
	static short[][] events;// [0] event kind, then its values
	static int eventIndex;

	static String loadTxt(String name) throws IOException {
		InputStream in = GMIDlet.context.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// read gives -1 at the end of the stream.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		// Decoded as UTF-8 whatever the platform's default.
		return new String(out.toByteArray(), "UTF-8");
	}

	static void loadScript(byte rank) throws IOException {
		String[] lines = Variable.splitString(loadTxt("script/rank" + rank + ".txt"), "\n");
		Vector ev = new Vector();
		Vector arr = new Vector();
		Vector vars = new Vector();
		Vector ints = new Vector();
		for (int i = 1; i < lines.length; i++) {
			String[] col = Variable.splitString(lines[i].trim(), "#");
			if (col.length == 0) {
				continue;
			}
			String kind = col[0];
			if (kind.equals("array")) {
				short[] v = new short[col.length - 1];
				for (int j = 1; j < col.length; j++) {
					v[j - 1] = (short) Integer.parseInt(col[j]);
				}
				arr.addElement(v);
				continue;
			}
			if (kind.equals("var")) {
				for (int j = 1; j < col.length; j++) {
					vars.addElement(Integer.valueOf(Integer.parseInt(col[j])));
				}
				continue;
			}
			// Rows of any other kind are skipped.
			byte type = kind.equals("rank") ? EV_RANK : kind.equals("fish") ? EV_FISH : kind.equals("game") ? EV_GAME : -1;
			if (type < 0) {
				continue;
			}
			short[] e = new short[col.length];
			e[0] = type;
			for (int j = 1; j < col.length; j++) {
				e[j] = value(col[j], ints);
			}
			ev.addElement(e);
		}
		events = new short[ev.size()][];
		ev.copyInto(events);
		array = new short[arr.size()][];
		arr.copyInto(array);
		exp = toInts(vars);
		bInt = toInts(ints);
		eventIndex = 0;
	}

	/** "@k" an array row, "$k" a variable, else a number. */
	private static short value(String s, Vector ints) {
		if (s.startsWith("@")) {
			return (short) Integer.parseInt(s.substring(1));
		}
		if (s.startsWith("$")) {
			// $k is stored as -(k + EXP_BASE), apart from the numbers kept in bInt (-1, -2, ...)
			// and from plain values 0..32767.
			return (short) -(Integer.parseInt(s.substring(1)) + Variable.EXP_BASE);
		}
		int n = Integer.parseInt(s);
		// Negative numbers go to bInt as well.
		if (n >= 0 && n <= Short.MAX_VALUE) {
			return (short) n;
		}
		ints.addElement(Integer.valueOf(n));
		// The first such number becomes -1, the next -2, in the order they are met.
		return (short) -ints.size();
	}

	private static int[] toInts(Vector v) {
		int[] a = new int[v.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = ((Integer) v.elementAt(i)).intValue();
		}
		return a;
	}

	/** Runs the next init event; true once none is left, so the last call runs the last event. */
	static boolean runInitEvent() {
		// Also true before a script is loaded and after free.
		if (events == null || eventIndex >= events.length) {
			return true;
		}
		short[] e = events[eventIndex++];
		short[] dat = new short[e.length - 1];
		System.arraycopy(e, 1, dat, 0, dat.length);
		switch (e[0]) {
		case EV_RANK:
			Engine.initRank(dat);
			break;
		case EV_FISH:
			// kind, num, begin, span, min and max go through exp/bInt; ai names an array row.
			Engine.setFish(get(dat[0]), get(dat[1]), get(dat[2]), get(dat[3]), get(dat[4]), get(dat[5]),
					Variable.getArray(dat[6], array));
			break;
		default:
			Engine.initGame(dat);
			break;
		}
		return eventIndex >= events.length;
	}

	private static int get(short v) {
		return Variable.getInt(v, exp, bInt);
	}

	static void free() {
		events = null;
		eventIndex = 0;
		exp = null;
		bInt = null;
		array = null;
	}
}
