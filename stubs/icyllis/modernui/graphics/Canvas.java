// Stand-in for Modern UI's Canvas: records each draw call as one line in ops.
package icyllis.modernui.graphics;

import java.util.*;

/**
 * Unlike Modern UI's Canvas, nothing is drawn; each call only appends a text line to ops.
 */
public class Canvas {
    public final List<String> ops = new ArrayList<>();

    public void drawRect(float l, float t, float r, float b, Paint paint) { add(paint, "rect", l, t, r, b); }
    public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { add(paint, "line", x0, y0, x1, y1); }
    public void drawCircle(float cx, float cy, float r, Paint paint) { add(paint, "circle", cx, cy, r); }
    public void drawText(String text, float x, float y, Paint paint) { ops.add("text " + text); }
    public void drawImage(Image image, float left, float top, Paint paint) { ops.add("image " + image); }

    private void add(Paint paint, String op, float... values) {
        StringBuilder sb = new StringBuilder(op);
        for (float v : values) sb.append(' ').append(v);
        ops.add(sb.append(String.format(" %08x", paint.getColor())).toString());
    }
}
