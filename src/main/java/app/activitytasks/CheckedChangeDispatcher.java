/*
 * Routes a checked-state change to one of three handlers picked by kind: two dark-theme check
 * boxes on a SettingActivity, or a Chip. For the theme boxes, checking one applies a theme mode
 * and disables the other box, so only one can be on at a time; unchecking re-enables the other box
 * and applies mode 1. For a chip, the change goes first to its group manager, which may commit the
 * new group state, and then to any listener the client set.
 */
package app.activitytasks;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import miveren.hlibs.android.activity.SettingActivity;

import app.playback.MultiTypeHandler;

import chips.ChipCheckHost;
import chips.ChipGroupManager;

import util.Utils;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener
{
    /**
     * 0 and 1 select the two theme boxes; any other value takes the chip path, so target must then
     * be a Chip or the cast throws ClassCastException.
     */
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so one field can hold either an activity or a chip; each branch
     * casts it to the type it expects.
     */
    public final KeyEvent.Callback target;

    public CheckedChangeDispatcher(KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btnView, boolean checked)
    {
        switch (kind)
        {
            case 0:
            {
                SettingActivity activity = (SettingActivity) target;
                if (checked)
                {
                    Utils.setThemeMode(activity, 2);
                    activity.uiModeDarkThemeCheck.setEnabled(false);
                }
                else
                {
                    activity.uiModeDarkThemeCheck.setEnabled(true);
                    Utils.setThemeMode(activity, 1);
                }
                break;
            }
            case 1:
            {
                SettingActivity activity = (SettingActivity) target;
                if (checked)
                {
                    Utils.setThemeMode(activity, 3);
                    activity.oledDarkThemeCheck.setEnabled(false);
                }
                else
                {
                    activity.oledDarkThemeCheck.setEnabled(true);
                    Utils.setThemeMode(activity, 1);
                }
                break;
            }
            default:
            {
                Chip chip = (Chip) target;

                // Report to chip check group
                ChipCheckHost chipCheckHost = chip.onCheckedChangeListenerInternal;
                // A chip with no internal host skips the group step, and only the client listener
                // runs.
                if (chipCheckHost != null)
                {
                    MultiTypeHandler groupManager = (MultiTypeHandler) chipCheckHost;

                    if (checked)
                    {
                        if (((ChipGroupManager) groupManager.payload).canCheck(chip))
                            ((ChipGroupManager) groupManager.payload).commit();
                    }
                    else
                    {
                        ChipGroupManager manager = (ChipGroupManager) groupManager.payload;
                        if (manager.canUncheck(chip, manager.checkedChips))
                            ((ChipGroupManager) groupManager.payload).commit();
                    }
                }

                // Report to client (if listener is set)
                CompoundButton.OnCheckedChangeListener checkedChangedListener = chip.onCheckedChangeListener;
                if (checkedChangedListener != null)
                    checkedChangedListener.onCheckedChanged(btnView, checked);

                break;
            }
        }
    }
}
