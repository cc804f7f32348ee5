package miveren.hlibs.android.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Passes a result through only when the picker's waitingForResult flag is set, and clears the flag
 * so that later results are dropped. It never reads resultCode or resultData.
 */
public final class LocationResultReceiver extends ResultReceiver {
    public final LocationPickerDialog dialog;
    public LocationResultReceiver(LocationPickerDialog dialog, Handler handler) {
        super(handler);
        this.dialog = dialog;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        if (!this.dialog.waitingForResult) {
            // Not waiting for a result: it is ignored.
            return;
        }
        this.dialog.waitingForResult = false;
    }
}
