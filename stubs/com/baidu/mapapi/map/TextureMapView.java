// Stand-in for Baidu's TextureMapView (no map engine behind it): a plain View that draws the picture
// of the InfoWindow shown on its BaiduMap, centred, and passes a tap on it to the window's listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TextureMapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, since there is no map to resume, pause or release.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private Bitmap windowBitmap() {
        InfoWindow window = map.getInfoWindow();
        return window == null || window.descriptor == null ? null : window.descriptor.getBitmap();
    }

    private Rect windowBounds(Bitmap bitmap) {
        // The window is centred in the view, ignoring its position and yOffset, whereas the SDK
        // anchors it at its LatLng on the map.
        int left = (getWidth() - bitmap.getWidth()) / 2;
        int top = (getHeight() - bitmap.getHeight()) / 2;
        return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = windowBitmap();
        if (bitmap != null) {
            Rect bounds = windowBounds(bitmap);
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = windowBitmap();
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && windowBounds(bitmap).contains((int) event.getX(), (int) event.getY())) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.listener != null) {
            window.listener.onInfoWindowClick();
            return true;
        }
        return handled;
    }
}
