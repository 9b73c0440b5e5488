// Stand-in for Modern UI's ImageDrawable: draws an Image.
package icyllis.modernui.graphics.drawable;

import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Image;

public class ImageDrawable extends Drawable {
    private final Image image;

    public ImageDrawable(Image image) { this.image = image; }

    public Image getImage() { return image; }

    /**
     * Unscaled here; Modern UI's scales to bounds.
     */
    @Override
    public void draw(Canvas canvas) { canvas.drawImage(image, left, top, null); }
}
