/*
 * Wraps a folders fragment: the base class is built from the fragment's host activity, and the
 * fragment itself is kept only through a weak reference. The static helper resolves the activity
 * before the super call, because Java allows no statements ahead of it.
 */
package app.folder;

import checks.NullChecks;

import androidx.fragment.app.FragmentActivity;

import base.ActivityBoundBase;

import code.name.monkey.retromusic.fragments.folder.FoldersFragment;

import java.lang.ref.WeakReference;

public final class FoldersFragmentHolder extends ActivityBoundBase {
    public final WeakReference fragmentRef;

    public FoldersFragmentHolder(FoldersFragment foldersFragment) {
        super(requireActivityOf(foldersFragment));
        this.fragmentRef = new WeakReference(foldersFragment);
    }

    private static FragmentActivity requireActivityOf(FoldersFragment foldersFragment) {
        NullChecks.requireParameter("foldersFragment", foldersFragment);
        // requireActivity throws when the fragment is not attached to an activity, so construct
        // this holder only while it is attached.
        FragmentActivity requireActivity = foldersFragment.requireActivity();
        NullChecks.requireExpression("requireActivity(...)", requireActivity);
        return requireActivity;
    }
}
