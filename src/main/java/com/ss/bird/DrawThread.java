package com.ss.bird;

import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	boolean isViewOn;

	DrawThread(GCanvas canvas, SurfaceHolder holder) { }
}
