package zalvetix.apps.speakerbooster;

import android.media.AudioManager;
import android.media.audiofx.Equalizer;

public class VolumeController
{
    public static final int STREAM_TYPES[] = {
            AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_RING,
            AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_ALARM,
            AudioManager.STREAM_NOTIFICATION};

    // Indexed by stream type.
    public static final int DEFAULT_VOLUMES[] = {4,7,5,11,6,5,7,7,11,11};

    public AudioManager audioManager;
    private Equalizer equalizer;

    public VolumeController(AudioManager audioManager)
    {
        this.audioManager = audioManager;
    }

    public void setStreamsToMax(int[] streamTypes)
    {

        for ( int stream : streamTypes )
        {
            // Flags 0: no volume panel or sound from the system.
            audioManager.setStreamVolume(stream, audioManager.getStreamMaxVolume(stream), 0);
        }
    }

    public void restoreDefaultVolumes()
    {
        for ( int streamType : STREAM_TYPES )
        {
            // Looks up DEFAULT_VOLUMES by stream constant, so that array needs an entry at every
            // value in STREAM_TYPES.
            audioManager.setStreamVolume(streamType, DEFAULT_VOLUMES[streamType], 0);
        }
    }

    public void boostEqualizer()
    {

        try
        {
            // Priority 5 on audio session 0, with every band set to the top of its range. Any
            // failure is ignored. It is kept so that it stays in effect, and the one before it is
            // released.
            if ( equalizer != null )
            {
                equalizer.release();
            }
            equalizer = new Equalizer(5, 0);

            final short bands = equalizer.getNumberOfBands();

            for ( short i = 0; i < bands; i++ )
            {
                equalizer.setBandLevel(i, equalizer.getBandLevelRange()[1]);
            }
            equalizer.setEnabled(true);
        } catch ( Exception e )
        {

        }
    }


}
