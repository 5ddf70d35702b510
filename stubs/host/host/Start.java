/*
 * The start command (see README): starts the backend stand-in, points the app at it, launches
 * the launcher activity SplashScreen under Robolectric, follows the started activities until
 * MainActivity shows, prints the activity, its title and the texts on screen, and writes
 * target/start.png. Run: mvn -q test -Dtest=host.Start
 */
package host;

import android.app.Activity;
import android.provider.Settings;

import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        try {
            backend.pointAppHere();
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "device-1");
            System.out.println("Backend stand-in at " + backend.address());
            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            show(splash);
            MainActivity main = Driver.follow(splash, MainActivity.class, 30000);
            Driver.settle(2000);
            show(main);
            Driver.screenshot(main, "target/start.png");
            System.out.println("Screenshot: target/start.png");
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Texts on screen: " + Driver.texts(activity.getWindow().getDecorView()));
    }
}
