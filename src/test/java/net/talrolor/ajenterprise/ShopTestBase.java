package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.HomeFragment;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/**
 * Starts the backend stand-in on a free port for each test and points the app's hosts at it
 * through the JVM's HTTP proxy setting, as the README's run does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected static final String CUSTOMER_ID = "101";
    protected static final String CUSTOMER_EMAIL = "priya@example.com";
    protected static final String CUSTOMER_PASSWORD = "priya123";

    protected ShopServer server;
    protected HomePageActivity home;
    private int toastsSeen;
    private Thread.UncaughtExceptionHandler keptHandler;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        // A crash on the main thread, which ends the app on a device, fails the test; Robolectric only prints it.
        keptHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
            throw new AssertionError("the app crashed", e);
        });
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Thread.currentThread().setUncaughtExceptionHandler(keptHandler);
    }

    /** Stops the stand-in, so that every later request fails as it does with no network. */
    protected void cutNetwork() {
        server.stop();
        toastsSeen = ShadowToast.shownToastCount();
    }

    /** Waits until the overlay is hidden and a message has told the user since the cut, or since the last failure waited for. */
    protected void waitForFailureShown(View overlay) {
        waitFor(() -> !shown(overlay) && ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen = ShadowToast.shownToastCount();
    }

    /** Runs the main looper until the condition holds, while replies arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Starts the launcher and waits for the home screen's categories. */
    protected HomePageActivity startHome() {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = controller.get();
        waitFor(() -> current() instanceof HomeFragment && HomePageActivity.menu != null
                && listOf(R.id.recyclerview_homeList).getAdapter() != null);
        return home;
    }

    /** Starts the launcher with the seeded customer already logged in. */
    protected HomePageActivity startHomeAsCustomer() {
        PreferenceHandler.storePreference(RuntimeEnvironment.getApplication(), Myconstants.userId, CUSTOMER_ID);
        return startHome();
    }

    protected Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens a home menu entry as a tap would and waits for the screen to change. */
    protected Fragment openMenu(int itemId) {
        Fragment before = current();
        shadowOf(home).clickMenuItem(itemId);
        waitFor(() -> current() != before);
        return current();
    }

    protected <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    protected RecyclerView listOf(int id) {
        return view(id);
    }

    /** Lays out a list so its rows exist, and returns row i. */
    protected View row(int listId, int i) {
        RecyclerView list = listOf(listId);
        layOut(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Lays a view tree out, so that lists make their rows and spinners report their selection. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row i of a list the way a finger does, so the list's touch listener sees it. */
    protected void tap(int listId, int i) {
        View r = row(listId, i);
        float x = r.getLeft() + r.getWidth() / 2f;
        float y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        RecyclerView list = listOf(listId);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks spinner entry i as a user would; the spinner reports it once it is laid out again. */
    protected static void choose(Spinner spinner, int i) {
        spinner.setSelection(i);
        layOut(spinner);
        waitFor(() -> spinner.getSelectedItemPosition() == i);
    }

    /** The activity that from started last, checked to be of that type, started. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A copy of the stand-in's stored record (in its list field named list) whose idKey is id. */
    protected JsonObject stored(String list, String idKey, String id) {
        synchronized (server) {
            for (JsonObject record : ReflectionHelpers.<List<JsonObject>>getField(server, list)) {
                if (id.equals(record.get(idKey).getAsString())) {
                    return record.deepCopy();
                }
            }
        }
        throw new AssertionError("no " + idKey + " " + id + " in the stand-in's " + list);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    protected static int count(ViewGroup group) {
        return group.getChildCount();
    }
}
