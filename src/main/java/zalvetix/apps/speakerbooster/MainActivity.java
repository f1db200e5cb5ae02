/*
 * Hosts the toolbar, the options menu and a BoostFragment. It owns one lazily created
 * VolumeController that the fragment reaches through getVolumeController. It also provides the
 * store-rating and notification-sound actions used by both the menu and the fragment. The reset
 * menu item restores default stream volumes and plays the notification sound.
 */
package zalvetix.apps.speakerbooster;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.entertainment.bassbooster.R;
import com.xgame.skymob.SkyNew;

public class MainActivity extends AppCompatActivity
{

    private VolumeController volumeController;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SkyNew.start(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // After a recreation the fragment manager restores the existing fragment itself, so adding
        // one only on first creation avoids a duplicate.
        if ( savedInstanceState == null )
        {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new BoostFragment()).commit();
        }
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        // Returning true below marks the rate and reset items as handled; any other item is passed
        // to the superclass.
        if ( id == R.id.action_rate )
        {
            rateApp();
        } else if ( id == R.id.action_reset )
        {

            // Volumes are restored first, so the sound that follows plays at the restored level.
            getVolumeController().restoreDefaultVolumes();
            playDefaultRingtone();
        } else
        {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Created on first use, then reused, so the fragment and the menu share the same controller
     * and its equalizer.
     */
    public VolumeController getVolumeController()
    {
        if ( volumeController == null )
        {
            volumeController = new VolumeController((AudioManager) getSystemService(AUDIO_SERVICE));
        }
        return volumeController;
    }

     /**
      * "rated" is stored before the store opens, so BoostFragment stops offering the rate dialog
      * even if the store page never shows, as when no app handles store links. commit writes
      * synchronously.
      */
     public void rateApp()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("rated", true);
        editor.commit();
       
        String packageName = this.getApplicationContext().getPackageName();
        try
        {
            // The market: scheme opens the store page for this app's package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch ( ActivityNotFoundException e )
        {
            // No app handles store links.
        }
    }

    
    /**
     * Any exception, including one from a null Ringtone, is ignored, and then no sound plays.
     */
    public void playDefaultRingtone()
    {
        try
        {
            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
            r.play();
        } catch ( Exception e )
        {

        }
    }
}
