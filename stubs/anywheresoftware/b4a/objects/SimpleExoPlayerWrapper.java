// Stand-in for the B4A toolkit's ExoPlayer wrapper, handing on to android.media.MediaPlayer: the
// source is prepared in the background and plays once ready if Play was asked.
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;
import android.net.Uri;

import anywheresoftware.b4a.BA;

import java.io.IOException;

public class SimpleExoPlayerWrapper {
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenReady;

    public void Initialize(BA ba, String eventName) {
        player = new MediaPlayer();
        // Only Complete is raised here. The B4A ExoPlayer wrapper also raises Ready and Error.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        String event = eventName.toLowerCase(BA.cul) + "_complete";
        player.setOnCompletionListener(mp -> ba.raiseEvent(this, event));
    }

    /**
     * Returns a plain Uri, which only this stub's Prepare accepts. The B4A ExoPlayer returns a
     * media source object.
     */
    public Object CreateUriSource(String uri) {
        return Uri.parse(uri);
    }

    public void Prepare(Object source) throws IOException {
        player.reset();
        prepared = false;
        player.setDataSource(BA.applicationContext, (Uri) source);
        player.prepareAsync();
    }

    public void Play() {
        playWhenReady = true;
        if (prepared) {
            player.start();
        }
    }

    public void Pause() {
        playWhenReady = false;
        if (prepared) {
            player.pause();
        }
    }

    public boolean getIsPlaying() {
        return prepared && player.isPlaying();
    }

    public int getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setPosition(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }
}
