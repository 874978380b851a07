/*
 * Launches MainActivity under Robolectric with no logged-in user. It waits for the home tab to
 * appear, then checks that the settings fetched at start were stored in SaveObjectUtils under
 * "pellefen" / "room_type_list" and that their defaults fill the type and rank fields. It also
 * confirms that no login prompt appears until a tab needs a login. Switching to the "me" tab shows
 * its not-logged-in panel, and the "order" tab raises the login toast.
 */
package com.pellefen.pellefen;

import android.view.View;

import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.main.MainActivity;
import com.pellefen.pellefen.utils.SaveObjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /** The launcher fetches and saves the settings, then shows the three tabs; a tab loads when opened. */
    @Test
    public void startShowsTabsWithSavedSettings() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_sum only exists once the settings have loaded and the home tab is laid out, so the
        // checks below wait for it rather than running right after setup.
        waitUntil(() -> activity.findViewById(R.id.tv_sum) != null);

        Setting setting = new SaveObjectUtils(activity, "pellefen").getObject("room_type_list", Setting.class);
        assertEquals(3, setting.getRoom_type_list().size());
        assertEquals("标准间", text(activity, R.id.tv_type));
        assertEquals("经济型", text(activity, R.id.tv_rank));
        // Pending work is let run first, so a login toast fired during start-up would already be
        // in toasts() when it is checked.
        settle();
        assertFalse(toasts().contains("请先进行登录"));

        activity.findViewById(R.id.tv_me).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("me").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("index").isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_login).getVisibility());
        activity.findViewById(R.id.tv_order).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("order").isVisible());
        // No user is logged in here, unlike ProfileTest, so opening the order tab is what first
        // raises the login prompt.
        assertTrue(toasts().contains("请先进行登录"));
    }
}
