package com.ss.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rank end, purchases, pause and keys, and the saved record, run as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-mdpi", shadows = GameHost.CanvasSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaythroughTest {
	GameHost host;

	@After
	public void tearDown() {
		// The pay answer is static; it is set back to unpaid so the next test starts unpaid.
		EgamePay.answerPaid(false);
		if (host != null) {
			host.stop();
		}
	}

	void toRank2() {
		host = GameHost.toMenu();
		host.tap(266, 240);
		host.waitFor("the chooser", 20000, () -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK);
		// Rank 2 is opened by hand so that tapping its tile enters it.
		Engine.rankLock[2] = true;
		host.tap(202, 130);
		host.waitFor("rank 2", 20000, () -> GCanvas.gameStatus == GCanvas.ST_PLAY);
		host.bannersGone();
	}

	/** Taps a purchase and waits for the pay SDK's answer. */
	void buy(int x, int y) {
		host.tap(x, y);
		// Message.sendpp stays true until the pay SDK answers.
		host.waitFor("the pay answer", 5000, () -> !Message.sendpp);
	}

	/** Rank end: the bar filled, the thrown stars picked, the win panel with its tallies, the record written. */
	@Test
	public void rankEndStarsWinPanelAndRecord() {
		toRank2();
		// A score equal to totalBlood fills the bar and ends the rank.
		Engine.eatScore = Engine.role.totalBlood;
		host.waitFor("stars to pick", 20000, () -> Engine.pickUpStart);
		assertTrue(Engine.rankEnd);
		assertTrue("the next rank opened", Engine.rankLock[3]);
		assertTrue(GMIDlet.context.getFileStreamPath(Record.filename).exists());
		host.waitFor("all stars picked", 60000, () -> {
			for (Start s : Engine.starts.toArray(new Start[0])) {
				// Only resting stars, at 218 + setOffY, take a tap, so only those are tapped, in
				// screen space.
				if (s.y == 218 + Map.setOffY) {
					host.tap(s.x - Map.setOffX, s.y - Map.setOffY);
					break;
				}
			}
			return Engine.starts.isEmpty() && !Engine.pickUpStart;
		});
		assertTrue(Engine.takeStartCount > 0);
		host.waitFor("the win panel", 20000, () -> GCanvas.getSystemEvent() == GCanvas.SYS_WIN);
		// Each star picked is worth 10.
		assertEquals("no birds eaten: the stars alone", Engine.takeStartCount * 10, Engine.curRankScore);
		assertEquals(Engine.curRankScore, Engine.highScore[2]);
		assertEquals(3, Engine.rankScore[2]);
		host.activity.showToast();
		host.idle(50);
		assertEquals("游戏通关！", ShadowToast.getTextOfLatestToast());
	}

	/** Shop item: unpaid goes the failure way and the game goes on; paid applies the item and saves it. */
	@Test
	public void shopPurchaseUnpaidThenPaid() {
		toRank2();
		host.tap(286, 20);
		host.waitFor("the shop", 5000, () -> GCanvas.getSystemEvent() == GCanvas.SYS_SHOP);
		host.tap(353, 102);
		buy(382, 238);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("支付失败"));
		assertFalse(Role.doubleGrowUp);
		// The flag stays 1 (unbought) after an unpaid answer.
		assertEquals(1, Message.PPData[Message.PP_DOUBLE_GROWUP]);

		EgamePay.answerPaid(true);
		buy(382, 238);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("支付成功"));
		assertTrue(Role.doubleGrowUp);
		assertEquals(0, Message.PPData[Message.PP_DOUBLE_GROWUP]);
		// The flag is set back by hand; reading the record restores 0 only if the purchase was
		// saved.
		Message.PPData[Message.PP_DOUBLE_GROWUP] = 1;
		Record.readSmsDB();
		assertEquals("saved", 0, Message.PPData[Message.PP_DOUBLE_GROWUP]);
	}

	/** The rank purchase from the chooser's gate; then revive, whose panel only a bought game shows. */
	@Test
	public void rankPurchaseAndRevive() {
		host = GameHost.toMenu();
		host.tap(266, 240);
		host.waitFor("the chooser", 20000, () -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK);
		Engine.rankLock[3] = true;
		host.tap(282, 130);
		// stpe reaches 3 when the pay panel is ready for its buttons.
		host.waitFor("the pay panel ready", 10000, () -> GCanvas.getSystemEvent() == GCanvas.SYS_PAYPOINT && Engine.stpe == 3);
		buy(434, 263);
		assertEquals("the panel starts over", 0, Engine.stpe);
		assertEquals(GCanvas.ST_CHOOSERANK, GCanvas.gameStatus);

		host.waitFor("the pay panel ready", 10000, () -> Engine.stpe == 3);
		EgamePay.answerPaid(true);
		buy(434, 263);
		assertEquals(0, Message.PPData[Message.PP_RANK]);
		assertEquals("paused after paying", GCanvas.ST_PAUSE, GCanvas.gameStatus);
		host.tap(100, 100);
		host.waitFor("rank 2", 20000, () -> GCanvas.gameStatus == GCanvas.ST_PLAY && Engine.gameRank == 2);
		assertTrue(Engine.rankLock[2]);
		host.bannersGone();

		EgamePay.answerPaid(true);
		// A paid revive brings the role back at level 3 with 6 lives.
		reviveOffer();
		assertEquals(3, Engine.role.level);
		assertEquals(6, Engine.lifeValue);
		host.tap(100, 100);
		reviveOffer();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("支付失败"));
		assertEquals("unpaid: the fail panel", GCanvas.SYS_FAIL, GCanvas.getSystemEvent());
	}

	/** The revive page, as Role opens it when the score runs out in a bought game, and its offer tapped. */
	void reviveOffer() {
		// This opens the revive page the way Role does when the score runs out.
		Engine.teachTouch = false;
		Engine.teachIndex = Engine.reliveTeach;
		host.frames(2);
		buy(286, 20);
	}

	/** Activity pause shows the pause screen and a tap resumes; back asks to exit; volume keys step by 2. */
	@Test
	public void pauseBackAndVolumeKeys() {
		toRank2();
		host.controller.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		host.controller.resume();
		host.tap(100, 100);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		assertFalse(Engine.isPause());

		// Back pauses the game and asks in a dialog; its negative button closes it and resumes.
		host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Engine.isPause());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.idle(50);
		assertFalse(dialog.isShowing());
		assertFalse(Engine.isPause());

		int vol = GCanvas.currentVol;
		host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Volume keys step by 2; ten steps down reach the floor of 0.
		assertEquals(vol + 2, GCanvas.CurVol);
		for (int i = 0; i < 10; i++) {
			host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		}
		assertEquals(0, GCanvas.CurVol);
	}

	/** Scores, unlocks, tutorials seen, boss cards, evolution, shop counts and purchases are read back after a restart. */
	@Test
	public void recordSurvivesRestart() {
		toRank2();
		Engine.highScore[2] = 120;
		Engine.rankScore[2] = 2;
		Engine.rankLock[3] = true;
		Engine.teachGameTool[1] = true;
		Engine.takeBossCard[0] = true;
		Engine.evoDegree[2] = 2;
		Engine.shopNum[0] = 7;
		Message.PPData[Message.PP_RANK] = 0;
		host.tap(509, 22);
		host.waitFor("the pause menu", 5000, () -> GCanvas.getSystemEvent() == GCanvas.SYS_MIDMENU);
		host.tap(266, 228);
		host.waitFor("the chooser", 20000, () -> GCanvas.gameStatus == GCanvas.ST_CHOOSERANK);
		EgamePay.answerPaid(true);
		host.stop();

		// These are cleared so that, after the restart, their values can only come from the
		// record.
		Arrays.fill(Engine.rankScore, 0);
		Arrays.fill(Engine.teachGameTool, false);
		Arrays.fill(Engine.takeBossCard, false);
		Arrays.fill(Engine.evoDegree, 0);
		Arrays.fill(Engine.shopNum, 0);
		host = GameHost.toMenu();
		assertEquals(120, Engine.highScore[2]);
		assertEquals(2, Engine.rankScore[2]);
		assertTrue(Engine.rankLock[3]);
		assertFalse(Engine.rankLock[4]);
		assertTrue(Engine.teachGameTool[1]);
		assertTrue(Engine.takeBossCard[0]);
		assertEquals(2, Engine.evoDegree[2]);
		assertEquals(7, Engine.shopNum[0]);
		assertEquals(1, Message.PPData[Message.PP_RANK]);
	}
}
