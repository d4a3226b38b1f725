/*
 * Holds one choosable parameter value: a list id, a color code, a display code, the numeric value
 * and its title. It is Serializable so lists of it can be stored in a Bundle. toJson and fromJson
 * turn it into a JSON string and back, leaving out the id.
 */
package info.talmetor.resistormanager.param;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamListItem implements Serializable {

    /**
     * ParamDialogFragment treats this as the item's position in its list.
     */
    private int id;
    /**
     * A code for ColorWrapper, where 1 to 12 map to band colors.
     */
    private int color;
    private String code;
    private double value;
    private String valueTitle;

    private static final String JSON_COLOR = "color";
    private static final String JSON_CODE = "code";
    private static final String JSON_VALUE = "value";
    private static final String JSON_VALUE_TITLE = "valueTitle";

    public ParamListItem(int id, int color, String code, double value, String valueTitle) {
        this.id = id;
        this.color = color;
        this.code = code;
        this.value = value;
        this.valueTitle = valueTitle;
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public String getCode() {
        return code;
    }

    public double getValue() {
        return value;
    }

    public String getValueTitle() {
        return valueTitle;
    }

    /**
     * The id is not written, so it does not survive a round trip through fromJson. On a
     * JSONException the fields put so far are still returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_COLOR, getColor());
            jsonObject.put(JSON_CODE, getCode());
            jsonObject.put(JSON_VALUE, getValue());
            jsonObject.put(JSON_VALUE_TITLE, getValueTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static ParamListItem fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int color = jsonObject.getInt(JSON_COLOR);
            String code = jsonObject.getString(JSON_CODE);
            double value = jsonObject.getDouble(JSON_VALUE);
            String valueTitle = jsonObject.getString(JSON_VALUE_TITLE);
            // The JSON carries no id, so every parsed item gets id 0.
            return new ParamListItem(0, color, code, value, valueTitle);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing field, a wrong type or malformed text gives null rather than an exception,
            // so callers must check the result.
            return null;
        }
    }

    @Override
    public String toString() {
        // Fields are joined by '|', for example {id=1|color=2|code=A|value=1.0|valueTitle=x}.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("id=").append(id);
        sb.append("|color=").append(color);
        sb.append("|code=").append(code);
        sb.append("|value=").append(value);
        sb.append("|valueTitle=").append(valueTitle);
        sb.append('}');
        return sb.toString();
    }
}
