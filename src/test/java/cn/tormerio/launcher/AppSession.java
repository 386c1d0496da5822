/*
 * Runs one scripted session of the app under Robolectric and reports each screen it reaches.
 * System properties set the server state, the device location, the home layout and a
 * semicolon-separated list of steps. Each step is sent to an AppDriver action, and show then
 * prints the current activity, its texts and any new toast, and saves a numbered screenshot. The
 * static toasts counter carries across the show calls, so each toast is reported once. The driver
 * must be started before any step runs and is stopped after the last one.
 */
package cn.tormerio.launcher;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * One run of the app for AppLauncher (not a test: surefire does not pick it up by name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        // Screenshots go to target/app-shots unless app.out names another directory.
        File out = new File(System.getProperty("app.out", "target/app-shots"));
        // The server is on unless app.server is exactly "off", so leaving the property out means
        // on. app.home and app.more are passed through as they are, and either may be null.
        driver.start(!"off".equals(System.getProperty("app.server")),
                Double.parseDouble(System.getProperty("app.lat", "38.4872")),
                Double.parseDouble(System.getProperty("app.lon", "106.2309")), System.getProperty("app.home"),
                System.getProperty("app.more"));
        // Settling first lets the opening screen be reported as step 0.
        driver.settle();
        show(driver, out, 0, "start");
        String steps = System.getProperty("app.steps", "");
        int n = 0;
        // An empty app.steps splits to a single "", which the length check skips, so the session
        // reports only step 0. Blank entries from ";;" or a trailing ";" are skipped the same way.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.length() == 0) {
                continue;
            }
            // Only real steps are counted, so screenshot numbers follow the steps in order with no
            // gaps.
            n++;
            if (step.equals("back")) {
                driver.back();
            } else if (step.startsWith("tap:")) {
                driver.tap(step.substring(4));
            } else if (step.startsWith("type:")) {
                // The split limit of 2 keeps any later "=" inside the typed text. "type:name" with
                // no "=" types an empty string.
                String[] field = step.substring(5).split("=", 2);
                driver.type(field[0], field.length > 1 ? field[1] : "");
            } else if (step.startsWith("push:")) {
                // push:TYPE,TABID,KEY=BODY (TYPE 1 notice, 2 chat, 3 form reply; TABID and KEY may be empty)
                String[] head = step.substring(5).split("=", 2)[0].split(",", -1);
                // For example, "push:1,10002,=会員日" gives head ["1","10002",""], so type 1, tab id
                // "10002", a null key and the body after the first "=". The -1 split limit keeps
                // the empty trailing field, so an empty KEY becomes null instead of being dropped.
                cn.tormerio.apn.client.PushChannel.deliver(AppDriver.app(), head.length > 1 && head[1].length() > 0 ? head[1] : null,
                        Integer.parseInt(head[0]), step.split("=", 2)[1], head.length > 2 && head[2].length() > 0 ? head[2] : null);
                driver.settle();
            } else if (step.startsWith("pick:")) {
                driver.pick(new File(step.substring(5)));
            } else if (step.equals("server:off") || step.equals("server:on")) {
                driver.network(step.equals("server:on"));
                driver.settle();
            } else if (step.equals("notification")) {
                driver.tapNotification();
            } else if (step.startsWith("wait:")) {
                // Each settle stands for up to 3000 ms. wait:7000 settles at t = 0, 3000 and 6000,
                // three times in all, while wait:0 does not settle at all.
                long ms = Long.parseLong(step.substring(5));
                for (long t = 0; t < ms; t += 3000) {
                    driver.settle();
                }
            } else {
                // An unrecognised step stops the whole run instead of being skipped.
                throw new IllegalArgumentException("unknown step: " + step);
            }
            show(driver, out, n, step);
        }
        driver.stop();
    }

    /**
     * Number of toasts already reported. It is static, so it persists across every show call in
     * the run.
     */
    private static int toasts;

    private static void show(AppDriver driver, File out, int n, String step) throws Exception {
        System.out.println("== " + n + ": " + step + " ==");
        // After the app has finished there is no activity, so nothing is printed and no screenshot
        // is taken for that step.
        if (driver.activity() == null) {
            System.out.println("(the app has finished)");
            return;
        }
        System.out.println("[" + driver.activity().getClass().getSimpleName() + "]");
        // Continuation lines of a multi-line text are indented to match its first line.
        for (String text : driver.texts()) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        // Only a toast newer than the last reported one is printed. The count is compared instead
        // of the text, so a repeat of the same message still shows.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  (toast: " + AppDriver.toast() + ")");
        }
        File png = new File(out, "step" + n + ".png");
        driver.screenshot(png);
        System.out.println("  (screen: " + png + ")");
    }
}
