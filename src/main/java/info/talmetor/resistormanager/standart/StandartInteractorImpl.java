package info.talmetor.resistormanager.standart;

import info.talmetor.resistormanager.core.App;
import info.talmetor.resistormanager.core.SettingsWrapper;
import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.main.MainPresenter;
import info.talmetor.resistormanager.param.ParamListItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores the marking as an int under "standartMarking" and each param as JSON under its own key.
 */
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

        Map<Integer, ParamListItem> paramsMap = new LinkedHashMap<>();

        // Falls back to 1, the 3-band marking, if nothing was saved.
        int marking = settingsWrapper.getInt(SettingsWrapper.SETTING_STANDART_MARKING, 1);

        // All six params are loaded whatever the marking, so values of hidden bands survive a
        // change of band count. Keys 1..6 match the fragment's param types.
        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                1,
                SettingsWrapper.SETTING_STANDART_RESISTANCE_1,
                1,
                "0",
                0.0d,
                "0",
                1);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                1,
                SettingsWrapper.SETTING_STANDART_RESISTANCE_2,
                1,
                "0",
                0.0d,
                "0",
                2);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                1,
                SettingsWrapper.SETTING_STANDART_RESISTANCE_3,
                1,
                "0",
                0.0d,
                "0",
                3);

        // Defaults: multiplier 0.01 Ω, tolerance ±0.05 %, TCR ±1 ppm/°C.
        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                1,
                SettingsWrapper.SETTING_STANDART_MULTIPLIER,
                12,
                "0",
                0.01d,
                "0.01 \u03a9",
                4);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                1,
                SettingsWrapper.SETTING_STANDART_TOLERANCE,
                4,
                "0",
                0d,
                "\u00b10.05 %",
                5);

        MainPresenter.loadParamListItem(settingsWrapper,
                paramsMap,
                1,
                SettingsWrapper.SETTING_STANDART_TEMP_KOEF,
                9,
                "0",
                0d,
                "\u00b11 ppm/\u00b0C",
                6);

        // With a null listener the loaded state is dropped.
        if (listener != null)
            listener.loadStandartStateFinished(marking, paramsMap);

        Dbg.add('-', null);
    }

    @Override
    public void saveStandartState(int marking, Map<Integer, ParamListItem> paramsMap) {

        Dbg.add('+', null);

        settingsWrapper.setInt(SettingsWrapper.SETTING_STANDART_MARKING, marking);

        // paramsMap must hold keys 1..6; all six are written whatever the marking.
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_1, paramsMap.get(1).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_2, paramsMap.get(2).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_RESISTANCE_3, paramsMap.get(3).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_MULTIPLIER, paramsMap.get(4).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_TOLERANCE, paramsMap.get(5).toJson());
        settingsWrapper.setString(SettingsWrapper.SETTING_STANDART_TEMP_KOEF, paramsMap.get(6).toJson());

        Dbg.add('-', null);
    }
}
