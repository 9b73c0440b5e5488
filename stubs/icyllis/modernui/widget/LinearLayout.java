// Stand-in for Modern UI's LinearLayout: a row or column; a MATCH_PARENT child along it takes the room left.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.*;

public class LinearLayout extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public LinearLayout(Context context) { super(context); }
    public void setOrientation(int orientation) { this.orientation = orientation; }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        int w = orientation == VERTICAL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        return new LayoutParams(w, LayoutParams.WRAP_CONTENT);
    }

    // Pass 0 measures the other children, pass 1 those filling the axis, with the room left.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = orientation == VERTICAL;
        int along = v ? heightSpec : widthSpec, across = v ? widthSpec : heightSpec;
        int padX = paddingLeft + paddingRight, padY = paddingTop + paddingBottom, total = 0, thickest = 0;
        for (int pass = 0; pass < 2; pass++) {
            for (View child : children) {
                MarginLayoutParams lp = marginParams(child);
                int mx = lp.leftMargin + lp.rightMargin, my = lp.topMargin + lp.bottomMargin;
                int size = v ? lp.height : lp.width;
                // Fill children are measured after all the others, so they get the room the whole
                // row leaves; Android measures children in order, so a MATCH_PARENT child gets
                // only what earlier siblings left.
                boolean fill = size == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(along) != MeasureSpec.UNSPECIFIED;
                if (child.getVisibility() == GONE || fill != (pass == 1)) continue;
                int a = getChildMeasureSpec(along, total + (v ? padY + my : padX + mx), size);
                int b = getChildMeasureSpec(across, v ? padX + mx : padY + my, v ? lp.width : lp.height);
                child.measure(v ? b : a, v ? a : b);
                int cw = child.getMeasuredWidth() + mx, ch = child.getMeasuredHeight() + my;
                total += v ? ch : cw;
                thickest = Math.max(thickest, v ? cw : ch);
            }
        }
        int alongSize = resolveSize(total + (v ? padY : padX), along);
        int acrossSize = resolveSize(thickest + (v ? padX : padY), across);
        setMeasuredDimension(v ? acrossSize : alongSize, v ? alongSize : acrossSize);
    }

    @Override
    protected void onLayout() {
        boolean v = orientation == VERTICAL;
        int pos = v ? paddingTop : paddingLeft;
        for (View child : children) {
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = marginParams(child);
            pos += v ? lp.topMargin : lp.leftMargin;
            child.layout(v ? paddingLeft + lp.leftMargin : pos, v ? pos : paddingTop + lp.topMargin);
            pos += v ? child.getMeasuredHeight() + lp.bottomMargin : child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) { super(width, height); }
    }
}
