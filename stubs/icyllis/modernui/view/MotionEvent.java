// Stand-in for Modern UI's MotionEvent: an action at a point in the receiving view's coordinates.
package icyllis.modernui.view;

public final class MotionEvent {
    public static final int ACTION_DOWN = 0, ACTION_UP = 1, ACTION_HOVER_MOVE = 7, ACTION_HOVER_ENTER = 9,
            ACTION_HOVER_EXIT = 10;

    private final int action;
    private final float x, y;

    public MotionEvent(int action, float x, float y) { this.action = action; this.x = x; this.y = y; }
    public int getAction() { return action; }
    public float getX() { return x; }
    public float getY() { return y; }
}
