// Stand-in for Modern UI's ColorDrawable: fills its bounds with one colour.
package icyllis.modernui.graphics.drawable;

import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;

public class ColorDrawable extends Drawable {
    private final int color;

    public ColorDrawable(int color) { this.color = color; }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = Paint.obtain();
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
