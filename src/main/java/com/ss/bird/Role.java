/*
 * Runs the player role of a bird-eating game. Each tick, run() turns the touch target into a
 * velocity and tests the attack box against fish, animals and tools. It then advances the
 * animation, hurt and poison timers, and finally moves the role and clamps it to the map. Size is
 * tracked by level: reaching a running total of perBloodValue in Engine.eatScore starts a body
 * change, which drawChangeBody finishes with changeMode; falling below the total for the current
 * level shrinks the role at once unless notShrinkBody or bigBird is set. Engine holds the shared
 * score, lives, object lists and tutorial flags that these methods read and write, and init()
 * resets the role and applies purchases and evolution degrees before a round.
 */
package com.ss.bird;

/**
 * 主角类
 */
public class Role {
	/**
	 * 主角的身体的ID
	 */
	short mode = 20;
    
	/**
	 * 当前状态
	 */
	byte curStatus = -1;

	/**
	 * 下一帧的状态
	 */
	byte nextStatus = -1;

	/**
	 * 主角朝向 4 右 3 左
	 */
	byte dir = 4;

	/**
	 * 主角此时的坐标
	 */
	int x = 375;

	
	/**
	 * Map-space y of the role; like x, run() clamps it so the body box stays on the map.
	 */
	int y = 160;

	/**
	 * 主角的目标x坐标
	 */
	int targetX = 375;

	/**
	 * 目标y坐标
	 */
	int targetY = 160;

	/**
	 * x方向速度
	 */
	int speedX;

	/**
	 * y方向速度
	 */
	int speedY;
 
	/**
	 * 初始血量
	 */  
	static int initBlood = 100;
    
	/**  
	 * 主角最大的移动速度
	 */
	int speedMax = 40; 

	
	/**
	 * Step within the current motion; setStatus and runCurIndex reset it to 0 on a status change,
	 * and runCurIndex advances it each time frameTimes runs out.
	 */
	int index;

	/**
	 * 主角当前的等级
	 */
	byte level = 0;
	
	/**
	 * 血量的最大等级
	 */
	final byte TYPE_MAX = 3;

	/**
	 * 表示碰撞矩阵的宽高
	 */
	int w = 90;
	int h = 60;
	
	int eatW;
	int eatH;
	
	/**
	 * Length in ticks of the invulnerability after a hit: eatEnemy sets hurtTime to 0, runHurtTime
	 * counts it back up, and no new hit lands until it reaches this value, while paint blinks the
	 * role in between.
	 */
	int hurtTimeMax = 50;
	int hurtTime = hurtTimeMax;
	
	/**
	 * 每个阶段的血量
	 */
	int perBlood = 200;  
	/**
	 * 每阶段的最大血量
	 */
	int perBloodValue[] = new int[TYPE_MAX + 1];
	/**
	 * 总血量
	 */
	int totalBlood;
    
	/**
	 * 主角能吃小怪的范围
	 */
	short attX;
	/**
	 * attY is the bottom-edge offset of the attack box: the hit tests place its top at y + attY -
	 * attH.
	 */
	short attY;
    
	/**
	 * 被攻击的范围  
	 */
	short hurtX;
	short hurtY;

	/**
	 * 攻击范围的宽高
	 */
	short attW = 30;  
	short attH = 30;

	/**
	 * 防御矩阵的宽高
	 */
	short hurtW = 200;
	/**
	 * These defaults last only until setDefaultArea finds a Data.defaultArea row for the current
	 * mode.
	 */
	short hurtH = 200;

	/**
	 * 是否处于减速状态
	 */
	boolean isSlowed = false;

	/**
	 * 是否在变身动画中
	 */
	boolean isChangeBody = false;
	/**
	 * 变身的用时
	 */
	int changeTime = 0;

	/**
	 * 主角的动画播放到每一帧时候，坐标的变换
	 */
	int sx, sy;
	/**
	 * 主角的透明度
	 */
	int alf;

	/**
	 * 主角的放大倍数
	 */
	float scale;

	/**
	 * 状态特效的位置
	 */
	int changeX, changeY;
	/**
	 * Flip bit set by setMotionValues from the motion table; paint works out its own local flip
	 * from dir.
	 */
	byte trans;  

	/**
	 * Image or frame index of the current animation step, read by paint.
	 */
	byte curIndex;
	/**
	 * Ticks left on the current animation step; setMotionValues reloads it from the motion table
	 * once it is 0 or less.
	 */
	byte frameTimes;

	/**
	 * 分数增加的位置
	 */
	int numX, numY;
	/**
	 * Amount of the last floating score; drawBuyMoney also draws it and zeroes it when its
	 * animation ends.
	 */
	int num;
	/**
	 * Step count of the current motion, refreshed each tick by setMotionValues and used by
	 * runCurIndex to wrap or end a sequence.
	 */
	private int motionLen;
	
	/**
	 * 碰撞后减低的血量比例
	 */
	static float hurtDegree;
	/**
	 * These three flags are static and shared by all instances; init sets each to true when its
	 * matching PPData entry is 0.
	 */
	static boolean doubleGrowUp = false;//二倍生长
	static boolean bigBird = false;//初始为大鸟
	static boolean notShrinkBody = false;//不缩小体型
	
	/**
	 * Set by a touch-down in ctrl; run applies speedX and speedY only while it is true.
	 */
	boolean isPoint = false;//是否在移动
	
	/**
	 * giveIndex drives the fish tip in drawTip: it counts up while giveTip is true, then counts
	 * down and parks at 10 to stop drawing.
	 */
	boolean giveTip = true;//是否提示鱼
	int giveIndex = 0;

	//毒药状态	
	boolean poisoning = false;
	/**
	 * Ticks since the poison began; runPoison ends it at 100.
	 */
	int poisonTime = 0;
    /**
     * Timed tool effects: eatGameTool sets each flag on pickup and clears it when the tool's
     * effectTime runs out. eatStop is static, so it is shared by all instances.
     */
    boolean eatDouble=false;
    static boolean eatStop=false;
    boolean eatProtect=false; 
    boolean eatBottle=false;   
    
	/**
	 * Frame counter for drawBuyMoney, running from 0 to 20.
	 */
	int buyMoneyIndex;
	
	/**
	 * 连吃计数
	 */
	int continueEatCount = 0;
	/**
	 * A chain of eats breaks when more than this many ticks pass without one; eatEnemy compares
	 * continueTime against it.
	 */
	int continueEatCountMax = 20;
	int continueTime = 0;
	/**
	 * Cooldown for biting the boss: it counts up to 20 each tick, and a boss bite needs 20 and
	 * resets it to 0.
	 */
	short eatBossTime = 0; 
	
	/**
	 * Builds the per-level blood table. With initBlood 100 and TYPE_MAX 3, the four entries are
	 * 100, 200, 300 and 400, and totalBlood is their sum, 1000. The starting score is set to
	 * initBlood.
	 */
	Role() {
		Engine.eatScore = initBlood;
		for (int i = 0; i < perBloodValue.length; i++) {
			totalBlood += initBlood * (i + 1);
			perBloodValue[i] = initBlood * (i + 1);
			System.out.println("perBloodValue[" + i + "]:"
					+ perBloodValue[i]);
		}
		System.out.println("totalBlood:" + totalBlood);
	}

	
	 
	/**
	 * Resets position, level, size, timers and effect flags for a new round, then applies
	 * purchases and evolution degrees. setDefaultArea runs before the evolution scaling, so the
	 * scaled attW and attH are not overwritten by it.
	 */
	void init() {
		x = 375;
		targetX = 375;
		y = 168;
		targetY = 168;
		nextStatus = -1;
		curStatus = -1;
		level = 0;
		mode = 20;

		w = 81;
		h = 54;
		eatW = 30;
		eatH = 30;
		
		speedMax = 40;
		Engine.eatScore = initBlood;
		continueEatCount = 0;
		
		isPoint = false;//是否正在走路
		giveTip = true;//是否提示鱼
		giveIndex = 0;
		poisoning = false;
		poisonTime = 0;
		
		hurtTime = hurtTimeMax;
		
		isChangeBody = false;
		changeTime = 0;
		
		eatBossTime = 0;
        eatDouble=false;
        eatStop=false;
        eatProtect=false; 
        eatBottle=false;   
		setDefaultArea();
		
		isSlowed = false;
		//道具读取
		if(Message.PPData[1] == 0){
			doubleGrowUp = true;
		}
		// Either of these purchases starts the round at level 2 with the same sizes as changeMode
		// case 2.
		if(Message.PPData[3] == 0 || Message.PPData[5] == 0){
			mode = 22;
			w = 81 + 69; 
			h = 54 + 36; 
			eatW = 30 + 20;  
			eatH = 30 + 20;
			level = 2;
			bigBird = true;
		}
		if(Message.PPData[4] == 0){
			notShrinkBody = true;
		}
		
		// Each evolution degree tunes one stat. Degree 0 sets hurtDegree: degree 2 gives 1 - 0.4 =
		// 0.6, so an attack of 50 costs 30. Degree 1 grows the attack box by 20% per step, so an
		// attW of 30 becomes 36 at degree 1. Degree 2 adds 10 to speedMax per step, so 40 becomes
		// 60 at degree 2.
		for(int i = 0; i < Engine.evoDegree.length; i++){
			if(i == 0){
				hurtDegree = (float) (1 - Engine.evoDegree[i] * 0.2);
				System.out.println("hurtDegree:" + hurtDegree);
			}
			if(i == 1){
				attW = (short) (attW + attW * (Engine.evoDegree[i] * 0.2));
				attH = (short) (attH + attH * (Engine.evoDegree[i] * 0.2));
				System.out.println("attH:" + attH); 
			}	
			if(i == 2){
				speedMax += Engine.evoDegree[i] * 10;
				System.out.println("speedMax:" + speedMax); 
			}
		}
	}

	/**
	 * Queues a status, which runCurIndex copies into curStatus on its next call. Queuing the
	 * status already queued changes nothing, so repeated calls in one tick do not restart the
	 * animation. This code uses -1 for idle, -2 after eating and -3 after a hit.
	 */
	void setStatus(byte st) {
		if (nextStatus != st) {
			nextStatus = st;
			frameTimes = 0;
			index = 0;
		}
	}
	
	/**
	 * Draws a growing marker and the icon of the fish kind for the current level near the role.
	 * While giveTip is true, giveIndex rises by 1 every second frame, and the drawn step stays at
	 * 3 once it passes 3. At 25, giveTip turns false and giveIndex drops to 3, then counts down 3,
	 * 2, 1, 0 every second frame. After 0 it becomes -1, is set to 10, and drawing stops until
	 * isShrinkBody or drawChangeBody sets giveTip again.
	 */
	void drawTip(){
		if(level == 3){//boss
			return;
		}
		if(Engine.runFish == false){//锁定整个水平层
			return;
		}
		int[][] fishLoca = new int[][]{
				{25, 18}, {28, 23}, {30, 31}, {30, 36}
		};//鱼的位置 
		float[] scale = new float[]{
			0.2f, 0.4f, 0.8f, 1.3f	
		};
		
		int layer = 3000;  
		
		// True while the tip grows, and while it shrinks for giveIndex 3 down to 0.
		if(giveTip || (giveTip == false && giveIndex <= 3 && giveIndex >= 0)){
			int index = Math.min(3, giveIndex);
			index = giveTip == false ? Math.max(0, giveIndex) : index;

			Tools.addGridImage(0, 17, x - 10, y - 10, 4, 1, index, 0, (byte)8, (byte)0, layer);
			
			
			// Engine.pops is indexed by the role level, so it needs an entry per level; its dbLine
			// selects the Data.fishes entry whose icon is drawn.
			int kind = Engine.pops.elementAt(level).dbLine;
			int icon = Data.fishes[kind].icon;
	       	Tools.addGridImage(0, 32, x - 10 - fishLoca[index][0], y - 10 - fishLoca[index][1], 1, 10, 0, 
	       			icon, scale[index], scale[index], (byte)4, (byte)0, layer, null);
	    
		
			if(giveTip && GMIDlet.gameIndex % 2 == 0){
				giveIndex += 1;
			}
			if(giveTip == false && giveIndex <= 3){
				if(GMIDlet.gameIndex % 2 == 0){
					giveIndex -= 1;
				}
			}
		}
		if(giveTip == false && giveIndex < 0){
			giveIndex = 10;

		}
		if(giveIndex >= 25){//达到25 表示停止画鱼
			giveTip = false;
			giveIndex = fishLoca.length - 1;
		}
	}

	/**
	 * Queues the role sprite at sx, sy by one of three paths: a single image when the mode has no
	 * clip data, a clipped image when it has clips but no frame data, and a framed sprite
	 * otherwise. Only the clip path updates changeX and changeY, which place the poison, slow and
	 * double-score overlays drawn after it.
	 */
	void paint(int drawLevel) { 
		byte trans = dir == 3 ?  (byte)1 : (byte)0;
		// While the hurt timer is running the role is skipped on even frames, which makes it blink.
		if(hurtTime > 0 && hurtTime < hurtTimeMax && GMIDlet.gameIndex % 2 == 0){
			return;
		}
		if(Engine.runFish == false){//锁定整个水平层
			return;
		}
		// sx and sy hold the per-frame animation offset from setMotionValues and become absolute
		// draw coordinates here; runCurIndex zeroes them each frame.
		sx = sx + x;
		sy = sy + y;

		if (Data.spriteClipData[mode] == null) {
			Tools.addImage(8, mode, sx + w / 2, sy + 3, alf, scale, scale,
					(byte) 5, (byte) 0, drawLevel, null);
		} else if (Data.spriteFrameData[mode] == null) {
			int[] clip = Tools.changeClipData(Data.spriteClipData[mode][curIndex]);//get the stats of first frame
			changeX = sx + clip[2] / 2;
			changeY = sy - clip[3] / 2;//related to the first frame
			if(!isChangeBody){
				//draw the actual animal if NOT in the process of change body
				Tools.addImage(8, mode, sx + clip[2] / 2, sy  - clip[3] / 2,
                        1, scale, scale,
						Data.spriteClipData[mode][curIndex], (byte) 4, trans,
						drawLevel, null, eatProtect ? 0 : -1);
			}
		} else {// get area data
			short[] size = Tools.getFrameSize(Data.spriteFrameData[mode][curIndex]);
			//draw the actual or remolded animal
			Tools.addFrame(8, mode, Data.spriteFrameData[mode],
					Data.spriteClipData[mode], sx + size[0] / 2, sy + 3, curIndex,
					trans != 0, (byte) 5, drawLevel, alf, scale, null);
		}
		// The overlays advance one frame every 3 ticks: poison cycles through 4 frames and slow
		// through 3.
		if (poisoning) {
			Tools.addGridImage(4, 0, changeX, changeY,
					1, 4, 0, GMIDlet.gameIndex/3 % 4,
					(byte) 4, (byte) 0, drawLevel);
		}
		if (isSlowed) {
			Tools.addGridImage(4, 6, changeX, changeY, 
					1, 3, 0, GMIDlet.gameIndex/3 % 3,
					(byte) 4, (byte) 0, drawLevel);
		}
		if(eatDouble){
			// The double-score badge sits h / 2 left of changeX and shifts by one pixel every 2
			// ticks.
			Tools.addImage(4, 7, changeX - h / 2 +  GMIDlet.gameIndex/2 % 2, changeY,
					(byte)5, (byte)0, drawLevel);
		}
		
	}

	/**
	 * Order matters here. Speed and facing come from the target first, and eatEnemy clears
	 * isSlowed before a slow bird can set it again. The eat checks run before runCurIndex, so a
	 * status they queue is shown in the same tick. Growth needs curStatus -1, so it waits until an
	 * eat or hurt animation ends.
	 */
	void run() {
		calSpeed();
		changeDir();
		eatEnemy();
		eatAnimal();
		eatGameTool();
		runCurIndex();
		runHurtTime();
		runPoison();
		if (curStatus == -1 && level != TYPE_MAX) {
			isChangeBody();
		} 
		if(level != TYPE_MAX){
			isShrinkBody();
		}
		if (isPoint) {
			if(isSlowed){
				// Slowed movement halves each speed with integer division, so a speed of 1 or -1
				// becomes 0.
				x += speedX / 2;
				y += speedY / 2;
			}else{
				x += speedX;
				y += speedY;
			}
		}
		// Clamps the centre so the w by h body stays inside the map: with w 81 and a Map.mapW of
		// 1000, x stays within 40 to 960.
		x = Math.min(Math.max(w / 2, x), Map.mapW - w / 2);
		y = Math.min(Math.max(h / 2, y), Map.mapH - h / 2);
	}

	/**
	 * 计算毒药效果
	 */
	void runPoison() {
		// Cuts about 10% of the score at poisonTime 0, 10, ... 90, ten cuts in all, then clears
		// the poison at 100; a score of 1000 drops to 900 on the first tick.
		if (poisoning) {
			if (poisonTime % 10 == 0) {
				Engine.eatScore -= Engine.eatScore * 0.1;
			}
			poisonTime++;
			if (poisonTime >= 100) {
				poisoning = false;
				poisonTime = 0;
			}
		}
	}

	/**
	 * 受伤的的时间运行
	 */
	void runHurtTime() {
		// The timer pauses during the hurt status -3, so invulnerability counts only after the
		// hurt animation ends, and it caps at hurtTimeMax.
		if (curStatus != -3) {
			hurtTime++;
		}
		if (hurtTime >= hurtTimeMax) {
			hurtTime = hurtTimeMax;
		}
	}

	/**
	 * 吃动物
	 */
	void eatAnimal() {
		// No animal can be eaten during a body change or after the round ends.
		if (isChangeBody == true || Engine.rankEnd == true) {
			System.out.println("游戏结束。。。。。。。。");// 不进行任何操作
		} else {
			for (int i = 0; i < Engine.animals.size(); i++) {
				Animal ani = Engine.animals.elementAt(i);
				// Only moveType 2, moveType 3 and spiders set isEaten. moveType 0 animals are kept
				// from repeat bites by their state fields, which each branch moves out of the
				// edible state.
				if(canEatAnimal(ani) && ani.isEaten == false){
					switch (ani.moveType) {
					case 0:
						if ((ani.type == 0) && ani.state == 2) {//香蕉
							ani.state = 4;// 模式改变，动画停止播放
							ani.time = 0;
							addScore(ani.addScore, ani.x, ani.y);
							System.out.println("吃掉香蕉");
						}else if(ani.type == 11 && ani.state == 1){
							ani.state = 0;
							ani.state2 = 1;
							ani.frameLen = 4;
							ani.time = 0;
							addScore(ani.addScore, ani.x, ani.y);
							System.out.println("吃掉香蕉");
						}else if(ani.type == 10 && ani.state2 == 0){//西瓜
							ani.state = 0;
							ani.state2 = 1;
							ani.frameLen = 2;
							ani.time = 0;
							addScore(ani.addScore, ani.x, ani.y);
							System.out.println("吃掉西瓜");
						}else if(ani.type == 12 && ani.state == 1){
							ani.state = 0;
							ani.frameLen = 1;
							ani.time = 0;
							addScore(ani.addScore, ani.x, ani.y);
							System.out.println("吃掉熊");
						}
						break;
					case 2:
					case 3:
						ani.isEaten = true;
						addScore(ani.addScore, ani.x, ani.y);
						System.out.println("吃掉一个爬行动物|静止的动物");
						break;
					// A spider gives no score; it poisons the role below level 3 and plays the eat
					// status with the bad-tool sound.
					case 1://蜘蛛
						ani.isEaten = true;
						System.out.println("吃掉一个蜘蛛");
						if(level != 3){
							poisoning = true;	
						}
						Effect.addEffect(ani.x, ani.y, 0, 0, 3001);
						setStatus((byte) -2);//吃到有毒工具
						GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Pushes a floating number {amount, x, y, 0, 0} onto Engine.flyScore and adds the same amount
	 * to the score. The amount is doubled when eatDouble or doubleGrowUp is set, so a 10-point
	 * animal gives 20. Score losses in this file push entries ending in 1 instead.
	 */
	void addScore(int score, int x, int y){
		Engine.flyScore.addElement(new int[]{
				(eatDouble || doubleGrowUp) == false ? score * 1 : score * 2,
				x,
				y,
				0,
				0
		});  
		Engine.eatScore += (eatDouble || doubleGrowUp) == false ? score : score * 2;
		setStatus((byte) -2);
		GCanvas.sound.playMusicFromSoundPool(R.raw.eatanimal);
	}
	/**
	 * 吃道具
	 */
	void eatGameTool() {
		// && binds tighter than ||, so this returns during a body change, or when the round has
		// ended outside a boss round.
		if (isChangeBody == true || Engine.isBossRank == false && Engine.rankEnd == true) {
			return;
		} else {
			for (int i = 0; i < Engine.tools.size(); i++) {
				GameTool tool = Engine.tools.elementAt(i);
				int type = tool.type;
				//持续性的道具
				if(tool.isEaten == true){
					// Effects already picked up count eatenTime up on each call; once it reaches
					// effectTime, the matching flag is cleared and isEaten goes back to false.
					tool.eatenTime++;
					if(tool.eatenTime >= tool.effectTime){
						switch(type){
						//双倍分数
						case GameTool.TYPE_DOUBLE:
							eatDouble = false;
							tool.isEaten = false;
							break;
						//停止出怪
						case GameTool.TYPE_STOP:
							eatStop = false;
							tool.isEaten = false;
							break;
						//避免碰撞
						case GameTool.TYPE_PROTECT:
							eatProtect = false;
							tool.isEaten = false;
							break;
						//毒瓶
						case GameTool.TYPE_BOTTLE:
							eatBottle = false;
							tool.isEaten = false;
							break;
						}
					}
				}
				
				// Every pickup also queues the eat status after its switch.
				if (canEatTool(tool) && tool.isEaten == false) {
					tool.isEaten = true;
					switch (type) {
					//双倍分数
					case GameTool.TYPE_DOUBLE:
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						eatDouble = true;
						System.out.println("吃到双倍球");
						//添加教学流程
						if(Engine.teachGameTool[3] == false){
							Engine.teachGameTool[3] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 3;
						}
						break;
					//停止出怪
					case GameTool.TYPE_STOP:
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						eatStop = true;
						System.out.println("吃到静止钟");
						//添加教学流程
						if(Engine.teachGameTool[4] == false){
							Engine.teachGameTool[4] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 4;
						}
						break;
					//避免碰撞
					case GameTool.TYPE_PROTECT:
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						eatProtect = true;
						System.out.println("吃到闪避星");
						//添加教学流程
						if(Engine.teachGameTool[5] == false){
							Engine.teachGameTool[5] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 5;
						}
						break;
					//毒瓶
					case GameTool.TYPE_BOTTLE:
						GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
						eatBottle = true;
						if(level != 3){
							// The bottle costs 100 scaled by hurtDegree, so 80 at hurtDegree 0.8,
							// with the score floored at 0; at level 3 no score is lost.
							Engine.eatScore -= 100 * hurtDegree;//剧毒
							Engine.eatScore = Math.max(0, Engine.eatScore);
							Engine.flyScore.addElement(new int[] {
									(int)(100 * hurtDegree), tool.x, tool.y, 0, 1
							});
							if(Engine.eatScore <= 0){
								Engine.teachTouch = false;
								Engine.teachIndex = Engine.reliveTeach;
								System.out.println("提示原地复活");
							}
						}
						playEatSound(0);
						System.out.println("吃到 剧毒瓶");
						//添加教学流程
						if(Engine.teachGameTool[6] == false){
							Engine.teachGameTool[6] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 6;
						}
						break;
						
					//卡片	
					case GameTool.TYPE_CARD:
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						Engine.haveBossCard = true;//拿到卡片
						Engine.initEvolution();//设置变异分支
						// Removing the card shifts later tools down one slot, so i is decremented
						// to visit the tool that moved into slot i.
						Engine.tools.remove(i);
						i--;
						System.out.println("移除卡片");
						//已获得卡片 对应的形象  的评级
						byte everyBody = Engine.whichBody[Engine.takeCardIndex];
						// Each card raises the degree of the form picked by takeCardIndex by one,
						// up to 3.
						if(Engine.evoDegree[everyBody] <= 2){//0 1 2为 等级
							Engine.evoDegree[everyBody] += 1;
							System.out.println("Engine.evoDegree[" + everyBody + "]:" + Engine.evoDegree[everyBody]);
						}
						break;
					}
					setStatus((byte) -2);
				}
			}
		}
	}
	
	/**
	 * 吃怪
	 */
	void eatEnemy() {
		// Cleared every tick; eatSpecialBird sets it again while a slow bird touches the attack
		// box, so slowing lasts only during contact.
		isSlowed = false;
		
		if(eatBossTime < 20){//打鱼吃boss冷却时间
			eatBossTime++;
		}
		
		// Combo timing: continueTime counts ticks since the last eat. Once it passes 21 it is held
		// at 21, the chain count is saved to Engine.continueEatCount if it is a new best, and the
		// count restarts at 0. The next eat then finds continueTime at 21, above 20, so it only
		// restarts the timer and does not add to the count.
		continueTime++;
		if(continueTime > continueEatCountMax + 1){
			continueTime = continueEatCountMax + 1;
			if(continueEatCount > Engine.continueEatCount){
				Engine.continueEatCount = continueEatCount;
			}
			continueEatCount = 0;
		}
		
		if (isChangeBody == true || Engine.rankEnd == true) {
			return;
		} else {
			for (int i = 0; i < Engine.fishes.size(); i++) {
				Fish fish = Engine.fishes.elementAt(i);
				if(Engine.fishes.elementAt(i).mode == 1 && (eatProtect == true)){
					 	System.out.println("Engine.fishes.elementAt(i).level:" + Engine.fishes.elementAt(i).level);
						System.out.println("吃到闪避星 canEat(fish):" + canEat(fish));
				}
				if (canEat(fish)) {
					// Negative levels mark special birds, which skip the size comparison.
					if(fish.level < 0){
						eatSpecialBird(fish);//吃到特殊鳥
						continue;
					}
					// At full size against the boss, a bite only puts the boss into its hurt
					// status, and at most once per 20 ticks.
					if(level == TYPE_MAX && fish.level == TYPE_MAX){//攻击boss
						if(fish.curStatus != -3 && eatBossTime >= 20){//boss还活着
							setStatus((byte) -2);
							fish.setStatus((byte) -3);
							eatBossTime = 0;
							playEatSound(3);
						}
						continue;
					}
					System.out.println("主角111:::" + level + "虫子111.level:::" + fish.level);
					// Fish of equal or lower level are eaten for their score, doubled under
					// eatDouble or doubleGrowUp, and flagged with isEatByRole.
					if (level >= fish.level) {
						System.out.println("主角:::" + level + "虫子.level:::" + fish.level);

						Engine.eatScore += (eatDouble || doubleGrowUp) == false ? 1 * fish.score : 2 * fish.score;
						System.out.println("吃掉一个虫子");
							
						//吞噬分数增加效果
						
						num = (eatDouble || doubleGrowUp) == false ? 1 * fish.score : 2 * fish.score;
						numX = fish.x;
						numY = fish.y;
						
						Engine.flyScore.addElement(new int[] {
								num, numX, numY, 0, 0
						});
						fish.isEatByRole = true;
						setStatus((byte) -2);
						
						
						// For example, eats 5 ticks apart find continueTime at 5, so each adds 1,
						// and the count reaching 8 shows the first combo effect.
						if(continueTime <= continueEatCountMax){
							continueEatCount++;//计数
						}
						Effect.addEffect(numX, numY, fish.dieState, 0, 3001);
						playEatSound(fish.level);
						continueTime = 0;//叠加时间归零
					    judgeContinueEffect(continueEatCount, x, y);
					}
				}
				// This runs even when canEat was true, but after eating a fish of equal or lower
				// level this condition is false.
				if (level < fish.level) {// 小吃大,且未使用避免碰撞
					if(eatProtect == false && isHurt(fish)){// 主角是否受到伤害:防御矩阵与鱼攻击范围
						// A hit lands only when the role is not already in the hurt status and the
						// invulnerability timer has run out; it costs fish.attack scaled by
						// hurtDegree and one life.
						if (curStatus != -3 && hurtTime >= hurtTimeMax) {
							setStatus((byte) -3);
							GCanvas.sound.playMusicFromSoundPool(R.raw.hurt);
							hurtTime = 0;
							Engine.eatScore -= fish.attack * hurtDegree; 
							Engine.lifeValue -= 1;
							Engine.lifeValue = Math.max(0, Engine.lifeValue);
							// Lives are checked right after the decrement: dropping to 4 with
							// score left shows the restore tip, but only when PPData[0] is 0.
							if(Engine.lifeValue == 4 && Engine.eatScore > 0){
								if(Message.PPData[0] == 0){
									Engine.teachTouch = false;
									Engine.teachIndex = Engine.recoverStartTeach;//恢复三颗星
									System.out.println("提示恢复三颗星");
								}
							}
							// Clamped after the lifeValue check above, so that check can see a
							// negative score as not above 0.
							Engine.eatScore = Math.max(0, Engine.eatScore);
							Engine.flyScore.addElement(new int[] {
									(int) (fish.attack * hurtDegree), fish.x, fish.y, 0, 1
							});
							// At zero score, a PPData[0] of 0 shows the relive tip; otherwise the
							// round fails through initFailPass.
							if(Engine.eatScore <= 0){
								if(Message.PPData[0] == 0){
									Engine.teachTouch = false;
									Engine.teachIndex = Engine.reliveTeach;
									System.out.println("提示原地复活");
								} else {
									Engine.initFailPass();
								}
							} else {
								// Bird modes 14 and 15 touching the role in rank 1 start the boss
								// tutorial once, guarded by teachIndex.
								if(fish.mode == 14 || fish.mode == 15){
									if(Engine.gameRank == 1 && Engine.teachIndex != Engine.bossTeach){
										Engine.teachTouch = false;
										Engine.teachIndex = Engine.bossTeach;
										System.out.println("大鸟碰到了主角开始教学");
									}
								}
							}
							
						}
					}
				}
			}
		}
	}
	

	/**
	 * 吃到特殊鸟
	 * @param fish
	 */
	void eatSpecialBird(Fish fish) {
		// Special birds are keyed by levels -4 to -1. The slow bird is not marked eaten here, so
		// it keeps slowing the role for as long as it overlaps. Each case opens its own tool
		// tutorial the first time.
		switch (fish.level) {
		case -4://慢速鳥
			if(level != TYPE_MAX){
				isSlowed = true;
			}
			if(Engine.teachGameTool[7] == false){
				Engine.teachGameTool[7] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 7;
			}
			break;
		case -3: //扩大鳥
			if(level == TYPE_MAX){
				// At full size the grow bird refills the score to totalBlood, which is 1000 with
				// the default table.
				Engine.eatScore = Engine.role.totalBlood;
			}
			fish.isEatByRole = true;
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite2);
			setStatus((byte) -2);
			if(level != TYPE_MAX){
				upgradeNextLevel();
			}
			//添加教学流程
			if(Engine.teachGameTool[2] == false){
				Engine.teachGameTool[2] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 2;
			}
			break;
		case -2: //增加分数
			fish.isEatByRole = true;
			if(level != TYPE_MAX) {
				poisoning = true;
			}
			// This bird adds its attack to the score with no doubling and no floating number, and
			// it poisons the role below full size.
			Engine.eatScore += fish.attack;
			GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
			setStatus((byte) -2);//吃到有毒工具
			//添加教学流程
			if(Engine.teachGameTool[0] == false){
				Engine.teachGameTool[0] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 0;
			}
			break;
		case -1://减少分数
			if(level != TYPE_MAX){
				// Loses fish.attack scaled by hurtDegree, with the score floored at 0, and shows
				// the loss as a floating number ending in 1.
				Engine.eatScore -= fish.attack * hurtDegree;
				Engine.eatScore = Math.max(0, Engine.eatScore);
				Engine.flyScore.addElement(new int[]{
						(int)(fish.attack * hurtDegree), fish.x, fish.y, 0, 1
					});
				if(Engine.eatScore <= 0){
					Engine.teachTouch = false;
					Engine.teachIndex = Engine.reliveTeach;
					System.out.println("提示原地复活");
				}
			}
			fish.isEatByRole = true;
			GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
			setStatus((byte) -2);
			
			playEatSound(fish.level);
			//添加教学流程
			if(Engine.teachGameTool[1] == false){
				Engine.teachGameTool[1] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 1;
			}
			break;
		}
	}
	
	/**
	 * 升到下一阶段
	 */
	void upgradeNextLevel(){//继续按照上一阶段的血量接着走
		// Sets the score straight to the next threshold. levelSteps[level] is level + 1, so the
		// sum covers perBloodValue[0] through [level + 1]: level 0 gives 100 + 200 = 300, level 1
		// gives 600 and level 2 gives 1000. Below level 2 it also starts the body change; level
		// itself is raised later by isChangeBody(), because the score now meets its threshold.
		int[] levelSteps = new int[]{
				1, 2, 3
		};
		int changeBodyScore = 0;
		if(level > 2){
			return;
		}
		for(int i = 0; i <= levelSteps[level]; i++){
			changeBodyScore += perBloodValue[i];
		}
		Engine.eatScore = changeBodyScore;
		if(level >= 2){
			return;
		}
		isChangeBody = true;//正在变身之中
		changeTime = 0;//变身用时归零
	}
	/**
	 * 连续吃数量达到指定时显示的特效
	 */
	void judgeContinueEffect(int continueEatCount, int numX, int numY){
		//吃鱼动画特效
		if(continueEatCount == 30){//空中称霸
			// Only the exact counts 8, 15, 20 and 30 show an effect, so each fires at most once
			// per chain. Each one sets the effect image, restarts its frame index, and clamps the
			// eat point, shifted by the map offset, into a fixed box of its own.
			System.out.println("显示空中称霸");
			
			Engine.effectImage = 13;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			
			Engine.showX = Math.min(Math.max(130, Map.setOffX + numX), 403);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + numY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		} else if(continueEatCount == 20){//风卷残云
			System.out.println("显示风卷残云");
			Engine.effectImage = 12;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			
			Engine.showX = Math.min(Math.max(75, Map.setOffX + numX), 458);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + numY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		} else if(continueEatCount == 15){//狼吞虎咽
			System.out.println("显示狼吞虎咽");
			Engine.effectImage = 11;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			
			Engine.showX = Math.min(Math.max(70, Map.setOffX + numX), 463);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + numY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		} else if(continueEatCount == 8){//津津有味
			System.out.println("显示津津有味");
			Engine.effectImage = 10;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			
			Engine.showX = Math.min(Math.max(58, Map.setOffX + numX), 475);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + numY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		}
	}
	/**
	 * 根据吃到的怪的等级选择不同的音效
	 */
	void playEatSound(int fLevel){
		// Levels 2 and above, and any negative level, share the bite2 sound.
		switch(fLevel){
		case 0:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite0);
			break;
		case 1:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite1);
			break;
		case 2:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite2);
			break;
		default:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite2);
			break;
		}
	}
	/**
	 * 分数达到下一阶段时开始变身
	 */
	void isChangeBody() {
		// The growth threshold is the sum of perBloodValue[0..level + 1]: 300 to leave level 0 and
		// 600 to leave level 1, while level 2 and above return here. level rises at once, but the
		// new sprite waits for changeMode at the end of drawChangeBody.
		int changeBodyScore = 0;
		if(level >= 2){
			return;
		}
		for(int i = 0; i <= level + 1; i++){
			changeBodyScore += perBloodValue[i];
		}
		if (Engine.eatScore >= changeBodyScore) {//分数已到达升级
			changeTime = 0;
			isChangeBody = true;//正在变身之中
			if (level <= 2) {
				level++;
			}
			
			// In rank 1 the growth tip shows after growing to level 1, unless teachIndex is the
			// start tutorial.
			if(Engine.gameRank == 1 && Engine.teachIndex != Engine.startTeach){//没有教授变身
				if(level <= 1){
					Engine.teachTouch = false;
					Engine.teachIndex = Engine.growTeach;
					System.out.println();
				}
			}
		}
	}

	/**
	 * 缩小阶段的自然体型转换(切换模式)
	 */
	void isShrinkBody() {
		// Shrinks when the score falls below the sum of perBloodValue[0..level]: 300 at level 1
		// and 600 at level 2. Shrinking skips the change animation and applies changeMode at once,
		// then restarts the fish tip.
		if(notShrinkBody || bigBird){//不缩小体型 或 购买了大鸟
			System.out.println("notShrinkBody!!!!!!!!" + notShrinkBody);
			return;
		}
		int[] levelSteps = new int[]{
				1, 2, 3
		};
		int changeBodyScore = 0;
		if (level <= 0 || level >= levelSteps[levelSteps.length - 1]) {//到达最小级位或者最大型态
		} else {
			for (int i = 0; i <= level; i++) {
				changeBodyScore += perBloodValue[i];
			}
			if (Engine.eatScore < changeBodyScore) {//分数低于当前基础阶级
				if(level < 1){
					return;
				}
				level--;
				changeMode();//切换模式
				
				giveTip = true;//提示恢复了
				giveIndex = 0;
			}
		}
	}

	void changeMode() {
		// Maps level to sprite mode plus body and eat sizes; any level above 2 uses mode 23.
		// setDefaultArea then reloads the attack and hurt boxes for the new mode.
		switch (level) {
		case 0:
			mode = 20;
			w = 81;
			h = 54;
			eatW = 30;
			eatH = 30;
			break;
		case 1:
			mode = 21;
			w = 96;
			h = 72;
			eatW = 40;
			eatH = 40;
			break;
		case 2:
			mode = 22;
			w = 81 + 69; 
			h = 54 + 36; 
			eatW = 30 + 20;  
			eatH = 30 + 20; 
			break;
		default:
			mode = 23;
			w = 240;
			h = 160;
			eatW = 80;
			eatH = 80;
			break;
		}
		setDefaultArea();
	}

	/**
	 * 是否能够吃的范围
	 * 
	 * @param fish
	 * @return
	 */
	boolean canEat(Fish fish) {
		// Facing right, the attack box starts attX to the right of x; facing left, it is mirrored
		// to end attX to the left of x. Its bottom sits at y + attY. Both boxes are passed to
		// Tools.hit as x, y, width, height, and the fish hurt box is placed the same way but is
		// not mirrored.
		return dir == 4 ? Tools.hit(x + attX, this.y + attY - attH
		, attW, attH, fish.x + fish.hurtX, fish.y + fish.hurtY - fish.hurtH,
		fish.hurtW, fish.hurtH) : Tools.hit(x - attX - attW, this.y + attY
		- attH, attW, attH, fish.x + fish.hurtX, fish.y + fish.hurtY
		- fish.hurtH, fish.hurtW, fish.hurtH);
	}

	/**
	 * 是否能吃到道具
	 * 
	 * @param tool
	 * @return
	 */
	boolean canEatTool(GameTool tool) {
		// Uses the same attack box as canEat; the tool's x and y serve as its box corner.
		return dir == 4 ? Tools.hit(x + attX, this.y + attY - attH,
		attW, attH, tool.x, tool.y, tool.w, tool.h) : Tools.hit(x - attX - attW, this.y + attY
		- attH, attW, attH, tool.x, tool.y, tool.w, tool.h);
	}

	/**
	 * 是否吃到动物
	 * 
	 * @param ani
	 * @return
	 */
	boolean canEatAnimal(Animal ani) {
		// Animals on map layers 0 and 2 are shifted by Animal's layer offsets before the test.
		int aniX = ani.x
				+ (ani.mapLayer == 2 ? Animal.addX2
						: 0)
				+ (ani.mapLayer == 0 ? Animal.addX0
						: 0);
		int aniY = ani.y
				+ (ani.mapLayer == 2 ? Animal.addY2
						: 0);
		// Type 10 uses a fixed box offset that depends on facing (trans) instead of centring on
		// the animal.
		return (ani.type == 10) ? 
				ani.trans == 0 ? 
						dir == 4 ? Tools.hit(x + attX, this.y + attY - attH,
								attW, attH, aniX - 68, aniY - 14, ani.w, ani.h)
								: Tools.hit(x - attX - attW, this.y + attY - attH,
										attW, attH, aniX - 68, aniY - 14, ani.w, ani.h)
										:
											dir == 4 ? Tools.hit(x + attX, this.y + attY - attH,
													attW, attH, aniX + 38, aniY - 14, ani.w, ani.h)
													: Tools.hit(x - attX - attW, this.y + attY - attH,
															attW, attH, aniX + 38, aniY - 14, ani.w, ani.h)
				 :
					dir == 4 ? Tools.hit(x + attX, this.y + attY - attH,
				attW, attH, aniX - ani.w / 2, aniY - ani.h / 2, ani.w, ani.h) : Tools
				.hit(x - attX - attW, this.y + attY
				- attH, attW, attH, aniX - ani.w / 2, aniY
				- ani.h / 2, ani.w, ani.h);
	}
	/**
	 * 受到攻击的范围
	 * 
	 * @param fish
	 * @return
	 */
	boolean isHurt(Fish fish) {
		// The defence box ignores facing, unlike the attack box.
		return Tools.hit(x + hurtX, this.y + hurtY - hurtH, hurtW, hurtH,
				fish.x + fish.hurtX, fish.y + fish.hurtY - fish.hurtH,
				fish.hurtW, fish.hurtH);
	}

	/**
	 * 动画的信息
	 */
	void runCurIndex() {
		// Step timing: after a status change frameTimes is 0, so setMotionValues loads the step's
		// duration. Each tick then decrements it, and the step advances when it reaches 0, so a
		// duration of 3 shows each step for 3 ticks. Eat (-2) and hurt (-3) play once and then
		// queue idle, while idle (-1) loops.
		sx = sy = 0;
		if (curStatus != nextStatus) {//判断状态切换
			curStatus = nextStatus;
			frameTimes = 0;//重新计时 及 设置等待状态 等待时间归零
			index = 0;
		}
		// Facing right selects the mirrored columns of the motion table.
		boolean isTrans = dir == 4;
		switch (curStatus) {
		case -3:
			setMotionValues((byte) 2, isTrans);
			if (--frameTimes <= 0) {
				if(++index >= motionLen){
					index = 0;
					frameTimes = 0;
					setStatus((byte) -1);
				}
				
			}
			break;
		case -2:
			setMotionValues((byte) 1, isTrans);
			if (--frameTimes <= 0) {
				if(++index >= motionLen){
					index = 0;
					frameTimes = 0;
					setStatus((byte) -1);
				}
				
			}
			break;
		case -1:
			setMotionValues((byte) 0, isTrans);
			if (--frameTimes <= 0) {
				if(++index >= motionLen){
					index = 0;
					frameTimes = 0;
				}
				
			}
			break;
		}
	}

	/**
	 * 画动物变身时的动画 道具银币旋涡
	 */
	void drawChangeBody(int lev, int x, int y) {
		// Plays the change in 13 steps, one per call, indexed by changeTime 0 to 12, with images
		// from set 36 chosen by level. Steps 0 to 7 alternate imageIndex[0] alone with
		// imageIndex[1] drawn translucent beneath it. Step 8 shows imageIndex[2] with the level-up
		// sound, and steps 9 to 11 add swirl images. Step 12 applies changeMode, ends the change
		// and restarts the fish tip.
		if (isChangeBody) {
			int[] imageIndex = new int[] {
				0, 12, 11	
			};

			switch (level) {
			case 1:
				imageIndex = new int[] {
				0, 12, 11	
				};
				break;
			case 2:
				imageIndex = new int[] {
						2, 13, 3	
				};
				break;
			case 3:
				if (Engine.showRank) {
					imageIndex = new int[] {
							0, 4, 14	
					};
				} else {
					imageIndex = new int[] {
							3, 4, 14	
					};
				}
				break;
			}
			if(changeTime == 8){
				GCanvas.sound.playMusicFromSoundPool(R.raw.levelup);//变身调用
			}
			switch (changeTime) {
			case 0:
			case 2:
			case 4:
			case 6:
				drawChangeBodyImage(imageIndex[0], lev, 1, x, y);
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				drawChangeBodyImage(imageIndex[1], lev, Tools.ALPHA[8], x, y);
				drawChangeBodyImage(imageIndex[0], lev, 1, x, y);
				break;
			case 8://形态
				drawChangeBodyImage(imageIndex[2], lev, 1, x, y);
				break;
			case 9://旋涡
				drawChangeBodyImage(imageIndex[0], lev, 1, x, y);
				drawChangeBodyImage(1, lev, 0, x, y);
				break;
			case 10://旋涡
				drawChangeBodyImage(imageIndex[1], lev, Tools.ALPHA[8], x, y);
				drawChangeBodyImage(imageIndex[0], lev, Tools.ALPHA[8], x, y);
				drawChangeBodyImage(5, lev, 0, x, y);
				break;// 银币旋涡
			case 11:
				drawChangeBodyImage(imageIndex[1], lev, Tools.ALPHA[16], x, y);
				drawChangeBodyImage(imageIndex[0], lev, Tools.ALPHA[3], x, y);
				drawChangeBodyImage(6, lev, 0, x, y);// 旋转
				break;// 银币旋涡
			case 12:
				drawChangeBodyImage(imageIndex[1], lev, 1, x, y);
				changeMode();
				isChangeBody = false;//变身结束
				
				//重新提示显示
				giveTip = true;//提示改为true
				giveIndex = 0;//提示帧归零
				
				changeTime = 0;
				break;
			}
			changeTime++;
		}
	}
	/**
	 * 主角变身动画
	 * @param imageIndex
	 * @param lev
	 * @param alf
	 * @param x
	 * @param y
	 */

	void drawChangeBodyImage(int imageIndex, int lev, int alf, int x, int y) {
		// Draws one image from set 36 at x, y, flipped when facing left.
		byte trans = dir == 3 ? (byte) 1 : (byte) 0;
		Tools.addImage(36, imageIndex, x, y, alf, 1.0f, 1.0f
		,  (byte) 4, trans, lev, null);
	}

	/**
	 * 人物控制 0为按下 1为移动 2为抬起
	 * 
	 * @param cx
	 * @param cy
	 * @param motion
	 */
	void ctrl(int cx, int cy, int motion) {
		// A touch-down starts movement, while move and up only retarget, so the role keeps heading
		// for the last touched point.
		switch (motion) {
		case GCanvas.MOTION_DOWN:
			isPoint = true;
			calTarget(cx, cy);
			break;
		case GCanvas.MOTION_MOVE:
			calTarget(cx, cy);
			break;
		case GCanvas.MOTION_UP:
			calTarget(cx, cy);
			break;
		}
	}

	/**
	 * 算出目标点
	 * 
	 * @param cx
	 * @param cy
	 */
	void calTarget(int cx, int cy) {
		// Stores screen coordinates, which calSpeed compares with the role's screen position.
		targetX = cx;
		targetY = cy;
	}

	/**
	 * 算出速度
	 */
	void calSpeed() {
		// The offset is normalised by the screen size, so a target one screen away yields about
		// speedMax.
		// The role position is converted to screen space by subtracting the map offset, because
		// targetX and targetY come straight from touch coordinates.
		int offX = targetX - getScreenX();
		int offY = targetY - getScreenY(); 
		speedX = getSpeed(offX, GCanvas.SCREEN_WIDTH, speedMax);
		speedY = getSpeed(offY, GCanvas.SCREEN_HEIGHT, speedMax);
	}

	/**
	 * 改变方向
	 */
	void changeDir() {
		// A zero horizontal speed keeps the previous facing.
		if (speedX > 0) {
			dir = 4;
		}
		if (speedX < 0) {
			dir = 3;
		}
	}

	private int getScreenX() {
		return x - Map.setOffX;
	}

	private int getScreenY() {
		return y - Map.setOffY;
	}

	private int getSpeed(int off, int offMax, int speedMax) {
		// Scales speedMax by off / offMax with integer math and forces at least 1 pixel in the
		// direction of the offset. With speedMax 40 and offMax 800, off 400 gives 20, off 5 gives
		// 0 and is raised to 1, and off -5 gives -1.
		return off == 0 ? 0 : (off < 0 ? Math.min(-1, speedMax * off / offMax)
				: Math.max(1, speedMax * off / offMax));
	}
	
	/**购买金钱特效*/
	void drawBuyMoney(int layer, int startX, int startY, int endX, int endY) {
		// Moves the number from start to end over 20 frames: index 0 draws at the start, 10
		// halfway and 20 at the end. buyMoneyIndex advances on each call, and at 20 both num and
		// the index are reset.
		int frames = 20;
		int offX = startX - endX;
		int offY = startY - endY;
		for (int i = 0; i < 1; i++) {
			int index = buyMoneyIndex - i * 4;
			if(i == 9 && index > frames){
				return;
			}
			if(index > frames || index < 0 ){
				continue;
			}
			if(index == frames){
				num = 0;
				buyMoneyIndex = 0;
			}
			int x = endX + (frames - index) * offX / frames;
			int y = endY + (frames - index) * offY / frames;
			
			// The alpha index is 20 - index, from Tools.ALPHA[20] at the start down to [0] at the
			// end.
			int alf = Tools.ALPHA[(frames - index) * 20 / frames];
			drawGetItems(x, y, alf, layer, num);
		}
			buyMoneyIndex++;
	}
	/**得到物品数字*/
	void drawGetItems(int x, int y, int alf, int lev, int num) {

			// The position is shifted by the map offset before Tools.addNum draws the number.
			Tools.addNum(num, 0, 1, x + Map.setOffX, y + Map.setOffY, 
					10, -4, 0, (byte)4, lev);
	}

	/**
	 * 根据身体ID设置攻击范围和受伤范围
	 */
	void setDefaultArea() {
		// Row 0 of Data.defaultArea[mode] is the attack box and row 1 the hurt box, each as x, y,
		// width, height; when the mode has no row, the previous boxes stay.
		System.out.println("setDefaultArea Data.defaultArea[mode] == null:" + (Data.defaultArea[mode] == null));
		if (Data.defaultArea[mode] != null){ 
		attX = Data.defaultArea[mode][0][0];
		attY = Data.defaultArea[mode][0][1];
		attW = Data.defaultArea[mode][0][2];
		attH = Data.defaultArea[mode][0][3];

		hurtX = Data.defaultArea[mode][1][0];
		hurtY = Data.defaultArea[mode][1][1];
		hurtW = Data.defaultArea[mode][1][2];
		hurtH = Data.defaultArea[mode][1][3];}
	}

	void setMotionValues(byte status, boolean mir) {
		// Reads the motion table for this mode, status and step. Column 0 is the image index, 1
		// the flip bit, 2 the step duration, 3 or 4 the x offset (4 when mirrored) and 5 the y
		// offset. The offsets are subtracted from sx and sy, and a mirrored step inverts the flip
		// bit with ^ 1.
		curIndex = Engine.getMotionValue(mode, status, (byte) 0, index);
		trans = (byte) (mir ? Engine.getMotionValue(mode, status, (byte) 1, index) ^ 1
				: Engine.getMotionValue(mode, status, (byte) 1, index));
		sx -= Engine.getMotionValue(mode, status, mir ? (byte) 4 : (byte) 3
				, index);
		sy -= Engine.getMotionValue(mode, status, (byte) 5, index);
		if (frameTimes <= 0) {
			frameTimes = Engine.getMotionValue(mode, status, (byte) 2
					, index);
		}
		motionLen = Engine.getMotionLength(mode, status);
	}
}
