/*
 * Contract through which the presenter asks the screen to show a parameter picker.
 */
package info.talmetor.resistormanager.main;

import info.talmetor.resistormanager.param.ParamListItem;

import java.util.List;

public interface MainView {

    void showParamDialog(int resistorType, int paramType, int markingType, List<ParamListItem> paramItems);
}
