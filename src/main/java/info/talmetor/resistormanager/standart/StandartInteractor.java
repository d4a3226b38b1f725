/*
 * Contract for loading and saving the standard-marking state. loadStandartState reports its result
 * through StandartInteractorListener as a marking plus a map from param type to item.
 */
package info.talmetor.resistormanager.standart;

import info.talmetor.resistormanager.param.ParamListItem;

import java.util.Map;

public interface StandartInteractor {

    void loadStandartState(StandartInteractorListener listener);

    void saveStandartState(int marking,
                           Map<Integer, ParamListItem> paramsMap);

    /*
        Интерфейс, который будет реализовывать презентейт, чтобы получить уведомление
     */
    interface StandartInteractorListener {

        void loadStandartStateFinished(int marking,
                                       Map<Integer, ParamListItem> paramsMap);
    }
}
