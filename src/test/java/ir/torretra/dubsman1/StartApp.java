/*
 * Runs the app from its launcher under Robolectric on a 360 by 640 dp extra-high-density screen,
 * with storage permissions granted first. It lets three seconds of timers pass, then prints the
 * main screen's visible texts and a screenshot path. Next it taps the home button, plays the
 * drawer's slide for a second, and prints whether the drawer is open, the drawer's texts and a
 * second screenshot path.
 */
package ir.torretra.dubsman1;

import android.Manifest;
import android.app.Activity;
import android.view.Gravity;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): starts the app from its launcher, prints the main screen's texts, saves screenshots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestUtil.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = TestUtil.launch();
        // Three seconds of the paused clock let delayed start-up work run before the screen is
        // read.
        TestUtil.advance(3000);
        System.out.println("Main screen: " + TestUtil.texts(main.getWindow().getDecorView()));
        System.out.println("Screenshot: " + TestUtil.screenshot(main, "start-main").getAbsolutePath());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawerLayout);
        main.findViewById(R.id.main_button_home).performClick();
        // The drawer moves through computeScroll, which is only called while drawing, so the slide
        // is stepped by hand.
        TestUtil.animate(drawer, 1000);
        System.out.println("Drawer open: " + drawer.isDrawerOpen(Gravity.LEFT));
        System.out.println("Drawer: " + TestUtil.texts(drawer.getChildAt(1)));
        System.out.println("Screenshot: " + TestUtil.screenshot(main, "start-drawer").getAbsolutePath());
    }
}
