/*
 * Drives the app as a scripted session. It reads steps from the args file, one word per line, and
 * first sets up the environment once: keystore provider, Bluetooth settings provider, Bluetooth
 * permissions, a built-in speaker, and each provider the manifest lists. Steps act on the screen
 * (click, type, show, deny), change the device (device, policy), or start a component (activity,
 * service, broadcast, provider) with optional -e extras and a -d display. After most steps, idle()
 * drains the main looper and launches activities the app started. show() prints the visible view
 * tree and writes a numbered PNG. current and activities track launches, and windows() uses
 * activities to drop finished ones.
 */
package com.samsung.android.mdx.welneza.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import androidkeystore.AndroidKeyStoreProvider;
import androidx.appcompat.app.AppCompatDelegate;
import com.samsung.bt.btservice.BtSettingsProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host for the README's start command (./start): runs the steps in the file that
 * -Dstart.argsFile names, one word a line, under Robolectric with the app's manifest.
 * Not a test of its own: surefire runs it only when -Dtest=StartHost names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts screenshots, numbering the PNG files from 0.
     */
    private int shots;

    /**
     * The activity launched most recently; deny answers this activity's last permission request.
     */
    private Activity current;
    /**
     * Every activity launched, finished ones included, so windows() can recognise and drop their
     * windows.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Each line is one word, and a step's arguments are the lines that follow it.
        List<String> words = Files.readAllLines(new File(System.getProperty("start.argsFile")).toPath());
        // PNGs go to start.out, default target/start; the directory is created if needed.
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        // an activity's context has its display, the main one too, as on a device
        System.setProperty("robolectric.createActivityContexts", "true");
        AndroidKeyStoreProvider.install();
        Robolectric.setupContentProvider(BtSettingsProvider.class, BtSettingsProvider.AUTHORITY);
        // the user has granted the Bluetooth permissions the panel asks for (without them it opens as an activity)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // the phone's own speaker, which every device has (a device file may name the outputs)
        shadowOf(app.getSystemService(AudioManager.class)).setOutputDevices(List.of(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
        // as in the app's process, the manifest's providers are created before anything else runs
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Each provider class named in the manifest is created under its own authority; with no
        // providers the loop runs over an empty array.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider.authority);
        }
        // Records whether the last step was show. If not, the run ends with one more screenshot so
        // its final state is always captured.
        boolean shown = false;
        // i moves forward inside the loop by as many words as each step consumes, e.g. click takes
        // one argument, while provider takes a target, a method and any -e or -d pairs.
        for (int i = 0; i < words.size(); ) {
            String step = words.get(i++);
            shown = step.equals("show");
            if (step.equals("click")) {
                click(words.get(i++));
                continue;
            }
            if (step.equals("show")) {
                show(out);
                continue;
            }
            if (step.equals("type")) {
                // the user types into the first visible text field
                EditText field = (EditText) windows().stream().map(root -> find(root, EditText.class::isInstance))
                        .filter(java.util.Objects::nonNull).findFirst().orElseThrow();
                // Replaces the field's whole text. With no visible field, orElseThrow has already
                // thrown NoSuchElementException.
                field.setText(words.get(i++));
                continue;
            }
            if (step.equals("deny")) {
                // the user denies, in the system's dialog, the permissions the last activity asked for
                ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
                int[] denied = new int[request.requestedPermissions.length];
                Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
                idle();
                continue;
            }
            if (step.equals("device")) {
                // The path is resolved against start.dir, so it can be given relative to where the
                // run began.
                DeviceFile.apply(app, file(words.get(i++)));
                idle();
                continue;
            }
            if (step.equals("policy")) {
                // Starts a policy server over the given file and passes its URL to the app through
                // the policy.server.url system property.
                System.setProperty("policy.server.url", policyserver.PolicyServer.start(file(words.get(i++))));
                continue;
            }
            // Every other step names a target, and a provider step also takes a method word.
            String target = words.get(i++);
            String method = step.equals("provider") ? words.get(i++) : null;
            Intent intent = new Intent();
            Bundle options = null;
            // Pairs of -e key=value and -d displayId may follow the target. They end at the first
            // other word, which starts the next step.
            while (i < words.size() && (words.get(i).equals("-e") || words.get(i).equals("-d"))) {
                // Launch options carry the display ID; only the activity step passes them on.
                if (words.get(i).equals("-d")) options = onDisplay(Integer.parseInt(words.get(i + 1)));
                else putExtra(intent, words.get(i + 1));
                i += 2;
            }
            switch (step) {
                case "activity":
                    launch(activityClass(target, intent), intent, options);
                    break;
                case "service":
                    // The service runs onCreate, then onStartCommand with flags 0 and startId 1.
                    Robolectric.buildService(serviceClass(target, intent), intent).create().startCommand(0, 1);
                    break;
                case "broadcast":
                    intent.setAction(target);
                    app.sendBroadcast(intent);
                    idle();
                    // the host runs what the receivers started, as the system would
                    for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                        String pkg = started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage();
                        if (pkg != null && !pkg.equals(app.getPackageName())) continue; // another app's, not run here
                        // An explicit intent names its class. For an implicit one, the action is
                        // passed on and serviceClass resolves it through the manifest.
                        String name = started.getComponent() != null
                                ? started.getComponent().getClassName() : started.getAction();
                        Robolectric.buildService(serviceClass(name, started), started).create().startCommand(0, 1);
                        idle();
                    }
                    break;
                case "provider":
                    // The target is the authority, plus any path. The -e arg extra becomes the
                    // string argument, and all extras go as the bundle.
                    Bundle result = app.getContentResolver().call(Uri.parse("content://" + target), method,
                            intent.getStringExtra("arg"), intent.getExtras());
                    System.out.println("provider " + target + " " + method + " -> " + describe(result));
                    break;
                default:
                    // An unknown step throws and ends the run.
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            idle();
        }
        if (!shown) show(out);
    }

    /** Launch options for display ID, adding displays until it exists. */
    private Bundle onDisplay(int id) {
        while (app.getSystemService(DisplayManager.class).getDisplay(id) == null) ShadowDisplayManager.addDisplay("");
        return ActivityOptions.makeBasic().setLaunchDisplayId(id).toBundle();
    }

    /** A file named on the command line, relative to the directory ./start was run in. */
    private static File file(String path) {
        // Relative paths resolve against start.dir, default the current directory; absolute paths
        // stay as they are.
        return Paths.get(System.getProperty("start.dir", ".")).resolve(path).toFile();
    }

    /** key=value, where value may be i:1, l:1, b:true or plain text. */
    private static void putExtra(Intent intent, String pair) {
        // Splits at the first '=', so the value may itself contain '=', e.g. "count=i:3" puts int
        // 3 under count; a pair without '=' throws from substring.
        String key = pair.substring(0, pair.indexOf('='));
        String value = pair.substring(pair.indexOf('=') + 1);
        if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
        else if (value.startsWith("l:")) intent.putExtra(key, Long.parseLong(value.substring(2)));
        else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
        else intent.putExtra(key, value);
    }

    /** A class name (a leading dot means the app's package) or an action the manifest declares. */
    private String componentFor(String target, Intent intent, boolean activity) {
        // A target counts as a class name when it starts with a dot, or when its last segment
        // starts upper-case and is not all upper-case. For example, ".ui.Main" and "a.b.Player"
        // are classes, while "a.b.PLAY" is an action.
        String last = target.substring(target.lastIndexOf('.') + 1);
        if (target.startsWith(".") || Character.isUpperCase(last.charAt(0)) && !last.equals(last.toUpperCase())) {
            return target.startsWith(".") ? app.getPackageName() + target : target;
        }
        // Otherwise the target is an action resolved within the app's own package. The first match
        // wins, and the intent keeps the action and package.
        intent.setAction(target).setPackage(app.getPackageName());
        List<ResolveInfo> found = activity
                ? app.getPackageManager().queryIntentActivities(intent, 0)
                : app.getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) throw new IllegalArgumentException("nothing in the manifest handles " + target);
        return activity ? found.get(0).activityInfo.name : found.get(0).serviceInfo.name;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(String target, Intent intent) throws ClassNotFoundException {
        String name = componentFor(target, intent, true);
        // The resolved class is set on the intent, so the component starts with an explicit
        // intent.
        intent.setComponent(new ComponentName(app, name));
        return (Class<? extends Activity>) Class.forName(name);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Service> serviceClass(String target, Intent intent) throws ClassNotFoundException {
        String name = componentFor(target, intent, false);
        intent.setComponent(new ComponentName(app, name));
        return (Class<? extends Service>) Class.forName(name);
    }

    /**
     * Starts an activity; one that finishes in onCreate goes no further, as on a device. On a given
     * display, the night mode the cover forces is set ahead: Robolectric's recreate for it would drop the display.
     */
    private void launch(Class<? extends Activity> type, Intent intent, Bundle options) {
        if (options != null && ActivityOptions.fromBundle(options).getLaunchDisplayId() != Display.INVALID_DISPLAY) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        // create runs only onCreate; an activity that finished there still becomes current and is
        // recorded, but is not started or resumed.
        ActivityController<? extends Activity> created = Robolectric.buildActivity(type, intent, options).create();
        current = created.get();
        activities.add(current);
        if (!current.isFinishing()) created.start().postCreate(null).resume().visible();
    }

    /**
     * Until the main thread stays idle a while, as time passes (animations end): work done off it
     * (the window's content) posts back to it. Then the app's own activities started meanwhile run,
     * as the activity step's; one started for another app is printed.
     */
    private void idle() throws ClassNotFoundException {
        // quiet counts consecutive idle checks and resets whenever the queue has work. The loop
        // therefore runs at least ten rounds, each advancing looper time by 50 ms and parking 20
        // ms of real time so background threads can post back.
        for (int quiet = 0; quiet < 10; quiet = Looper.getMainLooper().getQueue().isIdle() ? quiet + 1 : 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
        }
        // Activities the app started are taken one by one; the app's own are launched with their
        // intent and options, then idled, which may start more.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(started.intent, 0);
            // An intent that resolves to nothing or to another package is printed instead of
            // launched.
            if (found.isEmpty() || !found.get(0).activityInfo.packageName.equals(app.getPackageName())) {
                System.out.println("started " + started.intent);
                continue;
            }
            launch(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), started.intent, started.options);
            idle();
        }
    }

    /** The windows on screen: those of finished activities (their own and their dialogs) are gone. */
    private List<View> windows() {
        // The window views are copied first, so removing entries leaves the global list untouched.
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        // A window is dropped when its token is that of a finished activity; dialogs carry their
        // activity's token too.
        roots.removeIf(root -> activities.stream().anyMatch(activity -> activity.isFinishing()
                && ((WindowManager.LayoutParams) root.getLayoutParams()).token == activity.getActivityToken()));
        return roots;
    }

    private void click(String what) throws ClassNotFoundException {
        for (View root : windows()) {
            // A view matches by resource entry name or by exact text, so "ok" finds a view whose
            // ID is named ok or a TextView reading ok. Windows are searched in order and the first
            // match wins.
            View found = find(root, view -> what.equals(idName(view))
                    || view instanceof TextView && what.contentEquals(((TextView) view).getText()));
            if (found != null) {
                System.out.println("click " + what);
                // as a tap does, the click goes to the nearest clickable view around it, and a disabled one ignores it
                while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
                if (found.isEnabled()) found.performClick();
                idle();
                return;
            }
        }
        // Nothing visible matched in any window.
        throw new IllegalArgumentException("no visible view with id or text " + what);
    }

    /** The first visible view, depth first, that matches. */
    private View find(View view, Predicate<View> matches) {
        // A hidden view hides its whole subtree, so neither it nor its children can match.
        if (!view.isShown()) return null;
        if (matches.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            // A view without an ID, or whose ID has no resource name, gives an empty string.
            return view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void show(File out) throws Exception {
        List<View> roots = windows();
        System.out.println("== screen " + shots + ": " + roots.size() + " window(s)");
        // Starting from 1 keeps the bitmap valid at 1x1 when no window is shown.
        int width = 1;
        int height = 1;
        for (View root : roots) {
            print(root, 0);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            // The bitmap grows to reach every window's right and bottom edge on screen.
            width = Math.max(width, at[0] + root.getWidth());
            height = Math.max(height, at[1] + root.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            // Each window is drawn at its own screen position on the shared canvas.
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        // shots is increased after use, so files run screen-0.png, screen-1.png and so on.
        File png = new File(out, "screen-" + shots++ + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== wrote " + png.getAbsolutePath());
        // The latest toast is printed with each screen.
        if (ShadowToast.getLatestToast() != null) System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        DeviceFile.SESSIONS.forEach((pkg, session) -> {
            // Only sessions that have received something are printed.
            if (!session.getReceived().isEmpty()) System.out.println("session " + pkg + " received " + session.getReceived());
        });
    }

    private void print(View view, int depth) throws Exception {
        // Hidden views and their subtrees are left out, as in find.
        if (!view.isShown()) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (!id.isEmpty()) line.append(" #").append(id);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            // The loaded HTML is URL-decoded, tags become spaces and whitespace runs collapse; at
            // most 200 characters are printed, always followed by "...".
            String page = java.net.URLDecoder.decode(shadowOf((WebView) view).getLastLoadData().data, "UTF-8")
                    .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            line.append(" \"").append(page, 0, Math.min(page.length(), 200)).append("...\"");
        }
        if (!view.isEnabled()) line.append(" disabled");
        // Checkable views always print their state as checked or unchecked.
        if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }

    private static String describe(Bundle bundle) {
        // A null result prints as the word null.
        if (bundle == null) return "null";
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            text.append(' ').append(key).append('=')
                    .append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
        }
        return text.append(" }").toString();
    }
}
