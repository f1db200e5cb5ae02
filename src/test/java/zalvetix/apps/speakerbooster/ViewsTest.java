/*
 * Checks the app's custom views drawn inside the launched MainActivity: the circle button's
 * pressed animation, the bouncing progress dots and the icon typeface. Drawing goes to a bare
 * Canvas whose shadow records each circle in draw order. Fake time is advanced with
 * BoostScreenTest.idle, so the animations advance in exact steps.
 */
package zalvetix.apps.speakerbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainment.bassbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest
{
    private MainActivity activity;

    @Before
    public void launch()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BoostScreenTest.idle(0);
    }

    /**
     * ShadowCanvas records each drawCircle call in order, so getDrawnCircle(i) is the i-th circle
     * drawn.
     */
    private static ShadowCanvas draw(View view)
    {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void touch(View view, int action)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void circleButtonTakesLayoutColorAndAnimatesRingWhilePressed()
    {
        CircleButton button = activity.findViewById(R.id.btnBoost);
        int main = activity.getResources().getColor(R.color.main);
        // The ring width is 6 dp converted to pixels for this display. The 0.5 tolerance below
        // allows the stroke width to be stored in whole pixels.
        float ring = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics());
        ShadowCanvas canvas = draw(button);
        float innerRadius = canvas.getDrawnCircle(0).radius;
        assertEquals(ring, canvas.getDrawnCircle(0).paint.getStrokeWidth(), 0.5f);
        assertEquals(main, canvas.getDrawnCircle(1).paint.getColor());

        // Circle 0 is the ring and circle 1 is the fill. After the 1000 ms press animation, the
        // fill changes colour and the ring radius grows by the ring width truncated to an int.
        touch(button, MotionEvent.ACTION_DOWN);
        BoostScreenTest.idle(1000);
        canvas = draw(button);
        assertEquals(Color.rgb(0x3D, 0x70, 0xFF), canvas.getDrawnCircle(1).paint.getColor());
        assertEquals(innerRadius + (int) ring, canvas.getDrawnCircle(0).radius, 0.01f);

        // Cancelling the touch runs the animation back, so the colour and radius return to their
        // starting values.
        touch(button, MotionEvent.ACTION_CANCEL);
        BoostScreenTest.idle(1000);
        canvas = draw(button);
        assertEquals(main, canvas.getDrawnCircle(1).paint.getColor());
        assertEquals(innerRadius, canvas.getDrawnCircle(0).radius, 0.01f);
    }

    @Test
    public void dotsBounceEvery300Milliseconds()
    {
        View dots = activity.findViewById(R.id.progressDots);
        // The active dot moves one step every 300 ms and turns back at each end: 0, 1, 2, 1, 0, 1.
        for ( int expected : new int[]{0, 1, 2, 1, 0, 1} )
        {
            assertActiveDot(dots, expected);
            BoostScreenTest.idle(300);
        }
    }

    @Test
    public void dotsStopWhileDetachedAndStartAgainWhenAttached()
    {
        View dots = activity.findViewById(R.id.progressDots);
        ViewGroup parent = (ViewGroup) dots.getParent();
        parent.removeView(dots);
        shadowOf(dots).clearWasInvalidated();
        // While detached the dots must not invalidate at all, even though 600 ms would be two
        // steps.
        BoostScreenTest.idle(600);
        assertFalse(shadowOf(dots).wasInvalidated());

        parent.addView(dots);
        // After being attached again, the bounce restarts from dot 0, so one 300 ms step lands on
        // dot 1.
        BoostScreenTest.idle(300);
        assertActiveDot(dots, 1);
    }

    private static void assertActiveDot(View dots, int expected)
    {
        ShadowCanvas canvas = draw(dots);
        for ( int i = 0; i < 3; i++ )
        {
            // Only the active dot is white; the other two use the single inactive colour.
            assertEquals(i == expected ? Color.WHITE : 0x33000000, canvas.getDrawnCircle(i).paint.getColor());
        }
    }

    @Test
    public void iconTypefaceIsLoadedOnceFromLayoutAssetPath()
    {
        ListView list = activity.findViewById(R.id.lvAudioStreams);
        Typeface typeface = ((TextView) list.getChildAt(0).findViewById(R.id.tvIcon)).getTypeface();

        assertEquals("fonts/DejaVuSans.ttf", shadowOf(typeface).getFontDescription().getFamilyName());
        // Rows 0 and 2 share the same Typeface instance, so the font from the asset path is loaded
        // once and reused.
        assertSame(typeface, ((TextView) list.getChildAt(2).findViewById(R.id.tvIcon)).getTypeface());
    }
}
