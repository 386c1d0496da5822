package cn.tormerio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.AppsSplashActivity;
import stubserver.BackendServer;

/**
 * The host's part for the app under Robolectric: starts the app from its launcher activity, starts every activity and
 * service the app asks for, gives the device a location, lets the main looper run while HTTP answers arrive, and
 * taps, types, goes back, reads the screen and saves it as a PNG. Used by the launcher and by the tests.
 */
public class AppDriver {
    public static final int SERVER_PORT = 18123;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** Activities started inside another one (LocalActivityManager). */
    private final List<Activity> embedded = new ArrayList<Activity>();
    private BackendServer server;
    /** Intents the app handed to other apps (browser, dialer, camera, share...), in order. */
    public final List<Intent> externalIntents = new ArrayList<Intent>();

    /** Starts the replacement server (when asked), sets the location and launches the splash activity. */
    public AppDriver start(boolean withServer, double latitude, double longitude) {
        return start(withServer, latitude, longitude, null);
    }

    /** As start above, with the project config's home layout ("homePage", e.g. "layout8") set as read; null keeps it. */
    public AppDriver start(boolean withServer, double latitude, double longitude, String homePage) {
        return start(withServer, latitude, longitude, homePage, null);
    }

    /** As start above, also with the More page's layout ("more"'s className, e.g. "layout3") set as read; null keeps it. */
    public AppDriver start(boolean withServer, double latitude, double longitude, String homePage, String moreLayout) {
        resetSingletons();
        try {
            Field field = AppsProjectInfo.class.getDeclaredField("config");
            field.setAccessible(true);
            JSONObject config = (JSONObject) field.get(AppsProjectInfo.getInstance(app()));
            if (homePage != null) {
                config.put("homePage", homePage);
            }
            if (moreLayout != null) {
                config.getJSONObject("more").put("className", "cn.tormerio.shell.more." + moreLayout + ".MoreL"
                        + moreLayout.substring(1) + "Fragment");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        network(withServer);
        setLocation(latitude, longitude);
        mountStorage();
        supportEmbeddedActivities();
        launch(new Intent(app(), AppsSplashActivity.class));
        return this;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        stack.clear();
        network(false);
    }

    /** The device has (true) or loses (false) its network: the replacement server starts, from its seed, or stops. */
    public void network(boolean on) {
        if (on && server == null) {
            server = BackendServer.start(SERVER_PORT);
        } else if (!on && server != null) {
            server.stop();
            server = null;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the device a location the way an emulator would. */
    public static void setLocation(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, location);
            shadowOf(lm).simulateLocation(location);
        }
    }

    /**
     * A device with its SD card in, and a media scanner: Intent asks it for a content Uri of a camera's output file
     * (for an app that targets an SDK below 30), and it answers the file's own Uri.
     */
    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentProvider mediaScanner = new ContentProvider() {
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle answer = new Bundle();
                answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return answer;
            }

            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        mediaScanner.attachInfo(app(), media);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaScanner);
    }

    /**
     * What a device gives an activity that embeds others (LocalActivityManager, as home layout 14 does) and that
     * Robolectric's activity thread lacks: a system context, no SDK-sandbox lookup, and getParent() answering the
     * parent that attach() was given.
     */
    private void supportEmbeddedActivities() {
        try {
            ActivityThread thread = ActivityThread.currentActivityThread();
            Field systemContext = ActivityThread.class.getDeclaredField("mSystemContext");
            systemContext.setAccessible(true);
            if (systemContext.get(thread) == null) {
                systemContext.set(thread, ((ContextWrapper) app()).getBaseContext());
            }
            FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
            flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            Field featureFlags = Flags.class.getDeclaredField("FEATURE_FLAGS");
            featureFlags.setAccessible(true);
            featureFlags.set(null, flags);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                try {
                    Field parent = Activity.class.getDeclaredField("mParent");
                    parent.setAccessible(true);
                    if (parent.get(activity) != null) {
                        shadowOf(activity).setParent((Activity) parent.get(activity));
                        embedded.add(activity);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The app keeps process-wide singletons; a new app in the same JVM starts them afresh. */
    private static void resetSingletons() {
        String[] classes = { "cn.tormerio.base.vo.AppsDataInfo", "cn.tormerio.base.vo.AppsProjectInfo",
                "cn.tormerio.base.vo.AppsPasswordInfo", "cn.tormerio.base.utilities.LocalImageLoader",
                "cn.tormerio.apn.client.MessageDatabaseHelper" };
        for (String name : classes) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (Exception e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("(no such activity: " + intent.getComponent() + ")");
        }
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            System.out.println("(no such service: " + intent.getComponent() + ")");
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity on top, or null when the app has finished. */
    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** The fragment that the activity on top (an AppsFragmentActivity) shows. */
    public AppsFragment current() {
        return ((AppsFragmentActivity) activity()).GetCurrentFragment();
    }

    /** Whether a shown view reads exactly text. */
    public boolean shows(String text) {
        return texts().contains(text);
    }

    /** Rows of a list, its header and footer left out. */
    public int rows(String listId) {
        ListView list = (ListView) byId(listId);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Lets the app run: the main looper, delayed messages, HTTP answers, started activities and services. */
    public void settle() {
        for (int round = 0; round < 30; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try {
                Thread.sleep(round < 10 ? 30 : 15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            startService(intent);
        }
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("(the app asks another app for " + intent.getAction() + " " + intent.getData() + ")");
                externalIntents.add(intent);
                continue;
            }
            launch(intent);
        }
        for (Activity child : embedded) {
            // Activity.finish() of an embedded activity finishes its parent on a device
            if (child.isFinishing() && !child.getParent().isFinishing()) {
                child.getParent().finishFromChild(child);
            }
        }
        while (!stack.isEmpty() && top().get().isFinishing()) {
            top().pause().stop().destroy();
            stack.remove(stack.size() - 1);
            if (!stack.isEmpty()) {
                top().restart().resume();
            }
        }
    }

    /** Visible windows, the activity first and dialogs above it. */
    public List<View> windows() {
        List<View> roots = new ArrayList<View>();
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && !roots.contains(decor)) {
                roots.add(decor);
            }
        }
        return roots;
    }

    /** Texts of the visible text views, window by window. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // the HTML it loaded, as text (nothing draws a WebView here)
            text = Html.fromHtml(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).toString()
                    .replaceAll("\\s*\n\\s*", "\n");
        }
        if (text != null && text.toString().trim().length() > 0) {
            texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Finds a shown view by its id name, topmost window first. */
    public View byId(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findId(roots.get(i), id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The first shown view with this id, also inside embedded activities' windows (findViewById stops at them). */
    private static View findId(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findId(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Finds a shown text view by its exact text, topmost window first. */
    public View byText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findText(roots.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view by id name or by text: list rows go through their list, other views to the nearest clickable one. */
    public void tap(String target) {
        View view = byText(target);
        if (view == null) {
            view = byIdOrNull(target);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing shown to tap: " + target);
        }
        click(view);
        settle();
    }

    private View byIdOrNull(String target) {
        int id = app().getResources().getIdentifier(target, "id", app().getPackageName());
        return id == 0 ? null : byId(target);
    }

    public static void click(View view) {
        for (View v = view;;) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(parent instanceof View)) {
                break;
            }
            v = (View) parent;
        }
        view.performClick();
    }

    /** Taps the newest notification the app posted (sends its content intent), as the user would in the status bar. */
    public void tapNotification() {
        List<android.app.Notification> posted = shadowOf((android.app.NotificationManager) app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (posted.isEmpty()) {
            throw new IllegalArgumentException("no notification to tap");
        }
        try {
            posted.get(posted.size() - 1).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /**
     * Answers the app's last request for a picture with this image file, as the gallery or the camera would: the
     * gallery's GET_CONTENT gets the file's Uri back, the camera's capture gets the file written where the app asked.
     */
    public void pick(File image) throws IOException {
        for (int i = externalIntents.size() - 1; i >= 0; i--) {
            Intent request = externalIntents.get(i);
            if (Intent.ACTION_GET_CONTENT.equals(request.getAction())
                    || MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    new File(output.getPath()).getParentFile().mkdirs();
                    Files.copy(image.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                shadowOf(activity()).receiveResult(request, Activity.RESULT_OK,
                        output != null ? null : new Intent().setData(Uri.fromFile(image)));
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("the app asked for no picture");
    }

    /** The text of the newest toast (AppsToast shows a text view of its own), or null when none has shown. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Types text into a field found by id name. */
    public void type(String idName, String text) {
        View view = byId(idName);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no field " + idName);
        }
        ((TextView) view).setText(text);
        settle();
    }

    /** Presses back: on the topmost dialog when one shows, else on the activity. */
    public void back() {
        List<Dialog> shown = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        if (!shown.isEmpty()) {
            shown.get(shown.size() - 1).onBackPressed();
        } else if (activity() != null) {
            activity().onBackPressed();
        }
        settle();
    }

    /** The user leaves the app (home key) and comes back to it: the activity on top stops, then restarts and resumes. */
    public void leaveAndReturn() {
        top().pause().stop().restart().resume();
        settle();
    }

    /** Views removed while their exit animation never ran would stay drawn: drop them. */
    private static void clearDisappearing(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                clearDisappearing(group.getChildAt(i));
            }
        }
    }

    /** The frame time that animations read, which only a real frame would set. */
    private static void setDrawingTime(View root) throws Exception {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        if (info != null) {
            Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, SystemClock.uptimeMillis());
        }
    }

    /** Saves the screen, dialogs drawn over the activity, as a PNG. */
    public void screenshot(File file) throws Exception {
        if (activity() == null) {
            return;
        }
        View decor = activity().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Nothing draws frames here, so view animations (the fragment slides) only run while drawn:
        // draw, let their time pass, and draw again so they end before the picture is taken.
        for (int i = 0; i < 3; i++) {
            for (View root : windows()) {
                clearDisappearing(root);
                setDrawingTime(root);
                root.draw(canvas);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        canvas.drawColor(Color.WHITE);
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            canvas.save();
            if (i > 0) {
                canvas.drawColor(0x66000000);
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            }
            setDrawingTime(root);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
