/*
 * Drives the colour-band screen through the real activity and chooser. It checks which band views
 * each band count shows, and what a pick sets on the band button, its colour strip and the result
 * line. It also checks how many rows each chooser offers, and that bands come back after switching
 * screens, after a restart and with the chooser open across recreation.
 */
package info.talmetor.resistormanager.standart;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.main.MainActivity;
import info.talmetor.resistormanager.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The colour-band screen, used as a user does: radio buttons, band buttons and strips, the chooser's rows. */
@RunWith(RobolectricTestRunner.class)
public class StandartScreenTest {

    private static final String OHM = "\u03a9";

    @Test
    public void bandCountShowsAndHidesBands() throws Exception {
        MainActivity a = Screen.launch().get();
        // Three bands is the default: the third strip is gone, its button kept INVISIBLE, and
        // there is no tolerance or TCR.
        assertBands(a, GONE, INVISIBLE, GONE, GONE);
        assertEquals("0 " + OHM, Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rb4_StandartFragment);
        assertBands(a, GONE, INVISIBLE, VISIBLE, GONE);
        // Four bands adds tolerance, whose default shows as ±0.05 %.
        assertEquals("0 " + OHM + ", \u00b10.05 %", Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rb5_StandartFragment);
        assertBands(a, VISIBLE, VISIBLE, VISIBLE, GONE);
        // Five bands adds the third digit.
        assertEquals("0 " + OHM + ", \u00b10.05 %", Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rb6_StandartFragment);
        assertBands(a, VISIBLE, VISIBLE, VISIBLE, VISIBLE);
        // Six bands adds TCR, whose default shows as ±1 ppm/°C.
        assertEquals("0 " + OHM + ", \u00b10.05 %, \u00b11 ppm/\u00b0C", Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rb3_StandartFragment);
        assertBands(a, GONE, INVISIBLE, GONE, GONE);
        assertEquals("0 " + OHM, Screen.text(a, R.id.tvResult_StandartFragment));
    }

    /**
     * The arguments are, in order, the third strip, the third button, the tolerance row and the
     * TCR row.
     */
    private static void assertBands(MainActivity a, int strip3, int button3, int tolerance, int tcr) {
        assertEquals(strip3, Screen.visibility(a, R.id.vResistance3_StandartFragment));
        assertEquals(button3, Screen.visibility(a, R.id.btnResistance3_StandartFragment));
        assertEquals(tolerance, Screen.visibility(a, R.id.llTolerance_StandartFragment));
        assertEquals(tcr, Screen.visibility(a, R.id.llTCR_StandartFragment));
    }

    @Test
    public void choosingBandsSetsButtonStripAndValue() throws Exception {
        MainActivity a = Screen.launch().get();
        Screen.click(a, R.id.vResistance1_StandartFragment);
        // There are ten digit rows, and row 1 is Brown for 1.
        assertEquals(10, Screen.rowCount(a));
        View brown = Screen.row(a, 1);
        assertEquals("Brown", Screen.text(brown, R.id.tvPrimary_SmdListItem));
        assertEquals("1", Screen.text(brown, R.id.tvSecondary_SmdListItem));
        // The row's swatch shows the colour's own resource colour.
        assertEquals(color(a, R.color.brown), Screen.color(brown.findViewById(R.id.vColor_ListItemSmdFragment)));
        Screen.pickRow(a, "Brown");

        assertEquals("1", Screen.text(a, R.id.btnResistance1_StandartFragment));
        assertEquals(color(a, R.color.brown), Screen.color(a.findViewById(R.id.vResistance1_StandartFragment)));
        Screen.pick(a, R.id.btnResistance2_StandartFragment, "Black");
        Screen.pick(a, R.id.btnMultiplier_StandartFragment, "Red");
        assertEquals("100 " + OHM, Screen.text(a, R.id.btnMultiplier_StandartFragment));
        assertEquals(color(a, R.color.red), Screen.color(a.findViewById(R.id.vMultiplier_StandartFragment)));
        // Brown 1, Black 0 and Red ×100 give 10 × 100 = 1 KΩ.
        assertEquals("1 K" + OHM, Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rb4_StandartFragment);
        Screen.pick(a, R.id.vTolerance_StandartFragment, "Gold");
        assertEquals(color(a, R.color.gold), Screen.color(a.findViewById(R.id.vTolerance_StandartFragment)));
        // Gold tolerance adds ±5 %.
        assertEquals("1 K" + OHM + ", \u00b15 %", Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.btnMultiplier_StandartFragment);
        // The multiplier chooser has twelve rows. Closing it with back changes nothing.
        assertEquals(12, Screen.rowCount(a));
        Screen.back(a);
        assertNull(Screen.chooser(a));
        assertEquals("1 K" + OHM + ", \u00b15 %", Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.btnTolerance_StandartFragment);
        // The tolerance chooser has eight rows and the TCR chooser nine.
        assertEquals(8, Screen.rowCount(a));
        Screen.pickRow(a, "Gold");
        Screen.click(a, R.id.rb6_StandartFragment);
        Screen.click(a, R.id.vTCR_StandartFragment);
        assertEquals(9, Screen.rowCount(a));
    }

    @Test
    public void thirdDigitAndTcrCountOnFiveAndSixBands() throws Exception {
        MainActivity a = Screen.launch().get();
        Screen.click(a, R.id.rb5_StandartFragment);
        Screen.pick(a, R.id.btnResistance1_StandartFragment, "Brown");
        Screen.pick(a, R.id.btnResistance2_StandartFragment, "Black");
        Screen.pick(a, R.id.btnResistance3_StandartFragment, "Black");
        Screen.pick(a, R.id.btnMultiplier_StandartFragment, "Brown");
        // Digits 1, 0, 0 and Brown ×10 give 100 × 10 = 1 KΩ.
        assertEquals("1 K" + OHM + ", \u00b10.05 %", Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rb6_StandartFragment);
        Screen.pick(a, R.id.btnResistance3_StandartFragment, "Yellow");
        Screen.pick(a, R.id.btnMultiplier_StandartFragment, "Silver");
        Screen.pick(a, R.id.btnTCR_StandartFragment, "Red");
        // Digits 104 under Silver ×0.01 give 1.04 Ω, and Red TCR adds ±50 ppm/°C.
        assertEquals("1.04 " + OHM + ", \u00b10.05 %, \u00b150 ppm/\u00b0C", Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rb4_StandartFragment);
        // Four bands drops the third digit: 10 × 0.01 = 0.1 Ω, with the tolerance kept.
        assertEquals("0.1 " + OHM + ", \u00b10.05 %", Screen.text(a, R.id.tvResult_StandartFragment));
    }

    @Test
    public void bandsAreKeptWhenScreenIsLeftAndAfterRestart() throws Exception {
        ActivityController<MainActivity> controller = Screen.launch();
        MainActivity a = controller.get();
        Screen.click(a, R.id.rb6_StandartFragment);
        Screen.pick(a, R.id.btnResistance1_StandartFragment, "Yellow");
        Screen.pick(a, R.id.btnResistance2_StandartFragment, "Violet");
        Screen.pick(a, R.id.btnResistance3_StandartFragment, "Black");
        Screen.pick(a, R.id.btnMultiplier_StandartFragment, "Orange");
        Screen.pick(a, R.id.btnTolerance_StandartFragment, "Brown");
        Screen.pick(a, R.id.btnTCR_StandartFragment, "Blue");
        // Digits 470 under Orange ×10³ give 470 KΩ, Brown tolerance is ±1 % and Blue TCR is ±10
        // ppm/°C.
        String shown = "470 K" + OHM + ", \u00b11 %, \u00b110 ppm/\u00b0C";
        assertEquals(shown, Screen.text(a, R.id.tvResult_StandartFragment));

        Screen.click(a, R.id.rbSmd_MainActivity);
        Screen.click(a, R.id.rbStandart_MainActivity);
        assertEquals(shown, Screen.text(a, R.id.tvResult_StandartFragment));
        controller.pause().stop().destroy();

        a = Screen.launch().get();
        assertTrue(((RadioButton) a.findViewById(R.id.rb6_StandartFragment)).isChecked());
        assertEquals(shown, Screen.text(a, R.id.tvResult_StandartFragment));
        // The button shows the digit, 7 for Violet.
        assertEquals("7", Screen.text(a, R.id.btnResistance2_StandartFragment));
        assertEquals(color(a, R.color.blue), Screen.color(a.findViewById(R.id.vTCR_StandartFragment)));
    }

    @Test
    public void chooserSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> controller = Screen.launch();
        // Black ×1 first, so the result is just the two digits: Red then gives 20 Ω.
        Screen.pick(controller.get(), R.id.btnMultiplier_StandartFragment, "Black");
        Screen.click(controller.get(), R.id.btnResistance1_StandartFragment);
        // The chooser is open during recreation. The dialog comes back from the fragment manager
        // and must still offer its ten rows and reach the new screen when a row is picked.
        controller.recreate();
        Screen.idle();
        MainActivity a = controller.get();
        assertEquals(10, Screen.rowCount(a));
        Screen.pickRow(a, "Red");
        assertNull(Screen.chooser(a));
        assertEquals("2", Screen.text(a, R.id.btnResistance1_StandartFragment));
        // Red 2, the second digit still 0, and ×1 give 20 Ω.
        assertEquals("20 " + OHM, Screen.text(a, R.id.tvResult_StandartFragment));
    }

    private static int color(MainActivity a, int id) {
        return ContextCompat.getColor(a, id);
    }
}
