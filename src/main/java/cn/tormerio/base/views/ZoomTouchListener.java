/*
 * Pans an ImageView's matrix with one finger and pinch-zooms it with two. Each move is applied to
 * a fresh copy of the matrix saved when the gesture began, so changes do not compound. start,
 * downX/downY, startSpacing and zooming carry the gesture state between events, and they are reset
 * on every down and on every pointer change.
 */
package cn.tormerio.base.views;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的拖动（单指）和缩放（双指），作用于 ImageView 的 matrix（scaleType 须为 matrix）
 */
public class ZoomTouchListener implements View.OnTouchListener {
	private final Matrix start = new Matrix();
	private float downX;
	private float downY;
	private float startSpacing;
	private boolean zooming;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			start.set(view.getImageMatrix());
			downX = event.getX();
			downY = event.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			// Zoom only starts when the fingers are more than 10 px apart, which keeps the scale
			// divisor away from zero.
			if (startSpacing > 10f) {
				start.set(view.getImageMatrix());
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Matrix matrix = new Matrix(start);
			if (zooming && event.getPointerCount() > 1) {
				// Example: fingers 100 px apart at the start and 150 px apart now give a scale of
				// 1.5 around their midpoint.
				float scale = spacing(event) / startSpacing;
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			} else if (!zooming) {
				matrix.postTranslate(event.getX() - downX, event.getY() - downY);
			}
			view.setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			// 剩下的手指从当前位置接着拖动
			start.set(view.getImageMatrix());
			// This is the index of the finger still down, so panning resumes from where that
			// finger is instead of jumping.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			downX = event.getX(rest);
			downY = event.getY(rest);
			break;
		default:
			break;
		}
		// Every event is consumed so that the view keeps receiving the rest of the gesture.
		return true;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
