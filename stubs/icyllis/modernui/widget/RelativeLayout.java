// Stand-in for Modern UI's RelativeLayout: only the parent-alignment rules below, plus margins.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.*;

public class RelativeLayout extends ViewGroup {
    public static final int ALIGN_PARENT_LEFT = 9, ALIGN_PARENT_TOP = 10, ALIGN_PARENT_RIGHT = 11,
            CENTER_IN_PARENT = 13;

    public RelativeLayout(Context context) { super(context); }

    @Override
    protected void onLayout() {
        for (View child : children) {
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = marginParams(child);
            // Only the four rules named above affect placement; other verbs are stored as bits but
            // ignored, unlike Android's RelativeLayout.
            int rules = lp instanceof LayoutParams r ? r.rules : 0, w = child.getMeasuredWidth();
            boolean center = (rules & 1 << CENTER_IN_PARENT) != 0;
            int x = (rules & 1 << ALIGN_PARENT_RIGHT) != 0 ? getWidth() - paddingRight - lp.rightMargin - w
                    : center ? (getWidth() - w) / 2 : paddingLeft + lp.leftMargin;
            child.layout(x, center ? (getHeight() - child.getMeasuredHeight()) / 2 : paddingTop + lp.topMargin);
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        private int rules;

        public LayoutParams(int width, int height) { super(width, height); }
        public void addRule(int verb) { rules |= 1 << verb; }
    }
}
