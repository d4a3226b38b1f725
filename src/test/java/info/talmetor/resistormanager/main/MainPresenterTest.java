/*
 * Checks the presenter's unit-scaled title formatter directly. It also checks, through a launched
 * screen, how stored colour-band items that fail to parse fall back to their defaults.
 */
package info.talmetor.resistormanager.main;

import static org.junit.Assert.assertEquals;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.core.SettingsWrapper;
import info.talmetor.resistormanager.param.ParamListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    @Test
    public void titlesUseTheLargestUnitAndDropTrailingZeros() {
        // 999 stays in Ω and 1000 is the first value in KΩ. The pattern keeps at most six
        // decimals, so 49.900000000000006 rounds to 49.9.
        String[][] cases = {
                {"0", "0 \u03a9"}, {"0.001", "0.001 \u03a9"}, {"0.47", "0.47 \u03a9"}, {"4.7", "4.7 \u03a9"},
                {"49.900000000000006", "49.9 \u03a9"}, {"999", "999 \u03a9"}, {"1000", "1 K\u03a9"},
                {"4700", "4.7 K\u03a9"}, {"49900", "49.9 K\u03a9"}, {"1234", "1.234 K\u03a9"},
                {"1e6", "1 M\u03a9"}, {"1e8", "100 M\u03a9"}, {"1e9", "1 G\u03a9"}};
        for (String[] c : cases)
            assertEquals(c[0], c[1], MainPresenter.getMultiplyTitleByValue(Double.parseDouble(c[0])));
    }

    @Test
    public void storedBandsThatAreNotItemsFallBackToTheirDefaults() throws Exception {
        SettingsWrapper settings = new SettingsWrapper(RuntimeEnvironment.getApplication());
        // Cut-off JSON and an object with only some fields must both yield the default item, shown
        // as "0". The multiplier, stored as a full item, shows as saved, and the result stays 0 Ω
        // because both digits fell back to zero.
        settings.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_1, "{\"color\":3");
        settings.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_2, "{\"color\":3,\"code\":\"Red\"}");
        settings.setString(SettingsWrapper.SETTING_STANDART_MULTIPLIER, new ParamListItem(4, 5, "Yellow", 10_000.0, "10 K\u03a9").toJson());

        MainActivity a = Screen.launch().get();
        assertEquals("0", Screen.text(a, R.id.btnResistance1_StandartFragment));
        assertEquals("0", Screen.text(a, R.id.btnResistance2_StandartFragment));
        assertEquals("10 K\u03a9", Screen.text(a, R.id.btnMultiplier_StandartFragment));
        assertEquals("0 \u03a9", Screen.text(a, R.id.tvResult_StandartFragment));
    }
}
