/*
 * Fragment base whose attach and options-menu callbacks check their arguments through NullChecks
 * before deferring to Fragment. Both methods are final, so subclasses cannot override them.
 */
package miveren.hlibs.android.display;

import android.content.Context;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import checks.NullChecks;

public class HFragment extends Fragment {
    @Override
    public final void onAttach(@NonNull Context context) {
        NullChecks.requireParameter("context", context);
        super.onAttach(context);
    }
    
    @Override public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        NullChecks.requireParameter("item", item);
        return super.onOptionsItemSelected(item);
    }
}
