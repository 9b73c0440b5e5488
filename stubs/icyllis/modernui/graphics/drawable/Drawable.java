// Stand-in for Modern UI's Drawable: draws itself within bounds set by its view.
package icyllis.modernui.graphics.drawable;

import icyllis.modernui.graphics.Canvas;

public abstract class Drawable {
    protected int left, top, right, bottom;

    public void setBounds(int l, int t, int r, int b) { left = l; top = t; right = r; bottom = b; }
    public abstract void draw(Canvas canvas);
}
