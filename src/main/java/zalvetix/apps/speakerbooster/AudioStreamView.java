/*
 * Builds and binds the list row for one stream group. It inflates its layout into itself, finds
 * the icon, name and description views, and recolours them as the group is enabled or disabled.
 * setItem must run before setStreamEnabled, because setStreamEnabled writes into the bound group.
 */
package zalvetix.apps.speakerbooster;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entertainment.bassbooster.R;

/**
 * Row for one AudioStreamGroup. Whether the group is selected is held on the group, and
 * streamEnabled shows it.
 */
public class AudioStreamView extends RelativeLayout
{

    private AudioStreamGroup item;
    private TypefaceTextView icon;
    private TextView nameView;
    private TextView descriptionView;
    /**
     * Mirrors item.enabled once setItem has run; BoostFragment reads it to decide which rows take
     * part in a boost.
     */
    private boolean streamEnabled = true;

    public AudioStreamView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's views its children, so bindViews can find them
        // next.
        inflater.inflate(R.layout.audio_stream_item, this, true);

        bindViews();

    }

    public static AudioStreamView inflateFrom(ViewGroup view)
    {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // With attachToRoot false the row is not added to the parent here; the ListView adds the
        // returned view itself.
        return (AudioStreamView) inflater.inflate(R.layout.audio_strem, view, false);

    }

    public AudioStreamView(Context context)
    {
        this(context, null);
    }

    public AudioStreamView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public boolean getStreamEnabled()
    {
        return streamEnabled;
    }

    /**
     * Enabled rows use the main colour for the name and icon and neutral for the description,
     * while disabled rows use the disabled colour for all three. The icon's background must be a
     * GradientDrawable, because its stroke is recoloured too. The method returns its argument.
     */
    public boolean setStreamEnabled(boolean enabled)
    {
        streamEnabled = enabled;
        // Writing through to the group lets the state survive when this row is recycled for
        // another position.
        item.enabled = enabled;

        int textColor = getContext().getResources().getColor(enabled ? R.color.main : R.color.disabled);
        int descColor = getContext().getResources().getColor(enabled ? R.color.neutral : R.color.disabled);

        nameView.setTextColor(textColor);
        icon.setTextColor(textColor);
        descriptionView.setTextColor(descColor);

        ((GradientDrawable) icon.getBackground()).setStroke(getIconStrokeSize(), textColor);

        return enabled;
    }

    /**
     * Shows the group's title and enabled state, so a reused row drops its earlier group's.
     */
    public AudioStreamGroup setItem(AudioStreamGroup item)
    {
        this.item = item;

        nameView.setText(item.title);
        setStreamEnabled(item.enabled);

        return item;
    }

    public AudioStreamGroup getItem()
    {
        return this.item;
    }

    public int getIconStrokeSize()
    {
        // The dimension resource is converted to a whole number of pixels for the icon's ring
        // width.
        return getContext().getResources().getDimensionPixelSize(R.dimen.audio_stream_icon_stroke_size);
    }

    private void bindViews()
    {
        icon = findViewById(R.id.tvIcon);
        nameView = findViewById(R.id.tvName);
        descriptionView = findViewById(R.id.tvDescription);
    }

}
