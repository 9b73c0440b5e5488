// Stand-in for Modern UI's mod API: an 854x480 window for a fragment, a UI task queue, and host controls.
package icyllis.modernui.mc;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.drawable.ImageDrawable;
import icyllis.modernui.view.*;
import icyllis.modernui.widget.*;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class MuiModApi {
    private static final Queue<Runnable> TASKS = new ConcurrentLinkedQueue<>();
    private static View root, hovered;

    public static void openScreen(Fragment fragment) {
        if (root != null) close();
        root = fragment.performCreateView(new Context());
        root.attachToWindow(true);
        // Modern UI opens its own screen hosting the fragment; this stub installs a bare Screen
        // that nothing renders.
        Minecraft.m_91087_().f_91080_ = new Screen();
        fragment.onResume();
    }

    /**
     * Modern UI runs the task on its UI thread; this stub keeps it queued until the next frame()
     * call, which runs it on the caller's thread.
     */
    public static void postToUiThread(Runnable r) { TASKS.add(r); }
    public static View root() { return root; }

    // Runs only the tasks queued before this frame began.
    public static Canvas frame() {
        for (int n = TASKS.size(); n > 0; n--) TASKS.poll().run();
        Canvas canvas = new Canvas();
        if (layout()) root.draw(canvas);
        return canvas;
    }

    // ACTION_UP goes to the view that took ACTION_DOWN, as on Android.
    public static void touch(float x, float y) {
        View target = layout() ? root.dispatch(MotionEvent.ACTION_DOWN, x, y, null) : null;
        if (target != null) target.onTouchEvent(event(MotionEvent.ACTION_UP, target, x, y));
    }

    public static void hover(float x, float y) {
        View target = layout() ? root.dispatch(MotionEvent.ACTION_HOVER_MOVE, x, y, hovered) : null;
        if (hovered != null && hovered != target) {
            hovered.onHoverEvent(event(MotionEvent.ACTION_HOVER_EXIT, hovered, x, y));
        }
        hovered = target;
    }

    public static boolean click(String text) {
        for (View v : shownViews()) {
            if (v instanceof TextView t && t.getText().toString().contains(text)) {
                float[] p = windowPosition(v);
                touch(p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f);
                return true;
            }
        }
        return false;
    }

    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View v : shownViews()) {
            if (v instanceof Button b) {
                out.add("[" + b.getText() + "]" + (b.isEnabled() ? "" : " (disabled)"));
            } else if (v instanceof TextView t) {
                out.add(t.getText().toString());
            } else if (v instanceof ImageView i && i.getDrawable() instanceof ImageDrawable d) {
                out.add("image " + d.getImage());
            }
        }
        return out;
    }

    public static void close() {
        if (root != null) root.attachToWindow(false);
        root = hovered = null;
        Minecraft.m_91087_().f_91080_ = null;
    }

    private static boolean layout() {
        if (root == null) return false;
        int exactly = MeasureSpec.EXACTLY;
        root.measure(MeasureSpec.makeMeasureSpec(854, exactly), MeasureSpec.makeMeasureSpec(480, exactly));
        root.layout(0, 0);
        return true;
    }

    // The views shown with all their ancestors, in tree order, after a layout pass.
    private static List<View> shownViews() {
        List<View> out = new ArrayList<>();
        if (layout()) collect(root, out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static MotionEvent event(int action, View v, float x, float y) {
        float[] p = windowPosition(v);
        return new MotionEvent(action, x - p[0], y - p[1]);
    }

    private static float[] windowPosition(View v) {
        float x = 0, y = 0;
        for (; v != null; v = v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        return new float[] {x, y};
    }
}
