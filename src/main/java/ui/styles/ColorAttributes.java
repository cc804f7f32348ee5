/*
 * Holds more attribute ID arrays that mix platform attributes with app-defined resource IDs. Each
 * entry's position is the TypedArray index its value is read from, so the order of each array must
 * be kept.
 */
package ui.styles;


public abstract class ColorAttributes {

	public static final int[] ATTRS_TOOLBAR = {
			android.R.attr.id,
			2130969019,
			2130969093,
			2130969106,
			2130969302,
			2130969655,
			2130969656,
			2130969657,
			2130969658,
			2130969659,
			2130969711
	};
	public static final int[] ATTRS_SWITCH = new int[] {
			android.R.attr.name,
			android.R.attr.defaultValue,
			2130968644,
			2130969602
	};
	public static final int[] ATTRS_BUTTON = new int[] {
			android.R.attr.autoVerify,
			2130968578,
			2130969531,
			2130970055
	};
	public static final int[] ATTRS_BADGE = new int[] {
			2130969808
	};
	public static final int[] ATTRS_DIVIDER = new int[] {
			android.R.attr.label,
			android.R.attr.id,
			2130969721
	};
}
