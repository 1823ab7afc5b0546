/*
 * Clips the list's drawing to a rounded rectangle set inside the view's edges by the stroke width.
 * Corner radius and stroke width are read from dimension resources once, during construction.
 */
package com.ixsavio.netwa.push.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixsavio.netwa.R;

/**
 * RecyclerView that clips its drawing to a rounded rect inset by the selector stroke width.
 * Below API 18 a software layer is used so that the path clipping works.
 */

public class ClippedBackgroundRecyclerView extends RecyclerView {
	private int cornerRadius;
	private int strokeWidth;

	public ClippedBackgroundRecyclerView(Context context) {
		this(context, null);
	}

	public ClippedBackgroundRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClippedBackgroundRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readDimensions(context);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private void readDimensions(Context context) {
		// getDimension returns pixels as a float, and the cast truncates toward zero, so 3.75
		// becomes 3.
		cornerRadius = (int) context.getResources().getDimension(R.dimen.sound_recycler_corners);
		strokeWidth = (int) context.getResources().getDimension(R.dimen.sound_selector_stroke_width);
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		Path path = new Path();

		// Example: clip bounds of 0,0,300,200 with a stroke width of 4 become 4,4,296,196, and
		// that rectangle is rounded by cornerRadius.
		Rect bounds = canvas.getClipBounds();
		bounds.top += strokeWidth;
		bounds.left += strokeWidth;
		bounds.right -= strokeWidth;
		bounds.bottom -= strokeWidth;

		path.addRoundRect(new RectF(bounds), cornerRadius, cornerRadius, Path.Direction.CW);
		// Super.onDraw is not called, and the clip stays set on the canvas, so later drawing on
		// the same canvas in this pass stays inside the rounded shape.
		canvas.clipPath(path);
	}
}
