// Stand-in for Modern UI's ShapeDrawable: a filled rectangle with an optional outline.
package icyllis.modernui.graphics.drawable;

import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;

public class ShapeDrawable extends Drawable {
    public static final int RECTANGLE = 0;

    private int color, strokeWidth, strokeColor;

    public void setShape(int shape) {}
    public void setColor(int color) { this.color = color; }
    public void setStroke(int width, int color) { strokeWidth = width; strokeColor = color; }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = Paint.obtain();
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
        if (strokeWidth <= 0) return;
        // Stroke fills the whole rectangle here, hiding the fill; Modern UI outlines it.
        paint.setColor(strokeColor);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
