/*
 * Connects a drawable animation to a host View: subclasses paint frames in draw and supply their
 * Animator list in createAnimators, while this class keeps the View for size queries and redraw
 * requests. setView must come before the size or invalidate methods, which dereference the view,
 * and loadAnimators must run before controlAnimators has any effect.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public abstract class AnimatorView {

    private List<Animator> animators;
    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public int getViewWidth() {
        return this.view.getWidth();
    }

    public int getViewHeight() {
        return this.view.getHeight();
    }

    /**
     * Uses postInvalidate, which may be called off the UI thread, so animator callbacks can
     * request a redraw.
     */
    public void invalidate() {
        this.view.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    public void loadAnimators() {
        this.animators = createAnimators();
    }

    /**
     * Applies the action only where it changes state: START skips animators already running, while
     * END and CANCEL skip ones that are not running; a null list is ignored.
     */
    public void controlAnimators(AnimationAction action) {
        if (this.animators != null) {
            for (int i = 0, count = this.animators.size(); i < count; i++) {
                Animator animator = this.animators.get(i);
                boolean isRunning = animator.isRunning();
                switch (action) {
                    case START:
                        if (!isRunning) {
                            animator.start();
                        }
                        break;
                    case END:
                        if (isRunning) {
                            animator.end();
                        }
                        break;
                    case CANCEL:
                        if (isRunning) {
                            animator.cancel();
                        }
                        break;
                }
            }
        }
    }

    public enum AnimationAction {
        START,
        END,
        CANCEL
    }
}
