package com.pellefen.pellefen;

import com.pellefen.pellefen.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host: starts the stand-in backend (unless one answers on its port), launches the
 * launcher MainActivity, lets it settle and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        AppTestSupport.startServer();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher screen counts as ready once tv_sum exists.
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.tv_sum) != null);
        // A condition that is already true still runs one frame first, so work posted during setup
        // finishes.
        AppTestSupport.waitUntil(() -> true);
        System.out.println("---- " + activity.getClass().getSimpleName() + " shows:");
        System.out.println(AppTestSupport.screenText(activity.getWindow().getDecorView()));
    }
}
