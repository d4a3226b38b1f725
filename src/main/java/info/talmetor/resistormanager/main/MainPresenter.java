package info.talmetor.resistormanager.main;

import info.talmetor.resistormanager.core.SettingsWrapper;
import info.talmetor.resistormanager.param.ParamListItem;
import info.talmetor.resistormanager.smd.SmdView;
import info.talmetor.resistormanager.standart.StandartView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

/**
 * What the activity, both resistor screens and the choose-param dialog tell the presenter.
 */
public interface MainPresenter {

    void onMainViewAttached(MainView mainView);

    void onMainViewDetached();

    void onStandartViewAttached(StandartView standartView);

    void onStandartViewDetached();

    void onSmdViewAttached(SmdView smdView);

    void onSmdViewDetached();

    void onViewMarkingChange(int resistorType, int markingType);

    void onParamButtonClicked(int resistorType, int paramType, int markingType);

    void onParamSelected(int resistorType, int paramType, int markingType, ParamListItem paramItem);

    /**
     * Puts under paramType the item stored as JSON under key, or, when nothing valid is stored
     * there, a new item made of the given defaults.
     */
    static void loadParamListItem(SettingsWrapper settingsWrapper,
                                  Map<Integer, ParamListItem> paramsMap,
                                  int resistorType,
                                  String key,
                                  int color,
                                  String code,
                                  double value,
                                  String valueTitle,
                                  int paramType) {
        String json = settingsWrapper.getString(key, null);
        ParamListItem paramItem = json != null ? ParamListItem.fromJson(json) : null;
        if (paramItem == null)
            paramItem = new ParamListItem(0, color, code, value, valueTitle);
        paramsMap.put(paramType, paramItem);
    }

    /**
     * The value in Ω, KΩ, MΩ or GΩ, trailing zeros dropped: 4700 gives "4.7 KΩ".
     */
    static String getMultiplyTitleByValue(double value) {
        String unit = "\u03a9";
        if (value >= 1_000_000_000.0) {
            value /= 1_000_000_000.0;
            unit = "G" + unit;
        } else if (value >= 1_000_000.0) {
            value /= 1_000_000.0;
            unit = "M" + unit;
        } else if (value >= 1_000.0) {
            value /= 1_000.0;
            unit = "K" + unit;
        }
        return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + " " + unit;
    }
}
