/*
 * Runs a fling on one background worker thread. startFling raises the shared isFling flag, and
 * scroll hands drawAnimation to a single-thread pool; each pass then sends up to 62 shrinking
 * offsets to the registered IScrollListener, holding the holder lock. stopFling clears the flag,
 * which ends the pass at its next step and ends the outer loop too. The speeds from setSpeedX and
 * setSpeedY are read at the start of each pass, so they must be set before scroll.
 */
package com.drateto.widget.tframe;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TFrameScroller {

	private float speed_X;
	private float speed_Y;
	private Object holder = new Object();
	private LinkedBlockingQueue workingQueue = new LinkedBlockingQueue();
	private ThreadPoolExecutor threadPool;
	/**
	 * Volatile so that the worker thread sees changes made on the touch thread.
	 */
	private volatile boolean isFling = false;
	private Runnable drawAnimation = new Runnable() {

		public void run() {
			while (isFling) {
				synchronized (holder) {
					drawFlingAnimation();
				}
			}
		}
	};

	private IScrollListener scrollListener;

	public TFrameScroller() {
		threadPool = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS, workingQueue);
	}

	public void scroll() {
		threadPool.execute(drawAnimation);
	}

	public void setScrollListener(IScrollListener scroller) {
		this.scrollListener = scroller;
	}

	public void startFling() {
		isFling = true;
	}

	public void stopFling() {
		isFling = false;

	}

	public boolean getFlingStatus() {
		return isFling;
	}

	public void setSpeedX(float x) {
		this.speed_X = x;
	}

	public void setSpeedY(float y) {
		this.speed_Y = y;
	}

	private void drawFlingAnimation() {
		float t = 0;
		float refreshRate = 16;
		// Turns a per-second speed into a distance per 16-unit step: a speed of 1000 gives 16 per
		// step.
		float scroll_x = this.speed_X / 1000 * refreshRate;
		float scroll_y = this.speed_Y / 1000 * refreshRate;

		for (int a = 0; a < 62; a++) {
			if (!isFling) {
				return;
			}
			t += refreshRate;
			// Step k has t = 16k, so f falls from sqrt(0.984), about 0.99, to sqrt(0.008), about
			// 0.09. Stopping at 62 steps keeps t at 992, so the root's argument stays positive.
			float f = (float) Math.sqrt(1.0f - t / 1000);
			float spdx = scroll_x * f;
			float spdy = scroll_y * f;

			try {
				// x is negated to match the touch convention, where x is the old position minus
				// the new one. Any exception, including a missing listener, is printed and the
				// next step still runs.
				scrollListener.setupScreen(-spdx, spdy);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isFling = false;
	}

	public void destroyScroller() {
		threadPool.shutdown();
	}

}
