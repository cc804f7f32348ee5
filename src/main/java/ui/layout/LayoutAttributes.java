/*
 * Holds attribute ID arrays of the kind passed to obtainStyledAttributes, mixing platform
 * attributes with app-defined resource IDs. An attribute's position in its array is the index of
 * its value in the resulting TypedArray. Reordering, inserting or removing entries therefore
 * shifts the indices that readers of these arrays use.
 */
package ui.layout;

public abstract class LayoutAttributes {
	public static final int[] ATTRS_FRAME = new int[] {
			android.R.attr.textAppearance,
			android.R.attr.fontFamily,
			2130969388,
			2130969389,
			2130969488
	};

	public static final int[] ATTRS_SLIDER = new int[] {
			2130968859,
			2130969228,
			2130969229,
	};

	public static final int[] ATTRS_CHIP = new int[] {
			2130969396,
			2130969398,
			2130969399
	};

	public static final int[] ATTRS_COLOR_SCHEME = new int[] {
			2130969414,
			2130969415,
			2130969416,
			2130969417,
			2130969418,
			2130969419,

			2130969420,
			2130969421,
			2130969422,
			2130969423,
			2130969424,
			2130969425,
			2130969426,
			2130969427,
			2130969428,
	};

	public static final int[] ATTRS_PANEL = new int[] {
			2130969641,
			2130969642,
			2130969643,
			2130969644,
			2130969645
	};

	public static final int[] ATTRS_ROW = new int[] {
			2130968809,
			2130969712
	};

	public static final int[] ATTRS_GRID = new int[] {
			2130969746,
			2130969747,
			2130969748,
			2130969749
	};
}
