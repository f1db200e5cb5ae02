/*
 * Drives MainActivity's boost screen under Robolectric, checking stream rows, volumes, the
 * equalizer, the tone, dialogs and the menu. Before each test, launch builds the activity, runs
 * its due main-looper tasks and caches its views. It also registers a 1000 ms notification tone
 * and captures each MediaPlayer that gets created. The shadow equalizer reports a fixed level
 * range and records which Equalizer was last enabled or disabled, so tests can read its band
 * levels. Tests move the paused main-looper clock forward with idle, so delayed progress, tone and
 * dialog steps run at exact times.
 */
package zalvetix.apps.speakerbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.entertainment.bassbooster.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostScreenTest.RecordingEqualizer.class)
public class BoostScreenTest
{
    /**
     * Gives the equalizer a level range of -1500..1500 and keeps the last one enabled.
     */
    @Implements(Equalizer.class)
    public static class RecordingEqualizer extends ShadowEqualizer
    {
        static Equalizer last;
        @RealObject Equalizer real;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter)
        {
            // ByteBuffer.equals compares the remaining bytes, so this matches only a 4-byte
            // request carrying the PARAM_LEVEL_RANGE key in native order.
            if ( parameter.equals(buffer(4).putInt(0, Equalizer.PARAM_LEVEL_RANGE)) )
            {
                // The reply is two native-order shorts at offsets 0 and 2, the minimum and then
                // the maximum level. A full boost should therefore reach 1500 on every band.
                return Optional.of(buffer(4).putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            // Every other parameter keeps ShadowEqualizer's default behaviour.
            return super.getDefaultParameter(parameter);
        }

        /**
         * Runs on every enable or disable, so last ends up as the Equalizer whose state changed
         * most recently.
         */
        @Implementation
        protected int native_setEnabled(boolean enabled)
        {
            last = real;
            return super.native_setEnabled(enabled);
        }

        /**
         * The request key and the reply shorts both use native order. With any other order, the
         * key comparison fails and the range decodes as different numbers.
         */
        private static ByteBuffer buffer(int size)
        {
            return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AudioManager audio;
    private ListView list;
    private View button;
    /**
     * Set by the create listener in launch to the most recently created MediaPlayer. It stays null
     * until the activity makes one.
     */
    private MediaPlayer tone;

    @Before
    public void launch()
    {
        // The field is static, so it is cleared here to keep an equalizer from an earlier test out
        // of this one.
        RecordingEqualizer.last = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With no time passed, this runs only the tasks already due, such as those posted during
        // setup.
        idle(0);
        audio = activity.getSystemService(AudioManager.class);
        list = activity.findViewById(R.id.lvAudioStreams);
        button = activity.findViewById(R.id.btnBoost);
        // Gives the default notification sound a 1000 ms duration and no preparation delay, so a
        // player built on that URI can prepare and start without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tone = player);
    }

    /**
     * Advances the paused main-looper clock by millis and runs every task due by then. A value of
     * 0 runs only tasks that are already due.
     */
    static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getChildAt counts only laid-out children, so position must be a row on screen. The click
     * goes through the list's item-click listener with the position as its id.
     */
    private AudioStreamView tap(int position)
    {
        View row = list.getChildAt(position);
        list.performItemClick(row, position, position);
        return (AudioStreamView) row;
    }

    private int color(int id)
    {
        return activity.getResources().getColor(id);
    }

    /**
     * The name, the icon text and the icon's background stroke share one colour; the description
     * has its own.
     */
    private void assertRowColors(AudioStreamView row, int text, int description)
    {
        TextView icon = row.findViewById(R.id.tvIcon);
        assertEquals(text, ((TextView) row.findViewById(R.id.tvName)).getCurrentTextColor());
        assertEquals(text, icon.getCurrentTextColor());
        assertEquals(text, shadowOf((GradientDrawable) icon.getBackground()).getStrokeColor());
        assertEquals(description, ((TextView) row.findViewById(R.id.tvDescription)).getCurrentTextColor());
    }

    /**
     * Runs the toolbar item as if the user chose it; flags 0 asks for no extra behaviour.
     */
    private void pickMenuItem(int id)
    {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * 1000 ms covers the row progress and the delayed success dialog, which the timing test shows
     * by 750 ms. The final idle(0) runs whatever the OK click posts. Afterwards the latest dialog
     * may be the rating dialog rather than the one returned.
     */
    private Dialog boostAndConfirm()
    {
        button.performClick();
        idle(1000);
        Dialog boosted = ShadowDialog.getLatestDialog();
        boosted.findViewById(R.id.tvDialogOk).performClick();
        idle(0);
        return boosted;
    }

    /**
     * Rows start enabled, so the first tap turns the row off and the second turns it back on.
     */
    @Test
    public void tappingRowTogglesItsColors()
    {
        AudioStreamView row = tap(1);
        assertFalse(row.getStreamEnabled());
        assertRowColors(row, color(R.color.disabled), color(R.color.disabled));

        tap(1);
        assertTrue(row.getStreamEnabled());
        assertRowColors(row, color(R.color.main), color(R.color.neutral));
    }

    /**
     * Row 0's view is passed as convertView for position 1, so the shown state must come from the
     * position's group and not from the recycled view. A fresh view for position 0 still shows
     * that row off.
     */
    @Test
    public void recycledRowShowsItsNewGroupsChoice()
    {
        AudioStreamView row = tap(0);
        AudioStreamAdapter adapter = (AudioStreamAdapter) list.getAdapter();

        assertTrue(((AudioStreamView) adapter.getView(1, row, list)).getStreamEnabled());
        assertFalse(((AudioStreamView) adapter.getView(0, null, list)).getStreamEnabled());
    }

    /**
     * Tapping row 2 turns off the alarm row, so the alarm volume must stay as it was while the
     * other four streams go to their maximum.
     */
    @Test
    public void boostMaxesEnabledStreamsThenBoostsEqualizerAndShowsDialog()
    {
        tap(2);
        int alarm = audio.getStreamVolume(AudioManager.STREAM_ALARM);

        button.performClick();

        assertFalse(button.isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.tvBoost).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressDots).getVisibility());
        assertEquals(30, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        for ( int stream : new int[]{AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION} )
        {
            assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
        }
        assertEquals(alarm, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Two of three rows: 600 ms in all, 300 ms a row.
        idle(650);
        // At 650 ms the first two rows are full, and the turned-off third row stays at 0.
        int[] filled = {100, 100, 0};
        for ( int i = 0; i < 3; i++ )
        {
            assertEquals(filled[i], ((ProgressBar) list.getChildAt(i).findViewById(R.id.progress)).getProgress());
        }

        // At 750 ms the boost has finished: the equalizer is on with every band at the shadow's
        // 1500 maximum, the tone plays and row progress is back to 0.
        idle(100);
        Equalizer equalizer = RecordingEqualizer.last;
        assertTrue(equalizer.getEnabled());
        for ( short band = 0; band < equalizer.getNumberOfBands(); band++ )
        {
            assertEquals(1500, equalizer.getBandLevel(band));
        }
        assertTrue(tone.isPlaying());
        assertEquals(0, ((ProgressBar) list.getChildAt(0).findViewById(R.id.progress)).getProgress());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled and its close icon is hidden, so OK is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.boosted_title), ((TextView) dialog.findViewById(R.id.tvTitle)).getText());
        assertEquals(activity.getString(R.string.boosted_message), ((TextView) dialog.findViewById(R.id.tvMessage)).getText());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ivClose).getVisibility());
    }

    @Test
    public void nextBoostReleasesTheEarlierEqualizer()
    {
        boostAndConfirm();
        Equalizer first = RecordingEqualizer.last;
        boostAndConfirm();

        // A released AudioEffect throws IllegalStateException when used, which shows the first
        // equalizer was released by the second boost.
        assertThrows(IllegalStateException.class, first::getEnabled);
        assertTrue(RecordingEqualizer.last.getEnabled());
    }

    @Test
    public void boostPendingWhenScreenIsRebuiltShowsNoDialog()
    {
        button.performClick();
        // The activity is recreated while the boost's delayed steps are still pending. Running
        // them afterwards must not show a dialog from the destroyed instance.
        controller.recreate();
        idle(1000);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void boostWithEveryRowOffOnlyWarns()
    {
        tap(0);
        tap(1);
        tap(2);
        int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        button.performClick();

        // With no row enabled, the click only shows the toast: volumes stay put and the button
        // stays clickable.
        assertEquals("You have to choose at least one stream to boost!", ShadowToast.getTextOfLatestToast());
        assertEquals(music, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(button.isClickable());
    }

    @Test
    public void okRestoresButtonAndOffersRatingUntilRated()
    {
        Dialog boosted = boostAndConfirm();

        assertFalse(boosted.isShowing());
        assertTrue(button.isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBoost).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressDots).getVisibility());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(activity.getString(R.string.rate_dialog_title), ((TextView) rate.findViewById(R.id.tvTitle)).getText());
        assertEquals(activity.getString(R.string.rate_dialog_message), ((TextView) rate.findViewById(R.id.tvMessage)).getText());

        rate.findViewById(R.id.tvDialogOk).performClick();
        boosted = boostAndConfirm();
        // Once rated, the boosted dialog is still the latest after OK, so no rating dialog is
        // offered.
        assertSame(boosted, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogCloseStoresNothingAndOkOpensStore()
    {
        boostAndConfirm();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.ivClose).performClick();
        assertFalse(rate.isShowing());
        // Closing stores no "rated" key, so the next boost offers the rating dialog again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("rated"));

        boostAndConfirm();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOk).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rated", false));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.entertainment.bassbooster", intent.getDataString());
    }

    @Test
    public void menuRateStoresRatedAndOpensStore()
    {
        pickMenuItem(R.id.action_rate);

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rated", false));
        assertEquals("market://details?id=com.entertainment.bassbooster", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuResetRestoresDefaultVolumesThenPlaysTone()
    {
        button.performClick();
        pickMenuItem(R.id.action_reset);

        int[] streams = {AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};
        // The values pair by index with streams, for example system 7 and music 11, and are
        // checked after a boost has raised them.
        int[] volumes = {7, 5, 11, 6, 5};
        for ( int i = 0; i < streams.length; i++ )
        {
            assertEquals(volumes[i], audio.getStreamVolume(streams[i]));
        }
        assertTrue(tone.isPlaying());
    }
}
