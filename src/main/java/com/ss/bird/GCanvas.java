/*
 * Runs the game's screen: a SurfaceView that draws every frame at a fixed 533x320 logical size
 * into an off-screen bitmap and then stretches it onto the real screen, and turns raw touches into
 * logical coordinates sent to the handler for the current state. Static fields hold the shared
 * state that other classes read and change: gameStatus picks what paint1 draws and how touch
 * reacts, systemEvent and remindEvent add modal dialogs or a non-blocking info bar, and index and
 * gameTime count frames. surfaceCreated starts a DrawThread with this view and its holder.
 * showNotify and hideNotify save the state into pauseSt, and the next tap restores it.
 */
package com.ss.bird;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Region;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Acts as the gesture listener only so it can build the GestureDetector; every listener callback
 * here returns false or does nothing.
 */
public final class GCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener{
	/**
	 * Set in the constructor, so it refers to the most recently built instance.
	 */
	static GCanvas me;
	public static Resources res;//资源
	static Sound sound;
	static Message msg;
	/** 循环线程 **/
	private DrawThread dt;
	Engine engine;
	static boolean isFree = true;
	/*******双缓冲所用的位图及画布******/
    Bitmap buffBitmap; 
	Canvas buffCanvas; 
	Bitmap logo;
	private Paint paint;
	/** 屏幕分辨率**/
	public static final int SCREEN_WIDTH = 533;
	public static final int SCREEN_HEIGHT = 320;
	/**
	 * Screen pixels per logical pixel; onTouchEvent divides by these to map touches back into the
	 * 533x320 space.
	 */
	static float scaleWidthPercent;			//横向拉伸所用到的比例因子
	static float scaleHeightPercent;		//竖向拉伸所用到的比例因子
	/******* 拉伸绘制时开启抗锯齿与位图过滤 ****/
	PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	/********以下的SYS_xxx表示弹出对话框的种类******/
	static final byte SYS_NULL=0;				//系统对话框不弹出
	static final byte SYS_INFO=1;				//信息类
	static final byte SYS_TALK=2;				//Talk选择类
	static final byte SYS_TEXT=3;				//文字类 ：教学信息
	static final byte SYS_CHOOSE=4;			//系统选择
	static final byte SYS_LOADRES=5;			//加载资源
	static final byte SYS_SHOW=7;				//播放一段动画
	static final byte SYS_BUYMONEY=8;			//购买金钱
	static final byte SYS_BUYENEMY=9;			//购买敌人
	static final byte SYS_BUYHP=10;				//购买hp
	static final byte SYS_MIDMENU=11;			//中间商店
	static final byte SYS_BOSSREMIND=12;		//提醒即将到boss的出现
	static final byte SYS_SHOWRANK=13;			//显示防御塔等级提升
	static final byte SYS_GO=14;				//GO
	static final byte SYS_LASTWAVE=15;			//最后一波
	static final byte SYS_ENEMYREMIND=16;		//提醒敌人
	static final byte SYS_CLEARDECK=17;			//清空牌库
	static final byte SYS_WIN=18;				//过关
	static final byte SYS_FAIL=19;				//失败
	static final byte SYS_CHANGEWAVE=20;		//换怪物添加
	static final byte SYS_TEACH=21;				//新手教学
	static final byte SYS_TOUCHME=22;			//点我
	static final byte SYS_SHOP=23;				//商店
	static final byte SYS_SHOWTIMEBAR=24;		//显示时间条
	static final byte SYS_USETOWER=25;			//使用炮塔
	static final byte SYS_PAYPOINT=26;			//充值点
	static final byte SYS_SETUP=27;				//设置
	static final byte SYS_HELP=28;				//帮助
	static final byte SYS_EVOLUTION=29;			//进化
	static final byte SYS_SKYBOSS=30;			//飞天boss
	static final byte SYS_NORECORD=32;   //未上记录弹出框	
	static final byte SYS_NEWECORD=33;    //破纪录弹出框
	/*******************提醒事件的种类*************************/
	static final byte RMD_NULL=0;				//提醒按钮不显示
	static final byte RMD_INFO=1;			//介绍系统
	static final byte RMD_INTRO_TOOL=2;		//点击界面介绍工具 
	/**
	 * Only one system event can be active; setSystemEvent refuses a new one until clearSystemEvent
	 * resets this to SYS_NULL.
	 */
	static byte systemEvent; //系统中间开启   需要暂停
	static byte remindEvent; //系统提醒   不需要暂停 值保存在另外一个变量当中
	public static boolean useOtherButton;
	
	/********信息栏的相关数据*********/
	public static final int INFO_MAX=12;
	public static byte infoTime=0;
	/**
	 * One entry per message line, each holding two char arrays filled by Tools.getChangeString;
	 * drawInfo measures the first array of entry 0.
	 */
	static char[][][] infoStr;

	public static int strHeight=26;
	
	/******状态切换时的渐变颜色**********/
	static int[] alfCol={ 0x11000000,0x22000000,0x33000000,0x44000000,
		0x55000000,0x66000000,0x77000000,0x88000000,
		0x99000000,0xaa000000,0xbb000000,0xcc000000,
		0xdd000000,0xee000000,0xff000000
	};
	static byte alfIndex;
	
	/** 信息栏动画结束时的帧序号 **/
	private static byte infoTimeMax=7;

	static int CurVol;
	static int MaxVol;

	/**
	 * GMIDlet.screenWidth and screenHeight must be set before construction, because the scale
	 * factors are computed from them here.
	 */
	public GCanvas(Context c) throws IOException { 
	    super(c); 
	    me=this;
	    engine = new Engine(); 
	    res = this.getResources();
	    sound = new Sound(c);
	    
		/*************do some initializing******************/
		sfh = this.getHolder();// 实例化SurfaceHolder
		sfh.addCallback(this);// SurfaceHolder加入回调接口
		paint = new Paint(); // 实例化画笔
		paint.setColor(Color.RED);
		paint.setAntiAlias(true); // 打开抗锯齿开关
		
		// 实例化手势识
		detector = new GestureDetector(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
		this.setLongClickable(true);
		this.setOnTouchListener(this); // 设置触屏监听
		detector.setIsLongpressEnabled(true); //设置长按有效
		/* 按屏幕比例缩放画布 */
		scaleWidthPercent = GMIDlet.screenWidth/1.0f/SCREEN_WIDTH;
		scaleHeightPercent = GMIDlet.screenHeight/1.0f/SCREEN_HEIGHT;
		Tools.initXfermodes();
		msg = new Message();
		buffBitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888); 
	    buffCanvas = new Canvas(buffBitmap);
	}
	/** 数据的绘制 ：双缓冲**/
    public void paint(Canvas g){
	      /***********比例不为1时进行拉伸********************/
		if(GCanvas.scaleWidthPercent!=1.0f || GCanvas.scaleHeightPercent!=1.0f ){
			// Scaling is applied to the screen canvas only, so the 533x320 buffer fills the whole
			// screen; the filter smooths the stretched bitmap.
			g.scale(GCanvas.scaleWidthPercent, GCanvas.scaleHeightPercent);
			g.setDrawFilter(pfd);
		}
		paintAll(buffCanvas);
		//将后台画布投放在前台画布中
		g.drawBitmap(buffBitmap, 0, 0, null);
    }
    /*********所有数据绘制*******/
    private void paintAll(Canvas g) {
    	// REPLACE resets any clip left over from the last frame to the full logical area before
    	// the buffer is cleared to opaque black.
    	g.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
    	g.drawColor(0xFF000000);
    	// Any drawing exception is printed and swallowed, so paint still copies the buffer to the
    	// screen for that frame.
    	try {
    		paint1(g);
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
    }
	protected void paint1(Canvas g) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException, FileNotFoundException {
		g.save();
		// Frame counter used for animation phases such as (gameTime/2)%3 in drawLoad.
		gameTime++;
		Effect.drawEffect();//先绘制list效果
		msg.paint(9000);//显示消息
		// States with no case here, such as ST_WIN or ST_OVER, draw only the overlays and whatever
		// Tools.drawAll receives.
		switch (gameStatus) {
			case ST_SP: // SP画面
				drawSP(g, paint);
				break;
			case ST_CP: // CP画面
				drawCP(g, paint);
				break;
			case ST_ISSOUND://声音选择
				drawSound();
				break;
			case ST_MENU: // 主菜单
				UI.drawMenu();
				break;
			case ST_SETUP: // 多关选择
				UI.drawMenuStep(10);
				break;
			case ST_HELP:// help
				UI.drawHelp(100);
				break;
			case ST_ABOUT: // about
				UI.drawAbout(100);				
				break;
			case ST_PLAY: // 游戏中
				// Game logic advances once per drawn frame, before that frame is drawn.
				this.engine.runGame();
				this.engine.drawGame();
				break;
			case ST_PAUSE: // 游戏暂停
				pauseDraw(g, paint);
				break;		
			// The loading screen repeats each frame until Engine.loadCompleted; clearing the flag
			// first makes sourceManager(SM_TYPE) run once per load.
			case ST_LOADNEXT:
				drawLoad(Map.setOffX, Map.setOffY);
				if(Engine.loadCompleted){
					Engine.loadCompleted=false;
					Engine.sourceManager(SM_TYPE);
				}
				break;
			case ST_CHOOSERANK:	// 选择rank等级判定
				UI.drawChooserank();
				break;
		}
		/*********绘制系统事件及提醒信息***/
		if (gameStatus != ST_PAUSE) {
			systemEventDraw();
			systemRemindDraw();
		}
		Tools.drawAll(g, paint);
		g.restore();
	}
	static byte withStatus;
	static boolean isSkip; //是否被跳过
	static byte lastStatus = -4; //上一个状态
	/**
	 * Starts at -4, which is ST_SP, so the first frame shows the SP screen and begins loading.
	 */
	static byte gameStatus = -4;//游戏封面
	static byte nextStatus = -4;
	
	/** 设置系统事件 **/
	public static boolean setSystemEvent(byte event,boolean usehand,boolean is_reset){
		if(isSystemEvent()){
			System.out.println("event = " + event+", 系统事件设置失败！当前事件 >> " + "systemEvent = " + systemEvent);
			return false;
		}
		if(is_reset){
			Engine.setPause();
		}
		GCanvas.systemEvent=event;
		GCanvas.useOtherButton=usehand;
		return true;
	}
	public static byte getSystemEvent(){
		return GCanvas.systemEvent;
	}
	public static void clearSystemEvent(){
		System.out.println("clearSystemEvent");
		GCanvas.systemEvent=SYS_NULL;
		// Clearing the event also removes its buttons, so the next touch goes back to the normal
		// buttons.
		Button.removeSystemButton();
	}
	public static boolean isSystemEvent(){
		return GCanvas.systemEvent!=SYS_NULL;
	}
	
	private void drawLoad(int Sx, int Sy) {
		// The caller passes Map.setOffX and setOffY as Sx and Sy, so the background rectangle and
		// the images share one offset.
		Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH,GCanvas.SCREEN_HEIGHT, true, (byte)0, 0,100);
		// 加载背景
		Tools.addGridImage(  14, 1, Sx+GCanvas.SCREEN_WIDTH/2, Sy+GCanvas.SCREEN_HEIGHT/2 ,3 ,1,(gameTime/2)%3,0,(byte)4,(byte)0,100);
		//加载内容
		int[] alf={1,Tools.ALPHA[8],Tools.ALPHA[3],Tools.ALPHA[8]};
		// alf cycles through four alphas, switching every two frames; for example gameTime 6 gives
		// index 3 and Tools.ALPHA[8].
		Tools.addImage( 14, 2, Sx+GCanvas.SCREEN_WIDTH/2 ,Sy+GCanvas.SCREEN_HEIGHT/2+70,alf[(gameTime/2)%4],(byte)4,(byte)0,100);
	}

	public void touch(int x, int y, int motion) {
		// 消息框只处理按下与松开
		switch (motion) {
			case MOTION_DOWN:
				if(Message.sendpp){
					msg.ctrl_pressed(new int[]{x,y});
					return ;
				}
				break;
			case MOTION_UP:
				if(Message.sendpp){
					msg.ctrl_released(new int[]{x,y});
					return ;
				}
				break;
		}
		switch (gameStatus) {
			case ST_PLAY		: 
					// In the rank-1 tutorial, touches are ignored until teachTime reaches 30;
					// after that, steps 0, 2, 3 and 4 are marked done and step 1 moves to step 2,
					// and handling continues.
					if(Engine.gameRank==1&&Engine.teachTouch==false){
						if(Engine.teachTime<30){
							return;
						}
						if(Engine.teachIndex==0 || Engine.teachIndex==2|| Engine.teachIndex==3 || Engine.teachIndex==4 ){
							Engine.teachTouch=true;
						}else if(Engine.teachIndex==1){
							Engine.teachIndex=2;
						}
						Engine.teachTime=0;
					}
					// While the rank display shows, only a tap on the 68x41 box at logical (252,0)
					// acts; adding Map.setOffX to both point and box cancels the offset, and every
					// other touch is swallowed.
					if(Engine.showRank && !Engine.teachTouch){
						if (GMath.pointHitRect(
								Map.setOffX + x, Map.setOffY + y,
								Map.setOffX + 252, Map.setOffY + 0,
								68, 41)) {
							Engine.teachTouch=true;
							Engine.role.level=3;
							Engine.role.isChangeBody=true;
							Engine.role.changeTime=0;
							Sound.playmusic(R.raw.show, true);
						}
						return;
					}else if(Engine.teachTouch==false &&(Engine.teachIndex== 6|| Engine.teachIndex== 7)){
						System.out.println("Engine.teachIndex :"+Engine.teachIndex);
						if(GMath.pointHitRect(Map.setOffX + x, Map.setOffY + y,
								Map.setOffX + 252, Map.setOffY + 0,
								68, 41) && motion==GCanvas.MOTION_DOWN){
							sound.playMusicFromSoundPool(R.raw.button);
							msg.toSendState(6);
							
							Engine.teachTouch=true;
						}
						if(GMath.pointHitRect(Map.setOffX + x, Map.setOffY + y,
								Map.setOffX + 385, Map.setOffY + 101,
								46, 46) && motion==GCanvas.MOTION_DOWN){
							sound.playMusicFromSoundPool(R.raw.button);

							Engine.teachTouch=true;
							if(Engine.teachIndex==7){
								Engine.initFailPass();
								return;
							}
						}
						return;
					}else if(Engine.teachContinue==false&&Engine.teachToolIndex!=-1 ){
						if(GMath.pointHitRect(Map.setOffX + x, Map.setOffY + y, Map.setOffX + 221, Map.setOffY + 228, 90, 43)){
							sound.playMusicFromSoundPool(R.raw.button);
							Engine.teachContinue=true;
							Engine.teachToolIndex=-1;
						}
						return;
					}
					// Only touches that no tutorial branch swallowed reach the engine, and the
					// break then also passes them to touchButton.
					engine.touch(x, y, motion); break; 
			// Down, move and up all trigger this, and each is then also passed to touchButton.
			case ST_WIN		: Engine.me.sourceManager(Engine.SM_MENU_RANK, ST_PLAY); break;
			case ST_CHOOSERANK		: 
					switch(motion){
					case MOTION_DOWN:
							Window.dx=x;		//记录click时X坐标
							Window.px=x;		//记录上次移动时的X轴的坐标
							Window.dy=y;		//记录click时Y坐标
							Window.py=y;		//记录上次移动时的Y坐标
							// Only positive drags are added to the running totals mwx and mwy.
							if(Window.mx>0 || Window.my>0){
								Window.mwx+=Window.mx;
								Window.mwy+=Window.my;
							}
							
						Window.isDraggedEvent=false;
						touchButton(x, y, motion);
						break;
					case MOTION_MOVE:
						Window.dx=x;		//move时X坐标
						Window.dy=y;		//move时Y坐标
						Window.mx=Window.dx-Window.px ;	//沿X轴移动值 x轴负数向左 正数向右
						Window.my=Window.dy-Window.py ;	//沿Y轴移动值 Y轴负数向上 正数向下
						// px is set only on press, so mx is the total drag; moving from x=100 to
						// x=107 gives mx=7, which exceeds 5 and marks a drag.
						if(Window.isDraggedEvent==false && Math.abs(Window.mx)>5) Window.isDraggedEvent=true;
							touchButton(x, y, motion);
						break;
					case MOTION_UP:
							Window.dx=x;		//松开时X坐标
							Window.dy=y;		//松开时Y坐标
							Window.releaseWindow();
							touchButton(x, y, motion);
						break;	
					default: touchButton(x, y, motion);
					}
						return;	
		}
		touchButton(x, y, motion);
	}
	
	public void touchButton(int x, int y, int motion) {
/*************** PANNELBUTTON & BUTTON 检测**************************************************************/
		switch (motion) {
			case MOTION_DOWN:
				// 游戏暂停中
				if (gameStatus == ST_PAUSE) {
					// Any press on the pause screen resumes the saved state and returns, so the
					// tap does not also hit a button.
					gameStatus = pauseSt;
					if (Sound.openSound) {
						Sound.playCurMusic();
						System.out.println("暂停界面释放！！！！！！！1");
					}
					// With a system event still open, the engine stays paused.
					if(getSystemEvent()==SYS_NULL){
						Engine.relievePause();
					}
					UI.menuTime = 0;
					return;
				}
				if (isSystemEvent()) { //系统正在运作
					/*********按钮检测********************/
					UI.systemButtonPressed(x, y);
				} else{
					/*********按钮检测********************/
					UI.buttonPressed(x, y);
				}
				break;
			case MOTION_MOVE:
				break;
			case MOTION_UP:
				// 游戏暂停中
				if (gameStatus == ST_PAUSE) {
					return;
				}
				// On release, the reminder bar takes priority over a system event, which takes
				// priority over normal buttons.
				if (isRmdEvent()) {
					remindButtonReleased(x, y);
				} else if(isSystemEvent()) {
					/*********按钮检测********************/
					try {
						UI.systemButtonReleased(x, y);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {		// 游戏中游戏详细详细
					/*********界面按钮单击检测********************/
					UI.buttonReleased(x, y);
				}
				break;
		}
	}
	static Button[] remindButton;
	
	/**
	 * Every reminder button has its state reset to 0; only visible buttons containing the point
	 * then act on the current remindEvent.
	 */
	static void remindButtonReleased(int x, int y) {
		if(remindButton==null) return ;
		byte rmdEvent = remindEvent;
		for (int i = 0; i < remindButton.length; i++) {
			remindButton[i].state = 0;
			if (!remindButton[i].visible || !Tools.inArea(new int[] {
					remindButton[i].x, remindButton[i].y, remindButton[i].w,
					remindButton[i].h }, new int[] { x, y }))
				continue;
			switch (rmdEvent) {
				case RMD_INFO:
					// drawInfo holds infoTime at 3, with the bar centred; jumping to 4 lets it
					// slide out and close at 7.
					if(infoTime<4){
						infoTime =4; //加速过度到3 并且最新的时间也加快 在第5次循环的时候
					}
					break;
				case RMD_NULL:
					break;
			}
		}
	}
	static int index = 0;
	static int gameTime = 0;
	static int currentVol=5;

	static int ScreenW = 0;
	static int ScreenH = 0;

	private SurfaceHolder sfh;

	/**
	 * index is reset so the new state's frame counter starts at 0. With 0 the switch is immediate;
	 * with 1 it switches now and restarts the fade; with 2 only nextStatus is stored and
	 * gameStatus is unchanged.
	 */
	public static void setST(byte st, int with) {
		index = 0;
		lastStatus = gameStatus;
		withStatus = (byte) with;
		switch (withStatus) {
			case 0:
				gameStatus = st;
				isSkip = false;
				break;
			case 1:
				gameStatus = st;
				nextStatus = st;
				alfIndex = 0;
				isSkip = true;
				break;
			case 2:
				nextStatus = st;
				alfIndex = 0;
				isSkip = true;
				break;
		}
		Tools.printImageGroup();
	}
	/*********************************************************/
	public static boolean drawChangeStatusEffect(){
		int color=alfCol[withStatus==1?alfCol.length-1-alfIndex:alfIndex];
		Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, true, (byte)13, color,8000);
		
		if(++alfIndex>=alfCol.length){
			alfIndex=0;
			return true;
		}		
		return false;
	}
	/*******************
	 * State
	 *******************/
	// 在进入游戏时 有一个logo出来 适合在这里做资源开启的服务 同时logo效果还继续 其他的地方就不用在开播效果了
	protected static final byte ST_SP = -4; // sp
	protected static final byte ST_CP = -3; // cp
	protected static final byte ST_ISSOUND = -2;
	protected static final byte ST_LOADOPEN = -1; // 在logo启用的时候，加载的资源
	protected static final byte ST_LOADING = 1;
	protected static final byte ST_OPEN = 0;
	protected static final byte ST_MENU = 2;
	protected static final byte ST_MIDMENU = 3;
	protected static final byte ST_SETUP = 4;
	protected static final byte ST_HELP = 5;
	protected static final byte ST_ABOUT = 6;
	protected static final byte ST_PLAY = 7;
	protected static final byte ST_OVER = 8;
	protected static final byte ST_PAUSE = 9;
	protected static final byte ST_SAVE = 12;
	protected static final byte ST_LOADNEXT = 13;
	protected static final byte ST_WIN = 14;
	protected static final byte ST_CHOOSERANK = 15;// 选择rank等级判定
	static byte SM_TYPE;

	static int drawMenuIndex = 0;// 主菜单绘制用的

	/*******************
	 * Button
	 *******************/
	public static void initRmdButton(int[][] cfg){
		remindButton = new Button[cfg.length];
		for (int i = 0; i < remindButton.length; i++) {
			remindButton[i] = new Button();
			remindButton[i].init(cfg[i][0], cfg[i][1], cfg[i][2], cfg[i][3],cfg[i][4],cfg[i][5]);
		}
	}

	/** SP画面：首帧开始加载资源 **/
	private void drawSP(Canvas g, Paint p) {
		// The first SP frame starts menu resource loading; after 30 frames setST moves to CP with
		// a fade and resets index.
		if (index == 0) {
			Engine.sourceManager(Engine.SM_INITMENU);
		}
		drawCleanScreen(g, -1, p);
		Bitmap sp = Tools.getImage(6, 15);
		g.drawBitmap(sp, Map.setOffX + (SCREEN_WIDTH - sp.getWidth()) / 2, Map.setOffY + (SCREEN_HEIGHT - sp.getHeight()) / 2, null);
		if (++index >= 30) {
			setST(ST_CP, 1);
		}
	}
	/** CP画面：资源加载完成后进入主菜单 **/
	private void drawCP(Canvas g, Paint p) {
		drawCleanScreen(g, -1, p);
		Bitmap cp = Tools.getImage(6, 14);
		g.drawBitmap(cp, Map.setOffX + (SCREEN_WIDTH - cp.getWidth()) / 2, Map.setOffY + (SCREEN_HEIGHT - cp.getHeight()) / 2, null);
		// CP stays for at least 20 frames and until Engine.completed; then it starts music, sets
		// the volume to currentVol, builds the menu buttons and recycles its bitmap.
		if (++index >= 20 && Engine.completed) {
			Sound.playmusic(R.raw.open, true);
			GMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, AudioManager.FLAG_PLAY_SOUND);
			UI.initMenuButton();
			setST(ST_MENU, 1);
			cp.recycle();
		}
	}

	private void drawSound(){
		Engine.drawColorScreenBG(Color.BLACK, 100);
		Tools.addImage(6, 6,GCanvas.SCREEN_WIDTH/2,GCanvas.SCREEN_HEIGHT/2,(byte)4, (byte)0, 100);
		UI.drawButton(100);
	}
	private void drawOpen(int alf) {
		drawMenuBG();//绘制背景
		Tools.addImage(6, 0,  0, 0,(byte)0,(byte)0, alf);
		Tools.addImage(6, 1,  100, 100,(byte)0,(byte)0, alf);
	}
	/** 信息栏滑入滑出的横向偏移 **/
	int[] addX={266,133,66,0,-66,-133,-266,-533};
	// 系统事件暂无额外绘制
	private void systemEventDraw(){
	}
	private void systemRemindDraw(){
		switch (GCanvas.remindEvent) {
			case RMD_INFO:
				drawInfo(Map.setOffX, Map.setOffY,7000);
				break;		
		}
	}
	public static boolean isRmdEvent(){
		return GCanvas.remindEvent!=RMD_NULL;
	}
	public static void clearRmdEvent(){
		GCanvas.remindEvent=RMD_NULL;
	}
	/**
	 * The full-screen reminder button lets a tap anywhere release the info bar early.
	 */
	public static void setInfo(String[] info) {
		GCanvas.infoTime=0;
		infoStr = new char[info.length][2][];
		for (int i = 0; i < infoStr.length; i++) {
			Tools.getChangeString(info[i], infoStr[i]);
		}
		GCanvas.remindEvent = RMD_INFO;
		setInfoButton();
	}
	/*********************************************************************************/

	private static void setInfoButton() {
		int w=GCanvas.SCREEN_WIDTH;
		int h=GCanvas.SCREEN_HEIGHT;
		GCanvas.initRmdButton(new int[][]{{0,0,0,w,h,0}});
		
	}
	public void drawInfo(int offx, int offy,int layer) {
		if (infoStr != null) {
			int row = infoStr.length;
			// A single message wraps every INFO_MAX chars; 30 chars gives (30+11)/12 = 3 rows, so
			// h = 30*3 = 90 and the backing rectangle is 96 tall.
			if (row == 1) {
				int len = infoStr[0][0].length;
				row = (len + GCanvas.INFO_MAX - 1) / GCanvas.INFO_MAX;
			}
			int offY = strHeight + 4;
			int h = offY * row;
			int x = offx, y = offy + GCanvas.SCREEN_HEIGHT / 2;
			Tools.addRect(x+addX[infoTime], y - h / 2 - 3, GCanvas.SCREEN_WIDTH,h + 6, true, (byte)0, 0x7f7f7f7f, layer);
			x +=GCanvas.SCREEN_WIDTH/2+addX[infoTime];
			y -= (h / 2) - strHeight /2;
			for (int i = 0; i < infoStr.length; i++) {
				// Multiple messages use 99 as the wrap width, so each is drawn on one row.
				Tools.addChars(infoStr[i], x, y + i * offY,
						strHeight, offY, infoStr.length == 1
								? GCanvas.INFO_MAX
								: 99, strHeight, (byte) 3, layer);
			}
			if(GCanvas.infoTime!=3){
				GCanvas.infoTime++;
			}
			if (GCanvas.infoTime == infoTimeMax) {
				GCanvas.clearRmdEvent();
			}
		}
	}
	
/*************************************************************************************************************/
	
	/**
	 * *********************标准surface模板代码************************
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Every listener callback here returns false, so the detector normally reports the event
		// unhandled and Android goes on to call onTouchEvent.
		return detector.onTouchEvent(event);
	}
	public static int touchEventAction=-1;		//记录最近一次触摸事件的类型
	public boolean onTouchEvent(MotionEvent event){
		// Converts to logical pixels; with a scale of 2.0, screen x 400 becomes 200.
		int x=(int) (event.getX()/GCanvas.scaleWidthPercent);
		int y=(int) (event.getY()/GCanvas.scaleHeightPercent);
		GCanvas.touchEventAction=event.getAction();
		// Actions other than down, move and up are ignored, yet the method still returns true.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				try {
					/********模拟按键单击*********/
					touch(x,y,MOTION_DOWN);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_MOVE: touch(x,y,MOTION_MOVE); break;
			case MotionEvent.ACTION_UP: 
				try {
					/********模拟按键释放************************/
					touch(x,y,MOTION_UP);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} break;
		}
		return true;
	}
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}


	/**
	 * A new DrawThread is built each time the surface is created; isViewOn is set before start.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		ScreenW = this.getWidth();
		ScreenH = this.getHeight();
		dt=new DrawThread(this,this.getHolder());
		
		dt.isViewOn=true;
		if(!dt.isAlive())dt.start();
	}


	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the thread's flag is cleared here; the thread object is kept until the next
		// surfaceCreated.
		dt.isViewOn = false;
	}
	
	static byte pauseSt;
	private GestureDetector detector;
	
	public static final byte MOTION_DOWN=0;			//释放点击的消息
	public static final byte MOTION_MOVE=1;			//移动点击的消息
	public static final byte MOTION_UP=2;				//松开点击的消息

	
	public void showNotify() {
		// Does nothing when already paused, while a message box is open, or in the states at or
		// below zero; otherwise it saves the state for touchButton to restore.
		if(gameStatus != ST_PAUSE && !Message.sendpp && gameStatus >0){
			Effect.removeEff(4);		//移除手指点击画笔效果
			Sound.pauseCurMusic();
			pauseSt = GCanvas.gameStatus;
			gameStatus = ST_PAUSE;				//游戏暂停状态
			Engine.setPause();
		}
	}

	public void hideNotify() {
		// Same check and steps as showNotify.
		if(gameStatus != ST_PAUSE && !Message.sendpp && gameStatus >0){
			Effect.removeEff(4);		//移除手指点击画笔效果
			Sound.pauseCurMusic();
			pauseSt = GCanvas.gameStatus;
			gameStatus = ST_PAUSE;				//游戏暂停状态
			Engine.setPause();
		}
	}
 /**************************暂停画面**************************************/
	void pauseDraw(Canvas g,Paint p) {
		p.setColor(Color.BLACK);
		g.drawRect(0, 0, GCanvas.SCREEN_WIDTH,GCanvas.SCREEN_HEIGHT, p);
		p.setColor((gameTime % 3 == 0) ? Color.RED : Color.WHITE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(28);
		g.drawText("游戏暂停", GCanvas.SCREEN_WIDTH/2, GCanvas.SCREEN_HEIGHT /2, p);
		g.drawText("请点击屏幕返回", GCanvas.SCREEN_WIDTH/2, GCanvas.SCREEN_HEIGHT /2+40, p);
		p.setTextAlign(Paint.Align.LEFT);
	}
	/*
	 *	Canvas g
	 *		绘图类画布
	 *	Paint p	
	 *	 	绘图类画笔
	 */
	public void drawCleanScreen(Canvas g, int color, Paint p) {
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		g.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);
	}
	// 绘制菜单背景
	public void drawMenuBG() {
		Engine.drawColorScreenBG(0xFF000000, 0);
	}

	/* 按规定宽度截取字符串 */
	public static String[] changeString(String s, int max) {
		// Ceiling division: 25 chars with max 12 gives 3 rows, [0,12), [12,24) and [24,25). An
		// empty string gives an empty array.
		byte row = (byte) ((s.length() + max - 1) / max);
		String[] re = new String[row];
		for (int i = 0; i < row; i++) {
			re[i] = s.substring(i * max,Math.min(i * max + max, s.length()));
		}
		return re;
	}


	public static int[]getXY=new int[2];
 
}
