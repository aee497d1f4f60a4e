package com.ss.bird;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's tables, read from assets/data/*.txt: a header line, one row a line, columns split
 * by '#', the first column being the row's index in its table.
 */
public class Data {
	static Fish[] fishes;
	static Animal[] animals;
	static GameTool[] gameTools;
	static short[][] buttonData;
	static short[][][] defaultArea;
	static short[][][][] spriteMotionData;
	static short[][][] spriteClipData;
	static short[][][] spriteFrameData;
	static short[][] effData;

	/** Rows of a table file as numbers, header left out. */
	static int[][] readTable(String name) throws IOException {
		String[] lines = Variable.splitString(Script.loadTxt("data/" + name), "\n");
		// max(0, ...) gives an empty table for an empty file instead of a negative size.
		int[][] rows = new int[Math.max(0, lines.length - 1)][];
		for (int i = 1; i < lines.length; i++) {
			String[] col = Variable.splitString(lines[i], "#");
			rows[i - 1] = new int[col.length];
			for (int j = 0; j < col.length; j++) {
				// A column that is not a whole number, an empty one too, throws
				// NumberFormatException and the load stops.
				rows[i - 1][j] = Integer.parseInt(col[j].trim());
			}
		}
		return rows;
	}

	/** Table size: one more than the highest index in column 0, at least min. */
	static int size(int[][] rows, int min) {
		for (int i = 0; i < rows.length; i++) {
			// Indexes 0, 3 and 5 give 6; the area and sprite tables keep at least 24 slots even
			// with fewer rows.
			min = Math.max(min, rows[i][0] + 1);
		}
		return min;
	}

	static void loadDB() throws IOException {
		// kind#mode#level#w#h#icon#score#attack#dieState#speedX#speedY
		int[][] t = readTable("fish.txt");
		fishes = new Fish[size(t, 0)];
		for (int i = 0; i < t.length; i++) {
			int[] r = t[i];
			Fish f = new Fish();
			f.mode = r[1];
			f.level = r[2];
			f.w = r[3];
			f.h = r[4];
			f.icon = r[5];
			f.score = r[6];
			f.attack = r[7];
			f.dieState = r[8];
			f.speedX = r[9];
			f.speedY = r[10];
			// Rows go to the slot named in column 0, so their order in the file does not matter; a
			// repeated index keeps the later row, a skipped one stays null.
			fishes[r[0]] = f;
		}
		// type#moveType#state#state2#frameLen#addScore#appearTime#mapLayer#trans#w#h#x#y
		t = readTable("animal.txt");
		animals = new Animal[size(t, 0)];
		for (int i = 0; i < t.length; i++) {
			int[] r = t[i];
			Animal a = new Animal();
			a.type = r[0];
			a.moveType = r[1];
			a.state = r[2];
			a.state2 = r[3];
			a.frameLen = r[4];
			a.addScore = r[5];
			a.appearTime = r[6];
			a.mapLayer = r[7];
			a.trans = r[8];
			a.w = r[9];
			a.h = r[10];
			a.x = r[11];
			a.y = r[12];
			animals[r[0]] = a;
		}
		// type#speed#frameLen#imageIndex#appearTime#effectTime
		t = readTable("tool.txt");
		gameTools = new GameTool[size(t, 0)];
		for (int i = 0; i < t.length; i++) {
			int[] r = t[i];
			GameTool g = new GameTool();
			g.type = r[0];
			g.speed = r[1];
			g.frameLen = r[2];
			g.imageIndex = r[3];
			g.appearTime = r[4];
			g.effectTime = r[5];
			gameTools[r[0]] = g;
		}
		// mode#attX#attY#attW#attH#hurtX#hurtY#hurtW#hurtH
		t = readTable("area.txt");
		defaultArea = new short[size(t, 24)][][];
		for (int i = 0; i < t.length; i++) {
			int[] r = t[i];
			// defaultArea[mode] = {attack box, hurt box}, each {x, y, w, h}; values are cut to
			// short.
			defaultArea[r[0]] = new short[][] {
					{(short) r[1], (short) r[2], (short) r[3], (short) r[4]},
					{(short) r[5], (short) r[6], (short) r[7], (short) r[8]}};
		}
		// id#x#y#w#h#s#img#imgPressed; ids without a row stay null
		t = readTable("button.txt");
		buttonData = new short[size(t, 28)][];
		for (int i = 0; i < t.length; i++) {
			// The id column is dropped, so img lands at [5] and imgPressed at [6], where
			// Button.init reads them.
			buttonData[t[i][0]] = new short[t[i].length - 1];
			for (int j = 1; j < t[i].length; j++) {
				buttonData[t[i][0]][j - 1] = (short) t[i][j];
			}
		}
	}

	/**
	 * mode#w#h#idleHold#eatHold#hurtHold. A sheet is a strip of four w x h cells; idle plays
	 * cells 0 and 1, eat cell 2 twice, hurt cell 3 twice. A frame is {clip, trans, hold, xOff,
	 * xOffMirrored, yOff}; Role draws at (x - xOff, y - yOff) plus half the cell, so xOff w/2 and
	 * yOff -h/2 centre the sprite on (x, y).
	 */
	static void loadSpriteData() throws IOException {
		int[][] t = readTable("sprite.txt");
		int n = size(t, 24);
		spriteMotionData = new short[n][][][];
		spriteClipData = new short[n][][];
		spriteFrameData = new short[n][][];
		for (int i = 0; i < t.length; i++) {
			int[] r = t[i];
			short w = (short) r[1], h = (short) r[2];
			short[][] clips = new short[4][];
			for (int k = 0; k < 4; k++) {
				// Cell k starts at k * w: w 80 gives x 0, 80, 160, 240.
				clips[k] = new short[] {(short) (k * w), 0, w, h};
			}
			spriteClipData[r[0]] = clips;
			int[][] cells = {{0, 1}, {2, 2}, {3, 3}};
			short[][][] motion = new short[3][2][];
			for (int s = 0; s < 3; s++) {
				for (int f = 0; f < 2; f++) {
					// Each state takes its hold from its own column: idleHold, eatHold, hurtHold.
					motion[s][f] = new short[] {(short) cells[s][f], 0, (short) r[3 + s],
							(short) (w / 2), (short) (w / 2), (short) (-h / 2)};
				}
			}
			spriteMotionData[r[0]] = motion;
		}
	}

	/** type#group#index#frames#hold#anchor; types without a row stay null. */
	static void loadEffData() throws IOException {
		int[][] t = readTable("effect.txt");
		effData = new short[size(t, 0)][];
		for (int i = 0; i < t.length; i++) {
			effData[t[i][0]] = new short[t[i].length - 1];
			for (int j = 1; j < t[i].length; j++) {
				effData[t[i][0]][j - 1] = (short) t[i][j];
			}
		}
	}

	/**
	 * A pak is a short count, then per entry its name (UTF) and its length in bytes (int)
	 * followed by its data. Returns the entry's index with dis at the start of its data, or -1.
	 */
	static int searchFile(DataInputStream dis, String name) {
		try {
			int count = dis.readShort();
			for (int i = 0; i < count; i++) {
				String entry = dis.readUTF();
				int len = dis.readInt();
				if (entry.equals(name)) {
					// The length is read before the name is tested, so on a match dis already
					// stands at the data.
					return i;
				}
				dis.skipBytes(len);
			}
		} catch (IOException e) {
			// A read error returns -1, the same as a name not found.
			e.printStackTrace();
		}
		return -1;
	}
}
