package portal.host;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android device that hosts the app (Robolectric is the host here). It does the device's part
 * that Robolectric leaves out and no more: each intent started for a service is handed to that service, started
 * activities are created, and the main looper runs until the results (Retrofit callbacks, EventBus deliveries) are in.
 */
public final class Host {
    static {
        // What a device's VM reports: Retrofit then hands its callbacks to the main thread, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static final int QUIET_ROUNDS = 25;
    private static final long ROUND_MS = 20;

    private Host() {
    }

    /** Runs started services and the main looper until no call is under way and nothing has happened for half a second. */
    public static void settle() throws Exception {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        for (int quiet = 0; quiet < QUIET_ROUNDS; ) {
            Intent intent = app.getNextStartedService();
            if (intent != null) {
                runService(intent);
                quiet = 0;
            } else if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
            } else if (callsUnderWay()) {
                Thread.sleep(ROUND_MS);
                quiet = 0;
            } else {
                Thread.sleep(ROUND_MS);
                quiet++;
            }
        }
    }

    /** OkHttp names a dispatcher thread after the URL it is calling, and "OkHttp Dispatcher" while it is idle. */
    private static boolean callsUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http")
                    || (name.equals("OkHttp Dispatcher") && thread.getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) throws Exception {
        Class<? extends IntentService> type =
                (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
        IntentService service = Robolectric.buildService(type, intent).create().get();
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
    }

    /** Starts the manifest's launcher activity, and then each activity the shown one starts, as a device would. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launcher));
    }

    /** The activity the given one started, if any, created and shown; else the given one. */
    public static Activity follow(Activity activity) throws Exception {
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? activity : follow(start(next));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
