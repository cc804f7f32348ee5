/*
 * Turns a byte count into a short readable size, stepping up by 1024 per unit up to TB, e.g. 1536
 * bytes gives "1.5 KB".
 */
package formatting;

import java.util.Locale;

public final class SizeFormatter {
    private SizeFormatter() {
    }

    /**
     * A byte count as people read it: "512 B", "1.5 KB", "12.3 MB", "1.1 GB".
     */
    public static String format(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // For example 5,000,000 bytes: 4882.8 KB, then 4.77 MB, printed as "4.8 MB"; counts beyond
        // TB stay in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unit]);
    }
}
