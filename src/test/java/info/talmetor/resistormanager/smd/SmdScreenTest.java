/*
 * Drives the SMD screen through the real activity and chooser for the three-digit, four-digit and
 * EIA markings. It checks which slots each marking shows, the code and value after each pick, how
 * R moves the decimal point and turns the multiplier into a digit, and the chooser's row counts.
 * Each marking keeps its own picks, and these survive leaving the screen and a restart.
 */
package info.talmetor.resistormanager.smd;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.main.MainActivity;
import info.talmetor.resistormanager.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The SMD screen, used as a user does: the app's switch, radio buttons, slot buttons and code labels, the chooser's grid. */
@RunWith(RobolectricTestRunner.class)
public class SmdScreenTest {

    private static final String OHM = "\u03a9";

    /**
     * Launches and switches to SMD. The choice is stored, so later launches in the same test open
     * on SMD too.
     */
    private static ActivityController<MainActivity> smd() throws Exception {
        ActivityController<MainActivity> controller = Screen.launch();
        Screen.click(controller.get(), R.id.rbSmd_MainActivity);
        return controller;
    }

    private static void assertShown(MainActivity a, String code, String value) {
        // Labels of slots a marking does not use hold empty text, so three-digit 4, 7, 2 reads
        // "472" even though the third label is still counted.
        assertEquals(code, Screen.text(a, R.id.tvResistance1_SmdFragment) + Screen.text(a, R.id.tvResistance2_SmdFragment)
                + Screen.text(a, R.id.tvResistance3_SmdFragment) + Screen.text(a, R.id.tvMultiplier_SmdFragment));
        assertEquals(value, Screen.text(a, R.id.tvResult_SmdFragment));
    }

    /**
     * An unused slot's button stays INVISIBLE and keeps its place, while its label is GONE.
     */
    private static void assertSlots(MainActivity a, int button2, int label2, int button3, int label3) {
        assertEquals(button2, Screen.visibility(a, R.id.btnResistance2_SmdFragment));
        assertEquals(label2, Screen.visibility(a, R.id.tvResistance2_SmdFragment));
        assertEquals(button3, Screen.visibility(a, R.id.btnResistance3_SmdFragment));
        assertEquals(label3, Screen.visibility(a, R.id.tvResistance3_SmdFragment));
    }

    @Test
    public void markingShowsSlotsAndSwitchesBetweenDigitsAndEia() throws Exception {
        MainActivity a = smd().get();
        // The default is three-digit marking: the second slot is shown and the third hidden.
        assertSlots(a, VISIBLE, VISIBLE, INVISIBLE, GONE);
        Screen.pick(a, R.id.btnResistance1_SmdFragment, "4");
        Screen.pick(a, R.id.btnResistance2_SmdFragment, "7");
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "2");
        // 472 is 47 × 10² = 4700 Ω, shown as 4.7 KΩ.
        assertShown(a, "472", "4.7 K" + OHM);

        Screen.click(a, R.id.rb4_smdFragment);
        assertSlots(a, VISIBLE, VISIBLE, VISIBLE, VISIBLE);
        // 4702 reads as 470 × 10² = 47 000 Ω.
        assertShown(a, "4702", "47 K" + OHM);

        Screen.click(a, R.id.rbEia_SmdFragment);
        // EIA uses one two-digit code and a letter, so both middle slots are out.
        assertSlots(a, INVISIBLE, GONE, INVISIBLE, GONE);
        // Code 01 stands for 100, so the default letter Z here scales by 0.001 and gives 0.1 Ω.
        assertShown(a, "01Z", "0.1 " + OHM);
        Screen.pick(a, R.id.btnResistance1_SmdFragment, "02");
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "A");
        // Code 02 gives 102 Ω under letter A.
        assertShown(a, "02A", "102 " + OHM);

        Screen.click(a, R.id.rb3_SmdFragment);
        assertSlots(a, VISIBLE, VISIBLE, INVISIBLE, GONE);
        // Each marking keeps its own picks: back on three digits 472 returns, and EIA then shows
        // 02A again.
        assertShown(a, "472", "4.7 K" + OHM);
        Screen.click(a, R.id.rbEia_SmdFragment);
        assertShown(a, "02A", "102 " + OHM);
    }

    @Test
    public void digitCodesWithAndWithoutR() throws Exception {
        MainActivity a = smd().get();
        Screen.click(a, R.id.tvResistance1_SmdFragment);
        // Eleven rows, R first and then 0 to 9.
        assertEquals(11, Screen.rowCount(a));
        assertEquals("R", Screen.text(Screen.row(a, 0), R.id.tvPrimary_SmdListItem));
        assertEquals("9", Screen.text(Screen.row(a, 10), R.id.tvPrimary_SmdListItem));
        Screen.pickRow(a, "4");
        Screen.pick(a, R.id.tvResistance2_SmdFragment, "7");
        Screen.click(a, R.id.tvMultiplier_SmdFragment);
        // With no R in the code, multiplier row 3 reads 1 KΩ, so the rows are powers of ten.
        assertEquals("1 K" + OHM, Screen.text(Screen.row(a, 3), R.id.tvSecondary_SmdListItem));
        Screen.pickRow(a, "2");
        assertEquals("100 " + OHM, Screen.text(a, R.id.btnMultiplier_SmdFragment));
        assertShown(a, "472", "4.7 K" + OHM);

        Screen.pick(a, R.id.btnResistance2_SmdFragment, "R");
        Screen.click(a, R.id.btnMultiplier_SmdFragment);
        // With R in the second slot the same row reads just 3, because the multiplier becomes a
        // third digit: 4R7 is 4.7 Ω.
        assertEquals("3", Screen.text(Screen.row(a, 3), R.id.tvSecondary_SmdListItem));
        Screen.pickRow(a, "7");
        assertShown(a, "4R7", "4.7 " + OHM);

        Screen.click(a, R.id.rb4_smdFragment);
        Screen.pick(a, R.id.btnResistance1_SmdFragment, "1");
        // R can sit in only one slot, so picking it for slot 3 turns the R in slot 2 into 0.
        Screen.pick(a, R.id.btnResistance3_SmdFragment, "R");
        assertEquals("1", Screen.text(a, R.id.btnResistance1_SmdFragment));
        assertEquals("0", Screen.text(a, R.id.btnResistance2_SmdFragment));
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "0");
        // 10R0 reads as 10.0 Ω.
        assertShown(a, "10R0", "10 " + OHM);

        Screen.pick(a, R.id.btnResistance3_SmdFragment, "0");
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "2");
        // With no R the last slot is an exponent again: 100 × 10² = 10 KΩ.
        assertShown(a, "1002", "10 K" + OHM);
    }

    @Test
    public void rPositionSetsTheDividerAndTheMultiplierFollowsIt() throws Exception {
        MainActivity a = smd().get();
        Screen.pick(a, R.id.btnResistance1_SmdFragment, "R");
        Screen.pick(a, R.id.btnResistance2_SmdFragment, "4");
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "7");
        // R47 reads as 0.47 Ω.
        assertShown(a, "R47", "0.47 " + OHM);

        Screen.click(a, R.id.rb4_smdFragment);
        Screen.pick(a, R.id.btnResistance3_SmdFragment, "7");
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "0");
        // R470 reads as 0.470 Ω.
        assertShown(a, "R470", "0.47 " + OHM);
        Screen.pick(a, R.id.btnResistance2_SmdFragment, "R");
        // Picking R for slot 2 turns slot 1's R into 0, so the code becomes 0R70, which is 0.70 Ω.
        assertEquals("0", Screen.text(a, R.id.btnResistance1_SmdFragment));
        assertShown(a, "0R70", "0.7 " + OHM);
        Screen.pick(a, R.id.btnResistance1_SmdFragment, "4");
        assertShown(a, "4R70", "4.7 " + OHM);

        Screen.pick(a, R.id.btnResistance2_SmdFragment, "7");
        // Once no slot holds R, the multiplier button shows a title again: 10⁰ = 1 Ω, and 477 × 1
        // = 477 Ω.
        assertEquals("1 " + OHM, Screen.text(a, R.id.btnMultiplier_SmdFragment));
        assertShown(a, "4770", "477 " + OHM);
        Screen.pick(a, R.id.btnResistance3_SmdFragment, "R");
        // With R back in slot 3 the multiplier button shows its digit, 0, and 47R0 reads as 47.0
        // Ω.
        assertEquals("0", Screen.text(a, R.id.btnMultiplier_SmdFragment));
        assertShown(a, "47R0", "47 " + OHM);

        Screen.click(a, R.id.rb3_SmdFragment);
        // On three digits the code is 470, which is 47 × 10⁰ = 47 Ω. Going back to four digits
        // restores 47R0.
        assertEquals("1 " + OHM, Screen.text(a, R.id.btnMultiplier_SmdFragment));
        assertShown(a, "470", "47 " + OHM);
        Screen.click(a, R.id.rb4_smdFragment);
        assertShown(a, "47R0", "47 " + OHM);
    }

    @Test
    public void eiaCodeAndLetter() throws Exception {
        MainActivity a = smd().get();
        Screen.click(a, R.id.rbEia_SmdFragment);
        Screen.click(a, R.id.tvResistance1_SmdFragment);
        // There are 96 codes, and the last row's value reads 976.
        assertEquals(96, Screen.rowCount(a));
        assertEquals("976", Screen.text(Screen.row(a, 95), R.id.tvSecondary_SmdListItem));
        Screen.pickRow(a, "01");
        Screen.click(a, R.id.btnMultiplier_SmdFragment);
        // There are twelve letters, the last being F.
        assertEquals(12, Screen.rowCount(a));
        assertEquals("F", Screen.text(Screen.row(a, 11), R.id.tvPrimary_SmdListItem));
        Screen.pickRow(a, "C");
        // 01C is 100 × 100 = 10 KΩ.
        assertShown(a, "01C", "10 K" + OHM);

        Screen.pick(a, R.id.btnResistance1_SmdFragment, "68");
        Screen.pick(a, R.id.tvMultiplier_SmdFragment, "X");
        // EIA code 68 is 499, and under X it gives 49.9 Ω.
        assertShown(a, "68X", "49.9 " + OHM);
    }

    @Test
    public void markingAndSlotsAreKeptWhenScreenIsLeftAndAfterRestart() throws Exception {
        ActivityController<MainActivity> controller = smd();
        MainActivity a = controller.get();
        Screen.click(a, R.id.rb4_smdFragment);
        Screen.pick(a, R.id.btnResistance1_SmdFragment, "4");
        Screen.pick(a, R.id.btnResistance2_SmdFragment, "R");
        Screen.pick(a, R.id.btnResistance3_SmdFragment, "7");
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "5");
        // 4R75 reads as 4.75 Ω.
        assertShown(a, "4R75", "4.75 " + OHM);

        Screen.click(a, R.id.rbStandart_MainActivity);
        // Leaving and coming back puts a new SMD fragment in the container, so marking and slots
        // must come from what was kept, not from the old views.
        Screen.click(a, R.id.rbSmd_MainActivity);
        assertTrue(((RadioButton) a.findViewById(R.id.rb4_smdFragment)).isChecked());
        assertShown(a, "4R75", "4.75 " + OHM);
        controller.pause().stop().destroy();

        controller = Screen.launch();
        a = controller.get();
        assertTrue(((RadioButton) a.findViewById(R.id.rb4_smdFragment)).isChecked());
        assertShown(a, "4R75", "4.75 " + OHM);
        Screen.click(a, R.id.rbEia_SmdFragment);
        Screen.pick(a, R.id.btnResistance1_SmdFragment, "68");
        Screen.pick(a, R.id.btnMultiplier_SmdFragment, "X");
        controller.pause().stop().destroy();

        // The EIA picks are kept as well, and the four-digit picks stay as they were.
        a = Screen.launch().get();
        assertTrue(((RadioButton) a.findViewById(R.id.rbEia_SmdFragment)).isChecked());
        assertShown(a, "68X", "49.9 " + OHM);
        Screen.click(a, R.id.rb4_smdFragment);
        assertShown(a, "4R75", "4.75 " + OHM);
    }
}
