/*
 * Text view whose four compound drawables are sized from layout attributes rather than from their
 * intrinsic size. The constructor reads a width, a height and a drawable for each side from the
 * view's styleable by index, recycles the array, then passes the drawables through
 * setCompoundDrawablesWithIntrinsicBounds. That method is overridden here to bind each non-null
 * drawable to its configured size before calling setCompoundDrawables. The getters return the
 * stored drawables, and the setters only replace a field and request a redraw.
 */
package com.galrotia.meihaoqs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galrotia.meihaoqs.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * Sizes are in pixels read from attributes, and each is 0 when its attribute is absent.
     */
    private int bottomHeight;
    private int bottomWidth;
    private Drawable bottomDrawable;

    private int leftHeight;
    private int leftWidth;
    private Drawable leftDrawable;

    private int rightHeight;
    private int rightWidth;
    private Drawable rightDrawable;

    private int topHeight;
    private int topWidth;
    private Drawable topDrawable;

    public DrawableTextView(final Context context) {
        this(context, null);
    }

    public Drawable getBottomDrawable() {
        return bottomDrawable;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    public Drawable getTopDrawable() {
        return topDrawable;
    }

    /**
     * Replaces only the stored field; the compound drawable bound during construction is not
     * re-bound by this call.
     */
    public void setBottomDrawable(final Drawable drawable) {
        bottomDrawable = drawable;
        invalidate();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(final Drawable left, final Drawable top, final Drawable right, final Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, leftWidth, leftHeight);
        }
        if (top != null) {
            top.setBounds(0, 0, topWidth, topHeight);
        }
        if (right != null) {
            right.setBounds(0, 0, rightWidth, rightHeight);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, bottomWidth, bottomHeight);
        }
        this.setCompoundDrawables(left, top, right, bottom);
    }

    public void setLeftDrawable(final Drawable drawable) {
        leftDrawable = drawable;
        invalidate();
    }

    public void setRightDrawable(final Drawable drawable) {
        rightDrawable = drawable;
        invalidate();
    }

    public void setTopDrawable(final Drawable drawable) {
        topDrawable = drawable;
        invalidate();

    }

    public DrawableTextView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numbers below are positions within this styleable array, and each side's drawable is
        // paired with its own width and height positions. The array must not be read after
        // recycle.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // getDimension returns pixels for the current display and the cast truncates, so 24.6 px
        // becomes 24.
        topWidth = (int) array.getDimension(11, 0f);
        topHeight = (int) array.getDimension(10, 0f);

        leftWidth = (int) array.getDimension(5, 0f);
        leftHeight = (int) array.getDimension(4, 0f);

        rightWidth = (int) array.getDimension(8, 0f);
        rightHeight = (int) array.getDimension(7, 0f);

        bottomWidth = (int) array.getDimension(2, 0f);
        bottomHeight = (int) array.getDimension(1, 0f);

        topDrawable = array.getDrawable(9);
        leftDrawable = array.getDrawable(3);
        rightDrawable = array.getDrawable(6);
        bottomDrawable = array.getDrawable(0);
        array.recycle();
        // Runs after every size has been read, so each bound uses the configured size rather than
        // 0.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }
}
