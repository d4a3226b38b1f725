/*
 * Presenter for two resistor decoders: a colour-band one (Standart) and an SMD code one. It turns
 * the user's band or digit choices into a displayed resistance. When a view attaches, an
 * interactor loads its state, which comes back through the load...Finished callbacks; when the
 * view detaches, the state is saved. Each resistor kind has a marking type and a map from
 * parameter type to selected ParamListItem, and all calculation methods read these. A parameter
 * button builds an option list and asks MainView for a dialog; the chosen item returns via
 * onParamSelected, which updates the map, adjusts the SMD digits and multiplier, and redraws the
 * value.
 */
package info.talmetor.resistormanager.main;

import android.content.Context;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.core.App;
import info.talmetor.resistormanager.core.Const;
import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.param.ParamListItem;
import info.talmetor.resistormanager.smd.SmdInteractor;
import info.talmetor.resistormanager.smd.SmdInteractorImpl;
import info.talmetor.resistormanager.smd.SmdView;
import info.talmetor.resistormanager.standart.StandartInteractor;
import info.talmetor.resistormanager.standart.StandartInteractorImpl;
import info.talmetor.resistormanager.standart.StandartView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainPresenterImpl
        implements MainPresenter,
        StandartInteractor.StandartInteractorListener,
        SmdInteractor.SmdInteractorListener {

    /**
     * Each view reference is null while that view is detached, and every method that pushes
     * results to a view checks for null first.
     */
    private MainView mainView;
    private StandartView standartView;
    private SmdView smdView;

    /**
     * Created lazily on the first attach of the matching view if still absent.
     */
    private StandartInteractor standartInteractor;
    private SmdInteractor smdInteractor;

    /**
     * One of the Const.MARKING_STANDART_* values; it decides how many digit bands enter the
     * resistance and which extra titles are appended.
     */
    private int markingTypeStandart;
    /**
     * Selected item per Const.PARAM_TYPE_* key, empty until loading finishes; after that the
     * delivered map itself is stored and onParamSelected updates it in place.
     */
    private Map<Integer, ParamListItem> standartParams = new LinkedHashMap<>();

    /**
     * Starts at the int default 0 before any load, and keeps its value when a load reports -1.
     */
    private int markingTypeSmd;
    /**
     * For numeric markings, at most one resistance digit should hold "R", which getRDivider reads
     * as the position of the decimal point.
     */
    private Map<Integer, ParamListItem> smdParams = new LinkedHashMap<>();

    //*** MainPresenter ***

    @Override
    public void onMainViewAttached(MainView mainView) {
        Dbg.add('+', null);
        this.mainView = mainView;
        // Runs on every main attach, so any existing standard interactor is replaced by a new one.
        standartInteractor = new StandartInteractorImpl();
        Dbg.add('-', null);
    }

    @Override
    public void onMainViewDetached() {
        Dbg.add('+', null);
        // Only the view reference is dropped; the interactors and both parameter maps survive, so
        // a later attach continues from them.
        mainView = null;
        Dbg.add('-', null);
    }

    //*** StandartResistor ***

    @Override
    public void onStandartViewAttached(StandartView standartView) {
        Dbg.add('+', null);
        this.standartView = standartView;
        // Covers a standard view that attaches before any main view has created the interactor.
        if (standartInteractor == null)
            standartInteractor = new StandartInteractorImpl();
        // The result arrives through loadStandartStateFinished, which fills the view and computes
        // the value.
        standartInteractor.loadStandartState(this);
        Dbg.add('-', null);
    }

    @Override
    public void onStandartViewDetached() {
        Dbg.add('+', null);
        // Saving reads only the presenter's own marking type and map, so clearing the view first
        // does not change what is stored.
        standartView = null;
        saveStandartState();
        Dbg.add('-', null);
    }

    @Override
    public void loadStandartStateFinished(int markingType, Map<Integer, ParamListItem> paramItems) {
        Dbg.add('+', null);
        // A load that completes after the view has detached is discarded, and the previous marking
        // type and parameters stay as they were.
        if (standartView != null) {
            this.markingTypeStandart = markingType;
            standartView.setMarkingType(markingTypeStandart);
            // The map is replaced before the value is computed, so
            // calcAndPrintStandartResistorValue reads the loaded items.
            this.standartParams = paramItems;
            for (Map.Entry<Integer, ParamListItem> itemPair : paramItems.entrySet())
                standartView.setParamValue(itemPair.getKey(), itemPair.getValue());
            calcAndPrintStandartResistorValue();
        }
        Dbg.add('-', null);
    }

    private void calcAndPrintStandartResistorValue() {
        Dbg.add('+', null);
        String resistorValue = getStandartResistorValueTitle();
        if (standartView != null)
            standartView.setResistorValue(resistorValue);
        Dbg.add('-', null);
    }

    private void saveStandartState() {
        Dbg.add('+', null);
        // Needs standartInteractor to exist, which holds once the main or the standard view has
        // attached.
        standartInteractor.saveStandartState(markingTypeStandart, standartParams);
        Dbg.add('-', null);
    }

    /**
     * Builds the resistance text with getMultiplyTitleByValue. It adds the tolerance title for
     * MARKING_STANDART_4NUM and 5NUM, and tolerance plus temperature coefficient for 6NUM; any
     * other marking shows the resistance alone. The needed entries must be present in
     * standartParams.
     */
    private String getStandartResistorValueTitle() {
        Dbg.add('+', null);
        double standartResistorResistance = getStandartResistorResistance();
        String standartResistorValueTitle = MainPresenter.getMultiplyTitleByValue(standartResistorResistance);
        if (markingTypeStandart == Const.MARKING_STANDART_4NUM || markingTypeStandart == Const.MARKING_STANDART_5NUM)
            standartResistorValueTitle += ", " + standartParams.get(Const.PARAM_TYPE_TOLERANCE).getValueTitle();
        if (markingTypeStandart == Const.MARKING_STANDART_6NUM)
            standartResistorValueTitle += ", " + standartParams.get(Const.PARAM_TYPE_TOLERANCE).getValueTitle() + ", " + standartParams.get(Const.PARAM_TYPE_TEMP_KOEF).getValueTitle();
        Dbg.add('-', null);
        return standartResistorValueTitle;
    }

    /**
     * Builds the significant digits as a decimal number, then scales it by the multiplier value.
     * Example: brown 1, black 0 and a red multiplier (100) in 4NUM give (1*10+0)*100 = 1000;
     * adding a green third digit 5 in 5NUM gives (10*10+5)*100 = 10500.
     */
    private double getStandartResistorResistance() {
        Dbg.add('+', null);
        double result = standartParams.get(Const.PARAM_TYPE_RESISTANCE_1).getValue() * 10.0 + standartParams.get(Const.PARAM_TYPE_RESISTANCE_2).getValue();
        // третья цифра есть только в маркировках 3 и 4
        if (markingTypeStandart == Const.MARKING_STANDART_5NUM || markingTypeStandart == Const.MARKING_STANDART_6NUM)
            result = result * 10.0 + standartParams.get(Const.PARAM_TYPE_RESISTANCE_3).getValue();
        result *= standartParams.get(Const.PARAM_TYPE_MULTIPLIER).getValue();
        Dbg.add('-', null);
        return result;
    }

    //*** SmdResistor ***

    @Override
    public void onSmdViewAttached(SmdView smdView) {
        Dbg.add('+', null);
        this.smdView = smdView;
        // onSmdViewDetached and onViewMarkingChange use smdInteractor without a null check, so
        // this attach must run before either of them.
        if (smdInteractor == null)
            smdInteractor = new SmdInteractorImpl();
        // On the first attach markingTypeSmd is still 0; the answer comes back through
        // loadSmdStateFinished.
        smdInteractor.loadSmdState(this, false, markingTypeSmd);
        Dbg.add('-', null);
    }

    @Override
    public void onSmdViewDetached() {
        Dbg.add('+', null);
        smdView = null;
        // Saves under whichever marking type is active when the view detaches.
        smdInteractor.saveSmdState(markingTypeSmd, smdParams);
        Dbg.add('-', null);
    }

    @Override
    public void loadSmdStateFinished(int markingType, Map<Integer, ParamListItem> paramItems) {
        Dbg.add('+', null);
        if (smdView != null) {
            // -1 means no marking type was supplied, so the current type and the view's marking
            // display are kept, while the parameters are still replaced.
            if (markingType != -1) {
                this.markingTypeSmd = markingType;
                smdView.setMarkingType(markingTypeSmd);
            }
            this.smdParams = paramItems;
            for (Map.Entry<Integer, ParamListItem> itemPair : paramItems.entrySet())
                smdView.setParamValue(itemPair.getKey(), itemPair.getValue());
            calcAndPrintSmdResistorValue();
        }
        Dbg.add('-', null);
    }

    /**
     * param2 is filled for MARKING_SMD_3NUM and 4NUM, and param3 only for 4NUM; any other marking
     * sends just the first code and the multiplier code, with empty strings between.
     */
    private void calcAndPrintSmdResistorValue() {
        Dbg.add('+', null);
        if (smdView != null) {
            String param2 = "";
            String param3 = "";
            String param1 = String.valueOf(smdParams.get(Const.PARAM_TYPE_RESISTANCE_1).getCode());
            if (markingTypeSmd == Const.MARKING_SMD_3NUM) {
                param2 = String.valueOf(smdParams.get(Const.PARAM_TYPE_RESISTANCE_2).getCode());
            } else if (markingTypeSmd == Const.MARKING_SMD_4NUM) {
                param2 = String.valueOf(smdParams.get(Const.PARAM_TYPE_RESISTANCE_2).getCode());
                param3 = String.valueOf(smdParams.get(Const.PARAM_TYPE_RESISTANCE_3).getCode());
            }
            String param4 = String.valueOf(smdParams.get(Const.PARAM_TYPE_MULTIPLIER).getCode());
            smdView.setResistorCode(param1, param2, param3, param4);
            String resistorValue = getSmdResistorValueTitle();
            smdView.setResistorValue(resistorValue);
        }
        Dbg.add('-', null);
    }

    private String getSmdResistorValueTitle() {
        Dbg.add('+', null);
        double resistorResistance = getSmdResistorResistance();
        String resistorResistanceTitle = MainPresenter.getMultiplyTitleByValue(resistorResistance);
        Dbg.add('-', null);
        return resistorResistanceTitle;
    }

    /**
     * There are two paths. With an R (divider not -1), the digits are concatenated and divided,
     * e.g. 4,R,7 gives 47 / 10 = 4.7. Otherwise the significant digits are multiplied by the
     * multiplier value, e.g. 4,7,2 in 3NUM gives 47 * 10^2 = 4700. Markings other than 3NUM and
     * 4NUM use only the first item's value times the multiplier value.
     */
    private double getSmdResistorResistance() {
        Dbg.add('+', null);
        double result;
        int divider = getRDivider();
        if (divider != -1) {
            double resistance = getRResistance();
            result = resistance / divider;
        } else {
            result =  smdParams.get(Const.PARAM_TYPE_RESISTANCE_1).getValue();
            if (markingTypeSmd == Const.MARKING_SMD_3NUM)
                result = result * 10.0 + smdParams.get(Const.PARAM_TYPE_RESISTANCE_2).getValue();
            else if (markingTypeSmd == Const.MARKING_SMD_4NUM)
                result = (result * 10.0 + smdParams.get(Const.PARAM_TYPE_RESISTANCE_2).getValue()) * 10.0 + smdParams.get(Const.PARAM_TYPE_RESISTANCE_3).getValue();
            result = result * smdParams.get(Const.PARAM_TYPE_MULTIPLIER).getValue();
        }
        Dbg.add('-', null);
        return result;
    }

    /**
     * Concatenates, in order, the digits of the non-R items: first, second, third
     * (MARKING_SMD_4NUM only), then the multiplier, whose value fixParamMultiplier sets to the
     * plain digit while an R is present. Missing entries are skipped. Example: R,4,7 in 3NUM gives
     * 47, and getRDivider returns 100, so the result is 0.47.
     */
    private int getRResistance() {
        Dbg.add('+', null);
        int result = 0;
        if (smdParams.get(Const.PARAM_TYPE_RESISTANCE_1) != null && !"R".equals(smdParams.get(Const.PARAM_TYPE_RESISTANCE_1).getCode()))
            result = result + (int) smdParams.get(Const.PARAM_TYPE_RESISTANCE_1).getValue();
        if (smdParams.get(Const.PARAM_TYPE_RESISTANCE_2) != null && !"R".equals(smdParams.get(Const.PARAM_TYPE_RESISTANCE_2).getCode()))
            result = result * 10 + (int) smdParams.get(Const.PARAM_TYPE_RESISTANCE_2).getValue();
        if (smdParams.get(Const.PARAM_TYPE_RESISTANCE_3) != null && !"R".equals(smdParams.get(Const.PARAM_TYPE_RESISTANCE_3).getCode()) && markingTypeSmd == Const.MARKING_SMD_4NUM)
            result = result * 10 + (int) smdParams.get(Const.PARAM_TYPE_RESISTANCE_3).getValue();
        if (smdParams.get(Const.PARAM_TYPE_MULTIPLIER) != null && !"R".equals(smdParams.get(Const.PARAM_TYPE_MULTIPLIER).getCode()))
            result = result * 10 + (int) smdParams.get(Const.PARAM_TYPE_MULTIPLIER).getValue();
        Dbg.add('-', null);
        return result;
    }

    //*** Dialog Params ***

    @Override
    public void onViewMarkingChange(int resistorType, int markingType) {
        Dbg.add('+', "resistorType=" + resistorType + "|markingType=" + markingType);
        // Only the value is recomputed; the map is kept, and items for bands the new marking does
        // not use simply stay unused.
        if (resistorType == Const.RESISTOR_TYPE_STANDART) {
            markingTypeStandart = markingType;
            calcAndPrintStandartResistorValue();
        } else if (resistorType == Const.RESISTOR_TYPE_SMD) {
            int previousMarkingTypeSmd = markingTypeSmd;
            // Saved before markingTypeSmd changes, so the parameters are stored under the marking
            // type they were chosen for.
            smdInteractor.saveSmdState(markingTypeSmd, smdParams);
            markingTypeSmd = markingType;
            // если тип маркировки был изменён с одного маркирования цифрами на другое маркирование цифрами, то не загружаем параметры из БД,
            // если тип маркировки был изменён на маркировку EIA96 или наоборот - загружаем параметры
            // (с таким подходом можно не хранить параметры для каждого типа маркировки цифрами отдельно, а использовать общие)
            if ((Const.MARKING_SMD_NUMS.contains(markingTypeSmd) && previousMarkingTypeSmd == Const.MARKING_SMD_EIA)
                    || (markingTypeSmd == Const.MARKING_SMD_EIA && Const.MARKING_SMD_NUMS.contains(previousMarkingTypeSmd)))
                smdInteractor.loadSmdState(this, true, markingType);
            // Re-derives the multiplier for the new marking. For example, switching from 3NUM to
            // 4NUM brings an R in the third digit into play, which changes getRDivider and so
            // whether the multiplier means N or 10^N.
            fixParamMultiplier();
            calcAndPrintSmdResistorValue();
        }
        Dbg.add('-', null);
    }

    @Override
    public void onParamButtonClicked(int resistorType, int paramType, int markingType) {
        Dbg.add('+', "resistorType=" + resistorType + "|paramType=" + paramType + "|markingType=" + markingType);
        // Without a main view there is nothing to show a dialog on, so no list is built.
        if (mainView == null)
            return;
        Context context = App.getAppContext();
        // Stays empty for any resistor or parameter type not handled below, and the dialog is
        // still requested with that empty list.
        List<ParamListItem> paramItems = new ArrayList<>();
        // наполняем dialog данными
        if (resistorType == Const.RESISTOR_TYPE_STANDART) {
            // The same ten digit colours serve every digit band, and there are twelve multipliers
            // from 0.01 to 10^9. Tolerance and temperature coefficient entries carry value 0.0
            // because only their titles enter the result text.
            switch (paramType) {
                case Const.PARAM_TYPE_RESISTANCE_1:
                case Const.PARAM_TYPE_RESISTANCE_2:
                case Const.PARAM_TYPE_RESISTANCE_3:
                    paramItems.add(new ParamListItem(0, 1, context.getString(R.string.black), 0.0, "0"));
                    paramItems.add(new ParamListItem(1, 2, context.getString(R.string.brown), 1.0, "1"));
                    paramItems.add(new ParamListItem(2, 3, context.getString(R.string.red), 2.0, "2"));
                    paramItems.add(new ParamListItem(3, 4, context.getString(R.string.orange), 3.0, "3"));
                    paramItems.add(new ParamListItem(4, 5, context.getString(R.string.yellow), 4.0, "4"));
                    paramItems.add(new ParamListItem(5, 6, context.getString(R.string.green), 5.0, "5"));
                    paramItems.add(new ParamListItem(6, 7, context.getString(R.string.blue), 6.0, "6"));
                    paramItems.add(new ParamListItem(7, 8, context.getString(R.string.violet), 7.0, "7"));
                    paramItems.add(new ParamListItem(8, 9, context.getString(R.string.gray), 8.0, "8"));
                    paramItems.add(new ParamListItem(9, 10, context.getString(R.string.white), 9.0, "9"));
                    break;
                case Const.PARAM_TYPE_MULTIPLIER:
                    paramItems.add(new ParamListItem(0, 12, context.getString(R.string.silver), 0.01, "0.01 Ω"));
                    paramItems.add(new ParamListItem(1, 11, context.getString(R.string.gold), 0.1, "0.1 Ω"));
                    paramItems.add(new ParamListItem(2, 1, context.getString(R.string.black), 1.0, "1 Ω"));
                    paramItems.add(new ParamListItem(3, 2, context.getString(R.string.brown), 10.0, "10 Ω"));
                    paramItems.add(new ParamListItem(4, 3, context.getString(R.string.red), 100.0, "100 Ω"));
                    paramItems.add(new ParamListItem(5, 4, context.getString(R.string.orange), 1_000.0, "1 KΩ"));
                    paramItems.add(new ParamListItem(6, 5, context.getString(R.string.yellow), 10_000.0, "10 KΩ"));
                    paramItems.add(new ParamListItem(7, 6, context.getString(R.string.green), 100_000.0, "100 KΩ"));
                    paramItems.add(new ParamListItem(8, 7, context.getString(R.string.blue), 1_000_000.0, "1 MΩ"));
                    paramItems.add(new ParamListItem(9, 8, context.getString(R.string.violet), 10_000_000.0, "10 MΩ"));
                    paramItems.add(new ParamListItem(10, 9, context.getString(R.string.gray), 100_000_000.0, "100 MΩ"));
                    paramItems.add(new ParamListItem(11, 10, context.getString(R.string.white),  1_000_000_000.0, "1 GΩ"));
                    break;
                case Const.PARAM_TYPE_TOLERANCE:
                    paramItems.add(new ParamListItem(0, 4, context.getString(R.string.orange),  0.0, "±0.05 %"));
                    paramItems.add(new ParamListItem(1, 8, context.getString(R.string.violet),  0.0, "±0.1 %"));
                    paramItems.add(new ParamListItem(2, 7, context.getString(R.string.blue),    0.0, "±0.25%"));
                    paramItems.add(new ParamListItem(3, 6, context.getString(R.string.green),   0.0, "±0.5 %"));
                    paramItems.add(new ParamListItem(4, 2, context.getString(R.string.brown),   0.0, "±1 %"));
                    paramItems.add(new ParamListItem(5, 3, context.getString(R.string.red),     0.0, "±2 %"));
                    paramItems.add(new ParamListItem(6, 11, context.getString(R.string.gold),    0.0, "±5 %"));
                    paramItems.add(new ParamListItem(7, 12, context.getString(R.string.silver),  0.0, "±10 %"));
                    break;
                case Const.PARAM_TYPE_TEMP_KOEF:
                    paramItems.add(new ParamListItem(0, 9, context.getString(R.string.gray),  0.0, "±1 ppm/°C"));
                    paramItems.add(new ParamListItem(1, 8, context.getString(R.string.violet),  0.0, "±5 ppm/°C"));
                    paramItems.add(new ParamListItem(2, 7, context.getString(R.string.blue),  0.0, "±10 ppm/°C"));
                    paramItems.add(new ParamListItem(3, 4, context.getString(R.string.orange),  0.0, "±15 ppm/°C"));
                    paramItems.add(new ParamListItem(4, 6, context.getString(R.string.green),  0.0, "±20 ppm/°C"));
                    paramItems.add(new ParamListItem(5, 5, context.getString(R.string.yellow),  0.0, "±25 ppm/°C"));
                    paramItems.add(new ParamListItem(6, 3, context.getString(R.string.red),  0.0, "±50 ppm/°C"));
                    paramItems.add(new ParamListItem(7, 2, context.getString(R.string.brown),  0.0, "±100 ppm/°C"));
                    paramItems.add(new ParamListItem(8, 1, context.getString(R.string.black),  0.0, "±250 ppm/°C"));
                    break;
            }
        } else if (resistorType == Const.RESISTOR_TYPE_SMD) {
            switch (paramType) {
                case Const.PARAM_TYPE_RESISTANCE_1:
                case Const.PARAM_TYPE_RESISTANCE_2:
                case Const.PARAM_TYPE_RESISTANCE_3:
                    // "R" comes first, so the digits 0 to 9 sit at list positions 1 to 10.
                    if (Const.MARKING_SMD_NUMS.contains(markingType)) {
                        paramItems.add(new ParamListItem(0, 0, "R", 0.1, "."));
                        for (int i = 0; i <= 9; i++)
                            paramItems.add(new ParamListItem(i + 1, 0, String.valueOf(i), i, String.valueOf(i)));
                    } else if (markingType == Const.MARKING_SMD_EIA) {
                        // Values come from Const.EIA96_CODE at indices 1 to 96, while list
                        // positions run from 0 to 95.
                        for (int i = 1; i <= 96; i++)
                            paramItems.add(new ParamListItem(i - 1, 0, String.format(Locale.getDefault(), "%02d", i), Const.EIA96_CODE[i],  String.valueOf(Const.EIA96_CODE[i])));
                    }
                    break;
                case Const.PARAM_TYPE_MULTIPLIER:
                    if (Const.MARKING_SMD_NUMS.contains(markingType)) {
                        // With an R already chosen, an entry's value is the digit itself;
                        // otherwise it is 10^i, so digit 3 means 3 or 1000. fixParamMultiplier
                        // applies the same rule when an R is added or removed later.
                        int divider = getRDivider();
                        if (divider != -1) {
                            for (int i = 0; i <= 9; i++)
                                paramItems.add(new ParamListItem(i, 0, String.valueOf(i), i, String.valueOf(i)));
                        } else {
                            for (int i = 0; i <= 9; i++)
                                paramItems.add(new ParamListItem(i, 0, String.valueOf(i), Math.pow(10.0, i), MainPresenter.getMultiplyTitleByValue(Math.pow(10.0, i))));
                        }
                    } else if (markingType == Const.MARKING_SMD_EIA) {
                        int i = 0;
                        // Entries follow the iteration order of Const.EIA96_MULTIPLIER and are
                        // numbered from 0.
                        for (Map.Entry<String, Double> pair : Const.EIA96_MULTIPLIER.entrySet()) {
                            paramItems.add(new ParamListItem(i, 0, pair.getKey(), pair.getValue(), MainPresenter.getMultiplyTitleByValue(pair.getValue())));
                            i++;
                        }
                    }
                    break;
            }
        }
        // показываем пользователю dialog
        mainView.showParamDialog(resistorType, paramType, markingType, paramItems);
        Dbg.add('-', null);
    }

    @Override
    public void onParamSelected(int resistorType, int paramType, int markingType, ParamListItem paramItem) {
        Dbg.add('+', "resistorType=" + resistorType + "|paramType=" + paramType + "|markingType=" + markingType + "paramItem=" + paramItem);
        // устанавливаем значение дополнительной надписи и расчитываем общее значение сопротивления и устанавливаем
        if (resistorType == Const.RESISTOR_TYPE_STANDART) {
            // Replaces the previous item for this parameter type; standard selections need no
            // further adjustment.
            standartParams.put(paramType, paramItem);
            if (standartView != null)
                standartView.setParamValue(paramType, paramItem);
            calcAndPrintStandartResistorValue();
        } else if (resistorType == Const.RESISTOR_TYPE_SMD) {
            // Stored first, so the R clearing and the multiplier fix below read the new choice.
            smdParams.put(paramType, paramItem);
            // если первая или вторая или третья цифра является буквой 'R' (десятичный разделитель),
            // то 'R' в остальных из этих цифр заменяется на 0
            if ((paramType == Const.PARAM_TYPE_RESISTANCE_1 || paramType == Const.PARAM_TYPE_RESISTANCE_2 || paramType == Const.PARAM_TYPE_RESISTANCE_3)
                    && "R".equals(paramItem.getCode())) {
                // Runs before the multiplier fix because getRDivider takes the first R in position
                // order, and only the newly chosen R should remain.
                clearResistanceRFromAllButThis(paramType);
            }
            // исправляем множитель, если он не в формате EIA96:
            // без 'R' множитель равен 10^N, с 'R' - это просто цифра N
            fixParamMultiplier();
            if (smdView != null)
                smdView.setParamValue(paramType, paramItem);
            calcAndPrintSmdResistorValue();
        }
        Dbg.add('-', null);
    }

    /**
     * Rewrites the multiplier item to match the current R state; EIA multipliers are left as
     * chosen. Without R, digit code N becomes value 10^N with a formatted title; with R it becomes
     * value N titled by its code, so code "3" gives 1000 or 3. Every SMD choice and marking change
     * calls it because adding or removing an R flips this meaning. The entry must exist and its
     * code must parse as an integer.
     */
    private void fixParamMultiplier() {
        Dbg.add('+', null);
        Dbg.add('+', "markingTypeSmd = " + markingTypeSmd);
        if (markingTypeSmd == Const.MARKING_SMD_EIA)
            return;
        ParamListItem paramMultiplier = smdParams.get(Const.PARAM_TYPE_MULTIPLIER);
        Dbg.add('+', "paramMultiplier=" + paramMultiplier.toString());
        ParamListItem fixedParam;
        if (getRDivider() == -1) {
            int powerNum = Integer.valueOf(paramMultiplier.getCode());
            double value = Math.pow(10.0, powerNum);
            fixedParam = new ParamListItem(0, 0, String.valueOf(powerNum), value, MainPresenter.getMultiplyTitleByValue(value));
        } else {
            fixedParam = new ParamListItem(0, 0, paramMultiplier.getCode(), Double.valueOf(paramMultiplier.getCode()), paramMultiplier.getCode());
        }
        smdParams.put(Const.PARAM_TYPE_MULTIPLIER, fixedParam);
        if (smdView != null)
            smdView.setParamValue(Const.PARAM_TYPE_MULTIPLIER, fixedParam);
        Dbg.add('-', null);
    }

    /**
     * Returns the power of ten that divides the concatenated digits, or -1 for EIA or when no
     * digit holds R. Earlier positions win: R first gives 100, second 10, third 1 (third counts
     * only in 4NUM). 4NUM multiplies by 10 because it concatenates one more digit, e.g. 1R00 gives
     * 100, and 100 / 100 = 1.0.
     */
    private int getRDivider() {
        Dbg.add('+', null);
        int result = -1;
        if (markingTypeSmd == Const.MARKING_SMD_EIA)
            return result;
        ParamListItem param1 = smdParams.get(Const.PARAM_TYPE_RESISTANCE_1);
        ParamListItem param2 = smdParams.get(Const.PARAM_TYPE_RESISTANCE_2);
        ParamListItem param3 = smdParams.get(Const.PARAM_TYPE_RESISTANCE_3);
        if (param1 != null && "R".equals(param1.getCode()))
            result = 100;
        else if (param2 != null && "R".equals(param2.getCode()))
            result = 10;
        else if (param3 != null && "R".equals(param3.getCode()) && markingTypeSmd == Const.MARKING_SMD_4NUM)
            result = 1;
        if (result != -1 && markingTypeSmd == Const.MARKING_SMD_4NUM)
            result = result * 10;
        Dbg.add('-', "result=" + result);
        return result;
    }

    /**
     * Turns an R in the other two digit positions into 0, so at most one R remains.
     */
    private void clearResistanceRFromAllButThis(int paramType) {
        Dbg.add('+', "paramType=" + paramType);
        switch (paramType) {
            case Const.PARAM_TYPE_RESISTANCE_1: clearParamFromR(Const.PARAM_TYPE_RESISTANCE_2); clearParamFromR(Const.PARAM_TYPE_RESISTANCE_3); break;
            case Const.PARAM_TYPE_RESISTANCE_2: clearParamFromR(Const.PARAM_TYPE_RESISTANCE_1); clearParamFromR(Const.PARAM_TYPE_RESISTANCE_3); break;
            case Const.PARAM_TYPE_RESISTANCE_3: clearParamFromR(Const.PARAM_TYPE_RESISTANCE_1); clearParamFromR(Const.PARAM_TYPE_RESISTANCE_2); break;
        }
        Dbg.add('-', null);
    }

    /**
     * Expects an entry for paramType to exist. An R item is replaced by a plain 0 with value 0.0,
     * and the view is updated when attached.
     */
    private void clearParamFromR(int paramType) {
        Dbg.add('+', "paramType=" + paramType);
        if ("R".equals(smdParams.get(paramType).getCode())) {
            ParamListItem fixedParam = new ParamListItem(0, 0, "0", 0.0, "0");
            smdParams.put(paramType, fixedParam);
            if (smdView != null)
                smdView.setParamValue(paramType, fixedParam);
        }
        Dbg.add('-', null);
    }

    /**
     * Sets the view without loading state or computing values, unlike onStandartViewAttached.
     */
    public void setStandartView(StandartView standartView) {
        this.standartView = standartView;
    }

    /**
     * Sets the view without loading state or computing values, unlike onSmdViewAttached.
     */
    public void setSmdView(SmdView smdView) {
        this.smdView = smdView;
    }
}
