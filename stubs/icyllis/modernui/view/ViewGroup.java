// Stand-in for Modern UI's ViewGroup: children and layout params; by default stacked at the top-left.
package icyllis.modernui.view;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import java.util.*;

public abstract class ViewGroup extends View {
    protected final List<View> children = new ArrayList<>();

    public ViewGroup(Context context) { super(context); }

    public void addView(View child) {
        if (child.getLayoutParams() == null) child.setLayoutParams(generateDefaultLayoutParams());
        children.add(child);
        // The child's existing parent is not checked; Android's ViewGroup throws
        // IllegalStateException for a child that already has one.
        child.parent = this;
    }

    public void removeAllViews() {
        for (View child : children) child.parent = null;
        children.clear();
    }

    public int getChildCount() { return children.size(); }
    public View getChildAt(int index) { return children.get(index); }

    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected static MarginLayoutParams marginParams(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof MarginLayoutParams m ? m : new MarginLayoutParams(lp.width, lp.height);
    }

    // A fixed size is exact; otherwise the child is offered what is left after `used`.
    public static int getChildMeasureSpec(int spec, int used, int childSize) {
        if (childSize >= 0) return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        int mode = MeasureSpec.getMode(spec);
        if (childSize == LayoutParams.WRAP_CONTENT && mode != MeasureSpec.UNSPECIFIED) mode = MeasureSpec.AT_MOST;
        return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(spec) - used), mode);
    }

    /**
     * Measures like a FrameLayout, taking the largest child plus margins and padding; Android's
     * ViewGroup leaves measuring children and onLayout to subclasses.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0, padX = paddingLeft + paddingRight, padY = paddingTop + paddingBottom;
        for (View child : children) {
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = marginParams(child);
            int mx = lp.leftMargin + lp.rightMargin, my = lp.topMargin + lp.bottomMargin;
            child.measure(getChildMeasureSpec(widthSpec, padX + mx, lp.width),
                    getChildMeasureSpec(heightSpec, padY + my, lp.height));
            w = Math.max(w, child.getMeasuredWidth() + mx);
            h = Math.max(h, child.getMeasuredHeight() + my);
        }
        setMeasuredDimension(resolveSize(w + padX, widthSpec), resolveSize(h + padY, heightSpec));
    }

    @Override
    protected void onLayout() {
        for (View child : children) {
            MarginLayoutParams lp = marginParams(child);
            if (child.getVisibility() != GONE) child.layout(paddingLeft + lp.leftMargin, paddingTop + lp.topMargin);
        }
    }

    @Override
    void dispatchDraw(Canvas canvas) {
        for (View child : children) {
            if (child.getVisibility() == VISIBLE) child.draw(canvas);
        }
    }

    @Override
    View handle(int action, float x, float y, View last) {
        for (int i = children.size() - 1; i >= 0; i--) {
            View target = children.get(i).dispatch(action, x, y, last);
            if (target != null) return target;
        }
        return super.handle(action, x, y, last);
    }

    public static class LayoutParams {
        public static final int MATCH_PARENT = -1, WRAP_CONTENT = -2;

        public int width, height;

        public LayoutParams(int width, int height) { this.width = width; this.height = height; }
    }

    public static class MarginLayoutParams extends LayoutParams {
        public int leftMargin, topMargin, rightMargin, bottomMargin;

        public MarginLayoutParams(int width, int height) { super(width, height); }
        public void setMargins(int l, int t, int r, int b) {
            leftMargin = l;
            topMargin = t;
            rightMargin = r;
            bottomMargin = b;
        }
    }
}
