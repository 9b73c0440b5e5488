// Stand-in for Modern UI's TextView: text, size and colour; its size is estimated from the text.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.view.*;

public class TextView extends View {
    private String text = "";
    private float textSize = 12;
    private int textColor = 0xFF000000;

    public TextView(Context context) { super(context); }
    public void setText(CharSequence text) { this.text = String.valueOf(text); }
    public CharSequence getText() { return text; }
    public void setTextSize(float size) { textSize = size; }
    public void setTextColor(int color) { textColor = color; }

    // Characters below U+1100 are half an em wide, others (CJK) a whole em; lines are 1.2 em and
    // wrap to the width offered.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float room = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Float.MAX_VALUE
                : MeasureSpec.getSize(widthSpec) - paddingLeft - paddingRight;
        float widest = 0, line = 0;
        int lines = 1;
        for (char c : text.toCharArray()) {
            float w = c == '\n' ? 0 : c < 0x1100 ? textSize / 2 : textSize;
            if (c == '\n' || (line > 0 && line + w > room)) {
                lines++;
                widest = Math.max(widest, line);
                line = 0;
            }
            line += w;
        }
        int w = (int) Math.ceil(Math.max(widest, line)), h = (int) Math.ceil(lines * textSize * 1.2f);
        setMeasuredDimension(resolveSize(w + paddingLeft + paddingRight, widthSpec),
                resolveSize(h + paddingTop + paddingBottom, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = Paint.obtain();
        paint.setColor(textColor);
        canvas.drawText(text, paddingLeft, paddingTop + textSize, paint);
    }
}
