/*
 * Returns a folder's files accepted by MediaFileFilter(1), sorted by path, in a new list; an
 * unreadable or missing folder yields an empty list.
 */
package code.name.monkey.retromusic.repository;

import app.folder.MediaFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RealRepository implements Repository {
    @Override
    public List<File> songFiles(File folder) {
        File[] files = folder.listFiles(new MediaFileFilter(1));
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }
}
