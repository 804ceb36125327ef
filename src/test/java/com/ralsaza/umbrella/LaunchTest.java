/*
 * Checks SplashActivity on the main looper's virtual clock. On first launch the guide pager is
 * hidden, then after 2 s it is shown with four pages and the first-launch flag is cleared. The
 * splash image is hidden 400 ms later, and reaching the last page starts MainActivity exactly
 * once. A later launch skips the pager and starts MainActivity after 2 s, unless the splash was
 * left by back before then.
 */
package com.ralsaza.umbrella;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsaza.umbrella.Utils.MyObjectSaveUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1: the splash screen, the one-time guide pager and the way on to MainActivity. */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsGuideThenMain() {
        SplashActivity splash = launch(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.in_viewpager);
        assertEquals(View.GONE, pager.getVisibility());

        // idleFor moves the looper clock forward 2000 ms and runs every delayed task that falls
        // due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(MyObjectSaveUtil.isFirstTimeLaunch(splash));
        // Showing the guide must not start MainActivity yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        View image = splash.findViewById(R.id.splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, image.getVisibility());
        assertNull(image.getAnimation()); // the ended fade would keep a shown image invisible

        // Jumping to the last page, index 3 of 4, starts MainActivity without animation. The fake
        // drag afterwards produces more scroll callbacks on that page.
        pager.setCurrentItem(3, false);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        pager.beginFakeDrag(); // scrolling on there opens no second MainActivity
        pager.fakeDragBy(-20);
        pager.endFakeDrag();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // Clears the first-launch flag so this launch takes the path without the guide.
        MyObjectSaveUtil.setFirstTimeLaunch(org.robolectric.RuntimeEnvironment.getApplication(), false);
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        // The activity is destroyed before its 2 s delay falls due. The check after idling shows
        // the delayed start was dropped with it.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(left.get()).getNextStartedActivity()); // left by back: nothing opens

        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // On a later launch the pager stays GONE the whole time.
        assertEquals(View.GONE, splash.findViewById(R.id.in_viewpager).getVisibility());
    }
}
