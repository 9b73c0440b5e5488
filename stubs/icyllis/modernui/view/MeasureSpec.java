// Stand-in for Modern UI's MeasureSpec: a size and a mode packed into one int.
package icyllis.modernui.view;

public final class MeasureSpec {
    private static final int MODE_MASK = 3 << 30;
    public static final int UNSPECIFIED = 0, EXACTLY = 1 << 30, AT_MOST = 2 << 30;

    public static int makeMeasureSpec(int size, int mode) { return (size & ~MODE_MASK) | mode; }
    public static int getMode(int spec) { return spec & MODE_MASK; }
    public static int getSize(int spec) { return spec & ~MODE_MASK; }
}
