// Stand-in for Modern UI's ImageView: draws its drawable over its bounds (the scale type is ignored).
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.drawable.Drawable;
import icyllis.modernui.view.View;

public class ImageView extends View {
    public enum ScaleType { FIT_CENTER }

    private Drawable drawable;

    public ImageView(Context context) { super(context); }
    public void setScaleType(ScaleType scaleType) {}
    public void setImageDrawable(Drawable drawable) { this.drawable = drawable; }
    public Drawable getDrawable() { return drawable; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) return;
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
