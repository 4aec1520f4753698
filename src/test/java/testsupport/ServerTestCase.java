/*
 * Base for tests that need the app's back end. A class-wide hook starts the stub server once and
 * resets it, and a per-test hook gives the Robolectric phone an IMEI. Static helpers reach into
 * the server's live data, run the main looper until a condition holds, follow activity starts and
 * store a signed-in user. The waits move the main looper's clock by hand and sleep between steps,
 * so that the network threads can deliver their results to it.
 */
package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs a test under Robolectric with the stub back end started on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    @BeforeClass
    public static void startServer() {
        // This runs once per test class, not per test, so within a class this hook does not undo
        // data changes one test makes for the next.
        StubServer.ensureStarted().reset();
    }

    /** The phone's IMEI, which the app sends as deviceToken with its requests (Robolectric's phone has none). */
    @Before
    public void givePhoneAnImei() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
    }

    /** The stub back end, to read what reached it. */
    public static StubServer server() {
        return StubServer.ensureStarted();
    }

    /** The server's data, as its back office sees it, to change what a test needs. */
    public static JsonObject db() {
        try {
            // Reads the private fields data and then db by reflection, so renaming either in
            // StubServer makes db() fail with an AssertionError. The object returned is the
            // server's own, so edits to it change what the server serves.
            Field data = StubServer.class.getDeclaredField("data");
            data.setAccessible(true);
            Object d = data.get(server());
            Field db = d.getClass().getDeclaredField("db");
            db.setAccessible(true);
            return (JsonObject) db.get(d);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's data set of that name. */
    public static JsonArray data(String name) {
        return db().getAsJsonArray(name);
    }

    /** Adds n copies of the first row of the data set that like accepts, numbered 9000 on under idKey. */
    public static void addCopies(String name, String idKey, int n, Predicate<JsonObject> like) {
        JsonArray rows = data(name);
        JsonObject first = null;
        for (JsonElement e : rows) {
            // Only the first row the predicate accepts is kept. If none matches, first stays null
            // and the copy loop throws a NullPointerException as soon as n > 0.
            if (first == null && like.test(e.getAsJsonObject())) first = e.getAsJsonObject();
        }
        for (int i = 0; i < n; i++) {
            JsonObject copy = first.deepCopy();
            // Example: n = 3 adds ids 9000, 9001 and 9002. A second call on the same data set adds
            // those ids again.
            copy.addProperty(idKey, 9000 + i);
            rows.add(copy);
        }
    }

    /** Runs the main looper (its clock moving on) until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each round sleeps at least 20 ms, so there are at most
        // about 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Each round moves the looper's clock on by 20 ms, so delayed main-thread work also
            // falls due while waiting.
            idleFor(20);
        }
    }

    /** Lets the main looper's clock move on by the given time, running what falls due, and the other threads work. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            // Running the looper does not give background threads time; this sleep does, so their
            // results can be posted before the next check.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the activity to start another one, and starts that one as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps it in the
        // array for use after the wait.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            // setup() takes the new activity through create, start and resume to visible, as a
            // launch on a device would.
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a signed-in user in the "user" preferences, where the app's screens read it. */
    public static void signIn(String userId, String phone, String userName) {
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so a screen started right after
        // this reads the user.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("userId", userId).putString("phone", phone).putString("userName", userName).commit();
    }
}
