/*
 * Tints toolbar-related views once the view tree has been laid out, then unregisters itself. Mode
 * 0 searches a view group for a view whose content description matches the given text and tints
 * its drawable. Any other mode reaches into each menu row of a list through reflection to tint its
 * check box and radio button, choosing variants by whether the theme's window background is light.
 * What target and extra hold depends on the mode.
 */
package app.toolbar;

import checks.NullChecks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.widget.AppCompatImageView;

import colorutil.ColorUtil;
import viewutil.LayoutUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ToolbarTintListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Selects the branch: 0 for the content-description search, any other value for list menu
     * rows.
     */
    public final int mode;
    /**
     * A ViewGroup in mode 0, a Context in every other mode.
     */
    public final Object target;
    /**
     * The content-description String in mode 0, the ListView of menu rows in every other mode.
     */
    public final Object extra;
    /**
     * Colour int applied as the tint in both modes.
     */
    public final int tintColor;

    public ToolbarTintListener(Object target, Object extra, int tintColor, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.tintColor = tintColor;
    }

    @Override
    public final void onGlobalLayout() {
        int color = this.tintColor;
        Object extra = this.extra;
        Object target = this.target;
        int index = 0;
        switch (this.mode) {
            case 0:
                ArrayList<View> matches = new ArrayList<>();
                ((ViewGroup) target).findViewsWithText(matches, (String) extra, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                // When nothing matches, the listener stays registered and tries again on the next
                // layout pass.
                if (!matches.isEmpty()) {
                    // Only the first match is tinted, and it must be an AppCompatImageView or the
                    // cast fails.
                    AppCompatImageView appCompatImageView = (AppCompatImageView) matches.get(0);
                    appCompatImageView.setImageDrawable(LayoutUtil.tintDrawable(appCompatImageView.getDrawable(), color));
                    ((ViewGroup) target).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            default:
                try {
                    // The check box and radio button of a menu item are private fields of ListMenuItemView
                    Field checkBoxField = ListMenuItemView.class.getDeclaredField("mCheckBox");
                    checkBoxField.setAccessible(true);
                    Field radioButtonField = ListMenuItemView.class.getDeclaredField("mRadioButton");
                    radioButtonField.setAccessible(true);
                    Context context = (Context) target;
                    NullChecks.requireParameter("context", context);
                    // Reads the theme's window background, which decides between the light and
                    // dark tint variants.
                    TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                    NullChecks.requireExpression("obtainStyledAttributes(...)", obtainStyledAttributes);
                    // If getColor throws, the colour stays opaque black.
                    int backgroundColor = Color.BLACK;
                    try {
                        backgroundColor = obtainStyledAttributes.getColor(0, 0);
                    } catch (Exception unused) {
                    }
                    // The TypedArray is recycled as soon as the single value has been read.
                    obtainStyledAttributes.recycle();
                    // A background that is not dark counts as light; the black fallback counts as
                    // dark, which makes this false.
                    boolean lightBackground = !ColorUtil.isDark(backgroundColor);
                    // Only rows that are currently child views are visited; rows the list creates
                    // after this pass are not tinted by this listener.
                    while (index < ((ListView) extra).getChildCount()) {
                        View childAt = ((ListView) extra).getChildAt(index);
                        // Children that are not menu item rows are skipped.
                        if (childAt instanceof ListMenuItemView) {
                            ListMenuItemView listMenuItemView = (ListMenuItemView) childAt;
                            CheckBox checkBox = (CheckBox) checkBoxField.get(listMenuItemView);
                            if (checkBox != null) {
                                LayoutUtil.applyCheckBoxTint(checkBox, color, lightBackground);
                                checkBox.setBackground(null);
                            }
                            RadioButton radioButton = (RadioButton) radioButtonField.get(listMenuItemView);
                            if (radioButton != null) {
                                LayoutUtil.applyRadioTint(radioButton, color, lightBackground);
                                radioButton.setBackground(null);
                            }
                        }
                        index++;
                    }
                } catch (Exception e) {
                    // A reflection or cast failure is printed and abandons the remaining rows, but
                    // the listener is still removed afterwards.
                    e.printStackTrace();
                }
                ((ListView) extra).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
        }
    }
}
