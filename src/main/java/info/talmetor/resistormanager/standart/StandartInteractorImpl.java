/*
 * Loads and saves the standard colour-band screen state through a SettingsWrapper created from the
 * application context. loadStandartState reads the marking, falling back to MARKING_STANDART_3NUM.
 * It then calls MainPresenter.loadParamListItem for all six slots, whatever the marking, each with
 * its own settings key and default arguments, and hands the map to the listener. saveStandartState
 * writes the marking and the JSON of all six slots.
 */
package info.talmetor.resistormanager.standart;

import info.talmetor.resistormanager.core.App;
import info.talmetor.resistormanager.core.Const;
import info.talmetor.resistormanager.core.SettingsWrapper;
import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.main.MainPresenter;
import info.talmetor.resistormanager.param.ParamListItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class StandartInteractorImpl implements StandartInteractor {

    private SettingsWrapper settingsWrapper;

    public StandartInteractorImpl() {

        Dbg.add('+', null);

        settingsWrapper = new SettingsWrapper(App.getAppContext());

        Dbg.add('-', null);
    }

    @Override
    public void loadStandartState(StandartInteractorListener listener) {

        Dbg.add('+', null);

        // A LinkedHashMap keeps entries in insertion order, which follows the order of the calls
        // below when each call adds its slot.
        Map<Integer, ParamListItem> paramsMap = new LinkedHashMap<>();

        int marking = settingsWrapper.getInt(SettingsWrapper.SETTING_STANDART_MARKING, Const.MARKING_STANDART_3NUM);

        // Digit slots default to Const.COLOR_BLACK with value 0. The multiplier defaults to
        // COLOR_SILVER, value 0.01 and a title of 0.01 followed by the ohm sign. Tolerance
        // defaults to COLOR_ORANGE titled ±0.05 %, and the temperature coefficient to COLOR_GRAY
        // titled ±1 ppm/°C.
        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                Const.RESISTOR_TYPE_STANDART,
                SettingsWrapper.SETTING_STANDART_RESISTANCE_1,
                Const.COLOR_BLACK,
                "0",
                0.0d,
                "0",
                Const.PARAM_TYPE_RESISTANCE_1);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                Const.RESISTOR_TYPE_STANDART,
                SettingsWrapper.SETTING_STANDART_RESISTANCE_2,
                Const.COLOR_BLACK,
                "0",
                0.0d,
                "0",
                Const.PARAM_TYPE_RESISTANCE_2);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                Const.RESISTOR_TYPE_STANDART,
                SettingsWrapper.SETTING_STANDART_RESISTANCE_3,
                Const.COLOR_BLACK,
                "0",
                0.0d,
                "0",
                Const.PARAM_TYPE_RESISTANCE_3);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                Const.RESISTOR_TYPE_STANDART,
                SettingsWrapper.SETTING_STANDART_MULTIPLIER,
                Const.COLOR_SILVER,
                "0",
                0.01d,
                "0.01 \u03a9",
                Const.PARAM_TYPE_MULTIPLIER);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                Const.RESISTOR_TYPE_STANDART,
                SettingsWrapper.SETTING_STANDART_TOLERANCE,
                Const.COLOR_ORANGE,
                "0",
                0d,
                "\u00b10.05 %",
                Const.PARAM_TYPE_TOLERANCE);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                Const.RESISTOR_TYPE_STANDART,
                SettingsWrapper.SETTING_STANDART_TEMP_KOEF,
                Const.COLOR_GRAY,
                "0",
                0d,
                "\u00b11 ppm/\u00b0C",
                Const.PARAM_TYPE_TEMP_KOEF);

        // With a null listener the loaded map is dropped.
        if (listener != null)
            listener.loadStandartStateFinished(marking, paramsMap);

        Dbg.add('-', null);
    }

    /**
     * Unlike the SMD save, every slot is written whatever the marking. So paramsMap must hold all
     * six param types, even for three bands. A missing one makes get return null and toJson throw,
     * after the marking has already been written.
     */
    @Override
    public void saveStandartState(int marking, Map<Integer, ParamListItem> paramsMap) {

        Dbg.add('+', null);

        settingsWrapper.setInt(SettingsWrapper.SETTING_STANDART_MARKING, marking);

        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_1, paramsMap.get(Const.PARAM_TYPE_RESISTANCE_1).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_2, paramsMap.get(Const.PARAM_TYPE_RESISTANCE_2).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_3, paramsMap.get(Const.PARAM_TYPE_RESISTANCE_3).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_MULTIPLIER, paramsMap.get(Const.PARAM_TYPE_MULTIPLIER).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_TOLERANCE, paramsMap.get(Const.PARAM_TYPE_TOLERANCE).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_TEMP_KOEF, paramsMap.get(Const.PARAM_TYPE_TEMP_KOEF).toJson());

        Dbg.add('-', null);
    }
}
