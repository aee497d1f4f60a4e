package com.ss.bird;

import java.io.DataInputStream;
import java.io.IOException;

public class Data {
	static Fish[] fishes;
	static Animal[] animals;
	static GameTool[] gameTools;
	static short[][] buttonData;
	static short[][][] defaultArea;
	static short[][][][] spriteMotionData;
	static short[][][] spriteClipData;
	static short[][][] spriteFrameData;
	static short[][] effData;

	static void loadDB() throws IOException { }
	static void loadSpriteData() throws IOException { }
	static void loadEffData() throws IOException { }
	static int searchFile(DataInputStream dis, String name) { return -1; }
}
