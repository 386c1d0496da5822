package cn.tormerio.base.views;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的拖动（单指）和缩放（双指），作用于 ImageView 的 Matrix
 */
public class ZoomTouchListener implements View.OnTouchListener {
	private final Matrix matrix = new Matrix();
	private final Matrix startMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float startSpacing;
	private boolean zooming;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(view.getImageMatrix());
			startMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			if (startSpacing > 10f) {
				startMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(startMatrix);
			if (zooming && event.getPointerCount() > 1) {
				float scale = spacing(event) / startSpacing;
				matrix.postScale(scale, scale, mid.x, mid.y);
			} else if (!zooming) {
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			// 剩下的手指从当前位置接着拖动
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			start.set(event.getX(rest), event.getY(rest));
			startMatrix.set(matrix);
			break;
		default:
			break;
		}
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setImageMatrix(matrix);
		return true;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
