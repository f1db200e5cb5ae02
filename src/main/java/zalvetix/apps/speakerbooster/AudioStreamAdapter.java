/*
 * Feeds AudioStreamGroup items to a ListView as AudioStreamView rows. A row is inflated only when
 * no recycled one is passed in, and then the group at that position is bound to it. Every position
 * reports itself enabled, so each row can be clicked.
 */
package zalvetix.apps.speakerbooster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.entertainment.bassbooster.R;

import java.util.ArrayList;

public class AudioStreamAdapter extends ArrayAdapter<AudioStreamGroup>
{

    public AudioStreamAdapter(Context context, ArrayList<AudioStreamGroup> groups)
    {
        super(context, R.layout.audio_stream_item, groups);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Reuses a recycled row when one is given. setItem updates its title and enabled state.
        AudioStreamView row = (AudioStreamView) view;

        if ( row == null )
        {
            // inflateFrom casts the inflated root to AudioStreamView, so the layout it inflates
            // must have that view as its root.
            row = AudioStreamView.inflateFrom(parent);
        }

        row.setItem(getItem(position));

        return row;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }


}
