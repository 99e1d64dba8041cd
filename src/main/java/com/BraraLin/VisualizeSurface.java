/*
 * Transparent SurfaceView, drawn above the window, that shows an audio level as a row of twelve
 * segments. The static drawVolumeBars locks the canvas, clears it, fills as many whole segments as
 * the level covers plus one partial segment, and posts the frame. start and stop toggle the
 * volatile running flag, which drawVolumeBars reads from whichever thread calls it, so drawing can
 * be suspended without detaching the view.
 */
package com.BraraLin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VisualizeSurface extends SurfaceView implements SurfaceHolder.Callback {
	private static final String tag = null;

	SurfaceHolder holder = null;
	volatile boolean running = true;

	public VisualizeSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Together with the TRANSLUCENT format, this lets the cleared pixels show the views
		// underneath.
		setZOrderOnTop(true);
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		running = true;
	}

	public VisualizeSurface(Context context) {
		super(context);
		holder = getHolder();
		setZOrderOnTop(true);
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		running = true;
	}

	public VisualizeSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setZOrderOnTop(true);
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		running = true;
	}

	/**
	 * These callbacks do nothing; drawVolumeBars checks surface validity itself before each frame.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public static void drawVolumeBars(VisualizeSurface vs, float volume, boolean state) {
		if (vs == null || !vs.running) {
			return;
		}
		if (vs.holder == null || vs.holder.getSurface() == null
				|| !vs.holder.getSurface().isValid()) {
			return;
		}

		Canvas canvas = vs.holder.lockCanvas();
		// lockCanvas can still return null even when the surface passed the checks above.
		if (canvas == null) {
			return;
		}
		int barCount = 12;
		// Volume is read on a 16-bit scale, so Short.MAX_VALUE fills the full width.
		float max = Short.MAX_VALUE;
		float width = canvas.getWidth();

		// For example, a width of 600 and a volume of 16384 give a barWidth just over 300.
		float barWidth = width * (volume / max);

		RectF rct = new RectF();
		float rectangleLineWidth = 6.0f;
		float offset = rectangleLineWidth / 2;
		// Segments start at half the gap width, 3 px from the left edge.
		rct.left = offset;
		rct.right = rct.left + barWidth;
		rct.top = 2;
		rct.bottom = canvas.getHeight() - 2;
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Paint paint = new Paint();
		// The fill colour depends on the hasData flag passed in from onProgress.
		if (!state) {
			paint.setColor(0xFFBDBDBD);
		} else {
			paint.setColor(0xFF0489B1);
		}
		paint.setStrokeWidth(1.0f);

		// Each slot is width/12 wide, including a 6 px gap; a width of 600 gives 50 px slots and
		// 44 px segments.
		float singleBarWidth = (width / barCount) - rectangleLineWidth;

		// With barWidth 300 and 44 px segments, 300/44 gives 6 full segments and 300 % 44 gives 36
		// px into the seventh.
		int barColorSize = (int) (barWidth / singleBarWidth);
		int barPadding = (int) (barWidth % singleBarWidth);

		int alpha = 0;
		Paint skinPaint = new Paint();
		skinPaint.setColor(0xFF363636);
		Paint blackPaint = new Paint();
		blackPaint.setStyle(Paint.Style.STROKE);
		blackPaint.setStrokeWidth(2f);
		blackPaint.setColor(Color.argb(alpha, 0, 0, 0));

		for (int i = 0; i < barCount; i++) {

			canvas.drawRect(offset, 1, offset + singleBarWidth, rct.bottom - 1, blackPaint);
			if (i < barColorSize) {
				canvas.drawRect(offset, 1, offset + singleBarWidth, rct.bottom - 1, paint);
			}

			// The partial fill is drawn only in the slot immediately after the full segments.
			if (i == barColorSize && barPadding > 0) {
				canvas.drawRect(offset, 1, offset + barPadding, rct.bottom - 1, paint);
			}
			// The offset advances by one segment plus one gap, so with a width of 600, slot i
			// starts at 3 + 50·i.
			offset = offset + singleBarWidth + rectangleLineWidth;
		}
		// Posting displays the frame and releases the lock taken above.
		vs.holder.unlockCanvasAndPost(canvas);
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}
}
