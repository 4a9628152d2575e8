// Stand-in for the B4A toolkit's MediaPlayer, handing on to android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;

import java.io.IOException;

public class MediaPlayerWrapper {
    private MediaPlayer player;
    private boolean loaded;

    public void Initialize2(BA ba, String eventName) {
        player = new MediaPlayer();
        String event = eventName.toLowerCase(BA.cul) + "_complete";
        player.setOnCompletionListener(mp -> ba.raiseEvent(this, event));
    }

    /** Loads a file and prepares it; Play starts it. */
    public void Load(String dir, String fileName) throws IOException {
        player.reset();
        player.setDataSource(new java.io.File(dir, fileName).getPath());
        player.prepare();
        loaded = true;
    }

    public void Play() {
        player.start();
    }

    public void Pause() {
        if (loaded && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops playing; Load must be called before playing again. */
    public void Stop() {
        if (loaded) {
            player.stop();
            loaded = false;
        }
    }

    public boolean IsPlaying() {
        return loaded && player.isPlaying();
    }

    public int getPosition() {
        return loaded ? player.getCurrentPosition() : 0;
    }

    public void setPosition(int position) {
        player.seekTo(position);
    }

    public int getDuration() {
        return loaded ? player.getDuration() : 0;
    }
}
