/*
 * Loads and saves the SMD screen state through a SettingsWrapper created from the application
 * context. loadSmdState chooses a marking. It then fills a LinkedHashMap keyed by param type
 * through MainPresenter.loadParamListItem, giving one settings key and a set of default arguments
 * per slot, and passes the map to the listener. saveSmdState writes the marking, then the JSON of
 * each slot in the same branch. Numeric and EIA slots use separate settings keys, so saving one
 * set leaves the other set's stored values alone.
 */
package info.talmetor.resistormanager.smd;

import info.talmetor.resistormanager.core.App;
import info.talmetor.resistormanager.core.Const;
import info.talmetor.resistormanager.core.SettingsWrapper;
import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.main.MainPresenter;
import info.talmetor.resistormanager.param.ParamListItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class SmdInteractorImpl implements SmdInteractor {

    private SettingsWrapper settingsWrapper;

    public SmdInteractorImpl() {

        Dbg.add('+', null);

        settingsWrapper = new SettingsWrapper(App.getAppContext());

        Dbg.add('-', null);
    }

    /**
     * On reset the marking comes from smdMarkingDefault, and the listener receives -1 in its
     * place. Otherwise the stored marking is used, falling back to MARKING_SMD_3NUM. The same
     * loadParamListItem calls with the same keys run in both cases. A marking that is neither in
     * MARKING_SMD_NUMS nor equal to MARKING_SMD_EIA adds nothing, so the listener gets an empty
     * map.
     */
    @Override
    public void loadSmdState(SmdInteractorListener listener, boolean isSmdResetState, int smdMarkingDefault) {

        Dbg.add('+', null);

        Map<Integer, ParamListItem> paramsMap = new LinkedHashMap<>();

        //читаем выбранную маркировку
        int marking = isSmdResetState ? smdMarkingDefault : settingsWrapper.getInt(SettingsWrapper.SETTING_SMD_MARKING, Const.MARKING_SMD_3NUM);

        // Digit markings use four slots. The multiplier defaults to value 1.0 with the title 1
        // followed by the ohm sign. The three digits default to code "0", value 0 and title "0".
        if (Const.MARKING_SMD_NUMS.contains(marking)) {

            //сопротивление задается значащими цифрами и множителем

            MainPresenter.loadParamListItem(settingsWrapper,
                    paramsMap,
                    Const.RESISTOR_TYPE_SMD,
                    SettingsWrapper.SETTING_SMD_NUM_MULTIPLIER,
                    -1,
                    "0",
                    1.0d,
                    "1\u03a9",
                    Const.PARAM_TYPE_MULTIPLIER);

            MainPresenter.loadParamListItem(settingsWrapper,
                    paramsMap,
                    Const.RESISTOR_TYPE_SMD,
                    SettingsWrapper.SETTING_SMD_NUM_RESISTANCE_1,
                    -1,
                    "0",
                    0.0d,
                    "0",
                    Const.PARAM_TYPE_RESISTANCE_1);

            MainPresenter.loadParamListItem(settingsWrapper,
                    paramsMap,
                    Const.RESISTOR_TYPE_SMD,
                    SettingsWrapper.SETTING_SMD_NUM_RESISTANCE_2,
                    -1,
                    "0",
                    0.0d,
                    "0",
                    Const.PARAM_TYPE_RESISTANCE_2);

            MainPresenter.loadParamListItem(settingsWrapper,
                    paramsMap,
                    Const.RESISTOR_TYPE_SMD,
                    SettingsWrapper.SETTING_SMD_NUM_RESISTANCE_3,
                    -1,
                    "0",
                    0.0d,
                    "0",
                    Const.PARAM_TYPE_RESISTANCE_3);

        } else if (marking == Const.MARKING_SMD_EIA) {

            // EIA markings use two slots. The code slot defaults to code "01" with value
            // Const.EIA96_CODE[1] and that value as its title. The multiplier defaults to the
            // letter "Z", which needs EIA96_MULTIPLIER to hold an entry for "Z", because
            // doubleValue is called on whatever get returns.
            MainPresenter.loadParamListItem(settingsWrapper,
                    paramsMap,
                    Const.RESISTOR_TYPE_SMD,
                    SettingsWrapper.SETTING_SMD_EIA_RESISTANCE_1,
                    -1,
                    "01",
                    Const.EIA96_CODE[1],
                    String.valueOf(Const.EIA96_CODE[1]),
                    Const.PARAM_TYPE_RESISTANCE_1);

            MainPresenter.loadParamListItem(settingsWrapper,
                    paramsMap,
                    Const.RESISTOR_TYPE_SMD,
                    SettingsWrapper.SETTING_SMD_EIA_MULTIPLIER,
                    -1,
                    "Z",
                    Const.EIA96_MULTIPLIER.get("Z").doubleValue(),
                    String.valueOf(Const.EIA96_MULTIPLIER.get("Z")) + "\u03a9",
                    Const.PARAM_TYPE_MULTIPLIER);
        }

        if (listener != null)
            listener.loadSmdStateFinished(isSmdResetState ? -1 : marking, paramsMap);

        Dbg.add('-', null);
    }

    /**
     * paramsMap must hold an item for every param type of the marking's branch. A missing one
     * makes get return null and toJson throw, after the marking has already been written. A
     * marking in neither branch stores only the marking itself.
     */
    @Override
    public void saveSmdState(int marking,
                             Map<Integer, ParamListItem> paramsMap) {

        Dbg.add('+', null);

        settingsWrapper.setInt(SettingsWrapper.SETTING_SMD_MARKING, marking);

        if (Const.MARKING_SMD_NUMS.contains(marking)) {

            //на сопротивление заданное цифрами и множителем
            settingsWrapper.setString(SettingsWrapper.SETTING_SMD_NUM_RESISTANCE_1, paramsMap.get(Const.PARAM_TYPE_RESISTANCE_1).toJson());
            settingsWrapper.setString(SettingsWrapper.SETTING_SMD_NUM_RESISTANCE_2, paramsMap.get(Const.PARAM_TYPE_RESISTANCE_2).toJson());
            settingsWrapper.setString(SettingsWrapper.SETTING_SMD_NUM_RESISTANCE_3, paramsMap.get(Const.PARAM_TYPE_RESISTANCE_3).toJson());
            settingsWrapper.setString(SettingsWrapper.SETTING_SMD_NUM_MULTIPLIER, paramsMap.get(Const.PARAM_TYPE_MULTIPLIER).toJson());

        } else if (marking == Const.MARKING_SMD_EIA) {

            //на сопротивление заданное кодом
            settingsWrapper.setString(SettingsWrapper.SETTING_SMD_EIA_RESISTANCE_1, paramsMap.get(Const.PARAM_TYPE_RESISTANCE_1).toJson());
            settingsWrapper.setString(SettingsWrapper.SETTING_SMD_EIA_MULTIPLIER, paramsMap.get(Const.PARAM_TYPE_MULTIPLIER).toJson());
        }

        Dbg.add('-', null);
    }
}
