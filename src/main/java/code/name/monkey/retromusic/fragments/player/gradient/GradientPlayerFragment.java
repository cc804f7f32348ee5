package code.name.monkey.retromusic.fragments.player.gradient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import ui.inputcontent.ListenerAdapter;

/**
 * The player screen. Its bottom padding follows the system bars' bottom inset.
 */
public class GradientPlayerFragment extends Fragment {
    /** The last bottom inset applied, in pixels. */
    public int bottomInset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new ListenerAdapter(0, this));
    }
}
