/*
 * Robolectric tests for custom views. They check the loading spinner's arc angle before and after
 * start, the sized compound drawables that DrawableTextView reads from attributes, the two text
 * lines of LocationInfoView, and the colour and underline of MyURLSpan. Drawing goes to a small
 * bitmap canvas, whose shadow records each arc drawn.
 */
package com.galrotia.meihaoqs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextPaint;
import android.widget.TextView;

import com.galrotia.meihaoqs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Draws the view once and returns the start angle of the first arc the shadow canvas recorded,
     * so the view must draw at least one arc.
     */
    private static float arcStart(LoadingView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDrawnArc(0).startAngle;
    }

    @Test
    public void loadingViewTurnsOnStart() {
        LoadingView view = new LoadingView(activity);
        view.stop();
        // A stopped view draws its arc starting at 0 degrees.
        assertEquals(0, arcStart(view), 0);
        // Robolectric runs a started animator's frames through in one idle (and caps its repeats)
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once the animator has run through, the arc starts at 360, the end of a full turn.
        assertEquals(360, arcStart(view), 0);
    }

    @Test
    public void drawableSizesFromAttributesAndLocationInfo() {
        // Per side: drawable, width and height attributes, in the left, top, right, bottom order
        // that getCompoundDrawables returns.
        int[][] sides = {{R.attr.leftDrawable, R.attr.leftWidth, R.attr.leftHeight},
                {R.attr.topDrawable, R.attr.topWidth, R.attr.topHeight},
                {R.attr.rightDrawable, R.attr.rightWidth, R.attr.rightHeight},
                {R.attr.bottomDrawable, R.attr.bottomWidth, R.attr.bottomHeight}};
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
        for (int i = 0; i < 4; i++) {
            // Sizes differ per side: left 11x12 px, top 21x22, right 31x32, bottom 41x42, so a
            // swapped side or a swapped width and height fails.
            attrs.addAttribute(sides[i][0], "@drawable/compass").addAttribute(sides[i][1], (i * 10 + 11) + "px")
                    .addAttribute(sides[i][2], (i * 10 + 12) + "px");
        }
        Drawable[] drawables = new DrawableTextView(activity, attrs.build()).getCompoundDrawables();
        for (int i = 0; i < 4; i++) {
            // Bounds start at 0,0 and take the given pixel size; for example, i = 2 gives Rect(0,
            // 0, 31, 32).
            assertEquals(new Rect(0, 0, i * 10 + 11, i * 10 + 12), drawables[i].getBounds());
        }

        LocationInfoView info = new LocationInfoView(activity);
        // setInfo fills the title line first and the second line next.
        info.setInfo("Park", "No.3");
        assertEquals("Park No.3", ((TextView) info.findViewById(R.id.title_text)).getText() + " "
                + ((TextView) info.findViewById(R.id.subtile_text)).getText());
    }

    @Test
    public void urlSpanDrawsInItsColourWithoutUnderline() {
        TextPaint paint = new TextPaint();
        // updateDrawState is expected to apply the given colour and clear the underline that a
        // plain URLSpan would draw.
        new MyURLSpan(Color.RED).updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        assertFalse(paint.isUnderlineText());
    }
}
