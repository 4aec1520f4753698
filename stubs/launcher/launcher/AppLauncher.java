// The host's part of starting the app, in place of a device: under Robolectric it starts the stub back end, lets
// Robolectric create the application from the manifest, starts the manifest's launcher activity as Android would,
// starts each activity the current one starts until the main screen is up, prints the channel tabs and news
// titles that screen shows and saves a PNG of it. Its name does not match surefire's test patterns, so
// `mvn -B test` leaves it out; the README's start command names it.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private static final String MAIN_SCREEN = "com.privinia.activity.MainActivity";

    /** The server is up before Robolectric creates the application, whose start already calls it. */
    @BeforeClass
    public static void startServer() {
        System.out.println("stub server: " + StubServer.ensureStarted().baseUrl());
    }

    @Test
    public void start() throws Exception {
        // Unclosed-resource warnings go to a device's log, not to this console.
        CloseGuard.setEnabled(false);
        showStatusBar();
        Context app = RuntimeEnvironment.getApplication();
        // The device's IMEI, which the app sends as its device token (an emulator reports zeros).
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(launch);
        while (!screen.getClass().getName().equals(MAIN_SCREEN)) {
            screen = start(next(screen));
        }

        ViewGroup tabs = waitForTabs(screen);
        ListView list = waitForNews(screen);

        System.out.println("channel tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("  " + ((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println("news titles (banner first):");
        for (TextView title : texts(list, "text_title")) {
            if (title.isShown()) {
                System.out.println("  " + title.getText());
            }
        }

        File png = new File("target/main-screen.png").getAbsoluteFile();
        save(screen.getWindow().getDecorView(), png);
        System.out.println("main screen saved: " + png);
    }

    /**
     * A phone's display has a status bar, which Robolectric leaves out by default; its system UI (not public API)
     * is told to show the standard one, so that the screens lay out under it as on a device.
     */
    private static void showStatusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
        Method setBehavior = systemUi.getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        Field standard = systemUi.getField("STANDARD_STATUS_BAR");
        forDisplay.setAccessible(true);
        setBehavior.setAccessible(true);
        standard.setAccessible(true);
        setBehavior.invoke(forDisplay.invoke(null), standard.get(null));
    }

    /** Starts an activity from its intent, as Android would, and shows it. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the clock run until the screen starts the next one; on a screen waiting for the user (the guide pages)
     * the user swipes to the last page and taps it.
     */
    private static Intent next(Activity screen) {
        long end = System.currentTimeMillis() + 20000;
        for (int waited = 0; System.currentTimeMillis() < end; waited += 100) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ViewPager guide = guidePager(screen);
            if (guide != null && guide.getAdapter() != null && waited >= 1000) {
                swipeToLastAndTap(guide);
            }
            idle(100);
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " started no other screen");
    }

    private static ViewPager guidePager(Activity screen) {
        View pager = screen.findViewById(screen.getResources().getIdentifier("view_pager", "id", screen.getPackageName()));
        return pager instanceof ViewPager ? (ViewPager) pager : null;
    }

    private static void swipeToLastAndTap(ViewPager pager) {
        int last = pager.getAdapter().getCount() - 1;
        while (pager.getCurrentItem() < last) {
            int page = pager.getCurrentItem();
            drag(pager, pager.getWidth() * 4 / 5, pager.getWidth() / 5);
            settle(pager);
            if (pager.getCurrentItem() == page) {
                throw new AssertionError("the guide did not turn its page");
            }
        }
        drag(pager, pager.getWidth() / 2, pager.getWidth() / 2);
    }

    /** Lets the page finish turning: the frames a display would draw meanwhile run the pager's scroll. */
    private static void settle(View pager) {
        for (int i = 0; i < 40; i++) {
            idle(25);
            pager.computeScroll();
        }
    }

    /** A finger down at fromX, moved to toX in ten steps, and lifted (fromX == toX: a tap). */
    private static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        long t = down;
        if (fromX != toX) {
            for (int i = 1; i <= 10; i++) {
                t += 10;
                view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static ViewGroup waitForTabs(Activity screen) {
        int id = screen.getResources().getIdentifier("tabs", "id", screen.getPackageName());
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ViewGroup strip = (ViewGroup) screen.findViewById(id);
            if (strip != null && strip.getChildCount() > 0 && ((ViewGroup) strip.getChildAt(0)).getChildCount() > 0) {
                return (ViewGroup) strip.getChildAt(0);
            }
            idle(100);
        }
        throw new AssertionError("the main screen shows no channel tabs");
    }

    private static ListView waitForNews(Activity screen) {
        int id = screen.getResources().getIdentifier("list_data", "id", screen.getPackageName());
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (View view : shown(screen.getWindow().getDecorView(), id)) {
                ListView list = (ListView) view;
                if (list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                    idle(1000); // the images arrive
                    return list;
                }
            }
            idle(100);
        }
        throw new AssertionError("the main screen shows no news");
    }

    private static List<View> shown(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static List<TextView> texts(ListView list, String idName) {
        int id = list.getResources().getIdentifier(idName, "id", list.getContext().getPackageName());
        List<TextView> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View title = row.findViewById(id);
            if (title instanceof TextView) {
                found.add((TextView) title);
            }
        }
        return found;
    }

    /** Runs the main looper with its clock moving on, and gives the other threads (network, images) time. */
    private static void idle(long millis) {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - done)));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void save(View decor, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
