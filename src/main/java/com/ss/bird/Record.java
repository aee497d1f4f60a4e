package com.ss.bird;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

public final class Record {
	static final String filename = "songgeaotemanrecord";
	static byte RECORDMAX = 2;
	
	
	static byte[][] saveTime = new byte[RECORDMAX][4];//第一维代表存档序号，第二维代表存档时间：月，日，时，分
	static String[] saveMapName =  new String[RECORDMAX];

	static void setRecordInfo(int recordId){
        Calendar cal = Calendar.getInstance();
		saveTime[recordId][0] = (byte) (cal.get(Calendar.MONTH) + 1);
		saveTime[recordId][1] = (byte) cal.get(Calendar.DAY_OF_MONTH);
		saveTime[recordId][2] = (byte) cal.get(Calendar.HOUR_OF_DAY);
		saveTime[recordId][3] = (byte) cal.get(Calendar.MINUTE);
		
		
	}
	
	private static void openDB(){
		
	}
	private static void closeDB(){
		
	}
	public static void initDB(){
		openDB();
		
		closeDB();
	}
	
	static void readSmsDB() {
		try {
			FileInputStream in = GMIDlet.context.openFileInput(Message.filename_pp);
			DataInputStream dis = new DataInputStream(in);
			dis.read(Message.PPData);
			dis.close();
		} catch (Exception e) {
		}
	}
	
	public static void writeSmsDB() throws FileNotFoundException {
				FileOutputStream out = GMIDlet.context.openFileOutput(Message.filename_pp, Context.MODE_PRIVATE);
				DataOutputStream dos = new DataOutputStream(out);
				try {
				 	dos.write(Message.PPData);
					dos.close();
				} catch (Exception e) {
				}
			closeDB();
		}
	
	public static boolean fileIsExists(){
		File f = GMIDlet.context.getFileStreamPath(Record.filename);
		return f.exists();
	}
	
	public static void createFile(){
		File f = GMIDlet.context.getFileStreamPath(Record.filename);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}
	
	public static void deleteFile(){
		File file = GMIDlet.context.getFileStreamPath(Record.filename);
		 if (file.exists()) {
			 file.delete(); 
		 } 
	}

	static boolean writeDB(){
		try {
			FileOutputStream out = GMIDlet.context.openFileOutput(filename, Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(out);

			for(int i = 0; i < Engine.highScore.length; i++){
				dos.writeInt(Engine.highScore[i]);
			}
			for(int i = 0; i < Engine.rankScore.length; i++){
				dos.writeInt(Engine.rankScore[i]);
			}
			for(int i = 0; i < Engine.rankLock.length; i++){
				dos.writeBoolean(Engine.rankLock[i]);
			}
			for(int i = 0; i < Engine.teachGameTool.length; i++){
				dos.writeBoolean(Engine.teachGameTool[i]);
			}
			for(int i = 0; i < Engine.takeBossCard.length; i++){
				dos.writeBoolean(Engine.takeBossCard[i]);
			}
			for(int i = 0; i < Engine.evoDegree.length; i++){
				dos.writeInt(Engine.evoDegree[i]);
			}
			for(int i = 0; i < Engine.shopNum.length; i++){
				dos.writeInt(Engine.shopNum[i]);
			}
			out.close();
			dos.close();
			return true;
		} catch (Exception  e) {
			 e.printStackTrace();
		}
		return false;
	}
	
	static boolean readDB(){
		openDB();
		try {
			FileInputStream in = GMIDlet.context.openFileInput(filename);
			DataInputStream dis = new DataInputStream(in);
			for(int i = 0; i < Engine.highScore.length; i++){
				Engine.highScore[i] = dis.readInt();
			}
			for(int i = 0; i < Engine.rankScore.length; i++){
				Engine.rankScore[i] = dis.readInt();
			}
			for(int i = 0; i < Engine.rankLock.length; i++){
				Engine.rankLock[i] = dis.readBoolean();
			}
			for(int i = 0; i < Engine.teachGameTool.length; i++){
				Engine.teachGameTool[i] = dis.readBoolean();
			}
			for(int i = 0; i < Engine.takeBossCard.length; i++){
				Engine.takeBossCard[i] = dis.readBoolean();
			}
			for(int i = 0; i < Engine.evoDegree.length; i++){
				Engine.evoDegree[i] = dis.readInt();
			}
			for(int i = 0; i < Engine.shopNum.length; i++){
				Engine.shopNum[i] = dis.readInt();
			}
			in.close();
			dis.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	static void writeArray(DataOutputStream dos, short[][] array) throws IOException{
		if(array == null){
			dos.writeByte(0);
		}else{
			dos.writeByte(array.length);
			for(int i = 0; i < array.length; i++){
				if(array[i] == null){
					dos.writeByte(0);
				}else{
					dos.writeByte(array[i].length);
					for(int j = 0; j < array[i].length; j++){
						dos.writeShort(array[i][j]);
					}
				}
			}
		}
	}
	static short[][] readArray(DataInputStream dis) throws IOException{
		short[][] array = null;
		int len = dis.readUnsignedByte();
		if(len != 0){
			array = new short[len][];
			for(int i = 0; i < array.length; i++){
				int tmp = dis.readUnsignedByte();
				if(tmp != 0){
					array[i] = new short[tmp];
					for(int j = 0; j < array[i].length; j++){
						array[i][j] = dis.readShort();
					}
				}
			}
		}
		return array;
	}
	
	public static short[][] getVector(Vector v){
		int len = v.size();
		short[][] temp;
		if(len == 0){
			temp = null;
		}else{
			temp = new short[len][];
			v.copyInto(temp);
		}
		return temp;
	}
}
