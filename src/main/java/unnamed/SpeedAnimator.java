/*
 * Drives a value in fixed steps on a Handler. start picks a positive or negative step; each tick
 * then calls onUpdate with that step and asks shouldContinue, which either posts the next tick 16
 * ms later or stops and calls onEnd. The running flag is the shared state that stop clears, so a
 * tick already queued does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class SpeedAnimator {
	private static int MSG_TICK = 256;
	private static int DEFAULT_SPEED = 7;
	private static int TICK_DELAY = 16;
	private int speed = DEFAULT_SPEED;
	private OnAnimateListener listener;
	/**
	 * A Handler built with no Looper argument binds to the creating thread's Looper, so create
	 * must run on a thread that has one, and all later ticks run there.
	 */
	private AnimateHandler handler = new AnimateHandler();
	private boolean running = false;
	private int currentSpeed;
	private int startValue;
	private int endValue;
	private SpeedAnimator() {
	}

	public static SpeedAnimator create() {
		return new SpeedAnimator();
	}

	public SpeedAnimator setListener(OnAnimateListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("onAnimateListener can not be null");
		}
		this.listener = listener;
		return this;
	}

	/**
	 * Start and end only set the step's sign; the listener's shouldContinue decides when to stop.
	 * Equal values call onEnd without onStart. A tick still queued from an earlier start is dropped,
	 * and the first tick runs synchronously on the calling thread.
	 */
	public void start(int startValue, int endValue) {
		handler.removeMessages(MSG_TICK);
		running = true;
		this.startValue = startValue;
		this.endValue = endValue;
		currentSpeed = speed;
		if (this.endValue > this.startValue) {
			// Only the sign follows the range: with speed 7, start(0, 100) updates by 7 each tick
			// and start(100, 0) by -7.
			currentSpeed = Math.abs(speed);
		} else if (this.endValue < this.startValue) {
			currentSpeed = -Math.abs(speed);
		} else {
			running = false;
			this.listener.onEnd();
			return;
		}
		this.listener.onStart();
		new AnimateTask().run();
	}

	void stop() {
		running = false;
	}

	public void setSpeed(int speedValue) {
		if (speedValue <= 0) {
			// Zero or a negative value restores the default of 7; the new speed applies from the
			// next start.
			this.speed = DEFAULT_SPEED;
		} else {
			this.speed = speedValue;
		}
	}

	public interface OnAnimateListener {
		boolean shouldContinue();
		void onUpdate(int dealt);
		void onEnd();
		void onStart();
	}

	class AnimateTask implements Runnable {

		@Override
		public void run() {
			if (running) {
				prepareTick();
				listener.onUpdate(currentSpeed);
				if (listener.shouldContinue()) {
					scheduleNext();
				} else {
					stop();
					listener.onEnd();
				}
			}
		}

		private void prepareTick() {

		}

		private void scheduleNext() {
			Message msg = handler.obtainMessage();
			msg.what = MSG_TICK;
			msg.obj = this;
			handler.sendMessageDelayed(msg, TICK_DELAY);
		}
	}

	static class AnimateHandler extends Handler {
		private AnimateHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_TICK && msg.obj != null) {
				Runnable task = (Runnable) msg.obj;
				task.run();
			}
		}
	}
}
