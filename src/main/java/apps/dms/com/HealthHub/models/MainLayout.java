package apps.dms.com.HealthHub.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row holding the content and, as its last child, a right-hand menu that toggleMenu() shows or
 * hides.
 */
public class MainLayout extends LinearLayout {

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggleMenu() {
        View menu = getChildAt(getChildCount() - 1);
        menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
