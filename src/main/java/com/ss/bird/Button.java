package com.ss.bird;

/**
 * A touch area of a screen. UI.buttons hold the screen buttons (placed from Data.buttonData,
 * their actions in releaseEvent); Engine.sysBn and GCanvas.remindButton hold the panel slots,
 * whose actions live in UI.systemButtonReleased and GCanvas.remindButtonReleased.
 */
public class Button {
	int id, x, y, w, h;
	byte state;
	boolean visible = true;
	/** Image group 2 index when up / pressed; -1: the screen draws this button itself. */
	int img = -1, imgPressed = -1;
	/** The pressed look: drawn a little smaller while held. */
	float scale = 1;

	/** A screen button: its images come from its Data.buttonData row. */
	void init(int id, int x, int y, int w, int h) {
		init(id, x, y, w, h, 0);
		img = Data.buttonData[id][5];
		imgPressed = Data.buttonData[id][6];
	}

	/** A panel slot, shown again with the state s (0 up). */
	void init(int id, int x, int y, int w, int h, int s) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		state = (byte) s;
		visible = true;
		// Panel slots draw nothing by themselves; the screen-button init sets the images after
		// this call.
		img = imgPressed = -1;
		resetScale();
	}

	/** This button's id when it is shown and the point is inside it, else -1. */
	int getButtonId(int px, int py) {
		// A hidden button takes no taps.
		if (visible && Tools.inArea(new int[] { x, y, w, h }, new int[] { px, py })) {
			return id;
		}
		return -1;
	}

	void pressEvent() {
		state = 1;
		// Drawn 10% smaller until resetScale.
		scale = 0.9f;
	}

	void releaseEvent() {
		switch (id) {
			case 1: // 开始：进入选关
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
				Engine.me.sourceManager(Engine.SM_MENU_CHOOSERANK, GCanvas.ST_CHOOSERANK);
				break;
			case 19: // 展开/收起
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				UI.initMenuStep();
				// The fold-out buttons take taps only while the menu is open.
				for (int i = 0; i < UI.buttons.length; i++) {
					if (UI.buttons[i].id >= 22 && UI.buttons[i].id <= 24) {
						UI.buttons[i].visible = UI.menuOpen;
					}
				}
				break;
			case 20: // 帮助
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
				Engine.me.sourceManager(Engine.SM_MENU_HELP, GCanvas.ST_HELP);
				break;
			case 21: // 关于
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
				Engine.me.sourceManager(Engine.SM_MENU_ABOUT, GCanvas.ST_ABOUT);
				break;
			case 22: // 声音开关
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				Sound.openSound = !Sound.openSound;
				if (Sound.openSound) {
					Sound.playCurMusic();
				} else {
					Sound.pauseCurMusic();
				}
				break;
			case 23: // 更多游戏
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				GMIDlet.me.download();
				break;
			case 24: // 退出
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				GMIDlet.me.dialog();
				break;
			case 25: // 关于返回
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
				Engine.me.sourceManager(Engine.SM_ABOUT_MENU, GCanvas.ST_MENU);
				break;
			case 26: // 帮助返回
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
				Engine.me.sourceManager(Engine.SM_HELP_MENU, GCanvas.ST_MENU);
				break;
			case 2: // 选关返回主菜单
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
				Engine.me.sourceManager(Engine.SM_CHOOSERANK_MENU, GCanvas.ST_MENU);
				break;
			case 3: // 上一页
			case 4: // 下一页
				// The page must lie in 0..dragWindow[7] - 1; a tap past the first or last page
				// does nothing, not even a sound.
				int page = Window.nextIndex + (id == 3 ? -1 : 1);
				if (page >= 0 && page < Window.dragWindow[7]) {
					GCanvas.sound.playMusicFromSoundPool(R.raw.button);
					// The new page slides in from where the old one stood.
					Window.dragWindow[3] += (page - Window.nextIndex) * Window.dragWindow[4];
					Window.nextIndex = page;
				}
				break;
			case 5: // 暂停菜单
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				Engine.initMidMenu();
				break;
			case 6: // 商店
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				Engine.initShop();
				break;
			case 27: // 飞天boss，第3关起
				if (Engine.gameRank >= 3) {
					GCanvas.sound.playMusicFromSoundPool(R.raw.button);
					Engine.initBuyBoss();
				}
				break;
			default: // 7..16：本页的十个关卡
				// A release that ends a drag of the page picks no rank.
				if (id < 7 || id > 16 || Window.isDraggedEvent) {
					break;
				}
				// Ranks count from 1, ten a page: page 1, button 9 gives 1 * 10 + 9 - 7 + 1 = 13.
				int rank = Window.nextIndex * 10 + id - 7 + 1;
				// Only a rank whose rankLock entry is true starts.
				if (!Engine.rankLock[rank]) {
					break;
				}
				// Ranks 1 and 2 always play; from rank 3 on a nonzero PP_RANK shows the pay point
				// instead.
				if (rank > 2 && Message.PPData[Message.PP_RANK] != 0) {
					UI.initPayPoint();
					break;
				}
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
				Engine.gameRank = (byte) rank;
				Engine.me.sourceManager(Engine.SM_CHOOSERANK_GAME, GCanvas.ST_PLAY);
				break;
		}
	}

	void resetScale() {
		scale = 1;
	}

	void paint(int layer) {
		int index = state == 1 ? imgPressed : img;
		if (index != -1) {
			// Map.setOffX/Y are added back because drawAll subtracts them, so buttons stay put on
			// the screen while the map scrolls.
			Tools.addImage(2, index, Map.setOffX + x + w / 2, Map.setOffY + y + h / 2, 0,
					scale, scale, (byte) 4, (byte) 0, layer, null);
		}
	}

	/** Hides every panel slot; the next panel's init shows the ones it uses. */
	static void removeSystemButton() {
		if (Engine.sysBn == null) {
			return;
		}
		for (int i = 0; i < Engine.sysBn.length; i++) {
			Engine.sysBn[i].visible = false;
			// Also released, so a slot shown again does not come back pressed.
			Engine.sysBn[i].state = 0;
		}
	}
}
