// Stand-in for the showcase library's GuideView (not served): only its type is used (fields that are never set).
package smartdevelop.ir.eram.showcaseviewlib;

import android.content.Context;
import android.widget.FrameLayout;

public class GuideView extends FrameLayout {
    public GuideView(Context context) {
        super(context);
    }
}
