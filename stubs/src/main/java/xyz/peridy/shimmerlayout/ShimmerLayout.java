// Stand-in for the xyz.peridy ShimmerLayout library, which no registry serves: a plain FrameLayout
// holding the loading placeholder rows; callers only show and hide it.
package xyz.peridy.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {
    public ShimmerLayout(Context context) {
        super(context);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
