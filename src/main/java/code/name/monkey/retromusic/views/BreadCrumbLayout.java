package code.name.monkey.retromusic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The trail of folders visited: the history, then the active folder, one name each.
 */
public class BreadCrumbLayout extends LinearLayout {
    public final ArrayList<Crumb> history = new ArrayList<>();
    public Crumb active;

    public BreadCrumbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows crumb's folder; the folder left joins the history when addToHistory, unless it is the same. */
    public void setActive(Crumb crumb, boolean addToHistory) {
        if (addToHistory && this.active != null && !this.active.file.equals(crumb.file)) {
            this.history.add(this.active);
        }
        this.active = crumb;
        removeAllViews();
        for (Crumb each : this.history) {
            addCrumb(each.file.getName() + " \u203a ");
        }
        addCrumb(crumb.file.getName());
    }

    public Crumb popHistory() {
        return this.history.remove(this.history.size() - 1);
    }

    private void addCrumb(String name) {
        TextView view = new TextView(getContext());
        view.setText(name);
        addView(view);
    }

    /**
     * A folder, and the first row shown when the list last left it.
     */
    public static final class Crumb {
        public final File file;
        public int scrollPosition;

        public Crumb(File file) {
            this.file = file;
        }
    }
}
