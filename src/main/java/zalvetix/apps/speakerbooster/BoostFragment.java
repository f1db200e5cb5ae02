/*
 * Runs the boost screen: a circular boost button, a list of stream groups the user toggles, and a
 * dots indicator shown while a boost runs. boost counts the enabled rows and sets each enabled
 * row's streams to maximum volume through MainActivity's VolumeController. It then staggers a
 * progress animation across those rows and, after a delay, boosts the equalizer, plays the
 * notification sound and shows a result dialog. Pressing OK in that dialog restores the button
 * and, while the shared "rated" preference written by MainActivity.rateApp is false, offers the
 * rate dialog.
 */
package zalvetix.apps.speakerbooster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.entertainment.bassbooster.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class BoostFragment extends Fragment
{
    /**
     * Total milliseconds of the progress animation, split across the list's rows.
     */
    public final int boostDuration = 900;

    public ListView streamList;
    public CircleButton boostButton;
    public TextView boostText;
    public DotsProgressBar progressDots;

    public AudioStreamAdapter streamAdapter;

    public BoostFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        progressDots = rootView.findViewById(R.id.progressDots);

        // The dots stay hidden until a boost starts, and are hidden again by the boosted dialog's
        // OK button.
        progressDots.setVisibility(View.GONE);

        boostText = rootView.findViewById(R.id.tvBoost);

        boostButton = rootView.findViewById(R.id.btnBoost);
        boostButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boost();
            }
        });

        // Rows toggle these group objects directly, through AudioStreamView.setStreamEnabled.
        ArrayList<AudioStreamGroup> groups = AudioStreamGroup.defaultGroups();
        streamAdapter = new AudioStreamAdapter(getActivity(), groups);

        streamList = rootView.findViewById(R.id.lvAudioStreams);
        streamList.setAdapter(streamAdapter);
        // The clicked view is the row the adapter returned, so it can be cast to AudioStreamView
        // and its state flipped.
        streamList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                ((AudioStreamView) view).setStreamEnabled(!((AudioStreamView) view).getStreamEnabled());

            }
        });


        return rootView;
    }

    public void boost()
    {
        int total = 0;

        // getChildAt returns null for an index past the attached children, which the null check
        // skips, so only rows present as children are counted.
        for ( int index = 0; index < streamList.getCount(); index++ )
        {
            AudioStreamView stream = (AudioStreamView) streamList.getChildAt(index);

            if ( stream != null && stream.getStreamEnabled() )
            {
                total++;
            }
        }

        // With nothing selected the user only gets a toast, and no volume or UI state changes.
        if ( total == 0 )
        {
            Toast.makeText(getActivity(), "You have to choose at least one stream to boost!", Toast.LENGTH_SHORT).show();
        } else
        {
            // The button stays unclickable until the boosted dialog's OK restores it, so a second
            // tap cannot start an overlapping run.
            boostButton.setClickable(false);
            boostText.setVisibility(View.GONE);

            progressDots.setVisibility(View.VISIBLE);

            // Any exception while getting the vibrator or vibrating is ignored, and the boost goes
            // on without it.
            try
            {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

                v.vibrate(30);
            } catch ( Exception e )
            {
            }
            // Clears bars left at 100 by an earlier run before they are animated again.
            resetProgressBars();

            // Integer division happens first: with 3 rows and 2 enabled, 900 / 3 = 300, and 300 *
            // 2 = 600 ms.
            int streamDuration = boostDuration / streamList.getCount() * total;

            for ( int index = 0, counter = 0; index < streamList.getCount(); index++ )
            {
                AudioStreamView row = (AudioStreamView) streamList.getChildAt(index);

                // Volumes are set at once for each enabled row; only the progress animation is
                // staggered.
                if ( row != null && row.getStreamEnabled() )
                {
                    ((MainActivity) getActivity()).getVolumeController().setStreamsToMax(row.getItem().streamTypes);

                    ProgressBar bar = row.findViewById(R.id.progress);
                    // Animates the bar's "progress" property to 100 through its setProgress
                    // method.
                    ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", 100);
                    // With streamDuration 600 and total 2, the rows get delays of 0 * 600 / 2 - 10
                    // = -10 and 1 * 600 / 2 - 10 = 290, each running for 300 ms.
                    animation.setStartDelay((counter * streamDuration / total) - 10);

                    animation.setDuration(streamDuration / total);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();

                    // Counts enabled rows only, so a disabled row between two enabled ones adds no
                    // gap.
                    counter++;
                }
            }

            // Fires 100 ms after streamDuration: 700 ms for the example above. Does nothing once the
            // fragment is detached, as after a rotation, since getActivity() is then null.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if ( getActivity() == null )
                    {
                        return;
                    }
                    ((MainActivity) getActivity()).getVolumeController().boostEqualizer();

                	((MainActivity) getActivity()).playDefaultRingtone();
                    // Bars go back to 0 before the dialog appears, so the next run starts from
                    // empty.
                    resetProgressBars();
                    createBoostedDialog().show();

                }
            }, streamDuration + 100);
        }

    }

    private void resetProgressBars()
    {
        for ( int i = 0; i < streamList.getCount(); i++ )
        {
            View row = streamList.getChildAt(i);

            if ( row != null )
            {
                ((ProgressBar) row.findViewById(R.id.progress)).setProgress(0);
            }
        }
    }

    /**
     * Builds the rate prompt on the shared dialog layout. It cannot be cancelled, so only the
     * close icon or OK dismisses it, and OK calls rateApp, which stores "rated".
     */
    private AlertDialog createRateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog, null));
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(final DialogInterface dialogInterface)
            {
                // The title, message and buttons are looked up in onShow, after the dialog has
                // built its content view from the layout.
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.tvTitle)).setText(getString(R.string.rate_dialog_title));
                ((TextView) dialog.findViewById(R.id.tvMessage)).setText(getString(R.string.rate_dialog_message));
                dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialogInterface.dismiss();
                    }

                });

                dialog.findViewById(R.id.tvDialogOk).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ((MainActivity) getActivity()).rateApp();

                        dialogInterface.dismiss();
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Builds the result dialog with the close icon hidden, so OK is the only way out. OK puts the
     * button, label and dots back in their idle state before the rate check.
     */
    private AlertDialog createBoostedDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog, null));
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(final DialogInterface dialogInterface)
            {
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.tvTitle)).setText(getString(R.string.boosted_title));
                ((TextView) dialog.findViewById(R.id.tvMessage)).setText(getString(R.string.boosted_message));
                dialog.findViewById(R.id.ivClose).setVisibility(View.INVISIBLE);

                dialog.findViewById(R.id.tvDialogOk).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        boostButton.setClickable(true);
                        boostText.setVisibility(View.VISIBLE);
                        progressDots.setVisibility(View.GONE);
                        dialogInterface.dismiss();


                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

                        // Because "rated" is only set by rateApp, the rate prompt follows every
                        // boost until the user chooses to rate.
                        if ( !sp.getBoolean("rated", false))
                        {
                            createRateDialog().show();
                        }
                    }
                });
            }
        });

        return dialog;
    }


}
