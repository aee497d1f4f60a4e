package com.ss.bird;

public class Population {
	
	/**
	 *配置表对应鱼id号
	 */
	int dbLine;
	int mode;
	int maxCount;
	int beginRefreshTime;
	int refreshSpan;
	int refreshCountMax = 10;
	int refreshCountMin = 5;
	short attW = 30, attH = 30;
	short hurtW = 200, hurtH = 200;
	short[] ai;
	int speedX;
	int speedY;
	short initAi;
	short hurtX, hurtY;
	short attX, attY;
	int time;
	Population(){
		
	}
	
	/**
	 * 
	 * @param fishKind 配置表鱼的id号
	 * @param fishMaxCount 鱼类最大显示数量
	 * @param beginRefreshTime 开始刷新的时间
	 * @param refreshCountMax 每次刷新的最大数量
	 * @param refreshCountMin 每次刷新的最小数量
	 * @param refreshSpan 每次刷新的间隔时间
	 * @param ai 路径节点的AI
	 */
	void init(int fishKind, int fishMaxCount, int beginRefreshTime, int refreshSpan,
			int refreshCountMax, int refreshCountMin, short[] ai){
		this.dbLine = fishKind;
		this.mode = Data.fishes[dbLine].mode;
		maxCount = fishMaxCount;
		this.beginRefreshTime = beginRefreshTime;
		this.refreshSpan = refreshSpan;
		this.refreshCountMax = refreshCountMax;
		this.refreshCountMin = refreshCountMin;
		this.ai = ai;
	}
	
	void setDefaultArea(){
		if(Data.defaultArea[mode] != null){
			attX = Data.defaultArea[mode][0][0];
			attY = Data.defaultArea[mode][0][1];
			attW = Data.defaultArea[mode][0][2];
			attH = Data.defaultArea[mode][0][3];
			hurtX = Data.defaultArea[mode][1][0];
			hurtY = Data.defaultArea[mode][1][1];
			hurtW = Data.defaultArea[mode][1][2];
			hurtH = Data.defaultArea[mode][1][3];
		}
	}

}
