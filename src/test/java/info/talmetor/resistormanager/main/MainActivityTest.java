/*
 * Starts the app through its launcher entry and checks that it opens on the colour-band screen
 * with the app context, temp directory and crash handler set up. It also checks that the
 * radio-button choice of screen is stored and shown again when the activity is launched anew.
 * Which screen is up is judged by which result view exists, since the container holds one fragment
 * at a time.
 */
package info.talmetor.resistormanager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.core.App;
import info.talmetor.resistormanager.core.exception.ExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsOnColourBands() throws Exception {
        MainActivity activity = Screen.launch().get();
        Screen.print(activity);
        assertNotNull(App.getAppContext());
        assertNotNull(App.getTmpFilesDir());
        // The app's own handler must be the default once launched.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertEquals("0 \u03a9", Screen.text(activity, R.id.tvResult_StandartFragment));
    }

    @Test
    public void chosenScreenIsShownAgainAtNextStart() throws Exception {
        ActivityController<MainActivity> controller = Screen.launch();
        Screen.click(controller.get(), R.id.rbSmd_MainActivity);
        assertNotNull(controller.get().findViewById(R.id.tvResult_SmdFragment));
        assertNull(controller.get().findViewById(R.id.tvResult_StandartFragment));
        // Destroying and launching anew leaves only the stored setting to carry the choice.
        controller.pause().stop().destroy();

        MainActivity activity = Screen.launch().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbSmd_MainActivity)).isChecked());
        assertEquals("0 \u03a9", Screen.text(activity, R.id.tvResult_SmdFragment));

        Screen.click(activity, R.id.rbStandart_MainActivity);
        assertNotNull(activity.findViewById(R.id.tvResult_StandartFragment));
        assertNull(activity.findViewById(R.id.tvResult_SmdFragment));
    }
}
