/*
 * Toggles playback on click: it pauses when MusicPlayer reports playing and starts playback
 * otherwise.
 */
package app.playback;

import checks.NullChecks;

import android.view.View;

public final class PlaybackClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        NullChecks.requireParameter("v", view);
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.pause();
        } else {
            MusicPlayer.play();
        }
    }
}
