package com.ss.bird;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * The image store, the draw queue and small helpers.
 *
 * Images: assets/img/<group>/<index>.png, kept under the id group*800+index; an image not yet
 * loaded is read on first use, a missing one is skipped.
 *
 * Queue: each add* call queues one drawing in map coordinates; drawAll draws them by ascending
 * layer (equal layers in the order they came), shifted by -Map.setOffX/-Map.setOffY.
 * anchor 0..8 = column*3 + row (column left/centre/right, row top/middle/bottom); any other value
 * is top-left. trans 1 mirrors horizontally. A scale of 0 is 1 (per axis); scaling, skew and the
 * anchor all keep the anchor point (x, y) in place.
 *
 * Alpha: the literals 0 and 1 draw as is; any other value is an ARGB black whose alpha byte is the
 * strength, so ALPHA[i] (i = 0..20) serves both images and addMask: ALPHA[i] = (i*255/20) << 24,
 * except ALPHA[0] = 2 (alpha 0, told apart from the literals 0 and 1).
 * Skew float[]{kx, ky, d}: the drawing is skewed by kx/d, ky/d about (x, y).
 * Degrees int[]{angle, cx, cy}: the drawing is turned by angle degrees about the map point (cx, cy).
 * Frames (addFrame): frames[f] = {w, h, then per part clipIndex, dx, dy, trans}.
 */
public class Tools {
	static int[] ALPHA = new int[21];
	/** Map tile layer k is image group mapGroup + k (createImage). */
	static int mapGroup = 50;

	private static final Hashtable<Integer, Bitmap> images = new Hashtable<Integer, Bitmap>();
	private static final Vector<Item> queue = new Vector<Item>();
	private static final Random random = new Random();
	/** Tints chosen by the last int of addImage: 0 = the protected (dodge star) look; -1 none. */
	private static PorterDuffColorFilter[] tints;
	private static PorterDuffXfermode srcOver;
	private static Paint ownPaint;

	private static final int IMG = 0, NUM = 1, RECT = 2, ARC = 3, STR = 4, CHARS = 5, FRAME = 6;

	/** One queued drawing. */
	private static final class Item {
		/**
		 * alpha 255 draws opaque, tint -1 is none, cw -1 marks no clip (drawImage).
		 */
		int kind, layer, x, y, anchor, trans, alpha = 255, tint = -1;
		float sx = 1, sy = 1;
		int[] deg;
		float[] skew;
		int group, index, cx, cy, cw = -1, ch, cols, rows, col, row;
		int num, cells, spacing;
		int w, h, argb, start, sweep, size, lineH, max, frame;
		boolean fill;
		String text;
		char[][] chars;
		short[][] frames, clips;
	}

	private static AssetManager assets() {
		return GMIDlet.context.getAssets();
	}

	private static Bitmap read(String path) {
		try {
			InputStream in = assets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Reads the file into the store under id, unless it is there already (decoded outside the lock). */
	private static Bitmap load(int id, String path) {
		Integer key = Integer.valueOf(id);
		synchronized (images) {
			Bitmap b = images.get(key);
			// A recycled bitmap counts as absent and is read again.
			if (b != null && !b.isRecycled()) {
				return b;
			}
		}
		Bitmap b = read(path);
		if (b == null) {
			return null;
		}
		// Looked up again after decoding: if another thread stored the image meanwhile, its bitmap
		// is kept and this one dropped.
		synchronized (images) {
			Bitmap had = images.get(key);
			if (had != null && !had.isRecycled()) {
				return had;
			}
			images.put(key, b);
			return b;
		}
	}

	static void loadImages(int group) throws IOException {
		String[] files = assets().list("img/" + group);
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].endsWith(".png")) {
				// File names must be numbers: 5.png is index 5; any other name throws
				// NumberFormatException.
				getImage(group, Integer.parseInt(files[i].substring(0, files[i].length() - 4)));
			}
		}
	}

	static void loadImages(int group, String[] names) throws IOException {
		for (int i = 0; i < names.length; i++) {
			getImage(group, Integer.parseInt(names[i]));
		}
	}

	static void removeImageGroup(int group) {
		synchronized (images) {
			Vector<Integer> ids = new Vector<Integer>(images.keySet());
			for (int i = 0; i < ids.size(); i++) {
				// Ids are group * 800 + index, so an index must stay below 800: group 38, index 5
				// is 30405, and 30405 / 800 = 38.
				if (ids.elementAt(i).intValue() / 800 == group) {
					images.remove(ids.elementAt(i));
				}
			}
		}
	}

	static Bitmap getImage(int group, int index) {
		return load(group * 800 + index, "img/" + group + "/" + index + ".png");
	}

	static void printImageGroup() {
		Hashtable<Integer, Integer> count = new Hashtable<Integer, Integer>();
		synchronized (images) {
			for (Enumeration<Integer> e = images.keys(); e.hasMoreElements();) {
				Integer g = Integer.valueOf(e.nextElement().intValue() / 800);
				Integer c = count.get(g);
				count.put(g, Integer.valueOf(c == null ? 1 : c.intValue() + 1));
			}
		}
		System.out.println("Tools: loaded image groups (group=count) " + count);
	}

	/** Loads map tile layer k's named images (img/<mapGroup+k>/<name>.png) as indexes 0, 1, ... */
	static void createImage(String[][] names) {
		for (int k = 0; names != null && k < names.length; k++) {
			int group = mapGroup + k;
			// The previous map's tiles of this layer are dropped first.
			removeImageGroup(group);
			for (int i = 0; names[k] != null && i < names[k].length; i++) {
				// Stored by position: the i-th name becomes index i, whatever its file name.
				load(group * 800 + i, "img/" + group + "/" + names[k][i] + ".png");
			}
		}
	}

	static DataInputStream openFile(String name) {
		try {
			return new DataInputStream(assets().open(name));
		} catch (IOException e) {
			System.out.println("Tools: no file " + name);
			return null;
		}
	}

	/**
	 * Draws image id/800, id%800 clipped to (clipX, clipY, w, h) straight on g at (x, y), no map
	 * shift, with the store's own paint. alpha as in the queue; scaleX, scaleY: whole factors,
	 * 0 = unscaled; degrees, skew, paint and tint are not used.
	 */
	static void drawClipImage(Canvas g, int id, int x, int y, int clipX, int clipY, int w, int h, byte anchor, int trans,
			int alpha, int scaleX, int scaleY, Object degrees, Object skew, Object paint, int tint) {
		// Layer 0, since the item is drawn at once, not queued.
		Item it = image(id / 800, id % 800, x, y, alpha, scaleX, scaleY, anchor, trans, 0, null, null);
		it.cx = clipX;
		it.cy = clipY;
		it.cw = w;
		it.ch = h;
		draw(g, ownPaint, it);
	}

	// ---------------- queue ----------------

	private static int alphaOf(int alpha) {
		// ALPHA[10] = 127 << 24 gives 127; 0xFF000000 gives 255.
		return alpha == 0 || alpha == 1 ? 255 : alpha >>> 24;
	}

	private static Item item(int kind, int x, int y, int anchor, int layer) {
		Item it = new Item();
		it.kind = kind;
		it.x = x;
		it.y = y;
		// Anchors outside 0..8 become 0, top-left.
		it.anchor = anchor >= 0 && anchor <= 8 ? anchor : 0;
		it.layer = layer;
		return it;
	}

	private static Item image(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, int anchor,
			int trans, int layer, int[] degrees, float[] skew) {
		Item it = item(IMG, x, y, anchor, layer);
		it.group = pak;
		it.index = index;
		it.alpha = alphaOf(alpha);
		it.sx = scaleX == 0 ? 1 : scaleX;
		it.sy = scaleY == 0 ? 1 : scaleY;
		it.trans = trans;
		it.deg = degrees;
		it.skew = skew;
		return it;
	}

	private static void add(Item it) {
		queue.addElement(it);
	}

	private static void addClip(Item it, int x, int y, int w, int h) {
		it.cx = x;
		it.cy = y;
		it.cw = w;
		it.ch = h;
		add(it);
	}

	private static void addGrid(Item it, int cols, int rows, int col, int row) {
		it.cols = cols;
		it.rows = rows;
		it.col = col;
		it.row = row;
		add(it);
	}

	static void addImage(int pak, int index, int x, int y, byte anchor, byte trans, int layer) {
		add(image(pak, index, x, y, 0, 0, 0, anchor, trans, layer, null, null));
	}

	static void addImage(int pak, int index, int x, int y, byte anchor, byte trans, int layer, int[] degrees) {
		add(image(pak, index, x, y, 0, 0, 0, anchor, trans, layer, degrees, null));
	}

	static void addImage(int pak, int index, int x, int y, int alpha, byte anchor, byte trans, int layer) {
		add(image(pak, index, x, y, alpha, 0, 0, anchor, trans, layer, null, null));
	}

	static void addImage(int pak, int index, int x, int y, int[] clip, byte anchor, byte trans, int layer) {
		addClip(image(pak, index, x, y, 0, 0, 0, anchor, trans, layer, null, null), clip[0], clip[1], clip[2], clip[3]);
	}

	static void addImage(int pak, int index, int x, int y, float scaleX, float scaleY, byte anchor, byte trans, int layer) {
		add(image(pak, index, x, y, 0, scaleX, scaleY, anchor, trans, layer, null, null));
	}

	static void addImage(int pak, int index, int x, int y, int clipX, int clipY, int clipW, int clipH, byte anchor, byte trans, int layer) {
		addClip(image(pak, index, x, y, 0, 0, 0, anchor, trans, layer, null, null), clipX, clipY, clipW, clipH);
	}

	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees) {
		add(image(pak, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, null));
	}

	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees, float[] skew) {
		add(image(pak, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, skew));
	}

	/** clip null draws the whole image. */
	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, byte[] clip, byte anchor, byte trans, int layer, int[] degrees) {
		Item it = image(pak, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, null);
		if (clip == null) {
			add(it);
		} else {
			addClip(it, clip[0], clip[1], clip[2], clip[3]);
		}
	}

	/** tint: -1 none, 0 the protected look (Role.paint while eatProtect). */
	static void addImage(int pak, int index, int x, int y, int alpha, float scaleX, float scaleY, short[] clip, byte anchor, byte trans, int layer, int[] degrees, int tint) {
		Item it = image(pak, index, x, y, alpha, scaleX, scaleY, anchor, trans, layer, degrees, null);
		it.tint = tint;
		if (clip == null) {
			add(it);
		} else {
			addClip(it, clip[0], clip[1], clip[2], clip[3]);
		}
	}

	static void addGridImage(int pak, int index, int x, int y, int cols, int rows, int col, int row, byte anchor, byte trans, int layer) {
		addGrid(image(pak, index, x, y, 0, 0, 0, anchor, trans, layer, null, null), cols, rows, col, row);
	}

	static void addGridImage(int pak, int index, int x, int y, int cols, int rows, int col, int row, int alpha, byte anchor, byte trans, int layer) {
		addGrid(image(pak, index, x, y, alpha, 0, 0, anchor, trans, layer, null, null), cols, rows, col, row);
	}

	static void addGridImage(int pak, int index, int x, int y, int cols, int rows, int col, int row, float scaleX, float scaleY, byte anchor, byte trans, int layer, int[] degrees) {
		addGrid(image(pak, index, x, y, 0, scaleX, scaleY, anchor, trans, layer, degrees, null), cols, rows, col, row);
	}

	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, byte anchor, int layer) {
		addNum(num, pak, index, x, y, cells, spacing, 0, 0, 0, anchor, layer, null, null);
	}

	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, int alpha, byte anchor, int layer) {
		addNum(num, pak, index, x, y, cells, spacing, alpha, 0, 0, anchor, layer, null, null);
	}

	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, float scaleX, float scaleY, byte anchor, int layer, int[] degrees) {
		addNum(num, pak, index, x, y, cells, spacing, 0, scaleX, scaleY, anchor, layer, degrees, null);
	}

	/** The digits of |num| from a strip of `cells` cells, spacing added between digits. */
	static void addNum(int num, int pak, int index, int x, int y, int cells, int spacing, int alpha, float scaleX, float scaleY, byte anchor, int layer, int[] degrees, float[] skew) {
		Item it = image(pak, index, x, y, alpha, scaleX, scaleY, anchor, 0, layer, degrees, skew);
		it.kind = NUM;
		it.num = num;
		it.cells = cells;
		it.spacing = spacing;
		add(it);
	}

	private static Item shape(int kind, int x, int y, int w, int h, boolean fill, int anchor, int argb, int layer) {
		Item it = item(kind, x, y, anchor, layer);
		it.w = w;
		it.h = h;
		it.fill = fill;
		it.argb = argb;
		return it;
	}

	static void addRect(int x, int y, int w, int h, boolean fill, byte anchor, int argb, int layer) {
		add(shape(RECT, x, y, w, h, fill, anchor, argb, layer));
	}

	/** A filled rectangle of the ARGB colour (ALPHA[i] is a black of that strength). */
	static void addMask(int x, int y, int w, int h, int argb, int layer) {
		add(shape(RECT, x, y, w, h, true, 0, argb, layer));
	}

	/** Angles in degrees, clockwise from 3 o'clock; fill draws a pie. */
	static void addARC(int x, int y, int w, int h, int start, int sweep, boolean fill, byte anchor, int argb, int layer) {
		Item it = shape(ARC, x, y, w, h, fill, anchor, argb, layer);
		it.start = start;
		it.sweep = sweep;
		add(it);
	}

	static void addString(String text, int x, int y, byte anchor, int argb, int layer, int size) {
		Item it = shape(STR, x, y, 0, 0, true, anchor, argb, layer);
		it.text = text;
		it.size = size;
		add(it);
	}

	/**
	 * chars[0] (from getChangeString) in rows of max chars, row r anchored at (x, y + r*lineH) in a
	 * box h high; chars[1][i] != 0 draws char i in the highlight colour.
	 */
	static void addChars(char[][] chars, int x, int y, int h, int lineH, int max, int size, byte anchor, int layer) {
		Item it = shape(CHARS, x, y, 0, h, true, anchor, 0xFFFFFFFF, layer);
		it.chars = chars;
		it.lineH = lineH;
		it.max = max;
		it.size = size;
		add(it);
	}

	static void addFrame(int pak, int mode, short[][] frames, short[][] clips, int x, int y, int frame, boolean mirror, byte anchor, int layer, int alpha, float scale, int[] degrees) {
		Item it = image(pak, mode, x, y, alpha, scale, scale, anchor, mirror ? 1 : 0, layer, degrees, null);
		it.kind = FRAME;
		it.frames = frames;
		it.clips = clips;
		it.frame = frame;
		add(it);
	}

	static void drawAll(Canvas g, Paint paint) {
		Item[] list;
		synchronized (queue) {
			// Copied and cleared under the lock, so drawings added while this frame draws go to
			// the next one.
			list = queue.toArray(new Item[queue.size()]);
			queue.removeAllElements();
		}
		// Arrays.sort on objects is stable: equal layers keep their order.
		Arrays.sort(list, new Comparator<Item>() {
			public int compare(Item a, Item b) {
				// Compared rather than subtracted, so layers far apart cannot overflow.
				return a.layer < b.layer ? -1 : a.layer == b.layer ? 0 : 1;
			}
		});
		int count = g.save();
		// Translated once for all items; callers wanting a fixed screen spot add setOffX/Y back.
		g.translate(-Map.setOffX, -Map.setOffY);
		for (int i = 0; i < list.length; i++) {
			draw(g, paint, list[i]);
		}
		g.restoreToCount(count);
	}

	// ---------------- drawing ----------------

	/** Moves g so that a w x h box anchored at the item's point starts at 0,0. */
	private static void place(Canvas g, Item it, float x, float y, int w, int h) {
		g.translate(x, y);
		if (it.skew != null) {
			// A missing or zero divisor counts as 1.
			float d = it.skew.length > 2 && it.skew[2] != 0 ? it.skew[2] : 1;
			g.skew(it.skew[0] / d, it.skew[1] / d);
		}
		// Scaled before the anchor shift, so scaling and skew keep the anchor point fixed.
		g.scale(it.sx, it.sy);
		// Column anchor / 3 and row anchor % 3 shift by none, half or all of w and h: anchor 4 on
		// 80 x 40 moves by -40, -20; anchor 2 by 0, -40.
		g.translate(-(w * (it.anchor / 3) / 2), -(h * (it.anchor % 3) / 2));
		if (it.trans == 1) {
			// Mirrored about the box's middle, so the flipped drawing fills the same box.
			g.scale(-1, 1, w / 2f, 0);
		}
	}

	private static void draw(Canvas g, Paint p, Item it) {
		int count = g.save();
		try {
			// One paint serves every item, so each field a drawing may change is reset first.
			p.setColorFilter(null);
			p.setXfermode(srcOver);
			p.setStyle(Paint.Style.FILL);
			// Images draw with white, so only setAlpha changes them; shapes take their whole
			// colour, alpha included, from argb.
			p.setColor(it.kind >= RECT ? it.argb : 0xFFFFFFFF);
			if (it.kind < RECT) {
				p.setAlpha(it.alpha);
				p.setFilterBitmap(true);
				if (it.tint >= 0 && tints != null && it.tint < tints.length) {
					p.setColorFilter(tints[it.tint]);
				}
			}
			// Nothing would show: ALPHA[0] and shapes whose argb alpha byte is 0 stop here.
			if (p.getAlpha() == 0) {
				return;
			}
			if (it.deg != null) {
				// Turned before place, so the centre is a map point, not a point in the box.
				g.rotate(it.deg[0], it.deg[1], it.deg[2]);
			}
			switch (it.kind) {
				case IMG:
					drawImage(g, p, it);
					break;
				case NUM:
					drawNum(g, p, it);
					break;
				case RECT:
				case ARC:
					place(g, it, it.x, it.y, it.w, it.h);
					p.setStyle(it.fill ? Paint.Style.FILL : Paint.Style.STROKE);
					if (it.kind == RECT) {
						g.drawRect(0, 0, it.w, it.h, p);
					} else {
						g.drawArc(new RectF(0, 0, it.w, it.h), it.start, it.sweep, it.fill, p);
					}
					break;
				case STR:
					p.setTextSize(it.size);
					Paint.FontMetricsInt fm = p.getFontMetricsInt();
					place(g, it, it.x, it.y, (int) p.measureText(it.text), fm.descent - fm.ascent);
					// A baseline at -ascent puts the text's top at the box's top.
					g.drawText(it.text, 0, -fm.ascent, p);
					break;
				case CHARS:
					drawChars(g, p, it);
					break;
				case FRAME:
					drawFrame(g, p, it);
					break;
			}
		} finally {
			g.restoreToCount(count);
		}
	}

	/** Draws the part (cx, cy, cw, ch) of b with its top-left at (x, y), cut to the image. */
	private static void part(Canvas g, Paint p, Bitmap b, int cx, int cy, int cw, int ch, int x, int y) {
		int l = Math.max(cx, 0), t = Math.max(cy, 0);
		// Cut to the bitmap, keeping the offset: clip x -10, w 50 on a 40 wide image draws source
		// 0..40 at 10..50.
		int r = Math.min(cx + cw, b.getWidth()), bt = Math.min(cy + ch, b.getHeight());
		if (r > l && bt > t) {
			g.drawBitmap(b, new Rect(l, t, r, bt), new Rect(x + l - cx, y + t - cy, x + r - cx, y + bt - cy), p);
		}
	}

	private static void drawImage(Canvas g, Paint p, Item it) {
		Bitmap b = getImage(it.group, it.index);
		if (b == null) {
			return;
		}
		int cx = it.cx, cy = it.cy, cw = it.cw, ch = it.ch;
		if (it.cols > 0) {
			// Cells come from the bitmap size: 4 columns of a 320 wide image are 80 wide, column 2
			// starts at 160; a remainder is dropped.
			cw = b.getWidth() / it.cols;
			ch = b.getHeight() / it.rows;
			cx = it.col * cw;
			cy = it.row * ch;
		} else if (cw < 0) {
			cx = cy = 0;
			cw = b.getWidth();
			ch = b.getHeight();
		}
		if (cw <= 0 || ch <= 0) {
			return;
		}
		place(g, it, it.x, it.y, cw, ch);
		part(g, p, b, cx, cy, cw, ch, 0, 0);
	}

	private static void drawNum(Canvas g, Paint p, Item it) {
		Bitmap b = getImage(it.group, it.index);
		if (b == null) {
			return;
		}
		// Made long first so Integer.MIN_VALUE has an absolute value; -305 draws 305.
		String s = String.valueOf(Math.abs((long) it.num));
		int cw = b.getWidth() / it.cells, ch = b.getHeight();
		// 3 digits 20 wide with spacing 2 take 3 * 20 + 2 * 2 = 64.
		place(g, it, it.x, it.y, s.length() * cw + (s.length() - 1) * it.spacing, ch);
		for (int i = 0; i < s.length(); i++) {
			// Digit d is cell d of the strip.
			part(g, p, b, (s.charAt(i) - '0') * cw, 0, cw, ch, i * (cw + it.spacing), 0);
		}
	}

	private static void drawChars(Canvas g, Paint p, Item it) {
		char[] c = it.chars[0];
		char[] mark = it.chars[1];
		p.setTextSize(it.size);
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		int max = Math.max(1, it.max);
		// Rows of max chars: 25 chars with max 10 make rows of 10, 10 and 5.
		for (int r = 0; r * max < c.length; r++) {
			int from = r * max, n = Math.min(max, c.length - from);
			int save = g.save();
			place(g, it, it.x, it.y + r * it.lineH, (int) p.measureText(c, from, n), it.h);
			float px = 0;
			for (int i = from; i < from + n; i++) {
				p.setColor(mark != null && i < mark.length && mark[i] != 0 ? 0xFFFFF700 : it.argb);
				// ascent is negative; this baseline centres the line's height within h.
				g.drawText(c, i, 1, px, (it.h + fm.descent - fm.ascent) / 2 - fm.descent, p);
				px += p.measureText(c, i, 1);
			}
			g.restoreToCount(save);
		}
	}

	private static void drawFrame(Canvas g, Paint p, Item it) {
		Bitmap b = getImage(it.group, it.index);
		short[] f = it.frames[it.frame];
		if (b == null || f == null) {
			return;
		}
		place(g, it, it.x, it.y, f[0], f[1]);
		// After w and h, parts come in fours; an incomplete tail is ignored.
		for (int i = 2; i + 3 < f.length; i += 4) {
			short[] c = it.clips[f[i]];
			int save = g.save();
			if (f[i + 3] == 1) {
				// A mirrored part flips about its own middle.
				g.scale(-1, 1, f[i + 1] + c[2] / 2f, 0);
			}
			part(g, p, b, c[0], c[1], c[2], c[3], f[i + 1], f[i + 2]);
			g.restoreToCount(save);
		}
	}

	// ---------------- helpers ----------------

	static void initOverallAlpha() {
		for (int i = 0; i < ALPHA.length; i++) {
			// i 10 gives 127 << 24; i 20 gives 255 << 24, 0xFF000000, negative as an int.
			ALPHA[i] = (i * 255 / 20) << 24;
		}
		ALPHA[0] = 2;
	}

	/** Sets up the blend mode, the tints and the paint drawClipImage uses. */
	static void initXfermodes() {
		srcOver = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
		tints = new PorterDuffColorFilter[] { new PorterDuffColorFilter(0x80A0E0FF, PorterDuff.Mode.SRC_ATOP) };
		ownPaint = new Paint();
		ownPaint.setFilterBitmap(true);
	}

	/** 0..n-1; 0 when n <= 0. */
	static int nextInt(int n) {
		return n > 0 ? random.nextInt(n) : 0;
	}

	/** a..b inclusive, either order. */
	static int nextInt(int a, int b) {
		int lo = Math.min(a, b);
		// nextInt(5, 2) returns 2..5.
		return lo + random.nextInt(Math.max(a, b) - lo + 1);
	}

	/** Whether two rectangles share any area (touching edges do not). */
	static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Edges only touching, x1 + w1 == x2, give false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Whether point {px, py} lies in area {x, y, w, h} (right and bottom edges outside). */
	static boolean inArea(int[] area, int[] point) {
		return point[0] >= area[0] && point[0] < area[0] + area[2] && point[1] >= area[1] && point[1] < area[1] + area[3];
	}

	/**
	 * False once the w x h box anchored at (x, y) has wholly left the map (Map.mapH high) on the
	 * side it moves to: 1 up, otherwise down.
	 */
	static boolean isDrawMap2(int x, int y, int w, int h, byte anchor, byte side) {
		// t is the box's top: anchor row 2 (bottom), h 40 and y 100 give 60.
		int t = y - h * (anchor % 3) / 2;
		return side == 1 ? t + h > 0 : t < Map.mapH;
	}

	/** out[0] = the chars of s without the '|' marks, out[1][i] = 1 where char i is between marks (highlighted). */
	static void getChangeString(String s, char[][] out) {
		char[] c = new char[s.length()];
		char[] mark = new char[s.length()];
		int n = 0;
		char on = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '|') {
				// A '|' toggles highlighting; an unpaired one highlights the rest of the text.
				on = (char) (1 - on);
			} else {
				mark[n] = on;
				c[n++] = s.charAt(i);
			}
		}
		// Both arrays have the length of the text without its marks.
		out[0] = new char[n];
		out[1] = new char[n];
		System.arraycopy(c, 0, out[0], 0, n);
		System.arraycopy(mark, 0, out[1], 0, n);
	}

	static int getMotionValue(short[] frame, byte field) {
		return frame[field];
	}

	/** {w, h} of a composite frame (its first two values). */
	static short[] getFrameSize(short[] frame) {
		return new short[] { frame[0], frame[1] };
	}

	static int[] changeClipData(short[] clip) {
		return new int[] { clip[0], clip[1], clip[2], clip[3] };
	}
}
