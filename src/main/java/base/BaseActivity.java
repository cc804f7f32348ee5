package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import util.Utils;

/**
 * Base of the hlibs screens: applies the stored theme mode before the screen is created.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.applyThemeMode(this);
        super.onCreate(savedInstanceState);
    }
}
