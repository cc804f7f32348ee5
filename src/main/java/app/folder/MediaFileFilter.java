/*
 * Filters files for folder browsing in one of two ways, chosen by filterKind. Kind 0 keeps visible
 * directories and files whose MIME type is any audio type, Opus or Ogg. Every other kind keeps
 * only non-directories that also pass the static media filter on the folders fragment.
 */
package app.folder;

import checks.NullChecks;

import android.webkit.MimeTypeMap;

import code.name.monkey.retromusic.fragments.folder.FoldersFragment;

import util.Utils;

import java.io.File;
import java.io.FileFilter;

public final class MediaFileFilter implements FileFilter {
    public final int filterKind;

    public MediaFileFilter(int filterKind) {
        this.filterKind = filterKind;
    }

    @Override
    public final boolean accept(File file) {
        boolean accepted = false;
        switch (this.filterKind) {
            case 0:
                NullChecks.requireParameter("file", file);
                // Hidden entries are rejected before the directory test, so hidden folders are
                // dropped too.
                if (file.isHidden()) {
                    return false;
                }
                if (file.isDirectory()) {
                    return true;
                }
                if (Utils.isMimeType(file, "audio/*", MimeTypeMap.getSingleton()) || Utils.isMimeType(file, "application/opus", MimeTypeMap.getSingleton()) || Utils.isMimeType(file, "application/ogg", MimeTypeMap.getSingleton())) {
                    return true;
                }
                return false;
            default:
                NullChecks.requireParameter("pathname", file);
                // Directories are rejected before the media filter is asked, so that filter only
                // ever sees plain files here.
                if (!file.isDirectory()) {
                    if (FoldersFragment.mediaFilter.accept(file)) {
                        accepted = true;
                    }
                }
                return accepted;
        }
    }
}
