/*
 * Wraps one private SharedPreferences file so callers read and write typed values by key, using
 * the key names declared here. Each getter falls back to its default when the key is absent or the
 * read throws, and each setter writes with apply, so the new value is visible to later reads in
 * this process at once while the disk write happens in the background.
 */
package info.talmetor.resistormanager.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsWrapper {

	/**
	 * Keys are shared by the getters and setters of every type; a key must be read with the type
	 * it was written with, or the getter's cast fails and the default is returned.
	 */
	public static final String SETTING_RESISTOR_TYPE = "resistorType";
	public static final String SETTING_STANDART_MARKING = "standartMarking";
	public static final String SETTING_STANDART_RESISTANCE_1 = "standartResistance1";
	public static final String SETTING_STANDART_RESISTANCE_2 = "standartResistance2";
	public static final String SETTING_STANDART_RESISTANCE_3 = "standartResistance3";
	public static final String SETTING_STANDART_MULTIPLIER = "standartMultiplier";
	public static final String SETTING_STANDART_TOLERANCE = "standartTolerance";
	public static final String SETTING_STANDART_TEMP_KOEF = "standartTempKoef";
	public static final String SETTING_SMD_MARKING = "smdMarking";
	public static final String SETTING_SMD_NUM_RESISTANCE_1 = "smdNumResistance1";
	public static final String SETTING_SMD_NUM_RESISTANCE_2 = "smdNumResistance2";
	public static final String SETTING_SMD_NUM_RESISTANCE_3 = "smdNumResistance3";
	public static final String SETTING_SMD_NUM_MULTIPLIER = "smdNumMultiplier";
	public static final String SETTING_SMD_EIA_RESISTANCE_1 = "smdEiaResistance1";
	public static final String SETTING_SMD_EIA_MULTIPLIER = "smdEiaMultiplier";
	/**
	 * Unlike the keys above these carry a package-style prefix; changing any key string makes
	 * values stored under the old string unreachable.
	 */
	public static final String SETTING_START_COUNT = "info.talmetor.rezistormanager.startCount";
	public static final String SETTING_RATE_TIME = "info.talmetor.rezistormanager.rateTime";

	/**
	 * Every SettingsWrapper instance opens this same file, so values written through one instance
	 * are seen by the others.
	 */
	private static final String SETTINGS_NAME = "settings";

	private SharedPreferences sharedPreferences;

	/**
	 * context must not be null; the preferences handle is obtained once here and reused by every
	 * accessor.
	 */
	public SettingsWrapper(Context context) {
		sharedPreferences = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * apply returns at once without reporting whether the disk write succeeded; every setter below
	 * follows the same pattern.
	 */
	public void setBoolean(String name, boolean value) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putBoolean(name, value);
				editor.apply();
			}
		}
	}

	/**
	 * SharedPreferences throws ClassCastException when the key holds another type; the catch turns
	 * that into defaultValue, e.g. a key written by setInt and read here yields defaultValue.
	 */
	public boolean getBoolean(String name, boolean defaultValue) {
		boolean res = false;
		try {
			if (sharedPreferences != null) {
				res = sharedPreferences.getBoolean(name, defaultValue);
			}
		} catch (Exception ex) {
			res = defaultValue;
		}
		return res;
	}

	public void setLong(String name, long value) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putLong(name, value);
				editor.apply();
			}
		}
	}

	public long getLong(String name, long defaultValue) {
		long res = defaultValue;
		try {
			if (sharedPreferences != null) {
				res = sharedPreferences.getLong(name, defaultValue);
			}
		} catch (Exception ex) {
			res = defaultValue;
		}
		return res;
	}

	public void setInt(String name, int value) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putInt(name, value);
				editor.apply();
			}
		}
	}

	public int getInt(String name, int defaultValue) {
		int res = defaultValue;
		try {
			if (sharedPreferences != null) {
				res = sharedPreferences.getInt(name, defaultValue);
			}
		} catch (Exception ex) {
			res = defaultValue;
		}
		return res;
	}

	public void setString(String name, String value) {
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putString(name, value);
				editor.apply();
			}
		}
	}

	public String getString(String name, String defaultValue) {
		String res = defaultValue;
		try {
			if (sharedPreferences != null) {
				res = sharedPreferences.getString(name, defaultValue);
			}
		} catch (Exception ex) {
			res = defaultValue;
		}
		return res;
	}

}
