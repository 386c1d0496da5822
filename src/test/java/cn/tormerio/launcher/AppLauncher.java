package cn.tormerio.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric, its host here. Arguments are key=value pairs:
 *   steps=tap:TEXT_OR_ID;type:ID=TEXT;back;wait:MS   the user's steps, in order (also push:T,TAB,KEY=BODY;notification;
 *                                                     pick:FILE;server:off;server:on)
 *   lat=38.4872 lon=106.2309                          the device's location
 *   server=off                                        do not start the replacement server in-process
 *   home=layout8                                      the home page layout instead of project.json's "homePage"
 *   more=layout3                                      the More page layout instead of project.json's "more" className
 *   out=target/app-shots                              where the PNG of each step goes
 * After the start and after each step it prints the screen's visible text and saves a PNG.
 */
public class AppLauncher {

    public static void main(String[] args) {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                System.setProperty("app." + arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread is no daemon: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
