/*
 * Sizes an ImageView to its drawable's proportions. The constructor reads a bit mask, an optional
 * ancestor id and two ratios from styled attributes. onMeasure first derives a content-area limit
 * from the measure specs and may shrink it to a fraction of that ancestor's size. It then fits
 * both dimensions, derives height from width, or derives width from height. The result goes to
 * ImageView's measure as exact specs.
 */
package com.mivorio.dev680484.app992249;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final boolean ratioFromWidth;
	private final boolean ratioFromHeight;
	private final double heightRatio;
	private final double widthRatio;
    private final int parentId;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
		final int aspectRatio = a.getInt(0, 0);
		// Bit 0 of the attribute turns on deriving from width and bit 1 from height; a value of 3
		// sets both, so onMeasure fits the drawable inside both limits.
		ratioFromWidth = (aspectRatio & 0x1) == 0x1;
		ratioFromHeight = (aspectRatio & 0x2) == 0x2;
        // -1 when the attribute is absent, which turns off the ancestor lookup in onMeasure; both
        // ratios defaulting to 1 also turns it off.
        parentId = a.getResourceId(2, -1);
        widthRatio = a.getFloat(3, 1);
        heightRatio = a.getFloat(1, 1);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Limits are spec sizes minus padding, so they refer to the content area; the spec mode is
        // not checked.
        double widthLimit = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double heightLimit = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // Limit the size to a fraction of the ancestor view with the given id
        if (parentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent parent = getParent();
            // Walks up the parent chain and stops at the first ancestor whose id matches.
            while (parent != null) {
                View parentView = (View) parent;
                if (parentView.getId() == parentId) {
                    ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive fixed layout size wins; 0 or a negative value such as
                        // MATCH_PARENT falls back to the ancestor's measured size.
                        double parentWidth = layoutParams.width > 0 ? layoutParams.width : parentView.getMeasuredWidth();
                        double parentHeight = layoutParams.height > 0 ? layoutParams.height : parentView.getMeasuredHeight();

                        // Example: ancestor width 1000, widthRatio 0.5, padding 20 gives 480; a
                        // limit is only lowered, and only by a positive value.
                        parentWidth = parentWidth * widthRatio - horizontalPadding;
                        parentHeight = parentHeight * heightRatio - verticalPadding;

                        if (parentWidth > 0.0 && widthLimit > parentWidth) {
                            widthLimit = parentWidth;
                        }

                        if (parentHeight > 0.0 && heightLimit > parentHeight) {
                            heightLimit = parentHeight;
                        }
                    }
                    break;
                }
                parent = parentView.getParent();
            }
        }

		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (ratioFromWidth && ratioFromHeight) {
				double dWidth = drawable.getIntrinsicWidth();
				double dHeight = drawable.getIntrinsicHeight();
				// A drawable without an intrinsic size reports -1, so it falls back to the
				// standard measure instead of dividing by it.
				if (dWidth <= 0.0 || dHeight <= 0.0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				// Scales to fit within both limits: a 200x100 drawable with 400x400 limits gives
				// scales 2 and 4, min 2, so 400x200 content; the +0.5 below rounds to the nearest
				// pixel.
				final double widthScale = Math.abs(widthLimit / dWidth);
				final double heightScale = Math.abs(heightLimit / dHeight);
				final double scale = Math.min(widthScale, heightScale);
				double newWidth = dWidth * scale;
				double newHeight = dHeight * scale;
				super.onMeasure(MeasureSpec.makeMeasureSpec(horizontalPadding + (int) (newWidth + 0.5), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(verticalPadding + (int) (newHeight + 0.5), MeasureSpec.EXACTLY));
			} else if (ratioFromWidth) {
				double sourceWidth = drawable.getIntrinsicWidth();
				if (sourceWidth <= 0.0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				double sourceHeight = drawable.getIntrinsicHeight();
				// Height follows width and the width spec passes through unchanged: a 300 limit
				// with a 200x100 drawable gives 150.
				final double hValue = widthLimit * sourceHeight / sourceWidth;
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(verticalPadding + (int) (hValue + 0.5),
						MeasureSpec.EXACTLY));
			} else if (ratioFromHeight) {
				double sourceHeight = drawable.getIntrinsicHeight();
				if (sourceHeight <= 0.0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				double sourceWidth = drawable.getIntrinsicWidth();
				// Width follows height: a 300 limit with a 100x200 drawable gives 150, while the
				// height spec passes through unchanged.
				final double wValue = heightLimit * sourceWidth / sourceHeight;
				super.onMeasure(MeasureSpec.makeMeasureSpec(horizontalPadding + (int) (wValue + 0.5), MeasureSpec.EXACTLY),
						heightMeasureSpec);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
