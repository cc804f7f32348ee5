package start;

import android.content.*;
import android.view.*;
import android.widget.TextView;

import code.name.monkey.retromusic.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start (README): the launcher activity as Android starts it, through the manifest and
 * the Application, then what its screen shows. Not a test of its own: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // Android hands a bound service's binder to the connection; Robolectric needs to be told it
        MusicService service = Robolectric.setupService(MusicService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(null));
        android.app.Activity activity = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().visible().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        var menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("Menu: " + menu.getItem(i).getTitle());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
