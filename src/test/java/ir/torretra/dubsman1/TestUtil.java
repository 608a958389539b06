/*
 * Drives the app under Robolectric for the tests. launch and next build activities through their
 * full start-up and then run the main looper until it is idle. advance and animate move the paused
 * clock, and waitFor polls while the app's background threads work. texts, find and screenshot
 * read a view tree, and assertExits catches a call to System.exit through a temporary security
 * manager.
 */
package ir.torretra.dubsman1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the tests: start the app as its launcher does, wait for its threads, read its screens. */
public final class TestUtil {
    private TestUtil() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        // Grants at the shadow level, so permission checks pass without any dialog.
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Starts the launcher activity of the manifest, as a tap on the icon does. */
    public static Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher component is loaded by class name, so the manifest's launcher must be an
        // Activity subclass. A package with no launcher intent gives a null intent here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, and idle then runs
        // whatever those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given activity asked for last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Removes that intent from the record, so each started activity can be taken once and the
        // next call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's own threads work, until the condition holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is wall-clock time rather than the looper clock, because the app's background
        // threads run in real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            // The condition is checked after each idle and before the timeout test, so it gets one
            // last look after the deadline passes.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the clock run on by ms, firing the timers due. */
    public static void advance(long ms) {
        // With the paused looper, the clock moves only here, and tasks due within ms run in time
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Runs a view's scroll animation (a drawer's slide) frame by frame, as drawing would. */
    public static void animate(View view, long ms) {
        // 16 ms steps stand in for frames. For 1000 ms this gives 63 steps, so the clock moves
        // 1008 ms.
        for (long t = 0; t < ms; t += 16) {
            view.computeScroll();
            advance(16);
        }
    }

    /** The first view under view (itself included) showing exactly this text, or null. */
    public static View find(View view, String text) {
        // Searches depth-first, each view before its children, so the first match in child order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone group hides its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views whose text is empty are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes in the target folder under the working directory, which must already
        // exist. A file of the same name is overwritten.
        File file = new File("target", name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Stands for System.exit: the app's exit must reach it with status 0. */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** Runs the action and checks that it reaches System.exit(0) before it returns. */
    public static void assertExits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Thrown before the JVM would halt, so the exit unwinds out of action.run() as an
                // exception instead.
                throw new ExitCalled(status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            action.run();
            // Thrown inside the try but not an ExitCalled, so it escapes the catch and fails the
            // test.
            throw new AssertionError("did not exit");
        } catch (ExitCalled exit) {
            // Any exit status other than 0 fails here.
            assertEquals(0, exit.status);
        } finally {
            // Restored in every outcome, so later tests run with System.exit working normally.
            System.setSecurityManager(old);
        }
    }
}
