package info.talmetor.resistormanager.smd;

import info.talmetor.resistormanager.param.ParamListItem;

/**
 * Screen callbacks for SMD markings. setResistorCode takes the code of each slot: three digits and
 * the multiplier.
 */
public interface SmdView {

    void setParamValue(int paramType, ParamListItem paramListItem);

    void setResistorValue(String value);

    void setMarkingType(int markingType);

    void setResistorCode(String resistance1,
                         String resistance2,
                         String resistance3,
                         String multiplier);
}
