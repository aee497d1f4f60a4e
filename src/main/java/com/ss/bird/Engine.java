/*
 * Runs the rank-based eating game as a set of static game state plus one Engine instance, me,
 * whose runGame advances a frame and whose drawGame queues that frame's images into Tools layers
 * instead of painting directly. Screen changes go through the static sourceManager, which runs on
 * a TimerTask: it unloads the old screen's image groups, resets rank state with initProperty and
 * removeVector, runs the rank script, and then sets the canvas state. Rank settings arrive through
 * initRank and fish populations through setFish. During play, populations spawn fish, tools and
 * animals are refreshed, rankEnd detects completion, addAward scores and saves through Record, and
 * changeWin opens the win panel after throwMax frames. Overlay panels are opened as GCanvas system
 * events and drawn by drawSystemEvent with drawMidButton.
 */
package com.ss.bird;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class Engine {

  
    static final byte F_MAP   = 0;  // 地图资源
    static final byte F_SPRITE = 1; // 精灵资源
    static final byte F_BOMB   = 2; // 爆炸效果资源
    static final byte F_EFF   = 3;  // 特效
    static final byte F_FG    = 4;  // 前景
    
    /**
     * Transition codes given to the static sourceManager as type. Each one names the screen being
     * left and the screen being entered, and the switch there picks the matching unload and load
     * steps.
     */
    static final byte SM_INITMENU = 0;              // 主菜单
    static final byte SM_MENU_RANK = 1;             
    static final byte SM_MENU_CHOOSERANK = 2;
    static final byte SM_CHOOSERANK_MENU = 3; 
    static final byte SM_CHOOSERANK_GAME = 4; 
    static final byte SM_CHOOSERANK_PLAY = 5;  
    static final byte SM_RANK_CHOOSERANK = 6;             
    static final byte SM_RESTART = 7;             
    static final byte SM_RANK_RANK = 8;                    
    static final byte SM_MENU_HELP = 9;                    
    static final byte SM_MENU_ABOUT = 10;                    
    static final byte SM_HELP_MENU = 11;                    
    static final byte SM_ABOUT_MENU = 12;                    

    /**
     * Tutorial page indices kept in teachIndex. drawTeach picks its overlay by this value.
     * ctrTeach is the only page on which ranks other than 1 and 2 let play run while teachTouch is
     * false.
     */
    static final byte ctrTeach = 0;
    static final byte growTeach = 1;
    static final byte startTeach = 2;
    static final byte bossTeach = 3;
    static final byte changeBodyTeach = 4;
    static final byte showTeach = 5;
    static final byte recoverStartTeach = 6;
    static final byte reliveTeach = 7;
    
    /**
     * Camera target for this frame; runGame copies the role position here before moving the
     * screen.
     */
    public static Map map;
    public static int posX;
    public static int posY;
    /**
     * Live fish. runFish updates and prunes this list, drawFish paints it, and getKindCount and
     * bossStop scan it.
     */
    static Vector<Fish> fishes = new Vector<Fish>();
    /**
     * Populations in the order setFish added them. addShowBird uses entries 0 to 2 and
     * drawUIBlood2 reads the icons of the first three, so a rank needs at least three.
     */
    static Vector<Population> pops = new Vector<Population>();
    static Vector<Animal> animals = new Vector<Animal>();
    /**
     * Tools still waiting to appear. addGameTool moves each one into tools once its createTime
     * reaches appearTime.
     */
    static Vector<GameTool> gameTools = new Vector<GameTool>();
    static Vector<GameTool> tools = new Vector<GameTool>();
    /**
     * Each entry is {amount, startX, startY, frame, type}, animated by drawBuyMoney and removed
     * when its frame reaches 20.
     */
    static Vector<int[]> flyScore = new Vector<int[]>();
    /**
     * Each entry is {x, y, frame, which}. drawWin advances the frame and which selects the grid
     * column.
     */
    static Vector<int[]> winEffect = new Vector<int[]>();
    static Vector<Start> starts = new Vector<Start>();
    /**
     * Sized 31 here, but initRankData replaces highScore with an array of the computed rank count;
     * rankScore keeps this size.
     */
    static int highScore[] = new int[31];// 最高分记录, 初使化为0
    static int rankScore[] = new int[31];
    static boolean rankLock[];// 关卡开锁配置:true=开启，false=锁上
    static short rankLen[];
    static boolean seasonLock[];
    static boolean layer[] = new boolean[10];
    static byte rankMusic;
    static byte rankMap;
    static short unlocked_rank[];                // 已解锁的关卡
    static int totalScore;                  //总分
    static boolean teachGameTool[] = new boolean[8];//教学界面

    /**
     * Tool type ids from the script array read in initRank. The static initGameTool method clamps
     * each id to 0..GameTool.TYPE_BOTTLE before use.
     */
    static short initGameTool[];
    /**
     * Indexed by takeCardIndex, which initRank clamps to 0..5. While the current entry is false,
     * changeWin holds the win countdown on boss ranks.
     */
    static boolean takeBossCard[] = new boolean[6];
    /**
     * initProperty copies evoDegree into initEvoDegree at the start of each rank. drawEvolution
     * compares the two to find a body slot whose degree changed during the rank.
     */
    static int evoDegree[] = new int[3];
    static int initEvoDegree[] = new int[3];
    static byte takeCardIndex;
    /**
     * Maps takeCardIndex to a body slot 0..2 in drawEvolution; for example, index 1 gives slot 0,
     * the centre image.
     */
    static byte whichBody[] = { 2, 0, 1, 2, 0, 1, 0, 1};
    /**
     * Only entry 0 is used; drawUI prints it as a number on the HUD.
     */
    static int shopNum[] = new int[1];
    static boolean newScore = false;
    static boolean openAll = false;
    /**
     * Selected shop entry for drawShop and drawMidButton. initShop sets it to 0 and initBuyBoss to
     * 1, and drawPayPoint2 increments it every frame it draws.
     */
    static int shopIndex = 0;
    static int addY = 30;

    static int curRankScore;
    static int curScore;
    static int eatScore;
    static boolean loadCompleted;
    static Timer timer;
    static int shakeTime;

    public static Engine me;
    GCanvas canvas;

    /**
     * Menu banner animation state. menuSkew runs from -menuSkewMax to menuSkewMax in steps of
     * menuSpeed, menuIndex counts frames, and menuEvent is the system event opened when the banner
     * ends.
     */
    private static int menuSkew;
    private static int menuSkewMax = 10;
    private static int menuSpeed;
    private static boolean finishEvent = false;
    private static byte menuEvent;
    private static int menuIndex;
    private static boolean pause;
    /**
     * Canvas state set when the TimerTask started by sourceManager finishes; the instance
     * sourceManager stores it.
     */
    private static byte nextState;

    /**
     * Registers this instance as me and builds the Map at screen size and the Role. canvas takes
     * whatever GCanvas.me holds at this moment, so the canvas should be created first.
     */
    public Engine() {
        me = this;
        canvas = GCanvas.me;
        map = new Map(GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
        role = new Role();
    }

    static void initGame(short[] dat) {
    }
    

    /**
     * Counts ranks as startRank plus the sum of len; for example, 1 with {10,10,10} gives 31. It
     * adds that count to the static rankCount and reallocates highScore and rankLock to that size,
     * so they start at zero and false. Only rankLock[startRank] starts open; indices below
     * startRank exist but stay locked.
     */
    static void initRankData(int startRank, short[] len) {
        int rankCount = startRank;
        for( int i = 0; i < len.length; i++ )
        {
            rankCount += len[i];
        }
        Engine.rankCount += rankCount;
        System.out.println("initRankData startRank:" + startRank);
        System.out.println("initRankData len:" + rankCount);
        System.out.println("initRankData rankCount:" + Engine.rankCount);
        highScore = new int[rankCount];
        rankLock = new boolean[rankCount];
        rankLock[startRank] = true;
    }
        // 免费计费点
    static void freePayPoint() {
        GCanvas.clearSystemEvent();
        relievePause();
    }
    
    /**
     * Computes and stores the rank result. openRank unlocks the next rank and curScore is the star
     * count from lifeValue. curRankScore weights eaten fish 10, 20 and 30 by level and adds 10 per
     * star taken and per combo. For example, 3 small fish, 1 big fish and 2 stars give 30 + 30 +
     * 20 = 80.
     */
    private static void addAward()
    {
        openRank();// 开锁关卡
        curScore=getScore();
        curRankScore = smallFish * 10 + midFish * 20 + bigFish * 30 + takeStartCount * 10 + continueEatCount * 10;
        // gameScore doubles the rank score while Role.doubleGrowUp is set, so the 80 above becomes
        // 160; neither stored best uses it.
        gameScore = (Role.doubleGrowUp ? 2 : 1) * curRankScore;
        // rankScore keeps the best star count and highScore the best curRankScore. getHighScore
        // also raises newScore, and both must be set before Record.writeDB saves.
        rankScore[gameRank] = getRankScore(gameRank);
        highScore[gameRank] = getHighScore(gameRank);
        Record.writeDB(); 
    }
    
    /**
     * Sums highScore over unlocked ranks only and caches the total in totalScore. It relies on
     * highScore being at least as long as rankLock, which initRankData ensures by sizing both the
     * same.
     */
    public static int getAllScore() {
        int score = 0;
        for(int i=0; i<rankLock.length; i++) {
            if(rankLock[i] == true)
                score += highScore[i];
        }
        totalScore = score;
        return score;
    
    }

    // 开锁
    static void openRank() {
        // Opens each rank listed in unlocked_rank, which initRank sets to {gameRank + 1}. Ids past
        // the end of rankLock are skipped, so finishing the last rank unlocks nothing. initRank
        // must have run first, or unlocked_rank is null.
        for (int i = 0; i < unlocked_rank.length; i++) {
            if (unlocked_rank[i] < rankLock.length) {
                rankLock[unlocked_rank[i]] = true;
                System.out.println("关卡解锁 >> rank = " + unlocked_rank[i]);
            }
        }
    }
    
    private static int getScore() {
        // Rounds lifeValue / 2 up: 6 gives 3, 5 gives 3 and 1 gives 1. This is the star count
        // shown by drawStarts and used as curScore.
        return lifeValue % 2 == 0 ? lifeValue / 2 : (lifeValue + 1) / 2;
    }
    
    /**
     * Returns the larger of this run's curRankScore and the stored best. newScore is raised only
     * on a strict improvement; a tie keeps the stored value and leaves the flag as it was.
     */
    private static int getHighScore(int gamerank)
    {
        int best = 0;
        if (curRankScore > highScore[gamerank]) {
            newScore = true;
            best = curRankScore;
        } else {
            best = highScore[gamerank];
        }// 记录最高分
        return best;
    }
    
    /**
     * Same rule as getHighScore for the star count curScore, but it sets no flag.
     */
    private static int getRankScore(int gamerank)
    {
        int best = 0;
        if (curScore > rankScore[gamerank]) {
            best = curScore;
        } else {
            best = rankScore[gamerank];
        }
        return best;
    }

    static void openAllRank() {
        for (int i = 0; i < rankLock.length; i++) {
            rankLock[i] = true;
        }
    }

    /**
     * Panel openers all follow the same order: clear the current system event, build the panel's
     * sysBn buttons through UI, then open the event with true in the slot that initMenuEffect
     * passes its pause flag to.
     */
    static void initMidMenu() {
        GCanvas.clearSystemEvent();
        UI.initMidMenuButton();
        // 游戏中菜单
        GCanvas.setSystemEvent(GCanvas.SYS_MIDMENU, false, true);
    }

    static void initShop() {
        shopIndex = 0;
        GCanvas.clearSystemEvent();
        UI.initShopButton();
        GCanvas.setSystemEvent(GCanvas.SYS_SHOP, false, true);
    }

    static void initBuyBoss() {
        shopIndex = 1;
        GCanvas.clearSystemEvent();
        UI.initSkyBossButton();
        GCanvas.setSystemEvent(GCanvas.SYS_SKYBOSS, false, true);
        
    }
    
    /**
     * Chooses the two-button layout only when PPData[0] is 0 and PPData[5] is not 0, the same test
     * drawMidButton uses for SYS_EVOLUTION. flashTime is reset so drawEvolution's blink starts
     * over.
     */
    static void initEvolution() {
        GCanvas.clearSystemEvent();
        System.out.println("Message.PPData[Message.PP_RANK]:" + Message.PPData[0]);
        System.out.println("Message.PPData[Message.PP_DEGREE]:" + Message.PPData[5]);
        if(Message.PPData[0] == 0 && Message.PPData[5] != 0) {
            UI.initEvolutionButton();
        } else {
            UI.initEvolutionButton2();
        }
        
        flashTime = 0;
        GCanvas.setSystemEvent(GCanvas.SYS_EVOLUTION, false, true);
    }

    // 设置
    static void initSetup() {
        GCanvas.clearSystemEvent();
        UI.initSetupButton();
        GCanvas.setSystemEvent(GCanvas.SYS_SETUP, false, true); 
    }

    // 帮助
    static void initHelp() {
        GCanvas.clearSystemEvent();
        // Image group 21 backs drawHelp and the SYS_HELP case of drawMidButton. A load failure is
        // only printed, and the panel still opens.
        try { Tools.loadImages(21);} catch (IOException e) { e.printStackTrace();}
        offY = 0;
        UI.initSYSHelpButton();
        GCanvas.setSystemEvent(GCanvas.SYS_HELP, false, true);
    }

    /**
     * addAward runs first, so scores are saved before the panel appears. The UI win counters are
     * reset so the panel animation starts from scale 0.1.
     */
    static void initWinPass() {
        addAward();
        UI.initPassButton();
        // 关卡胜利
        GCanvas.sound.playMusicFromSoundPool(R.raw.initwin);
        GCanvas.setSystemEvent(GCanvas.SYS_WIN, false, true);     
        UI.winScale = 0.1f;
        UI.winIndex = 0;
        UI.scoreIndex = 0;
        Sound.playmusic(R.raw.open, true);
    }

    /**
     * Unlike initWinPass, this does not call addAward, so a failed rank stores no score.
     */
    static void initFailPass() {
        UI.dropIndex = 0;
        UI.initFailButton();
        // 关卡失败
        GCanvas.setSystemEvent(GCanvas.SYS_FAIL, false, true);
        GCanvas.sound.playMusicFromSoundPool(R.raw.fail);
    }

    /**
     * Creates one Population from script values and appends it, so call order fixes each
     * population's index in pops. isBossRank is cleared on every call and set only for kinds 13
     * and 14, so the last population added decides whether the rank is a boss rank and which
     * bossIcon drawUI shows.
     */
    static void setFish(int fishKind, int fishNum, int beginRefreshTime, int refreshSpan, int refreshCountMin, int refreshCountMax, short[] param) {
        Population pop = new Population();
        pop.init(fishKind, fishNum, beginRefreshTime, refreshSpan, refreshCountMin, refreshCountMax, param);
        pops.addElement(pop);
        System.out.println("添加种群种类：" + fishKind
                         + "  最大数量:" + fishNum
                         + "  起始刷新时间:" + beginRefreshTime
                         + "  刷新间隔:" + refreshSpan
                         + "  最小数量:" + refreshCountMin
                         + "  最大数量:" + refreshCountMax);
        isBossRank = false;
        if(fishKind == 13) {
            isBossRank = true;
            bossIcon = 35;
        }
        if(fishKind == 14) {
            isBossRank = true;
            bossIcon = 34;
        }
        
    }

    
    /**
     * Each frame, every population's timer counts up. Once it reaches refreshSpan, a batch of
     * Tools.nextInt(refreshCountMin, refreshCountMax) fish is spawned if fewer than maxCount fish
     * of that population's mode are alive. When the cap is reached the timer is not reset, so the
     * check repeats every frame until room frees up. Populations that share a mode share one
     * count.
     */
    void addFish() {
        if(rankEnd) {
            return;
        }
        for (int i = 0; i < pops.size(); i++) {
            Population pop = pops.elementAt(i);
            if (++pop.time >= pop.refreshSpan) {
                int num = getKindCount(Data.fishes[pop.dbLine].mode);
                if (num < pop.maxCount) {
                    int createCount = Tools.nextInt(pop.refreshCountMin, pop.refreshCountMax);
                    createFish(createCount, pop);
                    pop.time = 0;
                }
            }
        }
    }
    
    // 获取权重掉落
    int getDropItem(int[] dropChance) {
        int max = 0;
        for (int i = 0; i < dropChance.length; i++)
            max += dropChance[i];
        int temp = Tools.nextInt(max);
        for (int i = 0; i < dropChance.length; i++) {
            if (temp < dropChance[i])
                return i;
            temp = temp - dropChance[i];
        }

        return 0;
    }
    /**
     * AI weight rows chosen by initAI. Row {200,0,0} always yields 0, because only its first
     * weight can take the draw and the fallback is also 0.
     */
    int[][] fishAI = {{20,100,100},{100,50,50},{200,100,100},{200,0,0},{200,100,100},{200,100,100},{200,100,100}};
    /**
     * Maps fish level to a weight row: levels -4, -3 and 3 use row 3; -2, -1 and 1 use row 1; 2
     * uses row 2; 0 and any other level use row 0.
     */
    int initAI(int level) {
        short ai;
        switch(level) {
            case -4:
                ai = (short)getDropItem(fishAI[3]);
                break;
            case -3:
                ai = (short)getDropItem(fishAI[3]);
                break;
            case -2:
                ai = (short)getDropItem(fishAI[1]);
                break;
            case -1:
                ai = (short)getDropItem(fishAI[1]);
                break;
            case 0:
                ai = (short)getDropItem(fishAI[0]);
                break;
            case 1:
                ai = (short)getDropItem(fishAI[1]);
                break;
            case 2:
                ai = (short)getDropItem(fishAI[2]);
                break;
            case 3:
                ai = (short)getDropItem(fishAI[3]);
                break;
            default:
                ai = (short)getDropItem(fishAI[0]);
                break;
        }
        return ai;
    }
    
    /**
     * One AI value is drawn per batch, so all fish spawned together share it. Each fish still gets
     * its own random edge position from initFishXY and the population's attack and hurt boxes.
     */
    void createFish(int createCount, Population pop) {
        byte ai = (byte) initAI(Data.fishes[pop.dbLine].level);
        for (int j = 0; j < createCount; j++) {
            Fish fish = new Fish();
            int XY[] = initFishXY(Data.fishes[pop.dbLine]);
            fish.initLocation(XY[0], XY[1]);
            fish.init(Data.fishes[pop.dbLine], ai);
            fish.initRange(pop.attX, pop.attY, pop.attW, pop.attH, pop.hurtX, pop.hurtY, pop.hurtW, pop.hurtH);
            fishes.addElement(fish);
        }

    }

    int getKindCount(int mode) {
        int count = 0;
        for (int i = 0; i < fishes.size(); i++) {
            if (fishes.elementAt(i).mode == mode)
                count++;
        }

        return count;
    }
    

    /**
     * Arrow formation of 9 fish plus 3 boss-population fish. With w and h taken from pop's fish
     * data, two diagonals of four start at startY and at startY1 = startY + 8h and step one column
     * and one row toward each other. A tip fish sits at column 4 on row startY + 4h. multi is 1
     * for dir 4 and -1 otherwise.
     */
    void createShowArrows(Population pop, Population popBoss, int x, int y, byte dir) {
        int number = 4;
        int startX = x;
        int startY = y;
        int startY1 = startY + Data.fishes[pop.dbLine].h * number * 2;
        int startY2 = startY + Data.fishes[pop.dbLine].h * number;
        int multi;
        if(dir == 4) {
            multi = 1;
        } else {
            multi = -1;
        }
        for(int i=0; i<number; i++) {
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w, startY + Data.fishes[pop.dbLine].h * i, dir);
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w, startY1 - Data.fishes[pop.dbLine].h * i, dir);
            if(i == 3) {
                addShowFish(pop, startX + multi * number * Data.fishes[pop.dbLine].w, startY + Data.fishes[pop.dbLine].h * number, dir);
            }
        }
        // Moves the boss row back by two boss widths against the formation direction, because
        // multi * number / 2 evaluates as (multi * 4) / 2. Three boss fish are then laid on the
        // middle row startY2.
        startX -= (multi * number / 2 * Data.fishes[popBoss.dbLine].w); 
        for(int i=0; i<3; i++) {
            addShowFish(popBoss, startX + multi * i * Data.fishes[popBoss.dbLine].w, startY2, dir);            
        }
    }


    /**
     * Wave formation of count fish, one column apart. Rows zig-zag in runs of five: fish 0-4 step
     * downward, fish 5-9 step upward from startY2, and so on.
     */
    void createShowWave(Population pop, int x, int y, byte dir, int count) {
        int number = 5;
        int startX = x;
        int startY = y;
        // The upward runs start from the last row of a downward run, so the zig-zag reverses
        // without a jump. For example, fish 7 is in run 1 and sits at column 7, row startY2 - 2h.
        int startY2 = startY + Data.fishes[pop.dbLine].h * (number - 1);
        int multi;
        if(dir == 4) {
            multi = -1;
        } else {
            multi = 1;
        }
        for(int i=0; i<count; i++) {
            if((i / number) % 2 == 0) {
                addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w, startY + (i % number) * Data.fishes[pop.dbLine].h, dir);
            } else {
                addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w, startY2 - (i % number) * Data.fishes[pop.dbLine].h, dir);
            }
        }
    }
    
    /**
     * Circle formation: the arrow's two diagonals are mirrored on both sides of startX, giving 16
     * fish plus two tips at ±4 columns on the middle row, and one boss fish at startX on startY2.
     */
    void createShowCircle(Population pop, Population popBoss, int x, int y, byte dir) {
        int number = 4;
        int startX = x;
        int startY = y;
        int startY1 = startY + Data.fishes[pop.dbLine].h * number * 2;
        int startY2 = startY + Data.fishes[pop.dbLine].h * number;
        int multi;
        if(dir == 4) {
            multi = 1;
        } else {
            multi = -1;
        }
        for(int i=0; i<number; i++) {
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w, startY + Data.fishes[pop.dbLine].h * i, dir);
            addShowFish(pop, startX + multi * i * Data.fishes[pop.dbLine].w, startY1 - Data.fishes[pop.dbLine].h * i, dir);
            addShowFish(pop, startX - multi * i * Data.fishes[pop.dbLine].w, startY + Data.fishes[pop.dbLine].h * i, dir);
            addShowFish(pop, startX - multi * i * Data.fishes[pop.dbLine].w, startY1 - Data.fishes[pop.dbLine].h * i, dir);
            if(i == 3) {
                addShowFish(pop, startX + multi * number * Data.fishes[pop.dbLine].w, startY + Data.fishes[pop.dbLine].h * number, dir);
                addShowFish(pop, startX - multi * number * Data.fishes[pop.dbLine].w, startY + Data.fishes[pop.dbLine].h * number, dir);
            }
        }
        for(int i=0; i<1; i++) {
            addShowFish(popBoss, startX + multi * i * Data.fishes[popBoss.dbLine].w, startY2, dir);            
        }
    }
    
    
    /**
     * Formation fish skip initAI and get AI value 6, along with the formation direction and the
     * population's attack and hurt boxes.
     */
    void addShowFish(Population pop, int x, int y, byte dir) {
        Fish fish = new Fish();
        fish.initLocation(x, y);
        fish.dir = dir;
        fish.init(Data.fishes[pop.dbLine], (byte) 6);
        fish.initRange(pop.attX, pop.attY, pop.attW, pop.attH, pop.hurtX, pop.hurtY, pop.hurtW, pop.hurtH);
        fishes.addElement(fish);        
    }
    
    /**
     * On show ranks, a formation is launched every 100th frame. The direction is 3 or 4, the entry
     * point comes from population 0's fish size, and the random value picks arrows for 0, wave for
     * 1 and circle otherwise. Populations 1 and 2 are used, so show ranks need at least three.
     */
    void addShowBird() {
        if(rankEnd) {
            return ;
        }
        if(GMIDlet.gameIndex % 100 == 0) {
            byte dir = (byte) Tools.nextInt(3, 4);
            int XY[] = initFishXYDir(Data.fishes[pops.elementAt(0).dbLine], dir);
            int random = Tools.nextInt(0, 2);
            if(random == 0) {
                System.out.println("箭头队形");
                createShowArrows(pops.elementAt(1), pops.elementAt(2),  XY[0], XY[1], dir);
            } else if(random == 1) {
                System.out.println("波浪队形");
                createShowWave(pops.elementAt(0), XY[0], XY[1], dir, Tools.nextInt(10, 20));
            } else {
                System.out.println("圆圈队形");
                createShowCircle(pops.elementAt(0), pops.elementAt(2),  XY[0], XY[1], dir);
            }
            System.out.println("dir:" + dir);
        }
    }


    public static boolean gameFinish = false;  // 游戏完成
    /**
     * Advances one frame. The camera first follows the star thrower while stars are being picked,
     * otherwise the role, and screenShake then adds to that frame's offset. The gate below is the
     * negation of drawTeach's condition, so play stops exactly while a tutorial overlay is shown.
     */
    void runGame() {
        
        posX = role.x;
        posY = role.y;
        if(pickUpStart && !starts.isEmpty()) {
            map.moveScreen(startX + Map.setOffX, startY + Map.setOffY);
            map.adjustScreen(startX + Map.setOffX, startY + Map.setOffY);
        } else {   
            map.moveScreen(posX, posY);
            map.adjustScreen(role.x, role.y);
        }
        screenShake();
        if((gameRank != 1 && gameRank != 2 && !showRank && (teachTouch || teachIndex == ctrTeach)) || teachTouch) {
            // A tool tutorial card freezes fish until teachContinue is set.
            if(teachToolIndex != -1 && !teachContinue) {
                runFish = false;
            } else {
                // While paused, fish, spawning and the role stop, but end-of-rank checks, stars,
                // animals and tools keep running.
                if(!isPause()) {
                    runFish();
                    if(showRank) {
                        addShowBird();
                    } else {
                        addFish();
                    }
                } else {
                    runFish = false;
                }
                if (!isPause()) {
                    role.run();
                }
                rankEnd();
                createStart();
                changeWin();
                addAnimal();
                addGameTool();
                runAnimal();
                runGameTool();
            }
        } else {
            // While a tutorial overlay is up, only teachTime advances; drawTeach shows the
            // continue prompt once it reaches 30.
            teachTime++;
            runFish = false;
        }
    }

    /**
     * Counts tutorial frames on ranks 1 and 2 until the player touches.
     */
    void runTeach() {
        if(gameRank == 1) {
            if(!teachTouch) {
                teachTime++;
            }   
        } else if(gameRank == 2) {
            if(!teachTouch) {
                teachTime++;
            }
        }
    }
    

    void runAnimal() {
        for(int i=0; i<animals.size(); i++) {
            animals.elementAt(i).run();
        }
    }
    
    void runGameTool() {
        for(int i=0; i<tools.size(); i++) {
            tools.elementAt(i).run();
        }
    }
    
    /**
     * 添加道具
     */
    void addGameTool() {
        if(rankEnd) {
            return;
        }
        // 检查满足产生条件的道具，加入到界面中
        for(int i=0; i<gameTools.size(); i++) {
            GameTool gTool = gameTools.elementAt(i);
            gTool.createTime++;
            if(gTool.createTime >= gTool.appearTime) {
                gTool.init(gTool, Tools.nextInt(200, Map.mapW - 200), gTool.speed > 0 ? Map.mapH : -50);
                System.out.println("添加一种道具:" + gTool.type);
                tools.add(gTool);
                gameTools.remove(i);
                i--;
            }
        }
        // 重新刷新错过且未被吃掉的道具
        for(int i=0; i<tools.size(); i++) {
            GameTool gTool = tools.elementAt(i);
            if(gTool.isMiss && !gTool.isEaten) {
                gTool.createTime++;
                if(gTool.createTime >= gTool.appearTime) {
                    gTool.init(gTool, Tools.nextInt(200, Map.mapW - 200), gTool.speed > 0 ? Map.mapH : -50);
                    gTool.createTime = 0;
                    System.out.println("新产生一个道具:" + gTool.type);
                }
            }
        }
    }
    
    /**
     * 添加动物
     */
    void addAnimal() {
        for(int i=0; i<animals.size(); i++) {
            Animal ani = animals.elementAt(i);
            if(ani.isEaten) {
                ani.eatenTime++;
                if(ani.eatenTime >= ani.appearTime) {
                    Animal newAni = new Animal();
                    int type = getAniType(ani.type, ani.moveType);
                    newAni.init(Data.animals[type]);
                    animals.add(newAni);
                    animals.remove(ani);
                    System.out.println("添加一个动物type:" + type);
                }
            }
        }
    }
    
    int getAniType(int type, int moveType) {
        return type;
    }
    
    /**
     * teachToolIndex of -1 means no tool card is open; otherwise it indexes toolInfo and the card
     * images. pickCount counts stars tapped this rank.
     */
    static byte pickCount = 0;
    static byte teachToolIndex = -1;
    static boolean teachContinue = false;
    /**
     * After the rank ends, the role's poisoning is cleared and eatScore is filled to totalBlood so
     * the bar reads full. On a boss rank the countdown waits until the boss card is taken, and
     * endGameTime stands still while stars remain to be picked.
     */
    void changeWin() {
        // 结束
        if(rankEnd) {
          role.poisoning = false; // 解除中毒
          eatScore = role.totalBlood;
          System.out.println("eatScore!!!!!!!!!!!!!" + eatScore);
            if(isBossRank && !takeBossCard[takeCardIndex]) {
                return;
            } 
            if(!pickUpStart) {
                endGameTime++;
            }
            
        }
        // At throwMax frames, the win panel opens once. initWinPass opens a system event, so this
        // test fails on later frames.
        if(endGameTime >= throwMax && !GCanvas.isSystemEvent()) {
            // 切换到胜利界面
            initWinPass();
            
        }
    }
    
    /**
     * While stars are being picked, only finger-up events count and they go to star pickup; all
     * other touches steer the role.
     */
    public void touch(int x, int y, int motion) {
         if(pickUpStart) { // 抢星星
            if(motion == GCanvas.MOTION_UP) 
                pickUpStart(x,y);
        } else {
            role.ctrl(x, y, motion);
        }
    }
    
    /**
     * Scans stars from the newest, checking only those whose y equals 218 + Map.setOffY. The touch
     * is converted to map coordinates and tested as a 1x1 box against a 30x30 box centred on the
     * star. One tap takes at most one star, because the loop breaks after a hit.
     */
    void pickUpStart(int x, int y) {
        for(int i=starts.size() - 1; i>=0; i--) {
            Start start = starts.elementAt(i);
             if(start.y == 218 + Map.setOffY) {
                 if(Tools.hit(Map.setOffX + x, Map.setOffY + y, 1, 1, start.x - 15, start.y - 15, 30, 30)){
                     starts.remove(start);
                     System.out.println("点击拾取一颗星星");
                     pickCount++;
                     // The seventh star of a rank sends state 0 through GCanvas.msg; pickCount is
                     // reset in initProperty.
                     if(pickCount == 7) {
                         System.out.println("触发开通关卡");
                         GCanvas.msg.toSendState(0);
                     }
                     // Adds a flying score of 10, or 20 while doubleGrowUp is set, starting from
                     // the star's position with frame 0 and type 0.
                     flyScore.addElement(new int[]{((Role.doubleGrowUp ? 2 : 1) * 10), start.x, start.y, 0, 0});
                     takeStartCount++;
                     Effect.addEffect(start.x, start.y, 12, -1, 3001); // 抢star分数
                     GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);// 抢星星
                     break;
                 }
             }
        }
        // When no stars remain, pickup mode ends, which lets changeWin resume the countdown.
        if(starts.isEmpty()) {
            pickUpStart = false;
        }
    }
    
    
    // ------------------------------- //
    // 游戏渲染区域
    // ------------------------------- //
    void drawGame() {
        // 画地图
        map.paint(null, null, 0);
        drawAnimals();
        drawGameTool();
        drawFish(1000);
        role.paint(1000);
        drawUI();
        drawStarts();
        drawUIBlood2();
        drawTeach();
        if((gameRank != 1 && gameRank != 2 && !showRank && (teachTouch || teachIndex == ctrTeach)) || teachTouch) {
            if(teachToolIndex != -1 && !teachContinue) {
                drawTeachGameTool();
            } else {
                role.drawTip();
                role.drawChangeBody(1000, role.changeX, role.changeY);
                drawContinueCount();
                drawDoubleHitEffect();
                drawFlyScore();
                drawThrowStarts();
                drawSystemEvent();
            }
        }
        
    }
    
    void drawTeach() {
        int layer = 4000;
        // Exact negation of the play gate in runGame, so the overlay shows exactly while play is
        // held.
        if((gameRank == 1 || gameRank == 2 || showRank || (!teachTouch && teachIndex != ctrTeach)) && !teachTouch) {
            Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer); 
            switch(teachIndex) {
                case ctrTeach:
                    Tools.addImage(15, 0, Map.setOffX + 266, Map.setOffY + 50, (byte)3, (byte)0, layer); 
                    break;
                case growTeach:
                    // gameIndex / 4 % 2 toggles every four frames, so this image blinks.
                    if(GMIDlet.gameIndex/4%2==0)
                        Tools.addImage(15,7, Map.setOffX + 36, Map.setOffY + 0, (byte)0, (byte)0, layer); 
                    Tools.addImage(15, 1, Map.setOffX + 130, Map.setOffY + 43, (byte)3, (byte)0, layer); 
                    break;
                case startTeach:
                    if(GMIDlet.gameIndex/4%2==0)
                        Tools.addImage(15,8, Map.setOffX + 338, Map.setOffY -2, (byte)0, (byte)0, layer); 
                    Tools.addImage(15, 2, Map.setOffX + 408, Map.setOffY + 43, (byte)3, (byte)0, layer); 
                    break;
                case bossTeach:
                    Tools.addImage(15, 6, Map.setOffX + 266, Map.setOffY + 170, (byte)4, (byte)0, layer); 
                    break;
                case changeBodyTeach:
                    Tools.addImage(15, 3, Map.setOffX + 266, Map.setOffY + 170, (byte)4, (byte)0, layer); 
                    break;
                case showTeach:
                    // The three shop tutorials return early and never show the continue prompt.
                    drawShopTip(layer, 40);
                    return;
                case recoverStartTeach:
                    drawShopTip(layer, 41);
                    return;
                case reliveTeach:
                    drawShopTip(layer, 42);
                    return;
            }
            if(teachTime>=30)
                Tools.addString("点击屏幕继续", Map.setOffX + 266, Map.setOffY + 280, (byte)3, 0xFFFFF700, layer, 15);
        }
    }
    
    /**
     * Bobs the middle image through the 14-entry offset table, one entry per frame, between -3 and
     * +3 pixels. Images 41 and 42 get one extra image.
     */
    void drawShopTip(int layer, int imageIndex) {
        if(GMIDlet.gameIndex/4%2==0)
            Tools.addImage(0,39, Map.setOffX + 286, Map.setOffY + 25, (byte)4, (byte)0, layer); 
        int ty[] = new int[]{-3,-2,-1,0,1,2,3,3,2,1,0,-1,-2,-3};
        Tools.addImage(0, 38, Map.setOffX + 286, Map.setOffY + 85 + ty[GMIDlet.gameIndex%14], (byte)4, (byte)0, layer); 
        Tools.addImage(0, imageIndex, Map.setOffX + 286, Map.setOffY + 190, (byte)4, (byte)0, layer); 
        if(imageIndex == 41 || imageIndex == 42) {
            Tools.addImage(0, 43, Map.setOffX + 408, Map.setOffY + 124, (byte)4, (byte)0, layer); 
        }

    }
    
    /**
     * Descriptions indexed by teachToolIndex, the same index that picks card image teachToolIndex
     * + 10 in drawTeachGameTool.
     */
    static String[] toolInfo = {"被吃掉后10秒内成长徐徐下降", 
                                "每吃一只蜜蜂成长度下降100", 
                                "吞食后直接成长为下一级", 
                                "10秒内成长度会双倍增加", 
                                "当前敌人全部静止，持续10秒", 
                                "10秒内不会被大体型的鸟攻击", 
                                "误吞后成长大幅度下降",
                                "被热气球碰到移动速度会大幅度下降"};
    void drawTeachGameTool() {
        int layer = 4000;
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8], layer); 
        if(teachToolIndex != -1 && !teachContinue) {
            int x = Map.setOffX + 266;
            int y = Map.setOffY + 72;
            Tools.addImage(4, 18, x, y, (byte)3, (byte)0, layer); 
            Tools.addImage(4, teachToolIndex + 10, x, y + 10, (byte)3, (byte)0, layer); 
            Tools.addString(toolInfo[teachToolIndex], x, y + 128,
                (byte)4, 0xFFFFFFFF, layer, 13);
            Tools.addImage(4, 19, x, y + 158, (byte)3, (byte)0, layer); 
        }
    }
    
    void drawGameRank() {
    }
    
    /**
     * Runs only after the rank ends. The animated thrower is drawn on non-boss ranks, with its
     * frame changing every four game frames. Win letters begin once startX has passed below 0 on
     * normal ranks, or from endGameTime 60 on boss ranks.
     */
    void drawThrowStarts() {
        if(rankEnd) {
            int layer = 3000;
            if(!isBossRank) {
                Tools.addGridImage(0, 30, startX, startY, 1, 4, 0, (GMIDlet.gameIndex/4) % 4, (byte) 4, (byte)0, layer);                    
            }
            if((startX < 0 && endGameTime < throwMax && !isBossRank) || (isBossRank && endGameTime >= 60 && endGameTime < throwMax)) {
                // Every 10 frames one of four letters is added at x = index * 121 + 25, giving 25,
                // 146, 267 and 388, with a sound on the first.
                if(endGameTime%10 == 0) {
                    if(addStartIndex == 0) {
                        GCanvas.sound.playMusicFromSoundPool(R.raw.win);
                    }
                    if(addStartIndex <= 3){
                        winEffect.add(new int[]{addStartIndex * 121 + 25, 90, 0, addStartIndex});
                        System.out.println("添加一个挑战成功的字");
                        Effect.addEffect(addStartIndex * 121 + 25 + 60 + Map.setOffX, Map.setOffY + 196, 11, -1, 3001);    
                        addStartIndex++;
                    }
                }   
                // Five frames before throwMax, each letter bursts into an effect and the list is
                // cleared so nothing more is drawn.
                if(endGameTime==throwMax-5) {
                    for(int i=0; i<winEffect.size(); i++) {
                        Effect.addEffect(Map.setOffX + 25 + i * 121 + 60, Map.setOffY + 120, 12, -1, layer);    
                    }
                    GCanvas.sound.playMusicFromSoundPool(R.raw.bitebubble);
                    winEffect.removeAllElements();
                }
                for(int i=0; i<winEffect.size(); i++) {
                    drawWin(Map.setOffX + winEffect.elementAt(i)[0], Map.setOffY + winEffect.elementAt(i)[1], i, winEffect.elementAt(i)[2], winEffect.elementAt(i)[3]);                
                }
            }  
            
            // Prompt image shown while stars wait to be picked and no fish remain.
            if(pickUpStart && fishes.isEmpty()) {
                Tools.addImage(0, 47, startX, Map.setOffY + 192, (byte)5, (byte)0, 2999);                  
            }
            
            for(int i=0; i<starts.size(); i++) {
                starts.elementAt(i).paint();
            }
        }
    }
    
    static int ty[] = new int[]{-3,-2,-1,0,1,2,3,3,2,1,0,-1,-2,-3};
    /**
     * Bobs the letter with the ty table and fades it in over 10 frames. alfIndex is min(10,
     * frame), so ALPHA is read at 0, 2, 4 and so on up to 20. The entry's frame counter advances
     * once per draw.
     */
    void drawWin(int startX, int startY, int vi, int index, int which) {
        int frames = 10;
        int x = startX;
        int y = startY + ty[index % 14];
        int alfIndex = Math.min(frames, index);
        int alf = Tools.ALPHA[(alfIndex * 20)/frames];
        drawWinEffect(x, y, alf, which);
        winEffect.elementAt(vi)[2] += 1;
    }
    
    void drawWinEffect(int x, int y, int alf, int which) {
        int layer = 3000;
        Tools.addGridImage(0, 20, x, y, 4, 1, which, 0, alf, (byte)0, (byte)0, layer);
    }
    
    /**
     * Thrower state. startX starts at 800 and moves by moveX, -10 per frame, after the rank ends
     * until it passes -80. startCount counts stars dropped and starsI counts boss stars. lifeValue
     * halves, rounded up, into the star score.
     */
    static int startX = 800;
    static int startY = 220;
    static int moveX = -10;
    static int startCount = 0;
    static byte addStartIndex = 0;
    static int throwMax = 150;// 结算前等待的帧数
    static byte starsI = 0;
    static boolean pickUpStart = false;
    static int lifeValue = 6;
    /**
     * On boss ranks, once the boss has been eaten three times, a star drops near (startX, startY)
     * ±10 on every other frame while bossStop holds, up to 16 stars. On normal ranks stars drop as
     * the thrower crosses the screen. Existing stars are updated in both cases.
     */
    void createStart() {
        if(isBossRank && beEatTime == 3) {
            if(starsI < 16) {
                if(GMIDlet.gameIndex%2 == 0 && bossStop()) {
                    Start start = new Start();
                    start.init(startX + Tools.nextInt(-10, 10), startY + Tools.nextInt(-10, 10));
                    starts.add(start);
                    startCount++;
                    GCanvas.sound.playMusicFromSoundPool(R.raw.drop); // boss星星
                    System.out.println("添加一个星星startCount:" + startCount);
                    starsI++;
                } 
                // Checked right after the fifteenth star is added, so the boss card appears on
                // that same frame, once, if it has not yet been taken.
                if(starsI == 15 && GMIDlet.gameIndex%2 == 0 && bossStop() && !takeBossCard[takeCardIndex]) {
                    // 生成碎卡片
                    createBossCard();
                    System.out.println("产生碎卡片");
                }
            } 
            for(int i=0; i<starts.size(); i++) {
                starts.elementAt(i).run();
            }
        } else if(rankEnd) {
            if(startX > -80) {
                startX += moveX;
            }
            // The drop interval is chosen by star score, and the cap is max(2, curScore * 6).
            // startX moves in steps of 10, so drops come at multiples of perTime below 600. For
            // curScore 1, perTime is 90 and the cap is 6, giving drops at 540, 450, 360, 270, 180
            // and 90.
            int perTime = 40;
            switch(curScore) {
                case 0:
                    perTime = 270;
                break;
                case 1:
                    perTime = 90;
                break;
                case 2:
                    perTime = 45;
                break;
                case 3:
                    perTime = 30;
                break;
            }
            if(startCount < Math.max(2, curScore * 6) && startX < 600 && startX % perTime == 0) {
                Start start = new Start();
                start.init(startX, startY);
                starts.add(start);
                startCount++;
                GCanvas.sound.playMusicFromSoundPool(R.raw.drop); // 星星掉落
                System.out.println("添加一个星星");
            }
            for(int i=0; i<starts.size(); i++) {
                starts.elementAt(i).run();
            }
        }
    }
    
    /**
     * True when no fish remain or any mode 14 or 15 fish has horizontal speed 0; boss star drops
     * wait on this.
     */
    boolean bossStop() {
        if(!fishes.isEmpty()) {
            for(int i=0; i<fishes.size(); i++) {
                if((fishes.elementAt(i).mode == 14||fishes.elementAt(i).mode == 15) && fishes.elementAt(i).speedX == 0) {
                    return true;
                } 
            }
            return false;
        } else {
            return true;
        }
    }
       
    /**
     * Three empty star slots are drawn first. Full stars overlay lifeValue/2 of them, and an odd
     * value adds a half star: 5 gives two full stars and one half.
     */
    void drawStarts() {
       int x = Map.setOffX + 373;
       int span = 35;
       int y = Map.setOffY + 22;
       for(int i=0; i<3; i++) {
           Tools.addImage(0, 27, x + i * span, y, (byte)4, (byte)0, 3000);
       }
       // Full stars overwrite the empty slots from the left; the half star, if any, goes in the
       // next slot.
       for(int i=0; i<lifeValue/2; i++) {
           Tools.addImage(0, 29, x + i * span, y, (byte)4, (byte)0, 3000);
       }
       if(lifeValue %2 !=0) {
           Tools.addImage(0, 28, x + lifeValue/2 * span, y, (byte)4, (byte)0, 3000);
       }
    }
    
    // ------------------------------- //
    // UI面板
    // ------------------------------- //
    void drawAnimals() {
        for(int i=0; i<animals.size(); i++) {
            Animal ani = animals.elementAt(i);
            ani.paint();
        }
    }
    
    void drawGameTool() {
        for(int i=0; i<tools.size(); i++) {
            GameTool gTool = tools.elementAt(i);
            gTool.paint();
        }
    }
    
    /**
     * Every fly score travels to screen point (70, 30) relative to the camera.
     */
    void drawFlyScore() {
        int layer = 3000;
        int endX = Map.setOffX + 70;
        int endY = Map.setOffY + 30;
        for(int i=0; i<flyScore.size(); i++) {
            drawBuyMoney(layer, flyScore.elementAt(i)[0], flyScore.elementAt(i)[1], flyScore.elementAt(i)[2], endX, endY, i, flyScore.elementAt(i)[3], flyScore.elementAt(i)[4]);
        }
    }

    /**
     * The loop runs only for i = 0, so index is the entry's own frame. Position moves linearly
     * from the start at frame 0 to the end at frame 20 while alpha falls. For example, from (300,
     * 200) toward (70, 30) at frame 10, x = 70 + 10 * 230 / 20 = 185. At frame 20 the entry is
     * removed before its counter would advance.
     */
    void drawBuyMoney(int layer, int num, int startX, int startY, int endX, int endY, int vi, int buyMoneyIndex, int type) {
        int frames = 20;
        int offX = startX - endX;
        int offY = startY - endY;
        for (int i = 0; i < 1; i++) {
            int index = buyMoneyIndex - i* 4;
            if (i == 9 && index > frames)
                return;
            if (index > frames || index < 0) {
                continue;
            }
            if(index == frames) {
                flyScore.remove(vi);
                return;
            }
            int x = endX + ((frames - index) * offX) / frames;
            int y = endY + ((frames - index) * offY) / frames;
            int alf = Tools.ALPHA[((frames - index) * 20)/frames];
            
            drawGetItems(x, y, alf, layer, num, type);
        }
        flyScore.elementAt(vi)[3] += 1;
    }
    
    /**
     * Type 1 swaps both the icon and the digit images.
     */
    void drawGetItems(int x, int y, int alf, int lev, int num, int type) {
        int image1 = 22;
        int image2 = 1;
        if(type == 1) {
            image1 = 14;
            image2 = 16;
        }
        Tools.addImage(0, image1, x - 3, y, (byte) 6, (byte) 0, lev);
        Tools.addNum(num, 0, image2, x, y, 10, -3, 0, (byte)0, lev);
    }

    void drawUI() {
        int layer = 3000;
        // HUD images at layer 3000. The grid frame cycles every 10 frames, and from rank 3 on a
        // second grid image alternates.
        Tools.addImage(0, 4, Map.setOffX + 0, Map.setOffY + 0, (byte)0, (byte)0, layer);       // UI分数背景
        Tools.addGridImage(0, 5, Map.setOffX + 286, Map.setOffY + 0, 3, 1, (GMIDlet.gameIndex/10)%3, 0, (byte) 3, (byte)0, layer);
        Tools.addNum(shopNum[0], 0, 44, Map.setOffX + 306, Map.setOffY + 50, 10, -4, (byte)5, layer);
        Tools.addImage(0, 6, Map.setOffX + GCanvas.SCREEN_WIDTH, Map.setOffY + 0, (byte)6, (byte)0, layer);
        
        if(gameRank >= 3)
             Tools.addGridImage(0, 8, Map.setOffX + GCanvas.SCREEN_WIDTH, Map.setOffY + 50, 1, 2, 0, (GMIDlet.gameIndex / 10) % 2, (byte) 6, (byte)0, layer);  
             
        if(isBossRank) {
            // Boss health bar width by beEatTime 0 to 3; beEatTime must stay in that range to
            // index this table.
            int length[] = {148, 74, 49,0};
            Tools.addImage(0, bossIcon, Map.setOffX + 242, Map.setOffY + 42,(byte)3, (byte)0, layer); 
            Tools.addImage(0, 36, Map.setOffX + 203, Map.setOffY + 59, 0, 0 , length[beEatTime], 11,(byte)0, (byte)0, layer);
        }
        
    }
    
    /**
     * Draws one bar image clipped to a growing width. Each full segment of role.perBloodValue adds
     * 44 pixels and the partial segment adds 44 * remainder / segment value. For example, with
     * segments of 100 and eatScore 150, segment 0 is full and segment 1 draws 22 pixels at x 86, a
     * clip width of 86 + 22 - 42 = 66. perBloodValue may hold at most four entries, none zero.
     */
    void drawUIBlood2() {
        int startX[] = {40,86,130,175};
        int div = 44;
        int layer = 3000;
        int perTotal = 0;
        int b=0;
        int stopIndex = 0;
        for(int i=0; i<role.perBloodValue.length; i++) {
            if(eatScore >=role.perBloodValue[i] + perTotal) {
                perTotal += role.perBloodValue[i];
                drawBlood(div, startX[i], layer);
                stopIndex = i + 1;
            } else {
                b = eatScore - perTotal;
                int paintCount = div * b/role.perBloodValue[i];
                drawBlood(paintCount, startX[stopIndex], layer);
            }
        }
        // Icons of the first three populations, chosen by each fish's icon column in a 1x10 grid.
        int iconLoca[] = new int[]{86, 131, 175};
        if(pops != null) {
            for(int i=0; i<iconLoca.length; i++) {
                int kind = pops.elementAt(i).dbLine;
                int icon = Data.fishes[kind].icon;
                Tools.addGridImage(0, 32, iconLoca[i] + Map.setOffX, Map.setOffY + 43, 1, 10, 0, icon, (byte) 5, (byte)0, layer);    
            }
        }
        
    }
    
    /**
     * The clip width is x + count - 42, so a full first segment at x 40 shows 42 pixels. While the
     * role is hurt, a second image is drawn over it on every other frame.
     */
    void drawBlood(int count, int x, int layer) {
        int baseX = Map.setOffX + 43;
        int baseY = Map.setOffY + 10;
        int clip[] = {0, 0, x + count - 2 - 40, 15};
        Tools.addImage(0, 26, baseX, baseY, clip, (byte)0, (byte)0, layer);
        if (role.hurtTime > 0 && role.hurtTime < role.hurtTimeMax) {
            if (GMIDlet.gameIndex % 2 == 0) {
                Tools.addImage(0, 25, baseX, baseY, clip, (byte)0, (byte)0, layer);
            }
        }
        
    }

    void drawFish(int layer) {// 鱼
        for (int i = 0; i < fishes.size(); i++) {
            Fish fish = fishes.elementAt(i);
            fish.paint(layer);
        }
    }

    /**
     * shownCount holds the last combo drawn, and scaleIndex steps through the pop-in scales after
     * each change.
     */
    int shownCount = 0;
    int scaleIndex = 0;
    /**
     * Combos of 0 or 1 are hidden. When the count changes, an effect fires and the number pops
     * from scale 1.8 to 1.3 to 1.0 over three frames. Two-digit counts shift 15 pixels further
     * left.
     */
    void drawContinueCount() {
        if(role.continueEatCount == 0 || role.continueEatCount == 1) 
            return;
        int countX = Map.setOffX + 400;
        int countY = Map.setOffY + 50;
        int layer = 4000;
        if(shownCount != role.continueEatCount) {
            Effect.addEffect(countX, countY + 60, 1, 0, layer);
            shownCount = role.continueEatCount;
            scaleIndex = 0;
        }
        Tools.addImage(0, 2, countX, countY, (byte)0, (byte)0, layer);           // UI 数字独立背景      
        int numX = countX - 15;
        if(role.continueEatCount >= 10)
            numX = countX - 30;
        float scale[] = {1.8f, 1.3f, 1.0f};
        Tools.addNum(role.continueEatCount, 0, 3, numX, countY + 30, 10, -14, scale[scaleIndex], scale[scaleIndex], (byte)4, layer, null); // 数字
        if(scaleIndex < scale.length - 1) {
            scaleIndex++;
        }
    }
    
    /**
     * Steps effectIndex. While showHitEffect is set, it draws at scale[min(3, effectIndex)] and
     * counts up; at 15 the flag clears and the index drops to 3. It then shrinks through 1.0, 0.8,
     * 0.5 and 0.1, and at -1 rests at 10. The position is clamped between 70 and setOffX + 463
     * horizontally and between 100 and setOffY + 433 vertically.
     */
    void drawDoubleHitEffect() {
        int layer = 4000;
        int fishLoca[][] = new int[][] {{25,18}, {28,23}, {30,31}, {30,36}};
        float scale[] = new float[] {0.1f, 0.5f, 0.8f, 1.0f};
        if(showHitEffect || (effectIndex <= 3 && effectIndex >= 0)) {
            int index = Math.min(3, effectIndex);
            if(!showHitEffect) {
                index = Math.max(0, effectIndex);
            }
            Tools.addImage(0, effectImage, Math.min(Math.max(70, showX + Map.setOffX), Map.setOffX + 463) , Math.min(Math.max(100, showY + Map.setOffY),Map.setOffY + 433), 0,
                    scale[index], scale[index], (byte) 4, (byte)0, layer, null); // 连杀效果
            if(showHitEffect) {
                effectIndex++;
            }
            if(!showHitEffect && effectIndex <= 3) {
                effectIndex--;
            }
        }
        if(!showHitEffect && effectIndex < 0) {
            effectIndex = 10;
        }
        if(effectIndex >= 15) {
            showHitEffect = false;
            effectIndex = fishLoca.length - 1;
        }
    }
    static boolean showHitEffect = false;
    static int effectIndex = 10;
    static int showX;
    static int showY;
    static int effectImage;
    
    // ------------------------------- //
    // 各种运动
    // ------------------------------- //
    static int gameScore = 0;
    /**
     * Per-rank counters used by addAward's score formula; initProperty resets them.
     */
    static int takeStartCount = 0;
    static int continueEatCount = 0;
    /**
     * Removes fish flagged as removed or eaten. Fish eaten by the role are counted by level 0, 1
     * or 2 for addAward, and i is stepped back after each removal so the next fish is not skipped.
     * runFish is set so other code can tell fish moved this frame.
     */
    void runFish() {
        runFish = true;
        for (int i = 0; i < fishes.size(); i++) {
            Fish fish = fishes.elementAt(i);
            if (fish.isRemove || fish.isEatByRole || fish.isEatByFish) {
                if(fish.isEatByRole) {
                    switch(fish.level){
                        case 0:
                            smallFish++;
                        break;
                        case 1:
                            midFish++;
                        break;
                        case 2:
                            bigFish++;
                        break;
                    }
                }   
                fishes.remove(i);
                i--;
                continue;
            } 
            fish.run();
        }
    }
    
    /**
     * Rank flow flags. showRank marks the formation rank, endGameTime counts frames after
     * completion, and teachTime and teachTouch drive the tutorial gate.
     */
    static boolean showRank = false;
    static int endGameTime = 0;
    static int teachTime = 0;
    static boolean teachTouch = false;
    static int teachIndex = 0;
    static boolean haveBossCard = false; 
    // 完成
    void rankEnd() {
        if (isBossRank && !rankEnd && beEatTime == 3) {
            rankEnd = true;
            addAward();
            GCanvas.sound.playMusicFromSoundPool(R.raw.stageclear); // 过关音效
            System.out.println("游戏结束");
            for (int i = 0; i < fishes.size(); i++) {
                fishes.elementAt(i).speedX = fishes.elementAt(i).speedX * 15;
                fishes.elementAt(i).speedY = 0;
                rankEnd = true;
            }
            return;
        }
        if (eatScore >= role.totalBlood && !rankEnd) {
            // On a boss rank a full bar grows the role by one level per call while it is below 3,
            // switching to the change-body tutorial on rank 1. It ends the rank only once
            // beEatTime is 3.
            if(isBossRank && !rankEnd) {
                if(teachIndex != changeBodyTeach) {
                    if(gameRank == 1 && role.level < 3) {
                        teachTouch = false;
                        teachIndex = changeBodyTeach;
                    }
                    if(role.level < 3) {
                        role.isChangeBody = true;
                        role.changeTime = 0;
                        role.level++;
                        Sound.playmusic(R.raw.bgm1, true);
                    }
                }

                if(beEatTime == 3) {
                    rankEnd = true;
                } else {
                    return;
                }
            }
            // 进行加减分等处理  
            addAward();
            GCanvas.sound.playMusicFromSoundPool(R.raw.stageclear); // 过关音效
            System.out.println("游戏结束");
            for (int i = 0; i < fishes.size(); i++) {
                fishes.elementAt(i).speedX = fishes.elementAt(i).speedX * 15;
                fishes.elementAt(i).speedY = 0;
                rankEnd = true;
            }
        }
    }

    static int smallFish = 0;
    static int midFish = 0;
    static int bigFish = 0;

    /**
     * Drops the boss card tool from the bottom of the map at its horizontal centre.
     */
    static void createBossCard() {
        GameTool gTool = new GameTool();
        gTool.init(Data.gameTools[GameTool.TYPE_CARD], Map.mapW/2, Map.mapH);
        tools.add(gTool);
    }
    
    static boolean runFish = false;
    static boolean rankEnd = false;// 关卡完成
    // -------------------------- //
    // 屏幕闪烁相关静态
    // -------------------------- //
    static byte screenFlashTime = 0;
    static int screenFlashColor = 0xff000000;

    /**
     * A positive screenFlashTime counts down and the colour rectangle is drawn on odd values, so
     * setScreenFlash(n) gives n flashes.
     */
    static void drawScreenFlash() {
        if (screenFlashTime != 0) {
            if (screenFlashTime > 0)
                screenFlashTime--;
            if (screenFlashTime % 2 != 0)
                Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth,
                        Map.screenHeight, true, (byte) 0, screenFlashColor,
                        4000);
        }
    }

    // 设置屏幕闪动
    // time -> 闪动次数
    static void setScreenFlash(int time, int color) {
        // time * 2 is cast to byte, so times above 63 wrap. color must be 0 to 5 to index the
        // table.
        screenFlashTime = (byte) (time * 2);
        int[] colorTable = {0xffffffff, 0xffff0000, 0xff0000ff, 0xffffff00,
                0xff00ff00, 0xff000000};
        screenFlashColor = colorTable[color];
    }

    // -------------------------- //
    // 屏幕震动相关静态
    // -------------------------- //
    static int shakeWave = 2;
    /**
     * Moves the camera by ±shakeWave on alternate frames, then clamps it to between -shakeWave and
     * mapH - screenHeight + shakeWave. A negative shakeTime is not counted down.
     */
    static void screenShake() {
        if (shakeTime != 0) {
            if (shakeTime > 0)
                shakeTime--;
            Map.setOffY += getShakeY();
            Map.setOffY = (short) Math.max(Map.setOffY, -shakeWave);
            Map.setOffY = (short) Math.min(Map.setOffY, Map.mapH - Map.screenHeight + shakeWave);
        }
    }

    public static int getShakeY() {
        return GMIDlet.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
    }
    
    /**
     * Filled ellipse centred on x, y.
     */
    static void drawShadow(int x, int y, int w, int h, int color, int drawLevel) {
        Tools.addARC(x - w/2, y - h/2, w, h, 0, 360, true, (byte)0, color, drawLevel);
    }
    
    // 绘制游戏背景
    static void drawColorScreenBG(int color, int layer) {
        Tools.addRect(Map.setOffX, Map.setOffY - 20, Map.screenWidth,
                Map.screenHeight + 40, true, (byte) 0, color, layer);
    }

    // ------------------------------- //
    // 状态等管理
    // ------------------------------- //
    public static void tonextST(byte type) {
        GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
        GCanvas.SM_TYPE = type;
    }

    public void sourceManager(byte type, byte state) {
        GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
        GCanvas.SM_TYPE = type;
        nextState = state;
        loadCompleted = true;
    }

    /**
     * The work runs on a Timer thread after GMIDlet.sleepTime, and completed stays false until it
     * finishes. The task cancels its own Timer through own, because the timer field is nulled
     * right after scheduling. Most cases end by setting the canvas to nextState, which the
     * instance sourceManager must have stored; help and about use fixed states.
     */
    public static void sourceManager(final byte type) {
        completed = false;// 资源管理器开始加载
        timer = new Timer();
        final Timer own = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (type) {
                    case SM_INITMENU:
                        try {
                            SM_initMainMenu();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case SM_MENU_RANK:
                        OUT_MENU();
                        SM_RANK();
                        GCanvas.setST(nextState, 0);
                        break;
                    case SM_MENU_CHOOSERANK:
                        OUT_MENU();
                        IN_CHOOSERANK();
                        GCanvas.setST(nextState, 0);
                        break;
                    case SM_CHOOSERANK_MENU:
                        OUT_CHOOSERANK();
                        IN_MENU();
                        GCanvas.setST(nextState, 0);
                        break;
                    case SM_CHOOSERANK_GAME: // 选择关卡与游戏界面之间的转换
                        OUT_CHOOSERANK();
                        SM_RANK();
                        GCanvas.setST(nextState, 0);
                        break;
                    case SM_RANK_CHOOSERANK: // 游戏界面与选择关卡的转换
                        SM_OUTRANK();
                        IN_CHOOSERANK();
                        GCanvas.setST(nextState, 0);
                        break;
                    case SM_RESTART: // 重新开始
                        SM_Rank_Restart();
                        GCanvas.setST(nextState, 0);
                        break;
                    case SM_RANK_RANK: // 关卡切换到关卡
                        SM_RankToRank();
                        GCanvas.setST(nextState, 0);
                        break;
                    case SM_MENU_HELP: // 主菜单界面与帮助界面的转换
                        try {
                            OUT_MENU();
                            SM_INHELP();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        GCanvas.setST(GCanvas.ST_HELP, 1);
                        break;
                    case SM_MENU_ABOUT: // 主菜单界面与关于界面的转换
                        OUT_MENU();
                        SM_INABOUT();
                        GCanvas.setST(GCanvas.ST_ABOUT, 1);
                        break;
                    case SM_HELP_MENU: // 帮助界面与主菜单界面的转换
                        SM_OUTHELP();
                        IN_MENU();
                        GCanvas.setST(GCanvas.ST_MENU, 1);
                        break;
                    case SM_ABOUT_MENU: // 关于界面与主菜单界面的转换
                        SM_OUTABOUT();
                        IN_MENU();
                        GCanvas.setST(GCanvas.ST_MENU, 1);
                        break;
                }
                completed = true;// 资源管理器完成一次加载
                own.cancel();
            }
        }, GMIDlet.sleepTime);
        timer = null;
    }
    
    

    /**
     * Screen swap helpers. Each IN or SM_IN step builds that screen's buttons and images, and each
     * OUT step removes the buttons and frees the image groups it used.
     */
    private static void SM_INABOUT() {
        UI.initAboutButton();
    }
    
    private static void SM_OUTABOUT() {
        UI.removeAllButton();
    }

    private static void SM_INHELP() throws IOException {
        Tools.loadImages(21);
        UI.initHelpButton();
    }
    
    private static void SM_OUTHELP() {
        UI.removeAllButton();
        Tools.removeImageGroup(21);
    }

    
    /**
     * Frees rank resources, saves records, and reloads group 7, which SM_RANK removes when a rank
     * starts.
     */
    private static void SM_OUTRANK() {
        free();
        Record.writeDB();
        try {
                Tools.loadImages(7);
        } catch (IOException e) {
                e.printStackTrace();
        }
    }

    /**
     * Releases the map, script, effects and the image groups used during a rank.
     */
    static void free() {

        map.free();
        Script.free();
        Effect.EffectV.removeAllElements();
        Tools.removeImageGroup(3);
        Tools.removeImageGroup(8);
        Tools.removeImageGroup(4);
        Tools.removeImageGroup(31);
        Tools.removeImageGroup(0);
        Tools.removeImageGroup(15);
        Tools.removeImageGroup(11);
        Tools.removeImageGroup(29);
        Tools.removeImageGroup(37);
        Tools.removeImageGroup(39);
        Tools.removeImageGroup(40);
        Tools.removeImageGroup(38);
        Tools.removeImageGroup(41);
        Tools.removeImageGroup(42);
        Tools.removeImageGroup(36);

    }
    

    // 游戏初始化
    public static void SM_initMainMenu() throws IOException {
        Tools.loadImages(6);
        Tools.loadImages(7);
        Tools.loadImages(14);
        Data.loadDB();
        Data.loadSpriteData();
        Tools.initOverallAlpha();
        Data.loadEffData();
        sysBn = new Button[6];
        for (int i = 0; i < sysBn.length; i++)
            sysBn[i] = new Button();
        initRankData(1, new short[] {10,10,10});
        Record.readDB();
        Record.readSmsDB();
    }

    /**
     * gameRank is reset to 0 on the main menu; IN_CHOOSERANK then computes page 0 from it.
     */
    private static void IN_MENU() {
        try {
            UI.menuOpen = false;
            UI.menuIndex = 0;
            Tools.loadImages(6);
            gameRank = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        UI.initMenuButton();
    }

    private static void OUT_MENU() {
        UI.menuTime = 1;
        UI.removeAllButton();
        Tools.removeImageGroup(6);
        Effect.removeEff(4);
        Tools.removeImageGroup(8);
        Tools.removeImageGroup(3);
    }

    /**
     * Refreshes totalScore, then opens the rank window on page min(2, (gameRank - 1) / 10). For
     * example, rank 15 opens page 1.
     */
    private static void IN_CHOOSERANK() {
        getAllScore();
        try {
            UI.initChooserankButton();
            Tools.loadImages(1);
        } catch (IOException e) {
            e.printStackTrace();
         }
        Sound.playmusic(R.raw.open, true);
            Window.initDragWindow(0, Math.min(2, (gameRank - 1) / 10), 3, 0, 0, 0, 0, GCanvas.SCREEN_WIDTH, 106, 30);
    } 

    private static void OUT_CHOOSERANK() {
        UI.removeAllButton();
        Tools.removeImageGroup(1);
    }
    
    /**
     * Clears every per-rank list and frees the rank image groups. Group 29 is kept while
     * Message.PPData[0] is not 0.
     */
    static void removeVector() {
        fishes.removeAllElements();
        pops.removeAllElements();
        animals.removeAllElements();
        starts.removeAllElements();
        tools.removeAllElements();
        gameTools.removeAllElements();
        flyScore.removeAllElements();
        winEffect.removeAllElements();
        Tools.removeImageGroup(8);    
        Tools.removeImageGroup(15);    
        Tools.removeImageGroup(4);    
        Tools.removeImageGroup(31);    
        Tools.removeImageGroup(11);
        Tools.removeImageGroup(21);
        if(Message.PPData[0] == 0) {
            Tools.removeImageGroup(29);    
        } 
    }
    
    /**
     * Resets per-rank state. From rank 2 on, teachTouch starts true so play runs at once, while
     * rank 1 starts on the ctrTeach overlay. evoDegree is copied into initEvoDegree here so
     * drawEvolution can detect changes made during the rank.
     */
    static void initProperty() {
        pause = false;
        rankEnd = false;// 关卡完成
        endGameTime = 0;
        
        lifeValue = 6;
        smallFish = 0;
        midFish = 0;
        bigFish = 0;
        startX = 800;
        startY = 220; 
        startCount = 0;
        gameScore = 0;
        takeStartCount = 0;
        continueEatCount = 0;
        
        newScore = false;
        teachTouch = false;
        teachTime = 0;
        teachIndex = ctrTeach;
        if(gameRank >= 2) {
            teachTouch = true;
        }
        beEatTime = 0;
        starsI = 0;
        showRank = false;
        
        teachToolIndex = -1;
        teachContinue = false;
        haveBossCard = false;
        pickUpStart = false;
        pickCount = 0;
        for(int i=0; i<evoDegree.length; i++) {
            initEvoDegree[i] = evoDegree[i];
        }  
        for(int i=0; i<initEvoDegree.length; i++) {
            System.out.println("initProperty initEvoDegree[" + i + "]:" +  initEvoDegree[i]);
        } 
        flashTime = 0;
        addStartIndex = 0;
        runFish = false;
    }

    /**
     * Builds a rank from the choose-rank screen. The window and group 7 go first, state and lists
     * are reset, and the script is loaded and its init events are run until runInitEvent reports
     * done. loadMap, initAnimal, initGameTool and playRankMusic then read rankMap, rankMusic and
     * initGameTool, which initRank sets.
     */
    private static void SM_RANK() {
            try {
                    Window.removeDragWindow();                        
                    Tools.removeImageGroup(7);    
                    System.out.println("gameRank:" + gameRank);
                    initProperty();
                    removeVector();
                    GCanvas.clearSystemEvent();
                    if(gameRank == 1) {
                        Tools.loadImages(15);
                    }
                    UI.initRankButton();
                try {
                    Script.loadScript(gameRank);
                    while (!Script.runInitEvent());
                } catch (Exception e) {
                    System.err.println("Script.loadScript error!");
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadMap(); 
            loadSpriteRes();
            role.init();
            initAnimal();
            initGameTool();
            playRankMusic();
            Sound.loadSoundPoolRes(R.raw.stageclear);
            Sound.loadSoundPoolRes(R.raw.win);
            // The rank number banner, followed by GO, plays on every rank except the show rank.
            if(!showRank) {
                initShowRank();
            } 
    }
    
    /**
     * Each map kind loads two image groups and drops the four used by the other kinds: 1 uses 37
     * and 38, 2 uses 39 and 41, and any other value uses 40 and 42.
     */
    static void loadMap() {
        if(rankMap == 1) {
            try{
                Tools.loadImages(37);
            }catch (IOException e) {
                e.printStackTrace();
            }
            try{
                Tools.loadImages(38);
            }catch (IOException e) {
                e.printStackTrace();
            }
            Tools.removeImageGroup(39);
            Tools.removeImageGroup(40);
            Tools.removeImageGroup(41);
            Tools.removeImageGroup(42);
        } else if(rankMap == 2) {
            try{
                Tools.loadImages(39);
            }catch (IOException e) {
                e.printStackTrace();
            }
            try{
                Tools.loadImages(41);
            }catch (IOException e) {
                e.printStackTrace();
            }
            Tools.removeImageGroup(37);
            Tools.removeImageGroup(40);
            Tools.removeImageGroup(38);
            Tools.removeImageGroup(42);
        } else {
            try{
                Tools.loadImages(40);
            }catch (IOException e) {
                e.printStackTrace();
            }
            try{
                Tools.loadImages(42);
            }catch (IOException e) {
                e.printStackTrace();
            }
            Tools.removeImageGroup(39);
            Tools.removeImageGroup(37);
            Tools.removeImageGroup(41);
            Tools.removeImageGroup(38);
        } 
    }


    // 加载关卡精灵资源
    public static void loadSpriteRes() {
        Vector vImg = new Vector();
        Vector vData = new Vector();
        vData.addElement("20");
        vImg.addElement("20");
        String mode;
        System.out.println("loadSpriteRes pops.size():" + pops.size());
        for (int i = 0; i < pops.size(); i++) {
            mode = "" + Data.fishes[pops.elementAt(i).dbLine].mode;
            if (!vData.contains(mode)) {
                System.out.println("添加模型" + mode);
                vData.addElement(mode);
            }
            if (!vImg.contains(mode)) {
                System.out.println("添加图片" + mode);
                vImg.addElement(mode);
            }
        }
        
        for (int i = 0; i < pops.size(); i++) {
            pops.elementAt(i).setDefaultArea();
        }
    }

    /**
     * rankMusic indexes a six-entry table; a negative value plays nothing.
     */
    public static void playRankMusic() {
        if (rankMusic >= 0) {
            int musicID[] = new int[] { R.raw.bgm1, R.raw.bg0, R.raw.bg1, R.raw.bg2, R.raw.show, R.raw.boss };
            Sound.playmusic(musicID[rankMusic], true);
        }
    }

    // 重新开始游戏
    public static void SM_Rank_Restart() {
        GCanvas.clearSystemEvent();
        initProperty();
        restart = true;
        removeVector();
        UI.initRankButton();
        try {
            Script.loadScript(gameRank);
            while (!Script.runInitEvent());
        } catch (Exception e) {
            System.err.println("Script.loadScript error!");
            e.printStackTrace();
        }
        role.init();
        loadSpriteRes();
        initAnimal();
        initGameTool();
        playRankMusic();
        if(!showRank) {
            initShowRank();
        } 
    }

    // 当前游戏关卡的选择
    public static void SM_RankToRank() {
        GCanvas.clearSystemEvent();
        initProperty();
        removeVector();
        restart = true;
        UI.initRankButton();
        try {
            Script.loadScript(gameRank);
            while (!Script.runInitEvent());
        } catch (Exception e) {
            System.err.println("Script.loadScript error!");
            e.printStackTrace();
        }
        loadMap();
        role.init();
        loadSpriteRes();
        initAnimal();
        initGameTool();
        playRankMusic();
        pause = false;
        Record.writeDB();
        if(!showRank) {
            initShowRank();
        } 
    }

    // 关卡信息
    static int rankCount;
    static boolean isBossRank = false;// 是否是BOSS关卡
    static byte bossIcon = 0; // boss的头像
    /**
     * Boss eat count, 0 to 3. It indexes drawUI's bar table, and at 3 it ends a boss rank and
     * starts star drops.
     */
    static byte beEatTime = 0;// boss被吃次数
    /**
     * Reads rank settings from script values. Rank ID 0 is the show rank and opens on tutorial
     * page 5. The card index is clamped to takeBossCard's range, 0..5. Finishing the rank unlocks
     * gameRank + 1.
     */
    public static void initRank(short[] dat) {
        // Script values are read as bytes, so results outside -128 to 127 wrap.
        int rankID = (byte)Variable.getInt(dat[0], Script.exp, Script.bInt);
        if(rankID == 0) {
            showRank = true;
            teachIndex = showTeach;
            teachTouch = false;
        }
        rankMusic = (byte)Variable.getInt(dat[4], Script.exp, Script.bInt);
        rankMap = (byte)Variable.getInt(dat[5], Script.exp, Script.bInt);
        takeCardIndex = (byte)Variable.getInt(dat[6], Script.exp, Script.bInt);
        // Clamps to takeBossCard's range; 9 becomes 5 and -1 becomes 0.
        takeCardIndex = (byte) Math.min(takeBossCard.length - 1, Math.max(0, takeCardIndex));
        System.out.println("initRank takeCardIndex:" + takeCardIndex);
        initGameTool = Variable.getArray(dat[16], Script.array);
        if(initGameTool != null) {
            for(int i=0; i<initGameTool.length; i++) {
                System.out.println("initRank initGameTool[i]:" + initGameTool[i]);        
            }    
        }
        unlocked_rank = new short[] {(short) (gameRank + 1)};
    }
    
    
    /**
     * Clamps each id to 0..TYPE_BOTTLE, so an out-of-range id becomes the nearest end. Each tool
     * is queued in gameTools with the same start position rule as addGameTool and appears after
     * its appearTime.
     */
    static void initGameTool() {
        if(initGameTool != null) {
            for(int i=0; i<initGameTool.length; i++) {
                int index = Math.max(0, Math.min(GameTool.TYPE_BOTTLE, initGameTool[i]));
                GameTool gTool = new GameTool();
                gTool.init(Data.gameTools[index], Tools.nextInt(200, Map.mapW - 200), Data.gameTools[index].speed > 0 ? Map.mapH : -50);
                System.out.println("初始化道具类型：" + gTool.type);
                gameTools.add(gTool);
            }    
        }
    }
    
    /**
     * Adds two animals with distinct indices chosen for the current map.
     */
    static void initAnimal() {
        int which = 0;
        int index[] = getAnimalIndex();
        for(int i=0; i<index.length; i++) {
            which = index[i];
            System.out.println("获得动物which:" + which);
            Animal ani = new Animal();
            ani.init(Data.animals[which]);
            animals.add(ani);
        }
    }

    
    /**
     * Map 1 picks from 0 to 4; ranks 1 and 2 redraw both picks until they differ and neither is 1.
     * Map 2 picks from 5 to 9 and other maps from 10 to 12, redrawing the second pick until the
     * two differ. Every range holds at least two values, so the loops can end.
     */
    static int[] getAnimalIndex() {
        int index0 = 0, index1 = 0;
        if(rankMap == 1) {
            index0 = Tools.nextInt(0, 4);
            index1 = Tools.nextInt(0, 4);
            if(gameRank == 1 || gameRank == 2) {
                while(index0 == index1 || index0 == 1 || index1 == 1 ) {
                    index0 = Tools.nextInt(0, 4);
                    index1 = Tools.nextInt(0, 4);
                }    
            } else {
                while(index0 == index1) {
                    index1 = Tools.nextInt(0, 4);
                }    
            }
            
            
        } else if(rankMap == 2) {
            index0 = Tools.nextInt(5, 9);
            index1 = Tools.nextInt(5, 9);
            while(index0 == index1) {
                index1 = Tools.nextInt(5, 9);
            }   
        } else {
            index0 = Tools.nextInt(10, 12);
            index1 = Tools.nextInt(10, 12);
            while(index0 == index1) {
                index1 = Tools.nextInt(10, 12);
            }   
        }
        return new int[]{index0, index1};
    }
       
    // 计算鱼生成于屏幕临界的出生点

    public static int[] initFishXYScreen(Fish f) {
        int initX = f.w * 3;
        int[] xy;
        if (Tools.nextInt(0, 1) == 0) {
            int x = Tools.nextInt(-initX, 0);
            int y = Tools.nextInt(20, 270);
            xy = new int[] { x, y };
        } else {
            int x = Tools.nextInt(GCanvas.SCREEN_WIDTH, initX + GCanvas.SCREEN_WIDTH);
            int y = Tools.nextInt(20, 270);
            xy = new int[] { x, y };
        }
        return xy;
    }
    
    /**
     * dir 4 puts the fish between two widths and one width left of the screen; any other dir puts
     * it the same distance right of it.
     */
    public static int[] initFishXYScreenDir(Fish f, int dir) {
        int initX = f.w * 2;
        int initY = (GCanvas.SCREEN_HEIGHT - f.h * 2)/2;
        int[] xy;
        if (dir == 4) {
            int x = Tools.nextInt(-initX, 0 - f.w);
            int y = Tools.nextInt(initY, f.h * 2);
            xy = new int[] { x, y };
        } else {
            int x = Tools.nextInt(f.w + GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_WIDTH + initX);
            int y = Tools.nextInt(initY, f.h * 2);
            xy = new int[] { x, y };
        }
        return xy; 
    }
    

    // 计算鱼生成于地图临界的出生点
    public static int[] initFishXY(Fish f) {
        int initX = f.w * 3;
        int initY = (Map.mapH - f.h * 3)/2;
        int[] xy;
        if (Tools.nextInt(0, 1) == 0) {
            int x = Tools.nextInt(-initX, 0 - f.w);
            int y = Tools.nextInt(initY,f.h * 3);
            if(f.mode == 14 || f.mode == 15) {
                y = Tools.nextInt(100,380);
            }
            xy = new int[] { x, y };
        } else {
            int x = Tools.nextInt(Map.mapW + f.w, Map.mapW + initX);
            int y = Tools.nextInt(initY, f.h * 3);
            if(f.mode == 14 || f.mode == 15) {
                y = Tools.nextInt(100,380);
            }
            xy = new int[] { x, y };
        }
        return xy;
    }
    
    /**
     * Direction-driven map-edge spawn used by formations, with dir 4 on the left.
     */
    public static int[] initFishXYDir(Fish f, int dir) {
        int initX = f.w * 2;
        int initY = (Map.mapH - f.h * 2)/2;
        int[] xy;
        if (dir == 4) {
            int x = Tools.nextInt(-initX, 0 - f.w);
            int y = Tools.nextInt(initY,f.h * 2);
            
            xy = new int[] { x, y };
        } else {
            int x = Tools.nextInt(Map.mapW + f.w, Map.mapW + initX);
            int y = Tools.nextInt(initY, f.h * 2); 
            xy = new int[] { x, y };
        }
        return xy;
    }
    
    /**
     * Map-edge spawn at y from 10 to 300, left for dir 4 and right otherwise.
     */
    public static int[] initFishXYBoss(Fish f, int dir) {
        int initX = f.w * 2;
        int[] xy;
        if (dir == 4) {
            int x = Tools.nextInt(-initX, 0 - f.w);
            int y = Tools.nextInt(10,300);
            xy = new int[] { x, y };
        } else {
            int x = Tools.nextInt(Map.mapW + f.w, Map.mapW + initX);
            int y = Tools.nextInt(10, 300); 
            xy = new int[] { x, y };
        }
        return xy;
    }
    
    
    /**
     * Multiplies 100 by 1.9 once per level above 1, truncating each step, for lev of 1 or more.
     * Level 2 gives 190, 3 gives 361 and 4 gives 685.
     */
    public static int getExpMax(int lev) {
        int e = 100;
        for (int level = lev; level - 1 != 0; level--) {
            e = e * 19 / 10;
        }

        if (lev == 1)// 第一级的时候
            e = 100;
        return e;
    }
    
    
    /** 取帧数据值*/
    public static byte getMotionValue(short motionIndex, byte st, byte field, int index) {
        return Data.spriteMotionData[motionIndex] != null ? Data.spriteMotionData[motionIndex][st] != null ?
                (byte) Tools.getMotionValue(Data.spriteMotionData[motionIndex][st][index], field) :
                getMotionValue(motionIndex, (byte)0, field, index) :0;
    }
    
    /** 获取动作长度*/
    public static int getMotionLength(short motionIndex, byte st) {
        return Data.spriteMotionData[motionIndex] != null ? Data.spriteMotionData[motionIndex][st] != null ?
                Data.spriteMotionData[motionIndex][st].length : Data.spriteMotionData[motionIndex][0].length :0;
    }

    static boolean completed;
    /**
     * Six shared buttons created in SM_initMainMenu. UI init methods place them, and drawMidButton
     * reads their position, size and pressed state.
     */
    static Button[] sysBn;

    /**
     * Some events draw nothing here, and unknown events return without buttons. Every other event
     * draws its panel at layer 5000 and then its buttons at 6999.
     */
    public void drawSystemEvent() {
        int systemEvent = GCanvas.getSystemEvent();
        switch(systemEvent) {
            case GCanvas.SYS_SHOW:
            case GCanvas.SYS_BUYMONEY:
            case GCanvas.SYS_BOSSREMIND:
            case GCanvas.SYS_ENEMYREMIND:
            case GCanvas.SYS_TEACH:
            case GCanvas.SYS_USETOWER:
            break;
            case GCanvas.SYS_MIDMENU:
                drawMidMenu(5000);
            break;
            case GCanvas.SYS_SHOWRANK:
            case GCanvas.SYS_GO:
            case GCanvas.SYS_LASTWAVE:
            case GCanvas.SYS_CLEARDECK:
            case GCanvas.SYS_SHOWTIMEBAR:
                drawMenuEffect(5000);
            break;
            case GCanvas.SYS_WIN:
                UI.showWinPass(3000);
            break;
            case GCanvas.SYS_FAIL:
                UI.drawFail();
            break;
            case GCanvas.SYS_SHOP:
                drawShop(5000);
            break;
            case GCanvas.SYS_PAYPOINT:
                drawPayPoint2(5000);
            break;
            case GCanvas.SYS_SETUP:
                drawSetup(5000);
            break;
            case GCanvas.SYS_HELP:
                drawHelp(5000);
            break;
            case GCanvas.SYS_EVOLUTION:
                drawEvolution(5000);
            break;
            case GCanvas.SYS_SKYBOSS:
                drawShop(5000);
            break;
            default:
                return;
        }
        drawMidButton(systemEvent, 6999);
    }

    // --------绘制按钮
    private void drawMidButton(int systemEvent, int layer){
        byte[] buttonIndex = null;
        int imagePakIndex = 31;
        int addY = 0;
        byte[] strImg = null;
        byte[] bgImg = null;
        float allScale = 1.0f;
        int alf = 0;
        byte[][] strClip = new byte[sysBn.length][];
        byte[][] bgClip = new byte[sysBn.length][];
        switch(systemEvent) {
            case GCanvas.SYS_HELP:
                imagePakIndex = 21;
                buttonIndex = new byte[] {0};
                strImg = new byte[]{3,7};
            break;
            case GCanvas.SYS_SETUP:
                buttonIndex = new byte[] {0, 1};
                strImg = new byte[]{27, 2, 27, 25};
                strClip = new byte[strImg.length / 2][];
                // Picks the clip row at 0 or 30 for the first setup button by Sound.openSound.
                byte clip[] = new byte[]{0, (byte)(Sound.openSound ? 0 : 30), 107, 30};
                strClip[0] = clip;
            break;
            case GCanvas.SYS_MIDMENU:
                buttonIndex = new byte[] {0, 1, 2, 3, 4};
                strImg = new byte[] {9,6,7,8,2,9,10,11,12,25};
                bgImg = new byte[] {4,4,4,4,-1,0,0,0,0,-1};
                addY = 3;
            break;
            case GCanvas.SYS_WIN:
                buttonIndex = new byte[] {0, 1, 2};
                bgImg = new byte[] {15,47,18,22,48,24};
            break;
            case GCanvas.SYS_FAIL:
                buttonIndex = new byte[] {0, 1};
                bgImg = new byte[] {15,47,22,48};
            break;
            case GCanvas.SYS_SHOP:
                imagePakIndex = 11;
                buttonIndex = new byte[] {0, 1, 2, 3, 4, 5};
                // Shop entries depend on the PPData flags. An entry shows the selected image when
                // shopIndex matches it, and its background is skipped when its flag is 0.
                strImg = new byte[]{(byte)(Message.PPData[1] == 0 ? 3 : (shopIndex == 0 ? 34 : 30)),
                (byte)(Message.PPData[2] == 0 ? 3 : (shopIndex == 1 ? 35 : 31)),
                (byte)(Message.PPData[3] != 0 && Message.PPData[5] != 0 ? (shopIndex == 2 ? 36 : 32) : 3),
                (byte)(Message.PPData[4] == 0 ? 3 : (shopIndex == 3 ? 37 : 33)),
                -1, -1,
                
                (byte)(Message.PPData[1] == 0 ? 3 : 34),
                (byte)(Message.PPData[2] == 0 ? 3 : 35),
                (byte)(Message.PPData[3] != 0 && Message.PPData[5] != 0 ? 36: 3),
                (byte)(Message.PPData[4] == 0 ? 3 : 37),
                -1, -1};
                
                bgImg = new byte[]{(byte)(Message.PPData[1] == 0 ? -1 : (shopIndex == 0 ? 5 : 4)),
                (byte)(Message.PPData[2] == 0 ? -1 : (shopIndex == 1 ? 5 : 4)),
                (byte)(Message.PPData[3] == 0 ? -1 : (shopIndex == 2 ? 5 : 4)),
                (byte)(Message.PPData[4] == 0 ? -1 : (shopIndex == 3 ? 5 : 4)),
                12, 2,
                (byte)(Message.PPData[1] == 0 ? -1 : 5),
                (byte)(Message.PPData[2] == 0 ? -1 : 5),
                (byte)(Message.PPData[3] == 0 ? -1 : 5),
                (byte)(Message.PPData[4] == 0 ? -1 : 5),
                15, 2};
                addY = 3;
            break;
            case GCanvas.SYS_SKYBOSS:
                imagePakIndex = 11;
                buttonIndex = new byte[] {0, 1};
                strImg = new byte[]{-1,-1,-1,-1,};
                bgImg = new byte[]{12,2,15,2,};
            break;
            case GCanvas.SYS_EVOLUTION:
                // Returns without buttons when PPData[0] is not 0, matching initEvolution's choice
                // of layout.
                if(Message.PPData[0] == 0 && Message.PPData[5] != 0) {
                    buttonIndex = new byte[] {0, 1};
                } else {
                    if(Message.PPData[0] != 0)
                        return;
                    buttonIndex = new byte[] {0};
                }  
                strImg = new byte[]{2,45,25,46};
            break;
            case GCanvas.SYS_SHOW:
                buttonIndex = new byte[] {0};
                bgImg = new byte[] {20, 70};
            break;
        }
        if(buttonIndex == null) {
            return;
        }
        // The pressed swap applies only when an array holds exactly two images per button.
        boolean isChangeStr = strImg != null && strImg.length == buttonIndex.length * 2;
        boolean isChangeBg = bgImg != null && bgImg.length == buttonIndex.length * 2;
        for(int i=0; i<buttonIndex.length; i++) {
            int index = buttonIndex[i];
            boolean isPressed = sysBn[index].state == 1;
            float scale = 1.0f;
            // Pressed buttons shrink to 95%; all buttons are drawn centred on their rectangle.
            if(isPressed) {
                scale = 0.95f;
            }
            scale *= allScale;
            // 居中绘制
            int bw = sysBn[index].w;
            int bh = sysBn[index].h; 
            int bx = sysBn[index].x + bw/2 + Map.setOffX;
            int by = sysBn[index].y + bh/2 + Map.setOffY;
            if(bgImg != null && bgImg[i] != -1) {
                if(isPressed && isChangeBg) {
                    Tools.addImage(imagePakIndex, bgImg[buttonIndex.length + i], bx, by, alf, scale, scale, bgClip[i],(byte)4, (byte)0, layer, null);
                } else {
                    Tools.addImage(imagePakIndex, bgImg[i], bx, by, alf, scale, scale, bgClip[i],(byte)4, (byte)0, layer, null);
                }   
            }
            if(strImg != null && strImg[i] != -1) {
                if(isPressed && isChangeStr) {
                    Tools.addImage(imagePakIndex, strImg[buttonIndex.length + i], bx, by - 5 + addY, alf, scale, scale, strClip[i],(byte)4, (byte)0, layer, null);
                } else {
                    Tools.addImage(imagePakIndex, strImg[i], bx, by - 5 + addY, alf, scale, scale, strClip[i],(byte)4, (byte)0, layer, null);
                }    
            }
        }
    }
      
    /**
     * Opens the banner event and queues nextEvent for when it ends. The frame count restarts, and
     * skew starts at -menuSkewMax so the banner slides in.
     */
    static void initMenuEffect(byte systemEvent, byte nextEvent, int speed, boolean pause) {
        GCanvas.setSystemEvent(systemEvent, false, pause);
        menuEvent = nextEvent;
        menuIndex = 0;
        menuSpeed = speed;
        menuSkew = -menuSkewMax;
    }
    
    /**
     * Plays the rank number banner with the game paused, then opens GO without pause.
     */
    static void initShowRank() {
        initMenuEffect(GCanvas.SYS_SHOWRANK, GCanvas.SYS_GO, 2, true);
    }
    
    /**
     * Nothing is drawn for the first 6 frames. Skew then rises by menuSpeed to 0; with speed 2 it
     * reaches 0 five frames later. Alpha reads ALPHA at (10 - |skew|) * 2, from 0 up to 20. After
     * frame 30 skew rises to 10 as it fades out, and then the event closes, the pause lifts and
     * any queued event opens.
     */
    private void drawMenuEffect(int layer) {
        int alf = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew)) * 2];
        float[] skew = new float[]{menuSkew, 0, 4};  
        if (menuIndex > 5) {
            drawSkewMenu(alf, skew, layer);
            if (menuSkew < 0) {
                menuSkew += menuSpeed;
            }
        } 
        // Fires during the rank banner, whose queued event is GO.
        if(menuIndex == 20 && menuEvent == GCanvas.SYS_GO) {
            GCanvas.sound.playMusicFromSoundPool(R.raw.readygo);
        }
        if (++menuIndex > 30) {
                if (menuSkew < menuSkewMax) {
                    menuSkew += menuSpeed;
                } else {
                    GCanvas.clearSystemEvent();
                    relievePause();
                    if(menuEvent != GCanvas.SYS_NULL) {
                        initMenuEffect(menuEvent, GCanvas.SYS_NULL, menuSpeed, false);
                    }
                }
        }
    }
    
    private void drawSkewMenu(int alf, float[] skew, int layer) {
        switch(GCanvas.getSystemEvent()) {
            case GCanvas.SYS_SHOWRANK:
                drawShowRank(alf, skew, layer);
            break;
            case GCanvas.SYS_GO:
                drawShowGo(alf, skew, layer);
            break;
        }
    }

    /**
     * Scale is a quarter of |menuSkew|, and a rotation of |menuSkew| * 15 about x, y is applied
     * while skew is negative. Frame 11 starts a four-frame screen shake.
     */
    private void drawShowGo(int alf, float[] skew, int layer) {
        int x = Map.setOffX + 266;
        int y = Map.setOffY + 160;
        float scale = Math.abs(menuSkew) * 0.25f;
        int[] degrees = null;
        if(menuSkew < 0) {
            degrees = new int[]{Math.abs(menuSkew * 15),x,y};
        }
        if(menuIndex == 11) {
            shakeTime = 4;
        }
        Tools.addImage(0, 45, x, y, alf, scale, scale, (byte)4, (byte)0, layer, degrees, null);
    }

    // 画关卡
    private void drawShowRank(int alf, float[] skew, int layer) {
        int x = Map.setOffX + 266;
        int y = Map.setOffY + 160;
        Tools.addImage(0, 33, x, y, alf, 0.0f, 0.0f, (byte)7, (byte)0, layer, null, skew);
        Tools.addNum(gameRank, 0, 46, x, y, 10, -15, alf, 0.0f, 0.0f, (byte)1, layer, null, skew);
    }
    
    static byte payIndex = 0;
    // 计费点面板
    static void drawPayPoint(int layer, int disY) {
        int sx = Map.setOffX;
        int sy = Map.setOffY + disY;
        Tools.addImage(29, 7, sx, sy, (byte)0, (byte)0, layer);
        Tools.addImage(29, GMIDlet.gameIndex/4%3, sx, sy, (byte)0, (byte)0, layer);
        Tools.addImage(29, 6, sx + 113, sy + 12, (byte)0, (byte)0, layer);
        Tools.addImage(29, 4, sx + 24, sy + 68, (byte)0, (byte)0, layer);
        Tools.addImage(29, 8, sx + 5, sy + GCanvas.SCREEN_HEIGHT - 5, (byte)2, (byte)0, layer);
        Tools.addGridImage(29, 5, sx + 357, sy + 232, 1, 3, 0, GMIDlet.gameIndex/4%3, (byte) 0, (byte)0, layer);    
    }
    
    static byte stopTime = 0;
    static byte stpe = 0;
    /**
     * Slide offsets indexed by payIndex. addX moves the image horizontally and addY2 moves the
     * panel vertically.
     */
    int addX[] = {266, 133, 66, 0, -66, -133, -266, -533};
    int addY2[] = {130,80,40,0,-40,-80, -160, -320};
    /**
     * Steps through stpe. Steps 0 and 2 slide image 9 or 11 in from the right, hold and slide out
     * left. Step 1 slides image 10 back the other way, and step 3 raises the panel. shopIndex is
     * incremented on every call.
     */
    void drawPayPoint2(int layer) {
        Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, Tools.ALPHA[4], layer);
        if(stpe == 0 || stpe == 2) {
            drawImageToLeft(Map.setOffX, Map.setOffY, layer, stpe + 9);
            scaleTime = 0;
        } 
        
        if(stpe == 1) {
            drawImageToRight(Map.setOffX, Map.setOffY, layer);
        }

        if(stpe == 3) {
            drawImageToUp(Map.setOffX, Map.setOffY, layer);
        }
        shopIndex++;
    }
    
    /**
     * payIndex 0 to 3 brings the image from x + 532 to centre, it holds for 30 frames, then jumps
     * to 4 and runs to 7. Reaching 8 resets it to 7 and advances stpe, so the next step starts
     * from the far left.
     */
    public void drawImageToLeft(int x, int y, int layer, int imageIndex) {
        int startX = x + 266 +addX[payIndex];
        int startY = y + 160;
        Tools.addImage(29, imageIndex, startX, startY, (byte)4, (byte)0, layer);
        if(payIndex == 0) {
            GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
        }
        if(payIndex != 3) {
            payIndex++;
        }
        if(payIndex == 3) {
            stopTime++;
            if(stopTime >= 30) {
                payIndex = 4;
            } 
        }
         if(payIndex >= 8) {
             payIndex = 7;
             stopTime = 0;
             stpe++;
         }
    }

    /**
     * Mirror of drawImageToLeft. payIndex falls from 7 to 3, holds 30 frames, jumps to 2, and
     * going below 0 resets it to 0 and advances stpe.
     */
    public void drawImageToRight(int x, int y, int layer) {
        int startX = x + 266 +addX[payIndex];
        int startY = y + 160;
        Tools.addImage(29, 10, startX, startY, (byte)4, (byte)0, layer);
        if(payIndex == 7) {
            GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
        }
        if(payIndex != 3) {
            payIndex--;
        }
        if(payIndex == 3) {
            stopTime++;
            if(stopTime >= 30) {
                payIndex = 2;
            } 
        }
         if(payIndex < 0) {
             payIndex = 0;
             stopTime = 0;
             stpe++;
         }
    }
    
    
    static byte scaleTime = 0;
    /**
     * Draws the pay panel raised by addY2[7 - payIndex]. scaleTime steps on alternate two-frame
     * periods up to 4, then alternates between 3 and 4.
     */
    public void drawImageToUp(int x, int y, int layer) {
        int ty[] = new int[] {(GCanvas.gameTime / 2) % 2 == 0 ? -2 : 2, 266, 270};
        float scale[] = {0.2f, 0.4f, 0.6f, 1.0f, 1.2f};
        drawPayPoint(layer, addY2[7 - payIndex]);
        if((GCanvas.gameTime / 2) % 2 == 0) {
            if(++scaleTime >= scale.length) {
                scaleTime = (byte) (scale.length - 2);
            }     
        }
        if(payIndex != 4) {
            payIndex--;
        }
    }
    
    // 游戏内购物面板
    void drawShop(int layer) {
        int sx = Map.setOffX + Map.screenWidth/2;
        int sy = Map.setOffY + 80;
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x33000000, layer);
        Tools.addImage(11, 0, sx, sy, (byte)3, (byte)0, layer);
        Tools.addImage(11, shopIndex + 16, sx -125, sy + 9, (byte)0, (byte)0, layer);
        Tools.addImage(11, shopIndex + 20, sx -136, sy + 138, (byte)0, (byte)0, layer);
        Tools.addImage(11, 13, sx -55, sy -33, (byte)6, (byte)0, layer);
        if(GCanvas.systemEvent == GCanvas.SYS_SKYBOSS) {
            Tools.addImage(11, 38, sx + 25, sy + 35, (byte)0, (byte)0, layer);
        }
    }
    void drawMidMenu(int layer) {
        int sx = Map.setOffX + Map.screenWidth/2;
        int sy = Map.setOffY + 80;
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x33000000, layer);
        Tools.addImage(31, 1, sx, sy, (byte)3, (byte)0, layer);
    }
    
    /**
     * Three body slots. On boss ranks, the slot chosen by whichBody[takeCardIndex] whose degree
     * changed since the rank began blinks its new image on even flashTime. flashTime stops at 20,
     * which is even, so the blink ends with the image shown. Other slots show the degree from the
     * start of the rank, or fixed images when PPData[0] and PPData[5] are both 0. Degrees must be
     * 0 to 3.
     */
    void drawEvolution(int layer) {
        int sx = Map.setOffX + Map.screenWidth/2;
        int sy = Map.setOffY + 26;
        int[][] imageIndex = {{53, 54, 55}, {36, 37, 38}, {39, 40, 41}, {42, 43, 44}};
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x33000000, layer);
        Tools.addImage(31, 35, sx, sy, (byte)3, (byte)0, layer);
        Tools.addImage(31, 57, sx - 110, sy + 160, (byte)7, (byte)0, layer + 1);
        Tools.addImage(31, 58, sx + 100, sy + 80, (byte)1, (byte)0, layer + 1);
        Tools.addImage(31, 56, sx + 100, sy + 187, (byte)1, (byte)0, layer + 1);
        if(flashTime<20)
        flashTime+=1;
        int level[] = initEvoDegree;      
        byte everyBody = whichBody[takeCardIndex];

        System.out.println("evoDegree[0]][0]"+imageIndex[evoDegree[0]][0]);
        System.out.println("evoDegree[1]][1]"+imageIndex[evoDegree[1]][1]);
        System.out.println("evoDegree[2]][2]"+imageIndex[evoDegree[2]][2]);
        if(everyBody == 0 && level[everyBody] != evoDegree[everyBody] && isBossRank) {
            if(flashTime%2 == 0)
                Tools.addImage(31, imageIndex[evoDegree[0]][0], sx, sy + 70, (byte)3, (byte)0, layer);
        } else {
            if(Message.PPData[0] == 0 && Message.PPData[5] == 0) {
                Tools.addImage(31, 42, sx, sy + 70, (byte)3, (byte)0, layer);
            } else {
                Tools.addImage(31, imageIndex[level[0]][0], sx, sy + 70, (byte)3, (byte)0, layer);    
            }      
        }
        if(everyBody == 1 && level[everyBody] != evoDegree[everyBody] && isBossRank) {
            if(flashTime%2 == 0)
            Tools.addImage(31, imageIndex[evoDegree[1]][1], sx - 117, sy + 70,  (byte)0, (byte)0, layer);
        } else {
            if(Message.PPData[0] == 0 && Message.PPData[5] == 0) {
                Tools.addImage(31, 43, sx - 117, sy + 70, (byte)0, (byte)0, layer);
            } else {
                Tools.addImage(31, imageIndex[level[1]][1], sx - 117, sy + 70, (byte)0, (byte)0, layer);    
            } 

        }
        if(everyBody == 2 && level[everyBody] != evoDegree[everyBody] && isBossRank) {
            
            if(flashTime%2 == 0) 
            Tools.addImage(31, imageIndex[evoDegree[2]][2], sx + 116, sy + 70, (byte)6, (byte)0, layer);
        } else {
            if(Message.PPData[0] == 0 && Message.PPData[5] == 0) {
                Tools.addImage(31, 44, sx + 116, sy + 70, (byte)6, (byte)0, layer);
            } else {
                Tools.addImage(31, imageIndex[level[2]][2], sx + 116, sy + 70, (byte)6, (byte)0, layer);    
            } 
        }
    }
    static int flashTime = 0;
    void drawSetup(int layer) {
        int sx = Map.setOffX + Map.screenWidth/2;
        int sy = Map.setOffY + 80;
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x66000000, layer);
        Tools.addImage(31, 1, sx, sy, (byte)3, (byte)0, layer);
        Tools.addImage(31, 26, sx, sy + 60, (byte)3, (byte)0, layer);
        
    }
    
    
    int initAi;
    static int offY = 0;
    /**
     * Help panel from image group 21, anchored to the bottom of the screen.
     */
    void drawHelp(int layer) {
        Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x33000000, layer);
        Tools.addImage(21, 0, Map.setOffX + 266, Map.setOffY + GCanvas.SCREEN_HEIGHT, (byte)5, (byte)0, layer);
    }

    int[] scores = new int[]{};
    
    /**
     * Play counts as paused while pause is set or a pay request is in progress.
     */
    public static boolean isPause() {
       return pause || Message.sendpp;
    }
    
    public static void setPause() {
       pause = true;
    }
    
    /**
     * Clears pause only when no pay request is in progress, and returns whether it did.
     */
    public static boolean relievePause() { 
       boolean b = false;
       if(!Message.sendpp) {
           pause = false;
           b = true; 
       }
       return b;
    }
    
    /**
     * Reports whether the pause could be lifted without changing it.
     */
    public static boolean relieveSparePause() {
        return !Message.sendpp;
    }

    public static boolean restart = false;
    /**
     * Current rank number. Ranks 1 and 2 carry the tutorials, and drawUI shows an extra image from
     * rank 3 on.
     */
    static byte gameRank = 1; // 关卡号
    static Role role;

   
}
