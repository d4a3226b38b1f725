/*
 * Callbacks the presenter uses to show a slot's item, the resistance text and the marking.
 */
package info.talmetor.resistormanager.standart;

import info.talmetor.resistormanager.param.ParamListItem;

public interface StandartView {

    void setParamValue(int paramType, ParamListItem paramItem);

    void setResistorValue(String resistorValue);

    void setMarkingType(int standartMarkingType);
}
