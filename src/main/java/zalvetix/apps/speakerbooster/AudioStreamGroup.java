/*
 * Describes a set of Android audio stream types shown as one list row: a title, the stream
 * constants, and a selected flag. defaultGroups builds a new list of three groups on each call, so
 * each caller toggles its own copies.
 */
package zalvetix.apps.speakerbooster;

import android.media.AudioManager;

import java.util.ArrayList;

public class AudioStreamGroup
{

    public int[] streamTypes;
    public String title;
    /**
     * Starts true, so a new group is selected until its row is toggled.
     */
    public boolean enabled = true;


    public AudioStreamGroup(String title, int[] streamTypes)
    {
        this.title = title;
        this.streamTypes = streamTypes;
    }


    public static ArrayList<AudioStreamGroup> defaultGroups()
    {
        ArrayList<AudioStreamGroup> groups = new ArrayList<>();
        groups.add(new AudioStreamGroup("MUSIC & VIDEOS", new int[]{AudioManager.STREAM_MUSIC}));
		
        // Three stream types share one row, so selecting it sets all three to maximum volume
        // together.
        groups.add(new AudioStreamGroup("RINGTONE & NOTIFICATIONS", new int[]{AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION}));
		
        groups.add(new AudioStreamGroup("ALARMS", new int[]{AudioManager.STREAM_ALARM}));

        return groups;
    }
}
