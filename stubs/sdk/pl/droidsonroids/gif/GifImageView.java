// Stand-in for the GIF library's image view (the real one needs a native library that cannot load
// here): a plain ImageView, so images show as still pictures.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's view, which turns src and background GIFs into animated drawables,
     * attrs pass straight to ImageView here.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
