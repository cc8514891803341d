// Stand-in for leanback-tab's LeanbackViewPager, which no registry serves here: a ViewPager whose
// own key handling (paging on D-pad left and right) can be switched off.
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

public class LeanbackViewPager extends ViewPager {

    private boolean keyEventsEnabled = true;

    public LeanbackViewPager(Context context) {
        super(context);
    }

    public LeanbackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEventsEnabled(boolean enabled) {
        keyEventsEnabled = enabled;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return keyEventsEnabled && super.executeKeyEvent(event);
    }
}
