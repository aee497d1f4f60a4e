/*
 * Draws the game's menu, level chooser, win, fail, help, about and fold-out setup screens, and
 * routes touches to their buttons. Every draw method queues images, numbers, masks and effects
 * through Tools at a display layer, reading Map offsets and Engine counters each frame. Two button
 * systems coexist: the `buttons` array, rebuilt by initButton from Data.buttonData rows and driven
 * by buttonPressed/buttonReleased, and the shared Engine.sysBn array, repositioned by the other
 * init*Button methods and dispatched by systemButtonReleased on the button index plus the current
 * GCanvas system event. Animation progress lives in static counters that advance once per draw
 * call, so each screen's draw method must be called once per frame.
 */
package com.ss.bird;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class UI {
    /**
     * Current screen's touch buttons, replaced wholesale by initButton. It stays null until the
     * first initButton call, and null entries are skipped when drawing and pressing.
     */
    static Button[] buttons = null;
    /**
     * Holds the id (not the array index) of the button hit on press, or -1. buttonReleased fires a
     * release only when the release lands on a button with this same id.
     */
    static int pressButtonId = -1;
    /**
     * Frame counter shared by drawMenu and drawMenuStep. It cycles through 0..71, and the
     * background effect is spawned on the frame it reads 0.
     */
    static int menuTime = 0;
    /**
     * Decorative fish animated behind the menu. initMenuButton empties and refills it.
     */
    static Vector<Fish> birds = new Vector<Fish>();
    /**
     * Counts showWinPass frames. drawResult starts the star animation only once this exceeds 10.
     */
    static int winIndex;

    static void drawMenu() {
        final int disLay = 10;
        Map.setOff(0, 0);
        Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, 0);
        Tools.addImage(6, 11, 286, 0, (byte) 3, (byte) 0, disLay);
        // Because menuTime wraps at 72 below, this test is true only when the counter is 0, so one
        // effect is added per 72-frame cycle.
        if (menuTime % 72 == 0) {
            Effect.addEffect(Map.setOffX + 266 - 4, Map.setOffY + 240, 4, -1,
                    11, 1, 4, 0, 0, 0, 0);
        }
        menuTime++;
        // Wrapping here keeps menuTime in 0..71, so the modulo test fires once per cycle and the
        // counter never grows without bound.
        if (menuTime == 72) {
            menuTime = 0;
        }
        drawButton(disLay);
        // Birds are painted at layer 9, one below the buttons' layer 10.
        drawBirds(disLay - 1);
    }

    /**
     * Creates four fish from Data.fishes rows 2, 3, 4 and 8 and appends them to birds without
     * clearing it; initMenuButton clears the vector before calling this.
     */
    static void createSomeBird() {
        int[] index = new int[] { 2, 3, 4, 8 };
        for (int i = 0; i < index.length; i++) {
            Fish fish = new Fish();
            // Engine.initFishXYScreenDir returns the start position as a two-element array, {x,
            // y}, for the given fish data and a value drawn by Tools.nextInt(3, 4).
            int[] XY = Engine.initFishXYScreenDir(Data.fishes[index[i]], Tools
                    .nextInt(3, 4));
            fish.initLocation(XY[0], XY[1]);
            System.out.println("XY[0]:" + XY[0]);
            System.out.println("XY[1]:" + XY[1]);
            // Finishes setup with the same data row and a random byte from Tools.nextInt(0, 2),
            // after the location has been set above.
            fish.init(Data.fishes[index[i]], (byte) Tools.nextInt(0, 2));
            birds.addElement(fish);
        }
    }

    /**
     * Runs two passes, so every fish has its run() step before any fish paints in the same frame.
     */
    static void drawBirds(int lev) {
        int i;
        for (i = 0; i < birds.size(); i++) {
            birds.elementAt(i).run();
        }
        for (i = 0; i < birds.size(); i++) {
            birds.elementAt(i).paint(lev);
        }
    }

    /**
     * Level chooser: background, dimming mask and header at layer 100, page dots, total score and
     * the page window group. Buttons follow at layer 3000, and the pay point overlay at 5000 is
     * added only while the system event is SYS_PAYPOINT.
     */
    static void drawChooserank() {
        int disLay = 100;
        Map.setOff(0, 0);
        Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, disLay);
        Tools.addMask(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[4], disLay);
        Tools.addImage(1, 2, 0, 0, (byte) 0, (byte) 0, disLay);
        Tools.addImage(1, 3, 0, GCanvas.SCREEN_HEIGHT, (byte) 2, (byte) 0, disLay);
        // Draws three page dots at x 250, 275 and 300 from a 20x20 cell starting 20 pixels into
        // image 5. The current page's dot uses the cell at x 0 and is drawn over them; for
        // example, Window.nextIndex 1 puts it at x 275.
        for (int i = 0; i < 3; i++) {
            Tools.addImage(1, 5, i * 25 + 250, 300, 20, 0, 20, 20,
                    (byte) 4, (byte) 0, disLay);
        }
        Tools.addImage(1, 5, Window.nextIndex * 25 + 250, 300, 0, 0, 20, 20,
                (byte) 4, (byte) 0, disLay);
        Tools.addImage(1, 34, 171, 12, (byte) 0, (byte) 0, disLay);
        Tools.addNum(Engine.totalScore, 1, 28, Map.setOffX + 273, Map.setOffY + 30, 10, -2,
                0, (byte) 1, disLay);
        Window.drawWindowGroup();
        drawButton(3000);

        if (GCanvas.getSystemEvent() == GCanvas.SYS_PAYPOINT) {
            Engine.me.drawPayPoint2(5000);
        }
    }

    static void drawChoose(int page, int offPosition) {
        // Skips a page whose drag offset is at least twice Window.dragWindow[4] in either
        // direction, so pages far from view are not queued.
        if (Math.abs(offPosition) < Window.dragWindow[4] * 2) {
            int disLay = 100;
            // offPosition shifts the whole grid horizontally, which is how a page slides while
            // dragged.
            int startX = 82 + offPosition; // 关卡起始X位置
            int startY = 80; // 关卡起始Y位置
            int CELL_W = 80; // 关卡框宽
            int CELL_H = 100; // 关卡框高
            for (int r = 0; r < 2; r++) {
                for (int c = 0; c < 5; c++) {
                    int nx = startX + c * CELL_W;
                    int ny = startY + r * CELL_H;

                    // Level numbers are 1-based and run ten per page: page 1, row 1, column 2
                    // gives 10 + 5 + 2 + 1 = 18. Engine.rankLock and Engine.rankScore are indexed
                    // by this number directly.
                    int cp = page * 10 + r * 5 + c + 1;
                    int imageIndex = 35;
                    // Picks the frame image by level number: 36 for levels 5, 16 and 26, 37 for
                    // levels 1, 10, 15, 20, 25 and 30, otherwise 35.
                    if (cp == 5 || cp == 16 || cp == 26) {
                        imageIndex = 36;
                    } else if (cp == 1 || cp == 10 || cp == 15 || cp == 20
                            || cp == 25 || cp == 30) {
                        imageIndex = 37;
                    }

                    // A rankLock entry of true uses the chosen image; false adds 3, so level 10
                    // with rankLock false uses image 40.
                    Tools.addImage(1, imageIndex + (Engine.rankLock[cp] ? 0 : 3),
                            nx, ny, (byte) 0, (byte) 0, disLay);
                    Tools.addNum(cp, 1, 26, nx + 40, ny + 40, 10, -3,
                            (byte) 4, disLay);

                    // 下面画积分
                    int pkScore = Engine.rankScore[cp];
                    // The stored score of the level controls how many of the three stars under the
                    // cell use the lit icon.
                    drawRankScore(pkScore, nx + 30, ny + 66, 1,
                            1.0f, disLay);
                }
            }
        }
    }

    /**
     * Places three stars at offsets (-15, 0), (0, -10) and (15, 0) around (cx, cy). The first
     * `score` stars use icon 8 and the rest icon 9: score 2 gives 8, 8, 9; zero or less gives all
     * 9; 3 or more gives all 8. alfId and actScale are not read here.
     */
    static void drawRankScore(int score, int cx, int cy, int alfId, float actScale, int disLay) {
        int[][] ints = {{-15, 0}, {0, -10}, {15, 0},};

        for (int i = 0; i < ints.length; i++) {
            int iconId = 8;
            if (i >= score) {
                iconId = 9;
            }
            Tools.addImage(1, iconId, cx + ints[i][0], cy + ints[i][1],
                    (byte) 4, (byte) 0,
                    disLay + (i == 1 ? 1 : 0));
        }
    }

    /**
     * Per-frame win screen. It draws the number tally through drawWin2. Only after all six tally
     * numbers are queued does it draw Engine.curScore stars with 5 frames per star and 4 stop
     * frames, while winScale grows by 0.2 per frame from 0 and is clamped to 1.
     */
    static void showWinPass(int lev) {
        winIndex++;
        {
            drawWin2(3000);
            // 所有数字出现后再画星星
            if (addNumIndex >= 6) {
                drawResult(Engine.curScore, 5, 4, lev);
                if (winScale < 1) {
                    winScale += 0.2;
                } else {
                    winScale = 1;
                }
            }
        }
    }

    /**
     * 画结算星星，依次点亮 result 颗
     *
     * @param result   点亮的星星数
     * @param offTime  每颗星星之间的帧数
     * @param stopTime 星星落定后停留的帧数
     * @param lev
     */
    static void drawResult(int result, int offTime, int stopTime, int lev) {
        // Three star slots. Each slot first gets the unlit star image 52 at winScale, so the empty
        // stars grow in with showWinPass.
        int[][] ints = { { 206, 50 }, { 266, 40 }, { 326, 50 } };
        for (int i = 0; i < ints.length; i++) {
            Tools
                    .addImage(31, 52, ints[i][0] + Map.setOffX, ints[i][1]
                                    + Map.setOffY, 0, winScale, winScale,
                            (byte) 4, (byte) 0, lev + 2, null,
                            null);
        }
        if (winIndex > 10) {
            float actScale = 0;
            int alfId = 20;
            float[] actSkew = null;
            // Star i starts only once scoreIndex exceeds offTime * i, so each star begins offTime
            // frames after the previous one. i also indexes the three-entry ints array.
            for (int i = 0; i < result && scoreIndex > offTime * i; i++) {
                // Star i lands when scoreIndex reaches i*offTime + offTime - stopTime; with
                // offTime 5 and stopTime 4 that is scoreIndex 1, 6 and 11. The landing frame alone
                // adds the burst effect, the sound and a 4-frame shake, and from then on the star
                // is queued with actScale 0, alfId 20 and no skew.
                if (scoreIndex >= i * offTime + offTime - stopTime) {
                    if (scoreIndex == i * offTime + offTime - stopTime) {
                        Effect.addEffect(ints[i][0] + Map.setOffX, ints[i][1]
                                + Map.setOffY, 10, 0, lev + 1);
                        GCanvas.sound.playMusicFromSoundPool(R.raw.shownum);
                        Engine.shakeTime = 4;
                    }
                    actScale = 0;
                    alfId = 20;
                    actSkew = null;
                } else {
                    // off counts down while the star falls. For example, with offTime 10 and
                    // stopTime 4, scoreIndex 1 gives off 5, actScale 1 + 15/6 = 3.5 and alfId
                    // (10-5)*20/10 = 10; scoreIndex 5 gives off 1, actScale 1.5 and alfId 18. The
                    // star then lands at 6.
                    int off = (offTime - scoreIndex % offTime)
                            - stopTime;
                    actScale = 1 + (3.0f * off) / (offTime - stopTime);
                    alfId = (offTime - off) * 20
                            / offTime;
                    // Skew shrinks with off, reaching {0.1, -0.1, 2} one frame before landing.
                    actSkew = new float[] {0.1f * off, -0.1f * off, 2f};
                }
                Tools.addImage(31, i + 1 <= result ? 51 : 52, ints[i][0]
                                + Map.setOffX, ints[i][1] + Map.setOffY, Tools.ALPHA[alfId],
                        actScale, actScale, (byte) 4, (byte) 0,
                        lev + 2, null, actSkew);
            }
            // Advances only after the 10-frame delay on winIndex, so every star timing above is
            // measured from that point.
            scoreIndex++;
        }
    }

    // 每项为 {x, y, 动画帧, 数值, 图片编号}
    static Vector<int[]> winNum = new Vector<int[]>();

    /**
     * Static result panel: mask and title, then one icon per Engine.pops entry 0..2 (its dbLine
     * picks the Data.fishes row) with the small, mid and big fish counts, followed by start count,
     * streak count and game score. If Engine.pops is null, only the mask and title are drawn.
     */
    static void drawWin(int lev) {
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT,
                Tools.ALPHA[8], lev);

        Tools.addImage(31, 13, Map.setOffX + 266, Map.setOffY + 30,
                (byte) 3, (byte) 0, lev);

        int[] iconLoca = new int[] { 206, 266, 326 };
        int[] num = new int[] { Engine.smallFish, Engine.midFish,
                Engine.bigFish };
        if (Engine.pops == null) {
            return;
        }
        for (int i = 0; i < iconLoca.length; i++) {
            // Reads pops entries 0, 1 and 2, so pops must hold at least three elements here.
            int kind = Engine.pops.elementAt(i).dbLine;
            int icon = Data.fishes[kind].icon;
            Tools.addGridImage(0, 32, iconLoca[i] + Map.setOffX, 115
                    + Map.setOffY, 1, 10, 0, icon, (byte) 4, (byte) 0, lev);
            Tools.addNum(num[i], 31, 19, iconLoca[i] + Map.setOffX,
                    Map.setOffY + 136, 10, -5, 0, (byte) 4, lev);
        }
        Tools.addImage(31, 30, Map.setOffX + 217, Map.setOffY + 169,
                (byte) 4, (byte) 0, lev);
        Tools.addNum(Engine.takeStartCount, 31, 19, Map.setOffX + 234,
                Map.setOffY + 169, 10, -5, 0, (byte) 4,
                lev);
        Tools.addNum(Engine.continueEatCount, 31, 21, Map.setOffX + 330,
                Map.setOffY + 169, 10, -5, 0, (byte) 4,
                lev);
        Tools.addNum(Engine.gameScore, 31, 20, Map.setOffX + 266,
                Map.setOffY + 222, 10, -3, 0, (byte) 4,
                lev);

        if (Engine.newScore) {
            Tools.addImage(31, 16, Map.setOffX + 306, Map.setOffY + 172,
                    (byte) 0, (byte) 0, lev);
        }
    }

    static int drawNumTime = 0;
    /**
     * Number of tally values queued so far, from 0 to 6. showWinPass waits for 6 before drawing
     * stars.
     */
    static int addNumIndex = 0;

    /**
     * Animated result panel. It has the same frame and icons as drawWin, but the six numbers are
     * queued one at a time into winNum and each pops in through drawNum.
     */
    static void drawWin2(int lev) {
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT,
                Tools.ALPHA[8], lev);

        Tools.addImage(31, 13, Map.setOffX + 266, Map.setOffY + 30,
                (byte) 3, (byte) 0, lev);

        int[] iconLoca = new int[]{206, 266, 326};
        // The order matches the rows of loca below: three fish counts, then start count, streak
        // count and game score.
        int[] num = new int[]{Engine.smallFish, Engine.midFish,
                Engine.bigFish, Engine.takeStartCount,
                Engine.continueEatCount, Engine.gameScore};
        if (Engine.pops == null) {
            return;
        }
        for (int i = 0; i < iconLoca.length; i++) {
            int kind = Engine.pops.elementAt(i).dbLine;
            int icon = Data.fishes[kind].icon;
            Tools.addGridImage(0, 32, iconLoca[i] + Map.setOffX, 115
                    + Map.setOffY, 1, 10, 0, icon, (byte) 4, (byte) 0, lev);
        }
        Tools.addImage(31, 30, Map.setOffX + 217, Map.setOffY + 169,
                (byte) 4, (byte) 0, lev);

        if (Engine.newScore) {
            Tools.addImage(31, 16, Map.setOffX + 306, Map.setOffY + 172,
                    (byte) 0, (byte) 0, lev);
        }

        // Each row is {x, y, digit image}, at the positions drawWin uses for the same values.
        int[][] loca = new int[][]{{206, 136, 19}, {266, 136, 19},
                {326, 136, 19}, {234, 169, 19}, {330, 169, 21},
                {266, 222, 20},};

        // 每4帧添加一个数字
        if (drawNumTime % 4 == 0 && addNumIndex <= loca.length - 1) {
            // The value is copied into the entry when it is queued, so later changes to the Engine
            // counter do not alter a number already shown. With drawNumTime starting at 0, the six
            // numbers arrive on frames 0, 4, 8, 12, 16 and 20.
            UI.winNum.addElement(new int[]{loca[addNumIndex][0],
                    loca[addNumIndex][1], 0, num[addNumIndex],
                    loca[addNumIndex][2]});
            Effect.addEffect(loca[addNumIndex][0] + Map.setOffX,
                    loca[addNumIndex][1] + Map.setOffY, 10,
                    -1, lev + 1);
            GCanvas.sound.playMusicFromSoundPool(R.raw.shownum);
            System.out.println("添加一个胜利的数字");

            addNumIndex++;
        }
        // Every queued number is redrawn each frame, and its vector index is passed so drawNum can
        // write back the next animation frame.
        for (int i = 0; i < UI.winNum.size(); i++) {
            drawNum(
                    UI.winNum.elementAt(i)[0], UI.winNum.elementAt(i)[1], i,
                    UI.winNum.elementAt(i)[2], UI.winNum.elementAt(i)[3],
                    UI.winNum.elementAt(i)[4]);
        }
        drawNumTime++;
    }

    /**
     * Pop-in scale for animation frames 0 to 7; frame 3 draws at 2, for example. From frame 7 on,
     * the number stays at the last entry, 1.
     */
    static float[] scale = new float[] {0.2f, 0.4f, 0.8f, 2, 1.8f, 1, 3,
            1,};

    /**
     * 画一个胜利数字并推进它的动画帧
     *
     * @param x          x坐标
     * @param y          y坐标
     * @param vi         在 winNum 中的下标
     * @param index      当前动画帧
     * @param whichNum   要显示的数值
     * @param imageIndex 数字图片编号
     */
    static void drawNum(int x, int y, int vi, int index,
                        int whichNum, int imageIndex) {
        int cx = x + Map.setOffX;
        int cy = y + Map.setOffY;
        // Math.min clamps the lookup, so a frame count past 7 keeps reading the last scale.
        float sc = scale[Math.min(scale.length - 1, index)];
        drawWinEffect(cx, cy, sc, whichNum, imageIndex);
        // Stores the next frame in the winNum entry; the stored value keeps rising, but the clamp
        // above keeps lookups in range.
        winNum.elementAt(vi)[2] = index + 1;
    }


    /**
     * Always draws at layer 3000 with the same scale on both axes.
     */
    static void drawWinEffect(int x, int y, float scale,
                              int whichNum, int imageIndex) {
        final int disLay = 3000;

        Tools.addNum(whichNum, 31, imageIndex, x, y, 10, -3, scale,
                scale, (byte) 4, disLay, null);
    }

    /**
     * Frames since the star animation began, counted by drawResult.
     */
    static int scoreIndex;
    static float winScale;

    /**
     * Fail banner drop, one entry per frame: y falls 25, 79, 133, 188, 242 and then settles at
     * 239. scaleY supplies the matching per-frame float passed with it.
     */
    static int[] dropY = new int[] {25, 79, 133, 188, 242, 239, 239, 239,
            239,};
    static float[] scaleY = new float[] {0, 0, 0, 2, 0.8f, 2, 0, 2, 0,};
    /**
     * Frame of the fail animation. drawFail advances it to 8 and holds it there.
     */
    static int dropIndex = 0;

    // 失败界面
    static void drawFail() {
        int lev = 3000;
        Tools
                .addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT,
                        Tools.ALPHA[8], lev);
        // A second image follows the same drop 100 pixels higher.
        Tools.addImage(31, 50, Map.setOffX + 266, dropY[dropIndex]
                        + Map.setOffY - 100, 0.0f, scaleY[dropIndex],
                (byte) 5, (byte) 0, lev);
        Tools.addImage(31, 49, Map.setOffX + 266, dropY[dropIndex]
                        + Map.setOffY, 0.0f, scaleY[dropIndex],
                (byte) 5, (byte) 0, lev);
        // The third image's alpha argument depends on the frame: Tools.ALPHA[0] before frame 7,
        // Tools.ALPHA[8] at frame 7, and the literal 1 at frame 8.
        Tools.addImage(31, 31, Map.setOffX + 266, Map.setOffY + 140, (dropIndex >= 7
                        ? dropIndex == 7 ? Tools.ALPHA[8]
                        : 1 : Tools.ALPHA[0]),
                (byte) 4, (byte) 0, lev);
        // Stopping at the last index holds the final frame for as long as the fail screen is
        // shown.
        if (dropIndex < dropY.length - 1) {
            dropIndex++;
        }
    }

    static void drawHelp(int lev) {
        Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, lev, null);

        Tools.addImage(21, 1, 10, 10, (byte) 0, (byte) 0, lev, null);

        Tools.addImage(21, 0, 266, 160, (byte) 4, (byte) 0, lev,
                null);

        drawButton(lev);
    }

    static void drawAbout(int lev) {
        Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, lev, null);

        Tools.addImage(7, 2, 10, 10, (byte) 0, (byte) 0, lev, null);
        // Mask box behind the text lines drawn by drawAboutContent.
        Tools.addMask(56, 15, 360, 300, Tools.ALPHA[8], lev);

        drawAboutContent(lev);

        drawButton(lev);
    }

    static String[] aboutContent = new String[] {
            "《燃烧的小鸟》", "游戏类型：动作", "示例游戏工作室",
            "客服电话：000-00000000", "本游戏版权归示例游戏工作室所有", "游戏中的文字、图片等内容均为游戏版权所有",
            "者的个人态度或立场，中国电信对此不承担任", "何法律责任。", "version:1.0",};

    static void drawAboutContent(int lev) {
        for (int i = 0; i < aboutContent.length; i++) {
            // Lines are 22 pixels apart starting at y 55, so the fourth line (index 3) lands at y
            // 121.
            Tools.addString(aboutContent[i], 76, i * 22 + 55, (byte) 0,
                    -1, lev, 15);
        }
    }

    /**
     * Direction of the fold-out step buttons: true opens them, false closes them.
     */
    static boolean menuOpen = false;
    private static int menuIndexMax = 3;
    /**
     * Animation frame of the step buttons. drawStepButton clamps it to menuIndexMax and then
     * counts up or down.
     */
    static int menuIndex = 0;

    public static void initMenuStep() {
        // Toggling flips the animation direction.
        menuOpen = !menuOpen;
        // While open, drawStepButton clamps menuIndex to 3 and then increments it, so it sits at 4
        // between frames. Clamping here makes the close animation count down from 3.
        if (menuOpen == false && menuIndex > menuIndexMax) {
            menuIndex = menuIndexMax;
        }
        UI.initMenuStepButton();
        // Rebuilds the button set for the setup menu and switches state to ST_SETUP on every
        // toggle.
        GCanvas.setST(GCanvas.ST_SETUP, 0);
    }

    /**
     * Same backdrop as drawMenu, but the background is at lev - 2, the title is at x 296 and the
     * effect is at lev + 1, with the fold-out buttons added.
     */
    static void drawMenuStep(int lev) {
        Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, lev - 2, null);
        Tools.addImage(6, 11, 296, 0, (byte) 3, (byte) 0, lev);
        if (menuTime % 72 == 0) {
            Effect.addEffect(Map.setOffX + 266 - 4, Map.setOffY + 240, 4, -1,
                    lev + 1, 1, 4, 0, 0, 0, 0);
        }
        menuTime++;
        if (menuTime == 72) {
            menuTime = 0;
        }
        drawButton(lev);
        drawStepButton(lev);
        drawBirds(lev - 1);
    }

    // 展开/收起的三个功能按钮
    static void drawStepButton(int lev) {
        int step = 20;
        float actScale = 0f;
        if (menuIndex < menuIndexMax) {
            // Scale per frame: 0, 0.55, then 0.9, and 1 once fully open.
            actScale = new float[]{0, 0.55f, 0.9f, 1}[menuIndex];
        } else {
            actScale = 1f;
            menuIndex = menuIndexMax;
        }
        // The three buttons fan out from (506, 27): left, diagonally, and down. At menuIndex 3
        // they sit at (446, 27), (461, 72) and (506, 87).
        int[][] loca = new int[][]{
                {506 - menuIndex * step, 27},
                {506 - menuIndex * 15, menuIndex * 15 + 27},
                {506, menuIndex * step + 27}};
        int[] buttonId = new int[]{22, 23, 24};
        // The first button's frame shows the sound state: 0 when Sound.openSound is true, 1 when
        // it is false.
        int[] buttonImg = new int[]{Sound.openSound ? 0 : 1, 3, 2};
        for (int i = 0; i < buttonId.length; i++) {
            // At frame 0 the menu is closed and nothing is drawn.
            if (menuIndex != 0) {
                Tools.addGridImage(6, 13, loca[i][0], loca[i][1], 4, 1,
                        buttonImg[i], 0, actScale, actScale,
                        (byte) 4, (byte) 0, lev, null);
            }
        }

        // The direction comes from menuOpen. Opening counts up every frame, and closing counts
        // down to 0.
        if (menuOpen) {
            menuIndex++;
        } else if (menuIndex > 0) {
            menuIndex--;
        }
    }

    static void drawButton(int lev) {
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] != null) {
                    buttons[i].paint(lev);
                }
            }
        }
    }

    /**
     * Resets the menu scene: refills the birds, loads the menu image, restarts menuTime, sets
     * buttons 1, 19, 20 and 21, and turns on Engine.runFish. A failed image load is only printed,
     * and setup continues.
     */
    static void initMenuButton() {
        birds.removeAllElements();
        createSomeBird();

        try {
            Tools.loadImages(3, new String[] { "4" });
        } catch (IOException e) {
            e.printStackTrace();
        }

        menuTime = 0;
        initButton(new short[] { 1, 19, 20, 21, });
        Engine.runFish = true;
    }

    public static void initMenuStepButton() {
        // Id 21 appears twice, so two Button objects share it, and searchButtonIndex returns only
        // the first one.
        initButton(new short[] { 19, 22, 23, 24, 20, 21, 1, 21 });
    }

    static void initChooserankButton() {
        System.out.println("initChooserankButton");
        short[] args = new short[] { 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                16 };
        initButton(args);
    }

    static void initRankButton() {
        System.out.println("initRankButton");
        initButton(new short[] { 5, 6, 27 });
    }

    /**
     * Rows are {x, y, w, h} for Engine.sysBn entries 0 to 4. Each entry's index is the case number
     * matched in systemButtonReleased; only these entries are re-initialised.
     */
    static void initMidMenuButton() {
        System.out.println("initMidmenuButton");
        short[][] sysBnData = { { 213, 106, 106, 36 }, { 213, 141, 106, 36 },
                { 213, 177, 106, 36 }, { 213, 211, 106, 36 }, { 313, 78, 45, 46 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    static void initEvolutionButton() {
        System.out.println("initEvolutionButton");
        short[][] sysBnData = { { 120, 35, 44, 44 }, { 201, 245, 132, 60 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    static void initEvolutionButton2() {
        System.out.println("initEvolutionButton2");
        short[][] sysBnData = { { 120, 35, 44, 44 }, };
        // When Message.PPData[0] is non-zero, the single button covers the whole screen, so any
        // tap hits button 0.
        if (Message.PPData[0] != 0) {
            sysBnData = new short[][] { { 0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT }, };
        }
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    static void initSetupButton() {
        System.out.println("initSetupButton");
        short[][] sysBnData = { { 213, 177, 106, 36 }, { 313, 78, 45, 46 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    public static void initHelpButton() {
        initButton(new short[] { 26 });
    }

    public static void initAboutButton() {
        initButton(new short[] { 25 });
    }

    static void initSYSHelpButton() {
        short[][] sysBnData = { { 473, 260, 60, 60 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    static void initShopButton() {
        System.out.println("initShopButton");
        short[][] sysBnData = { { 300, 85, 106, 35 }, { 300, 116, 106, 35 },
                { 300, 147, 106, 35 }, { 300, 174, 106, 35 },
                { 342, 213, 80, 50 }, { 400, 70, 45, 45 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    static void initSkyBossButton() {
        System.out.println("initSkyBossButton");
        short[][] sysBnData = { { 342, 213, 80, 50 }, { 400, 70, 45, 45 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    static void initPassButton() {
        short[][] sysBnData = { { 170, 260, 60, 60 }, { 240, 260, 60, 60 },
                { 310, 260, 60, 60 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
        // Resets the tally state so drawWin2 starts again from the first number on the next win
        // screen.
        drawNumTime = 0;
        addNumIndex = 0;
        winNum.removeAllElements();
    }

    static void initFailButton() {
        short[][] sysBnData = { { 189, 230, 60, 60 }, { 289, 230, 60, 60 }, };
        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    static void initPayPoint() {
        // Clears the previous event before setting SYS_PAYPOINT, then resets Engine's pay
        // counters, stopTime and stpe; stpe is later checked for 3 by the pay point buttons.
        GCanvas.clearSystemEvent();
        initPayPointButton();
        GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
        GCanvas.setSystemEvent(GCanvas.SYS_PAYPOINT, false, true);
        Engine.payIndex = 0;
        Engine.stopTime = 0;
        Engine.stpe = 0;
    }

    static void initPayPointButton() {
        short[][] sysBnData = { { 357, 232, 155, 63 }, { 5, 273, 45, 42 }, };

        for (int i = 0; i < sysBnData.length; i++) {
            Engine.sysBn[i].init(i, sysBnData[i][0], sysBnData[i][1],
                    sysBnData[i][2], sysBnData[i][3], 0);
        }
    }

    /**
     * Ids index Data.buttonData rows of {x, y, w, h}. Each call allocates a new array, so an empty
     * list leaves a zero-length array, not null, and drawing and pressing then do nothing.
     */
    static void initButton(short[] buttonList) {
        buttons = new Button[buttonList.length];
        for (int i = 0; i < buttonList.length; i++) {
            buttons[i] = new Button();
            {
                int id = buttonList[i];
                short x = Data.buttonData[id][0];
                short y = Data.buttonData[id][1];
                short w = Data.buttonData[id][2];
                short h = Data.buttonData[id][3];
                buttons[i].init(id, x, y, w, h);
                System.out.println("initButton id " + id + "  x:" + x + "  y:"
                        + y + "  w:" + w + "  h:" + h);
            }
        }
    }

    static void removeAllButton() {
        initButton(new short[] {});
    }

    /**
     * The first button in array order whose area contains the point wins and gets pressEvent. If
     * none is hit, pressButtonId becomes -1.
     */
    static void buttonPressed(int px, int py) {
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] != null) {
                    pressButtonId = buttons[i].getButtonId(px, py);
                    if (pressButtonId != -1) {
                        buttons[i].pressEvent();
                        return;
                    }
                }
            }
            pressButtonId = -1;
        } else {
            System.out.println("buttons is null");
        }
    }

    /**
     * First clears the pressed look of the pressed button wherever the finger lifts. Then it fires
     * releaseEvent only if the release point hits a button with the same id as the press, so a
     * press dragged onto another button does nothing.
     */
    static void buttonReleased(int px, int py) {
        System.out.println("UI.buttonReleased");
        if (buttons != null) {
            if (pressButtonId != -1) {
                int tempid = searchButtonIndex();
                System.out.println("buttonReleased  tempid:" + tempid);
                if (tempid != -1) {
                    buttons[tempid].state = 0;
                    buttons[tempid].resetScale();
                }
            }
            for (int i = 0; i < buttons.length; i++) {
                int id = buttons[i].getButtonId(px, py);
                if (id != -1) {
                    if (id == pressButtonId) {
                        buttons[i].releaseEvent();
                        return;
                    }
                }
            }
            // Reached only when no matching release fired; a successful release returns above and
            // leaves pressButtonId set.
            pressButtonId = -1;
        }
    }

    /**
     * Maps pressButtonId back to an array index, returning the first match or -1.
     */
    static int searchButtonIndex() {
        if (buttons != null && pressButtonId != -1) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].id == pressButtonId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Index into Engine.sysBn of the button under the last press, or -1. It is set by
     * systemButtonPressed and consumed and reset by systemButtonReleased.
     */
    static byte systemBnIndex = -1;

    static void drawSystemButton(int lev) {
        if (Engine.sysBn == null) {
            return;
        }
    }

    /**
     * Only visible entries are tested. The first whose {x, y, w, h} contains the point is recorded
     * and marked with state 1.
     */
    static void systemButtonPressed(int px, int py) {
        if (Engine.sysBn == null) {
            return;
        }
        systemBnIndex = -1;
        for (int i = 0; i < Engine.sysBn.length; i++) {
            if (Engine.sysBn[i].visible) {
                if (Tools.inArea(new int[] { Engine.sysBn[i].x, Engine.sysBn[i].y,
                        Engine.sysBn[i].w, Engine.sysBn[i].h }, new int[] { px,
                        py })) {
                    systemBnIndex = (byte) i;
                    Engine.sysBn[i].state = 1;
                    return;
                }
            }
        }
        systemBnIndex = -1;
    }

    /**
     * Resets every system button's state to 0. An action runs only when the release hits the same
     * visible button that was pressed, and the action is chosen by that button's index and then by
     * the current system event.
     */
    static void systemButtonReleased(int px, int py) throws IllegalArgumentException, SecurityException, IllegalAccessException,
            NoSuchFieldException, FileNotFoundException {

        if (Engine.sysBn == null) {
            return;
        }
        // Read once before the loop, so handlers that clear or change the event do not redirect
        // the rest of the dispatch.
        byte systemEvent = GCanvas.getSystemEvent();
        for (int i = 0; i < Engine.sysBn.length; i++) {
            Engine.sysBn[i].state = 0;
            if (systemBnIndex == i && Engine.sysBn[i].visible) {
                if (Tools.inArea(new int[] { Engine.sysBn[i].x,
                        Engine.sysBn[i].y, Engine.sysBn[i].w, Engine.sysBn[i].h },
                        new int[]{px, py})) {
                    switch (i) {
                        case 0: {
                            switch (systemEvent) {
                                case GCanvas.SYS_MIDMENU: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.initEvoDegree = Engine.evoDegree;
                                    Engine.initEvolution();
                                    break;
                                }
                                // This empty case falls through, so button 0 on the win screen
                                // does what it does on the fail screen: return to the level
                                // chooser.
                                case GCanvas.SYS_WIN: {
                                }
                                case GCanvas.SYS_FAIL: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
                                    GCanvas.clearSystemEvent();
                                    Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
                                    break;
                                }
                                case GCanvas.SYS_SHOP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.shopIndex = 0;
                                    break;
                                }
                                case GCanvas.SYS_PAYPOINT: {
                                    // The pay point confirm button acts only when Engine.stpe is
                                    // 3.
                                    if (Engine.stpe == 3)
                                        GCanvas.msg.toSendState(0);
                                    break;
                                }
                                case GCanvas.SYS_SKYBOSS: {
                                    // Sends shopIndex + 1, so the last selected item maps to 1 to
                                    // 4.
                                    GCanvas.msg.toSendState(Engine.shopIndex + 1);
                                    break;
                                }
                                case GCanvas.SYS_SETUP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Sound.openSound = !Sound.openSound;
                                    if (Sound.openSound) {
                                        Sound.playCurMusic();
                                    } else {
                                        Sound.pauseCurMusic();
                                    }
                                    break;
                                }
                                case GCanvas.SYS_HELP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.initMidMenu();
                                    break;
                                }
                                case GCanvas.SYS_EVOLUTION: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    if (Engine.haveBossCard) {
                                        Engine.relievePause();
                                        GCanvas.clearSystemEvent();
                                        Engine.takeBossCard[Engine.takeCardIndex] = true;
                                    } else {
                                        Engine.initMidMenu();
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        case 1: {
                            switch (systemEvent) {
                                case GCanvas.SYS_MIDMENU: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.initSetup();
                                    break;
                                }
                                case GCanvas.SYS_SHOP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.shopIndex = 1;
                                    break;
                                }
                                case GCanvas.SYS_SETUP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.initMidMenu();
                                    break;
                                }
                                // Falls through, so button 1 restarts the level on both the win
                                // and fail screens.
                                case GCanvas.SYS_WIN: {
                                }
                                case GCanvas.SYS_FAIL: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
                                    GCanvas.clearSystemEvent();
                                    Engine.me.sourceManager(Engine.SM_RESTART, GCanvas.ST_PLAY);
                                    break;
                                }
                                case GCanvas.SYS_PAYPOINT: {
                                    if (Engine.stpe == 3) {
                                        GCanvas.clearSystemEvent();
                                        System.out.println("取消支付！！！！！");
                                        Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
                                    }
                                    break;
                                }
                                case GCanvas.SYS_EVOLUTION: {
                                    GCanvas.msg.toSendState(5);
                                    break;
                                }
                                case GCanvas.SYS_SKYBOSS: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.relievePause();
                                    GCanvas.clearSystemEvent();
                                    break;
                                }
                            }
                            break;
                        }
                        case 2: {
                            switch (systemEvent) {
                                case GCanvas.SYS_MIDMENU: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.initHelp();
                                    break;
                                }
                                case GCanvas.SYS_WIN: {
                                    GCanvas.clearSystemEvent();
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
                                    Engine.endGameTime = 0;
                                    // At gameRank 2 with Message.PPData[0] non-zero, the pay point
                                    // opens and the method returns at once, skipping the rank
                                    // increment and the systemBnIndex reset below.
                                    if (Engine.gameRank == 2 && Message.PPData[0] != 0) {
                                        initPayPoint();
                                        return;
                                    }
                                    // Advances to the next rank and plays it only if it is below
                                    // rankCount and its rankLock entry is true. For example, rank
                                    // 4 becomes 5 and plays when rankLock[5] is true; otherwise a
                                    // message 0 goes to the handler and the level chooser opens.
                                    Engine.gameRank++;
                                    if (Engine.gameRank < Engine.rankCount
                                            && Engine.rankLock[Engine.gameRank]) {
                                        Engine.me.sourceManager(Engine.SM_RANK_RANK, GCanvas.ST_PLAY);
                                    } else {
                                        GMIDlet.me.handler.sendEmptyMessage(0);
                                        Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
                                    }
                                    break;
                                }
                                case GCanvas.SYS_SHOP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.shopIndex = 2;
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            switch (systemEvent) {
                                case GCanvas.SYS_MIDMENU: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
                                    GCanvas.clearSystemEvent();
                                    Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
                                    break;
                                }
                                case GCanvas.SYS_SHOP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.shopIndex = 3;
                                    break;
                                }
                            }
                            break;
                        }
                        case 4: {
                            switch (systemEvent) {
                                case GCanvas.SYS_SHOP: {
                                    // Buttons 0 to 3 set shopIndex to 0 to 3, so this confirm
                                    // sends a state from 1 to 4.
                                    GCanvas.msg.toSendState(Engine.shopIndex + 1);
                                    break;
                                }
                                case GCanvas.SYS_MIDMENU: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.relievePause();
                                    GCanvas.clearSystemEvent();
                                    break;
                                }
                            }
                            break;
                        }
                        case 5: {
                            switch (systemEvent) {
                                case GCanvas.SYS_SHOP: {
                                    GCanvas.sound.playMusicFromSoundPool(R.raw.button);
                                    Engine.relievePause();
                                    GCanvas.clearSystemEvent();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Cleared so that a later release without a matching press triggers nothing.
        systemBnIndex = -1;
    }
}
