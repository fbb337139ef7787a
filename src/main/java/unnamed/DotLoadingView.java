/*
 * Draws eight dots evenly spaced on a ring and pulses each dot's size and opacity. createAnimators
 * starts two endless animators per dot, which write into the shared scales and alphas arrays and
 * invalidate. draw reads those arrays on every frame.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class DotLoadingView extends AnimatorView {
	float[] scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1};
	int[] alphas = new int[8];
	{
		alphas[0] = alphas[1]
				= alphas[2]
				= alphas[3]
				= alphas[4]
				= alphas[5]
				= alphas[6]
				= alphas[7] = 255;
	}
	@Override
	public void draw(Canvas c, Paint p) {
		// For a 100 px square view the dot radius is 10 and the ring radius is 50 − 10 = 40, so
		// dot 0 at angle 0 sits at (90, 50) and the outer dots touch the edges.
		int radius = getViewWidth() / 10;
		for (int i = 0; i < 8; i++) {
			c.save();
			Point point = computePosition(getViewWidth(), getViewHeight(),
					getViewWidth() / 2 - radius, i * Math.PI / 4);
			// Translating to the dot centre first makes the scale shrink the dot around its own
			// centre; save and restore undo both before the next dot.
			c.translate(point.x, point.y);
			c.scale(scales[i], scales[i]);
			p.setAlpha(alphas[i]);
			c.drawCircle(0, 0, radius, p);
			c.restore();
		}
	}
	Point computePosition(int width, int height, float r, double a) {
		float x = (float) (width / 2 + r * Math.cos(a));
		float y = (float) (height / 2 + r * Math.sin(a));
		return new Point(x, y);

	}

	@Override
	public List<Animator> createAnimators() {
		List<Animator> animatorList = new ArrayList<>();
		// Start delays stagger the pulse around the ring: dots 0 to 6 start 120 ms apart, and dot
		// 7 starts 60 ms after dot 6.
		int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
		for (int i = 0; i < 8; i++) {
			final int index = i;
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
			scaleAnim.setDuration(1000);
			scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
			scaleAnim.setStartDelay(delays[i]);
			scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					scales[index] = (float) animation.getAnimatedValue();
					invalidate();
				}
			});
			scaleAnim.start();
			// Opacity falls from 255 to 77 and back over the same second as the size change, so
			// each dot is faintest when it is smallest.
			ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
			alphaAnim.setDuration(1000);
			alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
			alphaAnim.setStartDelay(delays[i]);
			alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					alphas[index] = (int) animation.getAnimatedValue();
					invalidate();
				}
			});
			alphaAnim.start();
			animatorList.add(scaleAnim);
			animatorList.add(alphaAnim);
		}
		return animatorList;
	}
	final class Point {
		public float x;
		public float y;
		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

	}
}
