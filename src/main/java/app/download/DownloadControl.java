package app.download;

public abstract class DownloadControl {

    /**
     * Set to true to cancel running downloads; the partly written file is deleted.
     */
    public static volatile Boolean cancelled = false;
}
