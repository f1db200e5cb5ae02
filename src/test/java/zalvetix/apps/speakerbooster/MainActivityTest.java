/*
 * Starts MainActivity and checks its first screen: the toolbar's Rate and Reset items, the three
 * stream rows in order with their titles, and the boost button showing BOOST with the progress
 * dots hidden.
 */
package zalvetix.apps.speakerbooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainment.bassbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void startShowsToolbarMenuAndBoostScreen()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup so the list has laid out its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Rate", toolbar.getMenu().findItem(R.id.action_rate).getTitle());
        assertEquals("Reset", toolbar.getMenu().findItem(R.id.action_reset).getTitle());

        ListView list = activity.findViewById(R.id.lvAudioStreams);
        String[] titles = {"MUSIC & VIDEOS", "RINGTONE & NOTIFICATIONS", "ALARMS"};
        // Checks laid-out children, so this also needs all three rows on screen.
        assertEquals(titles.length, list.getChildCount());
        for ( int i = 0; i < titles.length; i++ )
        {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText());
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBoost).getVisibility());
        assertEquals("BOOST", ((TextView) activity.findViewById(R.id.tvBoost)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.progressDots).getVisibility());
    }
}
