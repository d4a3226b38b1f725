package info.talmetor.resistormanager.smd;

import info.talmetor.resistormanager.param.ParamListItem;

/**
 * Screen callbacks for SMD markings. setResistorCode takes the code without and with multiplier,
 * its HTML form and the resistance text.
 */
public interface SmdView {

    void setParamValue(int paramType, ParamListItem paramListItem);

    void setResistorValue(String value);

    void setMarkingType(int markingType);

    void setResistorCode(String withoutMultiplier,
                         String withMultiplier,
                         String withMultiplierHtml,
                         String resistance);
}
