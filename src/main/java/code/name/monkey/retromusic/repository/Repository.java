package code.name.monkey.retromusic.repository;

import java.io.File;
import java.util.List;

public interface Repository {
    /**
     * The folder's own audio files (not its subfolders'), in name order.
     */
    List<File> songFiles(File folder);
}
