/*
 * Launches MainActivity under Robolectric and waits until the decor view tree shows a goods name,
 * which means the first screen has loaded. It then checks through the fragment manager that the
 * home fragment is visible and the cart fragment hidden. Finally it posts an Event with code 12
 * through EventBusUtils and waits for the two fragments to swap.
 */
package com.app.nightmall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.nightmall.module.cart.ShoppingCartFragment;
import com.app.nightmall.module.home.HomeFragment;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the app starts into MainActivity on the home tab, loaded from the backend. */
public class StartTest extends AppTest {

    /**
     * Depth-first search. A matching TextView answers with isShown, so a hidden match gives false
     * and the parent's loop goes on to the siblings.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Throws AssertionError naming the class when no such fragment is attached, so the test fails
     * plainly instead of with a null.
     */
    static Fragment tab(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type);
    }

    @Test
    public void startsOnTheHomeTabAndEvent12ShowsTheCart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Checking the tabs only after the loaded text appears keeps the assertions from running
        // against an empty screen.
        waitFor(() -> shows(root, "资生堂 红腰子精华 50ml"));
        assertFalse(tab(activity, HomeFragment.class).isHidden());
        assertTrue(tab(activity, ShoppingCartFragment.class).isHidden());

        EventBusUtils.sendEvent(new Event<>(12));
        waitFor(() -> !tab(activity, ShoppingCartFragment.class).isHidden());
        assertTrue(tab(activity, HomeFragment.class).isHidden());
    }
}
