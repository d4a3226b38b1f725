/*
 * Holds the app's shared numeric codes and lookup tables: ids for resistor kinds, parameter kinds,
 * marking schemes and colours, a map from letter to decimal factor, a table from code number to
 * three-digit value and a table from digit to colour resource. The static block fills the two int
 * arrays once, when the class is first loaded, so they are complete before any reader indexes
 * them.
 */
package info.talmetor.resistormanager.core;

import info.talmetor.resistormanager.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Const {

	/**
	 * Read by Dbg.add: while this is true, calls record history entries; when false, nothing is
	 * recorded.
	 */
	public static final boolean DEBUG = true;

	/**
	 * Ids in each group below start at 1, so no constant in a group uses 0.
	 */
	public static final int RESISTOR_TYPE_STANDART = 1;
	public static final int RESISTOR_TYPE_SMD = 2;

	public static final int PARAM_TYPE_RESISTANCE_1 = 1;
	public static final int PARAM_TYPE_RESISTANCE_2 = 2;
	public static final int PARAM_TYPE_RESISTANCE_3 = 3;
	public static final int PARAM_TYPE_MULTIPLIER = 4;
	public static final int PARAM_TYPE_TOLERANCE = 5;
	public static final int PARAM_TYPE_TEMP_KOEF = 6;

	/**
	 * The STANDART schemes take ids 1 to 4 and the SMD schemes 5 to 7.
	 */
	public static final int MARKING_STANDART_3NUM = 1;
	public static final int MARKING_STANDART_4NUM = 2;
	public static final int MARKING_STANDART_5NUM = 3;
	public static final int MARKING_STANDART_6NUM = 4;
	public static final int MARKING_SMD_3NUM = 5;
	public static final int MARKING_SMD_4NUM = 6;
	public static final int MARKING_SMD_EIA = 7;

	/**
	 * Holds 5 and 6 but not MARKING_SMD_EIA, so a contains check separates the numeric SMD schemes
	 * from the EIA one. Arrays.asList gives a fixed-size list: add or remove throws
	 * UnsupportedOperationException.
	 */
	public static final List<Integer> MARKING_SMD_NUMS = Arrays.asList(MARKING_SMD_3NUM, MARKING_SMD_4NUM);

	/**
	 * Colour ids run 1 to 12; for the ten digit colours the id is the digit plus one, e.g.
	 * COLOR_YELLOW is 5 while digit 4 maps to R.color.yellow in STANDART_RESISTANCE_COLOR.
	 */
	public static final int COLOR_BLACK = 1;
	public static final int COLOR_BROWN = 2;
	public static final int COLOR_RED = 3;
	public static final int COLOR_ORANGE = 4;
	public static final int COLOR_YELLOW = 5;
	public static final int COLOR_GREEN = 6;
	public static final int COLOR_BLUE = 7;
	public static final int COLOR_VIOLET = 8;
	public static final int COLOR_GRAY = 9;
	public static final int COLOR_WHITE = 10;
	public static final int COLOR_GOLD = 11;
	public static final int COLOR_SILVER = 12;

	/**
	 * Maps a letter to a decimal factor. Several letters share a factor (Y and R give 0.01, X and
	 * S give 0.1, B and H give 10), keys are case-sensitive, and the LinkedHashMap iterates in the
	 * order the entries are put. The double braces create an anonymous subclass whose initializer
	 * runs these puts.
	 */
	public static final Map<String, Double> EIA96_MULTIPLIER = new LinkedHashMap<String, Double>() {{
		put("Z", 0.001);
		put("Y", 0.01);
		put("R", 0.01);
		put("X", 0.1);
		put("S", 0.1);
		put("A", 1.0);
		put("B", 10.0);
		put("H", 10.0);
		put("C", 100.0);
		put("D", 1000.0);
		put("E", 10000.0);
		put("F", 100000.0);
	}};

	/**
	 * Sized 97 so a code from 1 to 96 indexes its value directly; the values rise from 100 to 976,
	 * e.g. index 5 holds 110.
	 */
	public static final int[] EIA96_CODE = new int[97];

	/**
	 * Index is a digit from 0 to 9 and the value is a colour resource id, not a colour value, so
	 * it has to be resolved through the resources before drawing.
	 */
	public static final int[] STANDART_RESISTANCE_COLOR = new int[10];

	static {
		STANDART_RESISTANCE_COLOR[0] = R.color.black;
		STANDART_RESISTANCE_COLOR[1] = R.color.brown;
		STANDART_RESISTANCE_COLOR[2] = R.color.red;
		STANDART_RESISTANCE_COLOR[3] = R.color.orange;
		STANDART_RESISTANCE_COLOR[4] = R.color.yellow;
		STANDART_RESISTANCE_COLOR[5] = R.color.green;
		STANDART_RESISTANCE_COLOR[6] = R.color.blue;
		STANDART_RESISTANCE_COLOR[7] = R.color.violet;
		STANDART_RESISTANCE_COLOR[8] = R.color.gray;
		STANDART_RESISTANCE_COLOR[9] = R.color.white;

		EIA96_CODE[1] = 100;
		EIA96_CODE[2] = 102;
		EIA96_CODE[3] = 105;
		EIA96_CODE[4] = 107;
		EIA96_CODE[5] = 110;
		EIA96_CODE[6] = 113;
		EIA96_CODE[7] = 115;
		EIA96_CODE[8] = 118;
		EIA96_CODE[9] = 121;
		EIA96_CODE[10] = 124;
		EIA96_CODE[11] = 127;
		EIA96_CODE[12] = 130;
		EIA96_CODE[13] = 133;
		EIA96_CODE[14] = 137;
		EIA96_CODE[15] = 140;
		EIA96_CODE[16] = 143;
		EIA96_CODE[17] = 147;
		EIA96_CODE[18] = 150;
		EIA96_CODE[19] = 154;
		EIA96_CODE[20] = 158;
		EIA96_CODE[21] = 162;
		EIA96_CODE[22] = 165;
		EIA96_CODE[23] = 169;
		EIA96_CODE[24] = 174;
		EIA96_CODE[25] = 178;
		EIA96_CODE[26] = 182;
		EIA96_CODE[27] = 187;
		EIA96_CODE[28] = 191;
		EIA96_CODE[29] = 196;
		EIA96_CODE[30] = 200;
		EIA96_CODE[31] = 205;
		EIA96_CODE[32] = 210;
		EIA96_CODE[33] = 215;
		EIA96_CODE[34] = 221;
		EIA96_CODE[35] = 226;
		EIA96_CODE[36] = 232;
		EIA96_CODE[37] = 237;
		EIA96_CODE[38] = 243;
		EIA96_CODE[39] = 249;
		EIA96_CODE[40] = 255;
		EIA96_CODE[41] = 261;
		EIA96_CODE[42] = 267;
		EIA96_CODE[43] = 274;
		EIA96_CODE[44] = 280;
		EIA96_CODE[45] = 287;
		EIA96_CODE[46] = 294;
		EIA96_CODE[47] = 301;
		EIA96_CODE[48] = 309;
		EIA96_CODE[49] = 316;
		EIA96_CODE[50] = 324;
		EIA96_CODE[51] = 332;
		EIA96_CODE[52] = 340;
		EIA96_CODE[53] = 348;
		EIA96_CODE[54] = 357;
		EIA96_CODE[55] = 365;
		EIA96_CODE[56] = 374;
		EIA96_CODE[57] = 383;
		EIA96_CODE[58] = 392;
		EIA96_CODE[59] = 402;
		EIA96_CODE[60] = 412;
		EIA96_CODE[61] = 422;
		EIA96_CODE[62] = 432;
		EIA96_CODE[63] = 442;
		EIA96_CODE[64] = 453;
		EIA96_CODE[65] = 464;
		EIA96_CODE[66] = 475;
		EIA96_CODE[67] = 487;
		EIA96_CODE[68] = 499;
		EIA96_CODE[69] = 511;
		EIA96_CODE[70] = 523;
		EIA96_CODE[71] = 536;
		EIA96_CODE[72] = 549;
		EIA96_CODE[73] = 562;
		EIA96_CODE[74] = 576;
		EIA96_CODE[75] = 590;
		EIA96_CODE[76] = 604;
		EIA96_CODE[77] = 619;
		EIA96_CODE[78] = 634;
		EIA96_CODE[79] = 649;
		EIA96_CODE[80] = 665;
		EIA96_CODE[81] = 681;
		EIA96_CODE[82] = 698;
		EIA96_CODE[83] = 715;
		EIA96_CODE[84] = 732;
		EIA96_CODE[85] = 750;
		EIA96_CODE[86] = 768;
		EIA96_CODE[87] = 787;
		EIA96_CODE[88] = 806;
		EIA96_CODE[89] = 825;
		EIA96_CODE[90] = 845;
		EIA96_CODE[91] = 866;
		EIA96_CODE[92] = 887;
		EIA96_CODE[93] = 909;
		EIA96_CODE[94] = 931;
		EIA96_CODE[95] = 953;
		EIA96_CODE[96] = 976;
		// Slot 0 holds no code; an int array already starts at 0, so this only makes that
		// explicit.
		EIA96_CODE[0] = 0;
	}

}
