/*
 * Runs the game's Android activity. onCreate makes the window full-screen, stores the screen size,
 * installs a GCanvas as the view, caches the telephony, audio and vibrator services in static
 * fields and starts the payment SDK. pay posts a request to the main thread, and pay1 hands it to
 * EgamePay, whose callbacks report back through GCanvas.msg. The back key pauses the Engine and
 * asks whether to quit, and the volume keys step the music stream. Static `me`, `context` and
 * `isQXPause` let other classes and dialog callbacks reach this instance without holding a
 * reference.
 */
package com.ss.bird;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class GMIDlet extends Activity
{
	public static int screenHeight;
	public static int screenWidth;
	static GMIDlet me;
	static GMIDlet instance;
	GCanvas displayable;
	static public Context context;
	static Runtime r = Runtime.getRuntime();
	static short sleepTime = 30;
	static long delay;
	static long lastDelay;
	long fps;
	long lastTime;
	long curTime;
	Thread thread;
	Format format = new SimpleDateFormat("yyyyMMddHHmmss");
	public static boolean pauseGameFlag = false;
	public static TelephonyManager mTelephonyManager;
	public static AudioManager audiomanage;
	public static Vibrator vibrator;	
	/**
	 * Vibration timings in milliseconds as the Vibrator API reads them: no delay, 300 on, 300 off,
	 * then 0 on; cancel() sets this to null, after which vibrate() does nothing.
	 */
	public static long pattern[] = { 0, 300, 300, 0 };
	public static boolean useLianTong = false;
	static int gameIndex;
	
	/**
	 * Pause state the Engine had before a dialog opened, so pressing cancel only resumes a game
	 * that was running when the dialog appeared.
	 */
	static boolean isQXPause = false;

	Handler handler8 = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		
	// 全屏
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// 设置没有标题
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	// Screen size is kept in public statics so any class can read it.
	Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
	screenWidth = mDisplay.getWidth();
	screenHeight = mDisplay.getHeight();    
	
	context = this;
	try {
		// `context` is assigned just above because the canvas is built from it; if the constructor
		// throws IOException, only the stack trace is printed and the activity carries on with no
		// content view.
		setContentView(new GCanvas(context));
	} catch (IOException e) {
		e.printStackTrace();
	}
	 mTelephonyManager = (TelephonyManager) (GMIDlet.this)
				.getSystemService(Context.TELEPHONY_SERVICE);
	 audiomanage = (AudioManager) (GMIDlet.this).getSystemService(Context.AUDIO_SERVICE);  
	 vibrator = (Vibrator) (GMIDlet.this)
			.getSystemService(Context.VIBRATOR_SERVICE);
	 // `me` is set only here, after the canvas exists; pay1 and its toasts use it.
	 me = this;
	 
		EgamePay.init(this);

	}
	
	private void init() {
		
	} 
	
	public void pay(final int index){
		// handler8 was built while the activity was constructed, so the Runnable runs on the main
		// thread; index must be a valid position in Message.PPContext.
		handler8.post(new Runnable() {

				@Override
				public void run() {
					System.out.println("道具id" + index);
					java.util.Map<String, String> alias = new HashMap<String, String>();
					String namePP = Message.PPContext[index];
					alias.put("toolsAlias", namePP);
					pay1(alias);
				}
			});
	}

	public static void pay1(java.util.Map<String,String> alias){
			// Success shows a toast and calls sendSucess, printing any FileNotFoundException;
			// failure and cancel both end in sendfaile, so callers handle one failure path.
			EgamePay.pay(me, alias, new EgamePayListener() {
			@Override
			public void paySuccess(java.util.Map<String, String> params) {
				System.out.println("/********************* 电信新版sdK ***********************/"+ "paySuccess");
				Toast.makeText(me, params.toString() + "支付成功。",
					Toast.LENGTH_LONG).show();
				try {
					GCanvas.msg.sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		
			@Override
			public void payFailed(java.util.Map<String, String> params, int errorInt) {
				Toast.makeText(me,params.toString() + "支付失败" + errorInt,  Toast.LENGTH_LONG).show();
				GCanvas.msg.sendfaile();
			}
		
			@Override
			public void payCancel(java.util.Map<String, String> params) {
				Toast.makeText(me,params.toString() + "支付操作被取消。",  Toast.LENGTH_LONG).show();
				GCanvas.msg.sendfaile();
			}
	});
	
	}
	
	
	/*
	 * 震动
	 */
	static void vibrate() {
		if (pattern != null) {
			vibrator.vibrate(pattern, -1);
		}
	}

	/*
	 * 取消震动
	 */
	public static void cancel() {
		if (vibrator != null) {
			vibrator.cancel();
			pattern = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pauseGameFlag = true;
		GCanvas.me.hideNotify();
		
	}

	@Override
	protected void onResume() {
		GCanvas.me.showNotify();
		super.onResume();
	}

	@Override
	protected void onStop() {
		GCanvas.me.showNotify();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void download() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://wapgame.189.cn"));
		startActivity(intent);
	}

	public void download(int index) {
	}

	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quitApp() {
		System.exit(0);
	}
	

	public void run() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts (repeat count 0), and only while Message.sendpp is false.
		// The pause state is saved before setPause so the dialog's cancel button can restore it.
		// Every key returns true, so the system never handles back or volume itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !Message.sendpp) {
			 isQXPause = Engine.isPause();
			
				Engine.setPause();
			 dialog();

		}else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 按音量减键 
			GCanvas.currentVol -= 2;
            // Volume moves in steps of 2, clamped at 0: 1 becomes -1, then 0. CurVol is read back
            // from AudioManager rather than copied.
            if (GCanvas.currentVol <= 0) {  
            	GCanvas.currentVol = 0;  

            }  
             audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);  
             GCanvas.CurVol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 按音量增键
			GCanvas.MaxVol = audiomanage
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统允许的最大音量
			GCanvas.currentVol += 2;
			// Clamped to the stream maximum: with MaxVol 15, 14 becomes 16, then 15.
			if (GCanvas.currentVol > GCanvas.MaxVol) {
				GCanvas.currentVol = GCanvas.MaxVol;
			}
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,GCanvas.currentVol,AudioManager.FLAG_PLAY_SOUND); // 设置音量
			GCanvas.CurVol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return true;
	}
	
	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only the buttons close it; confirm ends the whole process.
		builder.setCancelable(false);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(!isQXPause){
							Engine.relievePause();
						}

					}
				});
		builder.create().show();
	}
	
//选关界面
	
			public void midMenuDialog() {
			 // Unlike the back key, this records the pause state but does not pause the Engine
			 // itself.
			 isQXPause = Engine.isPause();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setMessage("是否返回选关界面？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Pending system events are cleared before the Engine switches to
								// the level-select screen.
								GCanvas.clearSystemEvent();
								Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);

							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if(!isQXPause){
									Engine.relievePause();
								}

							}
						});
				builder.create().show();
			}
	
	
	
	public void showToast(){
		// `handler` is a field declared below; it is already set up by the time this method runs.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(GMIDlet.context,
						"游戏通关！", Toast.LENGTH_LONG).show();
			}
		});
	}

	 Handler handler = new Handler() {  
         @Override  
         public void handleMessage(android.os.Message msg) {  
             // Only message code 0 has an effect, showing the same level-cleared toast; every
             // other code is ignored.
             switch (msg.what) {  
             case 0:  
            	 Toast.makeText(me, "游戏通关！",Toast.LENGTH_LONG).show();
                 break;  
  
             default:  
                 break;  
             }  
         }  
     };  
	
}
