package com.ss.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes getPixel read what was really drawn. The qualifiers fix a 533x320
 * landscape mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	Bitmap bmp;

	@Before
	public void setUp() {
		GMIDlet.context = RuntimeEnvironment.getApplication();
		Tools.initOverallAlpha();
		Tools.initXfermodes();
		// Map offsets are static and outlive a test, so each test starts from zero.
		Map.setOffX = 0;
		Map.setOffY = 0;
		bmp = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
	}

	/** Draws the queue onto a cleared bmp. */
	void flush() {
		// Clearing to transparent leaves alpha 0 wherever the queue draws nothing.
		bmp.eraseColor(0);
		// Drawing also empties the queue, so a second flush without adds gives a blank bitmap.
		Tools.drawAll(new Canvas(bmp), new Paint());
	}

	int alpha(int x, int y) {
		return Color.alpha(bmp.getPixel(x, y));
	}

	/** {left, top, right, bottom} (inclusive) of the pixels at least half opaque. */
	int[] box() {
		// With no pixel half opaque, the box stays {9999, 9999, -1, -1}.
		int[] b = { 9999, 9999, -1, -1 };
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (alpha(x, y) >= 128) {
					b[0] = Math.min(b[0], x);
					b[1] = Math.min(b[1], y);
					b[2] = Math.max(b[2], x);
					b[3] = Math.max(b[3], y);
				}
		return b;
	}

	@Test
	public void queueDrawsByLayerStableShiftedAndEmpties() {
		Map.setOffX = 30;
		Map.setOffY = 20;
		Tools.addRect(40, 30, 10, 10, true, (byte) 0, 0xFFFF0000, 5);
		// This layer-1 rect is added after a layer-5 rect yet ends up under it, so lower layers
		// draw first.
		Tools.addRect(40, 30, 10, 10, true, (byte) 0, 0xFF00FF00, 1);
		Tools.addImage(99, 0, 40, 30, (byte) 0, (byte) 0, 5); // no such image: skipped
		Tools.addRect(40, 30, 10, 10, true, (byte) 0, 0xFF0000FF, 5);
		flush();
		// map point (40, 30) lands on screen at (10, 10); the last of the two layer-5 rects wins
		assertEquals(0xFF0000FF, bmp.getPixel(10, 10));
		assertEquals(0xFF0000FF, bmp.getPixel(19, 19));
		// 10x10 from (10, 10) covers 10..19, so (20, 20) stays empty.
		assertEquals(0, bmp.getPixel(20, 20));
		flush();
		assertEquals(0, bmp.getPixel(10, 10));
	}

	@Test
	public void anchorsPlaceTheBoxAroundThePoint() {
		for (int a = 0; a <= 8; a++) {
			Tools.addRect(100, 60, 20, 10, true, (byte) a, 0xFFFFFFFF, 0);
			flush();
			// a / 3 picks the column (left, centre, right) and a % 3 the row (top, centre,
			// bottom). For a = 8 the box spans 80..99 by 50..59.
			int left = 100 - 10 * (a / 3), top = 60 - 5 * (a % 3);
			assertEquals("anchor " + a, left + "," + top + "," + (left + 19) + "," + (top + 9), str(box()));
		}
		// ARC and strings take the anchor the same way
		Tools.addARC(100, 60, 20, 20, 0, 360, true, (byte) 8, 0xFFFFFFFF, 0);
		flush();
		// The 20x20 circle spans 80..99 by 40..59. Its centre (90, 50) is filled, and the corner
		// pixel (81, 41) lies outside it.
		assertEquals(255, alpha(90, 50));
		assertEquals(0, alpha(81, 41));
		Tools.addString("88", 100, 60, (byte) 4, 0xFFFFFFFF, 0, 20);
		flush();
		int[] b = box();
		assertTrue(Math.abs((b[0] + b[2]) / 2 - 100) <= 2);
		assertTrue(b[1] > 45 && b[3] < 75);
	}

	String str(int[] b) {
		return b[0] + "," + b[1] + "," + b[2] + "," + b[3];
	}

	@Test
	public void alphaConventions() {
		// masks take ALPHA[i] as a black of that strength
		Tools.addRect(0, 0, 200, 150, true, (byte) 0, 0xFFFFFFFF, 0);
		Tools.addMask(0, 0, 50, 50, Tools.ALPHA[20], 1);
		Tools.addMask(50, 0, 50, 50, Tools.ALPHA[10], 1);
		Tools.addMask(100, 0, 50, 50, Tools.ALPHA[0], 1);
		Tools.addMask(150, 0, 50, 50, 0x33000000, 1);
		flush();
		assertEquals(0xFF000000, bmp.getPixel(10, 10));
		assertEquals(127, Color.red(bmp.getPixel(60, 10)), 2);
		assertEquals(0xFFFFFFFF, bmp.getPixel(110, 10));
		// 0x33 is 51, so the white beneath keeps 255 - 51 = 204.
		assertEquals(204, Color.red(bmp.getPixel(160, 10)), 2);

		// images: the literals 0 and 1 draw as is, ALPHA[0] hides, ALPHA[10] halves
		int[] alphas = { 0, 1, Tools.ALPHA[0], Tools.ALPHA[10] };
		int[] seen = new int[4];
		for (int i = 0; i < 4; i++) {
			Tools.addImage(7, 0, 0, 0, alphas[i], (byte) 0, (byte) 0, 0);
			flush();
			seen[i] = alpha(20, 20);
		}
		assertEquals(255, seen[0]);
		assertEquals(255, seen[1]);
		assertEquals(0, seen[2]);
		assertEquals(127, seen[3], 2);
	}

	@Test
	public void scaleZeroIsUnscaledPerAxisAroundTheAnchor() {
		Tools.addImage(0, 36, 100, 100, 0f, 0f, (byte) 5, (byte) 0, 0);
		flush();
		int[] one = box();
		// Anchor 5 is centre-bottom, so left, right and bottom stay put while the doubled height
		// grows upward.
		Tools.addImage(0, 36, 100, 100, 0f, 2f, (byte) 5, (byte) 0, 0);
		flush();
		int[] two = box();
		assertEquals(one[0], two[0], 1);
		assertEquals(one[2], two[2], 1);
		assertEquals(one[3], two[3], 1);
		assertEquals(2 * (one[3] - one[1] + 1), two[3] - two[1] + 1, 2);
	}

	@Test
	public void clipsGridCellsDigitsAndMirrorCutTheRightPart() {
		Bitmap strip = Tools.getImage(0, 1);
		assertNotNull(strip);
		// The strip is cut into 10 equal cells. Any remainder of the width belongs to none of
		// them.
		int cw = strip.getWidth() / 10, ch = strip.getHeight();
		Tools.addImage(0, 1, 0, 0, (byte) 0, (byte) 0, 0);
		flush();
		// A copy is kept because the next flushes erase bmp.
		Bitmap whole = bmp.copy(Bitmap.Config.ARGB_8888, false);

		// grid cell 3 of 10 anchored bottom-right at (150, 100)
		Tools.addGridImage(0, 1, 150, 100, 10, 1, 3, 0, (byte) 8, (byte) 0, 0);
		flush();
		same(whole, 3 * cw, 0, 150 - cw, 100 - ch, cw, ch, false);
		// A bottom-right anchor ends the box one pixel short of the point.
		assertEquals(0, alpha(150, 100));

		// a clip of cells 2..3 anchored centre, then mirrored
		int[] clip = { 2 * cw, 0, 2 * cw, ch };
		Tools.addImage(0, 1, 100, 75, clip, (byte) 4, (byte) 0, 0);
		flush();
		same(whole, 2 * cw, 0, 100 - cw, 75 - ch / 2, 2 * cw, ch, false);
		Tools.addImage(0, 1, 100, 75, clip, (byte) 4, (byte) 1, 0);
		flush();
		same(whole, 2 * cw, 0, 100 - cw, 75 - ch / 2, 2 * cw, ch, true);

		// 305: digits 3, 0, 5 with 2 pixels between them, top-left at (10, 20)
		Tools.addNum(305, 0, 1, 10, 20, 10, 2, (byte) 0, 0);
		flush();
		same(whole, 3 * cw, 0, 10, 20, cw, ch, false);
		same(whole, 0, 0, 10 + cw + 2, 20, cw, ch, false);
		same(whole, 5 * cw, 0, 10 + 2 * (cw + 2), 20, cw, ch, false);
	}

	/** bmp's w x h at (dx, dy) equals src's at (sx, sy), mirrored horizontally if asked. */
	void same(Bitmap src, int sx, int sy, int dx, int dy, int w, int h, boolean mirror) {
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				assertEquals(x + "," + y, src.getPixel(sx + (mirror ? w - 1 - x : x), sy + y), bmp.getPixel(dx + x, dy + y));
	}

	@Test
	public void hitAndInAreaAtTheirEdges() {
		// Boxes that share only an edge do not hit, but one pixel of overlap does.
		assertTrue(Tools.hit(0, 0, 10, 10, 9, 9, 5, 5));
		assertFalse(Tools.hit(0, 0, 10, 10, 10, 0, 5, 5));
		assertFalse(Tools.hit(0, 0, 10, 10, 0, 10, 5, 5));
		assertFalse(Tools.hit(0, 0, 10, 10, -5, 0, 5, 5));
		assertTrue(Tools.hit(0, 0, 10, 10, -4, -4, 5, 5));
		// Left and top edges are inside, right and bottom are not: x runs 10..39, y runs 20..59.
		int[] area = { 10, 20, 30, 40 };
		assertTrue(Tools.inArea(area, new int[] { 10, 20 }));
		assertTrue(Tools.inArea(area, new int[] { 39, 59 }));
		assertFalse(Tools.inArea(area, new int[] { 40, 30 }));
		assertFalse(Tools.inArea(area, new int[] { 20, 60 }));
		assertFalse(Tools.inArea(area, new int[] { 9, 30 }));
	}

	@Test
	public void rootAndAngleOverLongAndZeroDistances() {
		// The root comes back times 100: sqrt(25) = 5 gives 500.
		assertEquals(500, GMath.sqrt(25));
		assertEquals(20000, GMath.sqrt(40000));
		// The angle depends on direction only, and a zero distance gives 0.
		assertEquals(GMath.angle(0, 0, 3, -4), GMath.angle(0, 0, 300, -400));
		assertEquals(0, GMath.angle(5, 5, 5, 5));
	}

	@Test
	public void nextIntStaysInItsRange() {
		boolean[] seen = new boolean[6];
		// 2000 draws make it all but certain that each value in range shows up.
		for (int i = 0; i < 2000; i++) {
			int n = Tools.nextInt(3);
			assertTrue(n >= 0 && n < 3);
			int m = Tools.nextInt(3, 4);
			assertTrue(m == 3 || m == 4);
			// reversed bounds, as Engine's spawn rows can give
			int r = Tools.nextInt(5, 1);
			assertTrue(r >= 1 && r <= 5);
			seen[m] = seen[r] = true;
		}
		assertTrue(seen[3] && seen[4] && seen[1] && seen[5]);
		// A bound of 0 returns 0 rather than failing.
		assertEquals(0, Tools.nextInt(0));
	}

	@Test
	public void isDrawMap2LooksAtTheSideItMovesTo() {
		// Map sizes are static and not reset in setUp, so they are set here.
		Map.mapW = 840;
		Map.mapH = 480;
		// GameTool: bottom-left anchored 50x50, side 1 rising from mapH, side 2 falling from -50
		assertTrue(Tools.isDrawMap2(100, 480, 50, 50, (byte) 2, (byte) 1));
		assertTrue(Tools.isDrawMap2(100, 1, 50, 50, (byte) 2, (byte) 1));
		// The box spans y - 50 to y, so at y = 0 it lies wholly above the map.
		assertFalse(Tools.isDrawMap2(100, 0, 50, 50, (byte) 2, (byte) 1));
		assertTrue(Tools.isDrawMap2(100, -50, 50, 50, (byte) 2, (byte) 2));
		assertTrue(Tools.isDrawMap2(100, 529, 50, 50, (byte) 2, (byte) 2));
		// At 530 the box starts at mapH, below the map.
		assertFalse(Tools.isDrawMap2(100, 530, 50, 50, (byte) 2, (byte) 2));
	}
}
