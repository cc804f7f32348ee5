package chips;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * Keeps which chips of a group are checked. canCheck and canUncheck take a chip's change and tell
 * whether the group's selection changed; commit then reports the checked chips to the listener.
 */
public final class ChipGroupManager {
    public final LinkedHashSet<Chip> checkedChips = new LinkedHashSet<>();
    public final boolean singleSelection;
    public final boolean selectionRequired;
    public final Consumer<List<Chip>> listener;

    public ChipGroupManager(boolean singleSelection, boolean selectionRequired, Consumer<List<Chip>> listener) {
        this.singleSelection = singleSelection;
        this.selectionRequired = selectionRequired;
        this.listener = listener;
    }

    /** In a single-selection group the chip checked before is unchecked first. */
    public boolean canCheck(Chip chip) {
        if (checkedChips.contains(chip)) {
            return false;
        }
        if (singleSelection) {
            for (Chip before : new ArrayList<>(checkedChips)) {
                checkedChips.remove(before);
                before.setChecked(false);
            }
        }
        return checkedChips.add(chip);
    }

    /** The last checked chip of a group that requires a selection is checked again and not reported. */
    public boolean canUncheck(Chip chip, LinkedHashSet<Chip> checked) {
        if (!checked.contains(chip)) {
            return false;
        }
        if (selectionRequired && checked.size() == 1) {
            chip.setChecked(true);
            return false;
        }
        return checked.remove(chip);
    }

    public void commit() {
        listener.accept(new ArrayList<>(checkedChips));
    }
}
