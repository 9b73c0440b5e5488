// Stand-in for Modern UI's Paint: only the colour matters to the recording Canvas.
package icyllis.modernui.graphics;

public class Paint {
    public enum Style { FILL, STROKE }

    private int color = 0xFF000000;

    public static Paint obtain() { return new Paint(); }
    public void recycle() {}
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setStyle(Style style) {}
    public void setStrokeWidth(float width) {}
    public void setAntiAlias(boolean aa) {}
}
