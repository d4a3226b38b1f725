/*
 * Loads and saves SMD screen state: a marking type plus chosen items in an integer-keyed map.
 * Loading answers through the listener rather than a return value.
 */
package info.talmetor.resistormanager.smd;

import info.talmetor.resistormanager.param.ParamListItem;

import java.util.Map;

public interface SmdInteractor {

    interface SmdInteractorListener {
        void loadSmdStateFinished(int markingType, Map<Integer, ParamListItem> paramItems);
    }

    void loadSmdState(SmdInteractorListener listener, boolean isSmdResetState, int smdMarkingDefault);
    void saveSmdState(int marking, Map<Integer, ParamListItem> paramsMap);
}
