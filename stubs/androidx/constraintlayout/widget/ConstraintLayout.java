/* Stand-in for AndroidX ConstraintLayout: a FrameLayout, for layouts that place their children
   with plain gravity and margins (stubs/, see README) */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
