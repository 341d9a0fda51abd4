package com.taldalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldalia.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Plays the Android device for the example game under Robolectric: starts the backend stand-in,
 * launches the game, runs the Activities the SDK starts, hands results back to their callers,
 * finds views by id name or text and tells what the screen shows. The launcher and the tests use it.
 */
public class Device {

    public final StubServer server = StubServer.shared();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The intents meant for other apps (the system installer, settings...), in order. */
    public final List<Intent> outside = new ArrayList<>();
    private CharSequence lastToast;

    public GameActivity startGame() {
        installSystemApps();
        launch(GameActivity.class, new Intent(), -1);
        settle();
        return (GameActivity) stack.get(0).get();
    }

    private void launch(Class<? extends Activity> cls, Intent intent, int requestCode) {
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    /** The Activity on top, i.e. the last one started that is still alive. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity top = top();
        return cls.isInstance(top) ? (T) top : null;
    }

    /**
     * Runs the main looper and background work until the screen stays the same for a while: 100 ms,
     * or 400 ms while a request of the SDK (a LeLanAsyncTask thread) is still under way.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15000;
        while (System.currentTimeMillis() < deadline) {
            boolean working = sdkWorking();
            boolean changed = step();
            long quiet = System.currentTimeMillis() - quietSince;
            if (changed) {
                quietSince = System.currentTimeMillis();
            } else if (quiet > 400 || quiet > 100 && !working) {
                return;
            }
            sleep(20);
        }
    }

    /** Whether a request of the SDK (a LeLanAsyncTask thread) is under way. */
    public static boolean sdkWorking() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if ("LeLanAsyncTask".equals(threads[i].getName())) {
                return true;
            }
        }
        return false;
    }

    /** Moves the device's clock on at once (timers, countdowns, retries), then settles. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Real time passes (the JVM's own timers run), while the device goes on as it does in settle. */
    public void sleepFor(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; sleep(20)) {
            step();
        }
        settle();
    }

    /** Settles until the condition holds, or fails after the timeout. */
    public void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + "; screen:\n" + screen());
            }
            step();
            sleep(20);
        }
        settle();
    }

    private long lastStep = System.currentTimeMillis();

    /** One round: the device's clock moves on by the real time gone by, and what is due runs. */
    private boolean step() {
        long now = System.currentTimeMillis();
        boolean changed = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastStep));
        lastStep = now;
        Intent next;
        while ((next = nextStarted()) != null) {
            changed = true;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(next);
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("[device] outside app asked: " + next);
                outside.add(next);
                if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction())) {
                    allowInstalls(next);
                } else if (pendingRequestCode >= 0) {
                    answerPicker(next);
                }
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                launch(cls, next, pendingRequestCode);
            } catch (ClassNotFoundException e) {
                System.out.println("[device] no such activity: " + next.getComponent());
            }
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                Activity finished = controller.get();
                controller.pause().stop().destroy();
                stack.remove(i);
                int requestCode = requestCodes.remove(i);
                if (requestCode >= 0 && i - 1 < stack.size()) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(finished.getIntent(),
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                changed = true;
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("[toast] " + toast);
            changed = true;
        }
        return changed;
    }

    private int pendingRequestCode = -1;

    /** The permissions the player has allowed, in the order asked. */
    public final List<String> allowed = new ArrayList<>();
    private Bitmap nextPick;

    private boolean cancelNext;

    /** The next outside picker or camera answers cancelled, as when the player backs out of it. */
    public void cancelNextPick() {
        cancelNext = true;
    }

    /** The picture the player picks in the gallery or takes with the camera from now on. */
    public void nextPick(Bitmap picture) {
        nextPick = picture;
    }

    /** Plays the system's permission dialog: the player allows all it asks, and the answer goes back as the system sends it. */
    private void allow(Intent dialog) {
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        allowed.addAll(Arrays.asList(names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]); // all PERMISSION_GRANTED
        ReflectionHelpers.callInstanceMethod(Activity.class, top(), "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, pendingRequestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, answer),
                ClassParameter.from(String.class, "permission dialog"));
    }

    /**
     * Plays the settings page for installing unknown apps: the player allows it, the page answers
     * where a result was asked, and the app comes back to the front.
     */
    private void allowInstalls(Intent page) {
        System.out.println("[device] the player allows installing unknown apps and goes back");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        front.pause();
        if (pendingRequestCode >= 0) {
            shadowOf(top()).receiveResult(page, Activity.RESULT_OK, null);
        }
        front.resume();
    }

    /** The device's own parts that apps call on: mobile data, its media store, a camera app, a documents picker. */
    private void installSystemApps() {
        // A phone has mobile data on; Robolectric's has it off.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDataEnabled(true);
        // A phone without a VPN still reports a VPN network, disconnected; Robolectric has none unless told.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_VPN,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, false, false));
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("com.android.camera"));
        apps.addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), app("com.android.camera"));
        apps.addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
                .addCategory(Intent.CATEGORY_OPENABLE), app("com.android.documentsui"));
    }

    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    /**
     * Plays the system picker or camera that the top screen asked for a result (through the chooser
     * or not): a picked image or clip is put in the media store and its Uri handed back; a photo is
     * written where EXTRA_OUTPUT says. The picture is nextPick's, else a plain 640x480 one. After
     * cancelNextPick it answers cancelled, once.
     */
    private void answerPicker(Intent asked) {
        if (cancelNext) {
            cancelNext = false;
            shadowOf(top()).receiveResult(asked, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent wanted = Intent.ACTION_CHOOSER.equals(asked.getAction()) ? asked.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : asked;
        String action = wanted.getAction();
        boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(action) || String.valueOf(wanted.getType()).startsWith("video/");
        if (nextPick == null) {
            nextPick = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            nextPick.eraseColor(Color.rgb(40, 120, 200));
        }
        ContentResolver media = top().getContentResolver();
        Intent data = null;
        try {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                write(media, wanted.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), false);
            } else if (video || Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
                ContentValues row = new ContentValues();
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + outside.size() + (video ? ".mp4" : ".png"));
                row.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/png");
                row.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
                Uri uri = media.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
                write(media, uri, video);
                data = new Intent().setData(uri);
            } else {
                return;
            }
        } catch (Exception e) {
            throw new AssertionError("the picker could not write its answer", e);
        }
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, data);
    }

    /** The picture as a PNG, or a clip (its bytes stand for a recording). */
    private void write(ContentResolver media, Uri uri, boolean video) throws Exception {
        try (OutputStream out = media.openOutputStream(uri)) {
            if (video) {
                out.write(new byte[4096]);
            } else {
                nextPick.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private Intent nextStarted() {
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        pendingRequestCode = started.requestCode;
        return started.intent;
    }

    /** The root views on screen, topmost first: a showing popup, a showing dialog, the top Activity. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Finds a shown view by id name, tag or text. */
    public View find(String name) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
            View found = id == 0 ? null : findShown(root, v -> v.getId() == id);
            if (found == null) {
                found = findShown(root, v -> name.equals(v.getTag()) || v instanceof TextView && name.contentEquals(((TextView) v).getText()));
            }
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view " + name + " on screen:\n" + screen());
    }

    private static View findShown(View view, Predicate<View> wanted) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger goes down and up on the view's middle: the touch goes through its window, as on a device. */
    public void tap(String name) {
        View view = find(name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * A finger goes down on the view at (fromX, fromY) in its own pixels, or on its middle when
     * those are null, moves by dx, dy in a few steps and goes up, through its window.
     */
    public void drag(String name, float dx, float dy, Float fromX, Float fromY) {
        View view = find(name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + (fromX == null ? view.getWidth() / 2f : fromX);
        float y = at[1] + (fromY == null ? view.getHeight() / 2f : fromY);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, MotionEvent.ACTION_MOVE,
                    x + dx * step / 5, y + dy * step / 5, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 96, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
        settle();
    }

    /** Presses the Back key: its down and up go through the top window, as a device sends them. */
    public void back() {
        View root = roots().get(0).getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        settle();
    }

    /** What the screen shows: the top Activity's name and every shown text, with its id name. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== ").append(top().getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            describe(root, sb);
        }
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                String id = view.getId() > 0 ? idName(view) : null;
                sb.append("  ").append(id == null ? "" : "[" + id + "] ")
                        .append(view instanceof EditText ? "<" + text + ">" : text).append('\n');
            }
        }
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : "(html)";
            sb.append("  [web] ").append(url)
                    .append(web.getReloadInvocations() > 0 ? " reloaded " + web.getReloadInvocations() + "x" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), sb);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The first WebView on the top screen, or null. */
    public WebView webView() {
        return findWebView(top().getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page of the top WebView, which under Robolectric loads nothing: its last loaded URL
     * fetched through the stand-in with the headers it was loaded with, as the WebView would; a
     * page given its HTML directly (and no URL) is that HTML.
     */
    public String page() throws Exception {
        ShadowWebView web = shadowOf(webView());
        if (web.getLastLoadedUrl() == null && web.getLastLoadDataWithBaseURL() != null) {
            return web.getLastLoadDataWithBaseURL().data;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        if (web.getLastAdditionalHttpHeaders() != null) {
            web.getLastAdditionalHttpHeaders().forEach(conn::setRequestProperty);
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Plays the page's script: calls method(arg) on the JS bridge object the top WebView was given as name. */
    public void js(String name, String method, String arg) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface(name);
        bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
        settle();
    }

    /** Plays a tap on a link of the top WebView's page: its WebViewClient decides, asked as a WebView asks it, where it goes, else the WebView loads it. */
    public void link(String url) {
        WebView web = webView();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request)) {
            web.loadUrl(url);
        }
        settle();
    }

    /** Saves the top window as a PNG. */
    public void screenshot(File file) throws Exception {
        View root = roots().get(0).getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
