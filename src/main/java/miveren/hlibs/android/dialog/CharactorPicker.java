/*
 * Activity that only inflates the hn_activity_charactor_picker layout and adds no behavior of its
 * own.
 */
package miveren.hlibs.android.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vnapps.nextplayer.R;

public class CharactorPicker extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hn_activity_charactor_picker);
    }
}
