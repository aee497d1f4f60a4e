package com.ss.bird;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
public class DataTest {
	@Before
	public void setUp() throws Exception {
		GMIDlet.context = RuntimeEnvironment.getApplication();
		Data.loadDB();
	}

	@After
	public void tearDown() {
		// Engine and Script state is static and would carry into the next test.
		Script.free();
		Engine.pops.removeAllElements();
		Engine.showRank = false;
		Engine.isBossRank = false;
		Engine.initGameTool = null;
		Engine.gameRank = 0;
	}

	/** Every rank entered as Engine.SM_RANK does it registers its rank data and populations. */
	@Test
	public void everyRankRegistersThroughSmRankCalls() throws Exception {
		java.util.List<Integer> bosses = Arrays.asList(1, 10, 15, 20, 25, 30);
		java.util.List<Integer> shows = Arrays.asList(5, 16, 26);
		// Each boss rank must take a card no earlier rank took.
		boolean[] cards = new boolean[Engine.takeBossCard.length];
		for (int r = 1; r <= 30; r++) {
			Engine.pops.removeAllElements();
			Engine.showRank = false;
			Engine.initGameTool = null;
			Engine.gameRank = (byte) r;
			Script.loadScript((byte) r);
			while (!Script.runInitEvent());
			String at = "rank " + r;
			boolean boss = bosses.contains(r);
			assertTrue(at, Engine.pops.size() >= 3);
			assertEquals(at, boss, Engine.isBossRank);
			int last = Engine.pops.lastElement().dbLine;
			assertEquals(at, boss, last == 13 || last == 14);
			assertEquals(at, shows.contains(r), Engine.showRank);
			// Ranks 1..10 use map 1, 11..20 map 2, and 21..30 map 3.
			assertEquals(at, r <= 10 ? 1 : r <= 20 ? 2 : 3, Engine.rankMap);
			assertTrue(at, Engine.rankMusic >= 0 && Engine.rankMusic <= 5);
			if (boss || shows.contains(r)) {
				assertEquals(at, boss ? 5 : 4, Engine.rankMusic);
			}
			// The HUD icons and Role.drawTip read pops 0..2 as what each form can eat.
			for (int i = 0; i < 3; i++) {
				assertEquals(at, i, Data.fishes[Engine.pops.elementAt(i).dbLine].level);
			}
			if (boss) {
				// Engine.changeWin indexes takeBossCard with it.
				assertFalse(at, cards[Engine.takeCardIndex]);
				cards[Engine.takeCardIndex] = true;
			}
			if (r == 1) {
				assertNull(Engine.initGameTool);
			} else if (Engine.initGameTool != null) {
				for (short t : Engine.initGameTool) {
					assertTrue(at, t >= 0 && t <= 3);
				}
			}
			// Registering rank r unlocks rank r + 1.
			assertEquals(at, r + 1, Engine.unlocked_rank[0]);
			Script.free();
		}
		// One more call after the last event changes nothing.
		int n = Engine.pops.size();
		assertTrue(Script.runInitEvent());
		assertEquals(n, Engine.pops.size());
		// A card index past the six boss cards is held to the last one.
		Engine.initRank(new short[] {30, 0, 0, 0, 5, 3, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1});
		assertEquals(Engine.takeBossCard.length - 1, Engine.takeCardIndex);
	}

	/** Tables meet what the code takes of them. */
	@Test
	public void tablesHoldWhatTheGameReads() throws Exception {
		Data.loadSpriteData();
		Data.loadEffData();
		for (int k = 13; k <= 14; k++) {
			// Fishes 13 and 14 take modes 14 and 15, both at level 3.
			assertEquals(k + 1, Data.fishes[k].mode);
			assertEquals(3, Data.fishes[k].level);
		}
		for (int k = 9; k <= 12; k++) {
			// Fishes 9..12 hold levels -1..-4, for example 8 - 9 = -1.
			assertEquals(8 - k, Data.fishes[k].level);
		}
		for (int k : new int[] {2, 3, 4, 8}) {
			assertTrue(Data.fishes[k].w > 0 && Data.fishes[k].speedX > 0);
		}
		// The fish modes are joined by four more sprite modes, 20..23.
		int[] modes = new int[Data.fishes.length + 4];
		for (int k = 0; k < Data.fishes.length; k++) {
			Fish f = Data.fishes[k];
			assertTrue(f.icon >= 0 && f.icon <= 9);
			modes[k] = f.mode;
		}
		for (int i = 0; i < 4; i++) {
			modes[Data.fishes.length + i] = 20 + i;
		}
		for (int m : modes) {
			short[][] area = Data.defaultArea[m];
			assertNotNull("area " + m, area);
			short[][] clips = Data.spriteClipData[m];
			int w = clips[0][2], h = clips[0][3];
			// Boxes stay inside the sprite, which is drawn centred on (x, y).
			for (short[] box : area) {
				// The +1 allows for odd sizes. For example, w 31 gives x from -15 to 16.
				assertTrue("area " + m, box[0] >= -w / 2 && box[0] + box[2] <= w / 2 + 1
						&& box[1] <= h / 2 + 1 && box[1] - box[3] >= -h / 2 - 1);
			}
			for (int s = 0; s < 3; s++) {
				assertEquals(s + 1, Data.spriteMotionData[m][s][1][0]);
				// Motion value 3 of every motion is half the sprite width.
				assertEquals(w / 2, Engine.getMotionValue((short) m, (byte) s, (byte) 3, 0));
			}
			assertNull(Data.spriteFrameData[m]);
		}
		assertEquals(13, Data.animals.length);
		for (int i = 0; i < 13; i++) {
			Animal a = Data.animals[i];
			assertEquals(i, a.type);
			assertTrue(a.mapLayer == 0 || a.mapLayer == 2);
		}
		assertEquals(0, Data.animals[0].moveType);
		assertEquals(2, Data.animals[0].state);
		java.util.List<Integer> drawn = Arrays.asList(0, 6, 7, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
		for (int i = 0; i <= 4; i++) {
			GameTool g = Data.gameTools[i];
			assertEquals(i, g.type);
			assertTrue(g.frameLen > 0);
			assertFalse(drawn.contains(g.imageIndex));
		}
		// The card rises from the bottom of the map (Engine gives it y = Map.mapH).
		assertTrue(Data.gameTools[4].speed > 0);
		for (int id = 1; id <= 27; id++) {
			if (id != 17 && id != 18) {
				assertTrue("button " + id, Data.buttonData[id].length >= 5);
			}
		}
		for (int t : new int[] {0, 1, 2, 3, 4, 10, 11, 12, 13}) {
			assertEquals(3, Data.effData[t][0]);
			assertTrue(Data.effData[t][2] > 0);
		}
	}

	/** Message reads the seven pay points; shop items owned for good are not rebuyable. */
	@Test
	public void payPointsReadByMessage() throws Exception {
		new Message();
		assertEquals(7, Message.PPData.length);
		// Only pay points 2 and 6 are marked for rebuying.
		assertArrayEquals(new byte[] {0, 0, 1, 0, 0, 0, 1}, Message.reBuy);
		for (int i = 0; i < 7; i++) {
			assertEquals(1, Message.PPData[i]);
			assertTrue(Message.PPContext[i].length() > 0 && Message.PPInfo[i].length() > 0);
		}
	}

	@Test
	public void splitStringDropsCarriageReturnsAndTrailingEmptyRows() {
		// Each "\r\n" ends a row, '#' is not a separator here, and the two empty rows at the end
		// go.
		assertArrayEquals(new String[] {"h", "a#b", "c"}, Variable.splitString("h\r\na#b\r\nc\r\n\r\n", "\n"));
		assertArrayEquals(new String[] {"a", "", "b"}, Variable.splitString("a##b", "#"));
		assertArrayEquals(new String[] {"abc"}, Variable.splitString("abc", "#"));
		assertEquals(0, Variable.splitString("", "\n").length);
	}

	@Test
	public void valuesResolveLiteralsConstantsVariablesAndArrays() {
		int[] exp = {7, 8};
		// bInt holds ints beyond the short range, such as 100000.
		int[] bInt = {-5, 100000};
		assertEquals(32767, Variable.getInt((short) 32767, exp, bInt));
		assertEquals(-5, Variable.getInt((short) -1, exp, bInt));
		assertEquals(100000, Variable.getInt((short) -2, exp, bInt));
		// -16386 names exp[1], which is 8.
		assertEquals(8, Variable.getInt((short) -16386, exp, bInt));
		short[][] array = {{1, 2}};
		assertSame(array[0], Variable.getArray((short) 0, array));
		assertNull(Variable.getArray((short) -1, array));
		assertNull(Variable.getArray((short) 1, array));
	}

	@Test
	public void searchFileStopsAtTheNamedEntry() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// The layout is a short entry count, then per entry a UTF name, an int length and that
		// many bytes.
		o.writeShort(2);
		o.writeUTF("map1");
		o.writeInt(3);
		o.write(new byte[] {1, 2, 3});
		o.writeUTF("map2");
		o.writeInt(1);
		o.write(9);
		byte[] pak = b.toByteArray();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(pak));
		// searchFile returns the entry's length and leaves the stream at its data; it returns -1
		// for a name not found.
		assertEquals(1, Data.searchFile(in, "map2"));
		assertEquals(9, in.readByte());
		assertEquals(-1, Data.searchFile(new DataInputStream(new ByteArrayInputStream(pak)), "map3"));
	}
}
