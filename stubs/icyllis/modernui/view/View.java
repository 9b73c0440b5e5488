// Stand-in for Modern UI's View: state, a simple layout pass, drawing and touch/hover dispatch as on Android.
package icyllis.modernui.view;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.drawable.Drawable;

public class View {
    public static final int VISIBLE = 0, GONE = 8;
    private static int nextId = 1;

    ViewGroup parent;
    private int id, visibility, left, top, width, height, measuredWidth, measuredHeight;
    private boolean attached, clickable, enabled = true, pressed, hovered;
    private Drawable background;
    private ViewGroup.LayoutParams layoutParams;
    private OnClickListener onClickListener;
    protected int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public interface OnClickListener {
        void onClick(View v);
    }

    public View(Context context) {}

    public static int generateViewId() { return nextId++; }
    public void setId(int id) { this.id = id; }
    public void setLayoutParams(ViewGroup.LayoutParams params) { layoutParams = params; }
    public ViewGroup.LayoutParams getLayoutParams() { return layoutParams; }
    public ViewGroup getParent() { return parent; }
    public void setVisibility(int visibility) { this.visibility = visibility; }
    public int getVisibility() { return visibility; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public boolean isPressed() { return pressed; }
    public boolean isHovered() { return hovered; }
    public void setBackground(Drawable background) { this.background = background; }
    public void setPadding(int l, int t, int r, int b) {
        paddingLeft = l;
        paddingTop = t;
        paddingRight = r;
        paddingBottom = b;
    }
    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getMeasuredWidth() { return measuredWidth; }
    public int getMeasuredHeight() { return measuredHeight; }

    // Translation is ignored, and every frame is drawn anew.
    public void setTranslationX(float x) {}
    public void setTranslationY(float y) {}
    public void postInvalidate() {}
    public void postInvalidateOnAnimation() {}

    // Host side: marks the window's root; its descendants are attached through it.
    public void attachToWindow(boolean attached) { this.attached = attached; }
    public boolean isAttachedToWindow() { return attached || parent != null && parent.isAttachedToWindow(); }

    public void setOnClickListener(OnClickListener listener) { clickable = true; onClickListener = listener; }

    public boolean performClick() {
        if (onClickListener != null) onClickListener.onClick(this);
        return onClickListener != null;
    }

    public final void measure(int widthSpec, int heightSpec) { onMeasure(widthSpec, heightSpec); }

    // Takes all the room offered (an unbounded spec offers 0 here).
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
    }

    protected final void setMeasuredDimension(int w, int h) { measuredWidth = w; measuredHeight = h; }

    public static int resolveSize(int size, int spec) {
        int mode = MeasureSpec.getMode(spec), specSize = MeasureSpec.getSize(spec);
        return mode == MeasureSpec.EXACTLY ? specSize : mode == MeasureSpec.AT_MOST ? Math.min(size, specSize) : size;
    }

    // Puts this view at (left, top) in its parent at its measured size, then lays out its children.
    public void layout(int left, int top) {
        this.left = left;
        this.top = top;
        width = measuredWidth;
        height = measuredHeight;
        onLayout();
    }

    protected void onLayout() {}

    public void draw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        onDraw(canvas);
        dispatchDraw(canvas);
    }

    protected void onDraw(Canvas canvas) {}

    void dispatchDraw(Canvas canvas) {}

    // Host side: gives a touch, or a hover (ACTION_HOVER_MOVE), at (x, y) in the parent to the front-most
    // shown view there that takes it, and returns that view or null. Views other than `last` (the
    // previous hover's taker) get a hover as ACTION_HOVER_ENTER.
    public View dispatch(int action, float x, float y, View last) {
        x -= left;
        y -= top;
        if (visibility != VISIBLE || x < 0 || y < 0 || x >= width || y >= height) return null;
        return handle(action, x, y, last);
    }

    View handle(int action, float x, float y, View last) {
        boolean hover = action == MotionEvent.ACTION_HOVER_MOVE;
        MotionEvent e = new MotionEvent(hover && last != this ? MotionEvent.ACTION_HOVER_ENTER : action, x, y);
        return (hover ? onHoverEvent(e) : onTouchEvent(e)) ? this : null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (clickable && enabled && event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
        } else if (clickable && enabled && event.getAction() == MotionEvent.ACTION_UP && pressed) {
            pressed = false;
            performClick();
        }
        return clickable;
    }

    public boolean onHoverEvent(MotionEvent event) {
        if (clickable) hovered = event.getAction() != MotionEvent.ACTION_HOVER_EXIT;
        return clickable;
    }
}
