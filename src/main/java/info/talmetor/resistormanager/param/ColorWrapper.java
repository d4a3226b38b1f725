/*
 * Turns a band color code from 1 to 12 into a packed ARGB int read from the app's color resources.
 * It uses the application context, so callers need no Context of their own; ParamAdapter calls it
 * to paint each row's swatch.
 */
package info.talmetor.resistormanager.param;

import android.support.v4.content.ContextCompat;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.core.App;

public class ColorWrapper {

    public static int getColorByCode(int code) {
        // Stays -1 for any code outside 1 to 12, including 0. As a color int, -1 is 0xFFFFFFFF,
        // which draws as opaque white.
        int resourceColor = -1;
        // Codes follow the resistor band order: black, brown, red and on to white, then gold and
        // silver. For example, code 3 yields the red resource and code 12 the silver one.
        switch (code) {
            case 1:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.black);
                break;
            case 2:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.brown);
                break;
            case 3:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.red);
                break;
            case 4:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.orange);
                break;
            case 5:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.yellow);
                break;
            case 6:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.green);
                break;
            case 7:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.blue);
                break;
            case 8:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.violet);
                break;
            case 9:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.gray);
                break;
            case 10:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.white);
                break;
            case 11:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.gold);
                break;
            case 12:
                resourceColor = ContextCompat.getColor(App.getAppContext(), R.color.silver);
                break;
        }

        return resourceColor;
    }
}
