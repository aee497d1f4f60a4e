package com.ss.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The buttons of the menus, the rank chooser and a rank, tapped as the player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi", shadows = GameHost.CanvasSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonTest {
	GameHost host;

	@After
	public void tearDown() {
		// Sound.openSound is static and some tests turn it off, so it is restored for the next
		// test.
		Sound.openSound = true;
		if (host != null) {
			host.stop();
		}
	}

	void toState(String what, int state) {
		host.waitFor(what, 20000, () -> GCanvas.gameStatus == state);
	}

	void toEvent(String what, int event) {
		host.waitFor(what, 10000, () -> GCanvas.getSystemEvent() == event);
	}

	/** The centre of rank cell k (0..9) of the chooser page. */
	void tapCell(int k) {
		// Cells are 80 wide from x 82 and 100 high from y 80, five to a row. For example, k = 7
		// taps (282, 230).
		host.tap(82 + k % 5 * 80 + 40, 80 + k / 5 * 100 + 50);
	}

	void toChooser() {
		host = GameHost.toMenu();
		host.tap(266, 240);
		toState("the chooser", GCanvas.ST_CHOOSERANK);
	}

	/** Enters rank 2 (opened as if rank 1 were won) and waits for its banners to go. */
	void toRank2() {
		toChooser();
		// rankLock is indexed by rank number, and cell k holds rank k + 1.
		Engine.rankLock[2] = true;
		tapCell(1);
		toState("rank 2", GCanvas.ST_PLAY);
		host.bannersGone();
	}

	@Test
	public void startOpensChooserAndBackReturnsToMenu() {
		toChooser();
		assertEquals(0, Window.nextIndex);
		host.tap(35, 294);
		toState("the main menu", GCanvas.ST_MENU);
	}

	@Test
	public void foldOutSoundMoreGamesExitOnlyWhileOpen() {
		host = GameHost.toMenu();
		host.tap(506, 27);
		assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
		assertTrue(UI.menuOpen);
		// The fold-out gets frames to open before its buttons are tapped.
		host.frames(5);
		host.tap(446, 27);
		assertFalse(Sound.openSound);
		host.tap(446, 27);
		assertTrue(Sound.openSound);
		host.tap(461, 72);
		// More games starts an ACTION_VIEW activity.
		assertEquals("more games", Intent.ACTION_VIEW, shadowOf(host.activity).getNextStartedActivity().getAction());
		host.tap(506, 87);
		assertTrue("exit prompt", ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The negative button shuts the prompt and the game goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Folded in, the sound button takes no taps.
		host.tap(506, 27);
		assertFalse(UI.menuOpen);
		host.frames(5);
		host.tap(446, 27);
		assertTrue(Sound.openSound);
	}

	@Test
	public void helpAndAboutOpenAndGoBack() {
		host = GameHost.toMenu();
		host.tap(65, 282);
		toState("help", GCanvas.ST_HELP);
		host.tap(503, 290);
		toState("the menu from help", GCanvas.ST_MENU);
		host.tap(468, 282);
		toState("about", GCanvas.ST_ABOUT);
		host.tap(503, 290);
		toState("the menu from about", GCanvas.ST_MENU);
	}

	@Test
	public void chooserPagesTurnByDragAndArrows() {
		toChooser();
		// A drag shorter than the turn distance leaves the page, and is no tap on a cell.
		host.drag(150, 130, 100, 130);
		assertEquals(0, Window.nextIndex);
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
		// A 200-pixel drag to the left turns forward a page.
		host.drag(400, 150, 200, 150);
		assertEquals(1, Window.nextIndex);
		host.frames(20);
		// Twenty frames are enough for the offset to snap back to rest.
		assertEquals("snapped to the page", 0, Window.dragWindow[3]);
		// (507, 180) is the next-page arrow and (52, 180) the previous one.
		host.tap(507, 180);
		assertEquals(2, Window.nextIndex);
		host.tap(507, 180);
		assertEquals("no page after the last", 2, Window.nextIndex);
		// A drag to the right turns back a page.
		host.drag(100, 150, 300, 150);
		assertEquals(1, Window.nextIndex);
		host.tap(52, 180);
		assertEquals(0, Window.nextIndex);
		host.tap(52, 180);
		assertEquals("no page before the first", 0, Window.nextIndex);
	}

	@Test
	public void lockedCellStaysAndOpenCellEntersTheRank() {
		toChooser();
		tapCell(1);
		// The wait gives a locked cell time to change the state if it would.
		host.idle(300);
		assertEquals("rank 2 is locked", GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
		tapCell(0);
		toState("rank 1", GCanvas.ST_PLAY);
		assertEquals(1, Engine.gameRank);
	}

	@Test
	public void unpaidRankCellOpensThePurchasePanel() {
		toChooser();
		// A nonzero PP_RANK means the rank purchase is unpaid.
		assertTrue(Message.PPData[Message.PP_RANK] != 0);
		// Rank 3 is opened so the tap reaches the purchase instead of the lock.
		Engine.rankLock[3] = true;
		int rank = Engine.gameRank;
		tapCell(2);
		toEvent("the rank purchase panel", GCanvas.SYS_PAYPOINT);
		host.idle(300);
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);
		assertEquals(rank, Engine.gameRank);
	}

	@Test
	public void pauseMenuPanelsShopAndSkyBoss() {
		toRank2();
		host.tap(508, 75);
		assertEquals("no sky boss before rank 3", GCanvas.SYS_NULL, GCanvas.getSystemEvent());
		host.tap(286, 20);
		assertEquals("shop", GCanvas.SYS_SHOP, GCanvas.getSystemEvent());
		host.tap(422, 92);
		assertEquals(GCanvas.SYS_NULL, GCanvas.getSystemEvent());

		host.tap(510, 22);
		assertEquals("pause menu", GCanvas.SYS_MIDMENU, GCanvas.getSystemEvent());
		assertTrue(Engine.isPause());
		host.tap(266, 124);
		assertEquals("evolution", GCanvas.SYS_EVOLUTION, GCanvas.getSystemEvent());
		host.tap(266, 160);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.getSystemEvent());
		host.tap(266, 159);
		assertEquals("setup", GCanvas.SYS_SETUP, GCanvas.getSystemEvent());
		host.tap(266, 195);
		assertFalse("sound off from setup", Sound.openSound);
		host.tap(335, 101);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.getSystemEvent());
		host.tap(266, 195);
		assertEquals("help", GCanvas.SYS_HELP, GCanvas.getSystemEvent());
		host.tap(503, 290);
		assertEquals(GCanvas.SYS_MIDMENU, GCanvas.getSystemEvent());
		host.tap(335, 101);
		assertEquals("resumed", GCanvas.SYS_NULL, GCanvas.getSystemEvent());
		assertFalse(Engine.isPause());

		host.tap(510, 22);
		host.tap(266, 229);
		toState("the chooser from the pause menu", GCanvas.ST_CHOOSERANK);
	}

	@Test
	public void winAndFailPanelsButtons() {
		toRank2();
		// The fail panel is raised directly, without playing the rank out.
		Engine.initFailPass();
		host.tap(319, 260);
		toState("restart after a fail", GCanvas.ST_PLAY);
		host.bannersGone();
		Engine.initWinPass();
		host.tap(340, 290);
		// Rank 3 is still unpaid, so next stays on rank 2 behind the purchase panel.
		assertEquals("next from rank 2 asks for the rank purchase", GCanvas.SYS_PAYPOINT, GCanvas.getSystemEvent());
		assertEquals(2, Engine.gameRank);
		// The purchase panel is cleared before the win panel is raised again.
		GCanvas.clearSystemEvent();
		Engine.initWinPass();
		host.tap(270, 290);
		toState("restart after a win", GCanvas.ST_PLAY);
		host.bannersGone();
		Engine.initFailPass();
		host.tap(219, 260);
		toState("the chooser after a fail", GCanvas.ST_CHOOSERANK);

		// Rank 3, bought, queues a tool: a restart queues it once more, beside two animals.
		Message.PPData[Message.PP_RANK] = 0;
		Engine.rankLock[3] = true;
		tapCell(2);
		toState("rank 3", GCanvas.ST_PLAY);
		host.bannersGone();
		int queued = Engine.gameTools.size();
		assertTrue(queued > 0);
		Engine.initFailPass();
		host.tap(319, 260);
		toState("restart of rank 3", GCanvas.ST_PLAY);
		host.bannersGone();
		assertEquals(2, Engine.animals.size());
		assertEquals(queued, Engine.gameTools.size());
	}
}
