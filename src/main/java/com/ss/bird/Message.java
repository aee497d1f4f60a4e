package com.ss.bird;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Message {
	public static final byte PP_CONTEXT = 0;
	public static final byte PP_REBUY = 1;
	public static final byte PP_NAME = 2;
	public static final byte PP_PRICE = 3;
	public static final byte PP_VACODE = 4;
	public static final byte PP_INFO = 5;
	
	
	public static final byte PP_RANK = 0;
	public static final byte PP_DOUBLE_GROWUP = 1;
	public static final byte PP_SKY_BOSS = 2;
	public static final byte PP_BIG_BIRD = 3;
	public static final byte PP_CLOCK_BODY = 4;
	public static final  byte PP_DEGREE= 5;
	public static final  byte PP_RELIVE= 6;

	
	private int rowMax;
	private int charLineMax;
	private final int []POSITION_ST_PAY[] = {{162,205,50,46},
			{320,205,50,46}
	};

	boolean isKey; 
	private byte ppctrlindex=-1;
	static byte[]PPData;//每个计费点剩余可购买次数
	static byte[]reBuy;//哪些可以重复购买，0表示不可以重复，1代表可以重复
	int pageIndex;
	int pages;
	
	static String []PPContext;
	static String []PPName;
	static String []PPPrice;
	static String []PPVacode;
	static String []PPInfo;
	static Message me;
	static final String filename_pp="td_ppdata";
	static boolean sendpp = false;
	static int index ;
		
	public Message() throws IOException {
		rowMax =20;
		charLineMax = 20;
		me=this;
		initPPData();
	}
	
	private void loadSendRes() {
		try {
			Tools.loadImages( 1, new String[] {
					"0", 
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    public void toSendState(int payIndex){
		//打开发送短信界面
		//调用载入发送界面资源加载方法
		loadSendRes();
		if(payIndex==3 && PPData[5]==0){//您点的是变身卡，但已经买了
			return;
		}
		if( payIndex != -1){  //购买 
			if (Message.canSendAgian(payIndex)==true) {//都能购买
				sendpp=true;
				System.out.println("Message toSendState payIndex:"+payIndex);
				index = payIndex;
		    	Message.send(payIndex);
		    	Sound.pauseCurMusic();
			}
		}
	}
	
    
	 
	public  static void send(int index) {
		GMIDlet.me.pay(index);
	}
	
	private void initPPData() throws IOException {
		String [] data = Variable.splitString(
				Script.loadTxt("payPoint.txt"), "\n");
		int len = data.length - 1;

		PPData = new byte[len];
		PPContext = new String[len];
		reBuy = new byte[len];
		PPName = new String[len];
		PPPrice = new String[len];
		PPVacode = new String[len];
		PPInfo = new String[len];
		for(int i = 0; i < len; i++){
			String [] dat = Variable.splitString(data[i + 1], "#");
			PPContext[i] = dat[0];
			reBuy[i] = (byte) Byte.parseByte(dat[1]);
			PPName[i] = dat[2];
			PPPrice[i] = dat[3];
			PPVacode[i] = dat[4];
			PPInfo[i] = dat[5];
			PPData[i] = 1;
		}
	}
	private void reSetPP(){
		if(reBuy[index] != 0)
			PPData[index] = 1;
		System.out.println("reSetPP PPData["+index+"]:"+PPData[index]);
	}
	
	
	static boolean canSendAgian(int id) {
		return  PPData[id]>0;
	}
	
    void sendSucess() throws FileNotFoundException {
		sendpp = false;
		PPData[index]--;
		switch(index){
		case PP_RANK:
			if (Engine.pickUpStart == false) {
				Sound.pauseCurMusic();
				Engine.freePayPoint();
				Engine.gameRank = 2;
				Engine.me.sourceManager((byte) 8, (byte) 7);
			}
			Engine.rankLock[2] = true;
			Engine.shopNum[0] += 5;
			GCanvas.me.showNotify();
			System.out.println("gameStatus::::::::::"+GCanvas.gameStatus);
			break;
		case PP_REBUY:
			Role.doubleGrowUp = true;
			Engine.shopNum[0]++;
			break;
		case PP_SKY_BOSS:
			Engine.shopNum[0] += 5;
			break;
		case PP_BIG_BIRD:
			Role.bigBird = true;
			Engine.role.isChangeBody = true;
			Engine.role.changeTime = 0;
			Engine.role.level = 2;
			break;
		case PP_CLOCK_BODY:
			Role.notShrinkBody = true;
			break;
		case PP_DEGREE:
			UI.initEvolutionButton2();
			Role.bigBird = true;
			Engine.role.isChangeBody = true;
			Engine.role.changeTime = 0;
			Engine.role.level = 2;
			Engine.shopNum[0] += 10;
			for(int i = 0; i < Engine.evoDegree.length; i++){
				Engine.evoDegree[i] = 3;
				if(i == 0){
					Role.hurtDegree = (float) (1 - 0.2*Engine.evoDegree[i]);
					System.out.println("hurtDegree:"+Role.hurtDegree);
				}
				if(i == 1){
					Engine.role.attW += Engine.role.attW*(Engine.evoDegree[i]*0.2);
					Engine.role.attH += Engine.role.attH*(Engine.evoDegree[i]*0.2);
					System.out.println("attH:"+Engine.role.attH);
				}
				if(i == 2){
					Engine.role.speedMax +=  Engine.evoDegree[i]*10;
					System.out.println("speedMax:"+Engine.role.speedMax);
				}
			}
			break; 
		case PP_RELIVE:
			Engine.role.isChangeBody = true;
			Engine.role.changeTime = 0;
			Engine.role.level = 3;
			Engine.lifeValue = 6;
			Engine.eatScore= Math.max(100, Engine.eatScore);
			Engine.shopNum[0] += 25;
			Sound.playmusic(R.raw.bgm1, true);
			break;
		}
		reSetPP();
		Record.writeSmsDB();
		Record.writeDB();
		if(Sound.openSound && index !=0)
			Sound.playCurMusic();
		GCanvas.me.showNotify();
	}
	
	void sendfaile(){
		switch(index){
		case PP_RANK:
			Engine.payIndex = 0;
			Engine.stopTime = 0;
			Engine.stpe = 0;
			break;
		case PP_RELIVE:
			if(Engine.teachIndex == 7 ){
				Engine.initFailPass();
			}
			break;
		}
		sendpp = false;
		if(Sound.openSound)
			Sound.playCurMusic();
	}

   
	public void paint(int lev) throws FileNotFoundException {
	}

	private void drawButton(int index,int layer){
		String oktxt;
		if(index == 0)
			oktxt = "\u786e\u5b9a";
		else
			oktxt = "\u8fd4\u56de";
		
		Tools.addString(oktxt , 
				POSITION_ST_PAY[index][0]+POSITION_ST_PAY[index][2]/2 + Map.setOffX, 
				POSITION_ST_PAY[index][1]+POSITION_ST_PAY[index][3]/2 + Map.setOffY, 
				(byte) 4, -1, 
				layer, 20);
	}

    public void ctrl_pressed(int key[]) {
    }

    public void ctrl_released(int key[]) {
    	
    }

	public void smsCancel(String str, int index) {
		sendfaile();
		getErrorCode();
	}
  
	public void smsFail(String str, int index) {
		sendfaile();
		getErrorCode();
	}
  
	public void smsOK(String str) {
		try {
			sendSucess();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		getErrorCode();
	}
	
	 //付费错误码
    public void getErrorCode(){
    }
    
    /**
	 * 显示购买确认对话框
	 * @param payIndex 计费点序号
	 */
	public void showMsgDialog(int payIndex) {
    	String info,title;
    	info = PPInfo[payIndex];
    	title = PPName[payIndex];
    	index = payIndex;
    	dialog(title, info);
	}
	
    private void dialog(String title,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GMIDlet.me);  
        builder.setCancelable(false);
        builder.setTitle(title);  
        builder.setMessage(message); 
        builder.setPositiveButton("\u8d2d\u4e70", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	try {
					sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	sendfaile();
            }
        });
        builder.create().show();  
    }
}
