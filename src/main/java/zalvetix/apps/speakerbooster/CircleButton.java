/*
 * Draws a round button as a filled circle with a translucent ring behind it. The ring's radius is
 * animated outward while the view is pressed and back in on release. onSizeChanged derives the
 * centre and radii from the view size. setPressed swaps the fill to a slightly brighter colour and
 * drives an ObjectAnimator over the animationProgress property, which redraws on each step. The
 * colour and ring width come from XML attributes, with defaults of black and 4 dp.
 */
package zalvetix.apps.speakerbooster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.entertainment.bassbooster.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class CircleButton extends ImageView
{

    private Paint fillPaint, strokePaint;
    private int radius, strokeWidth, innerRadius;
    private int color = Color.BLACK, pressedColor;
    /**
     * Pixels added to the ring's radius; animated between 0 and strokeWidth.
     */
    private float animationProgress;
    private ObjectAnimator animator;
    private int centerX;
    private int centerY;


    public CircleButton(Context context)
    {
        super(context);

        init(context, null);
    }


    public CircleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }


    public CircleButton(Context context, AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    @Override
    public void setPressed(final boolean pressed)
    {
        super.setPressed(pressed);

        // fillPaint is only assigned in init, so this guards calls made before init has run.
        if ( fillPaint != null )
        {
            fillPaint.setColor(pressed ? pressedColor : color);
        }

        if ( pressed )
        {
            showRing();
        } else
        {
            hideRing();
        }
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // The ring is drawn first and the fill over it. With a 100x80 view and strokeWidth 8,
        // radius is 40, innerRadius is 40 - 8 - 4 = 28 and the fill radius is 32. At progress 0
        // the 8-pixel stroke spans 24 to 32 and is covered by the fill; at progress 8 it spans 32
        // to 40 and reaches the edge.
        canvas.drawCircle(centerX, centerY, innerRadius + animationProgress, strokePaint);

        canvas.drawCircle(centerX, centerY, radius - strokeWidth, fillPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        centerX = newWidth / 2;
        centerY = newHeight / 2;
        radius = Math.min(newWidth, newHeight) / 2;
        innerRadius = radius - strokeWidth - strokeWidth / 2;
    }

    public float getAnimationProgress()
    {
        return animationProgress;
    }


    /**
     * The animator finds this setter by the property name "animationProgress", so renaming it
     * breaks the ring animation.
     */
    public void setAnimationProgress(float animationProgress)
    {
        this.animationProgress = animationProgress;
        invalidate();
    }


    public void setColor(final int color)
    {
        this.color = color;
        pressedColor = brighten(color, 10);

        fillPaint.setColor(this.color);
        strokePaint.setColor(this.color);
        // An alpha of 75 out of 255 makes the ring a translucent version of the button colour.
        strokePaint.setAlpha(75);

        invalidate();
    }


    private void hideRing()
    {
        // Starting from the current value lets a release during the grow animation shrink smoothly
        // from wherever the ring is.
        animator.setFloatValues(animationProgress, 0.0F);
        animator.start();
    }


    private void showRing()
    {
        animator.setFloatValues(animationProgress, strokeWidth);
        animator.start();
    }


    private void init(Context context, AttributeSet attrs)
    {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Defaults to 4 dp converted to pixels. The ringWidth attribute overrides it.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        if ( attrs != null )
        {
            TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrs.Styleable.CircleButton);
            color = a.getColor(R.styleable.CircleButton_buttonColor, Color.BLACK);
            strokeWidth = (int) a.getDimension(R.styleable.CircleButton_ringWidth, strokeWidth);
            a.recycle();
        }

        // setColor needs both paints, so it runs only after they are created.
        setColor(color);

        strokePaint.setStrokeWidth(strokeWidth);

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Both end values are placeholders; showRing and hideRing set the real range before each
        // start.
        animator = ObjectAnimator.ofFloat(this, "animationProgress", 0.0F, 0.0F);
        animator.setDuration(shortAnimTime);
    }


    /**
     * Adds amount to each RGB channel, capped at 255, and keeps alpha. For example, 0xFF102030
     * with 10 becomes 0xFF1A2A3A, and a red of 250 becomes 255.
     */
    private int brighten(final int color, int amount)
    {

        int alpha = Math.min(0xff, Color.alpha(color));
        int red = Math.min(0xff, Color.red(color) + amount);
        int green = Math.min(0xff, Color.green(color) + amount);
        int blue = Math.min(0xff, Color.blue(color) + amount);

        return Color.argb(alpha, red, green, blue);
    }
}
