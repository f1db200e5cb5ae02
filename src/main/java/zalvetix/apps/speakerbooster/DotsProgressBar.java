/*
 * Draws a row of dots centred across the view's width and highlights one at a time, bouncing the
 * highlight from end to end. A Handler re-posts advanceRunnable every 300 ms. Each tick moves
 * currentDot by direction and invalidates, and onDraw paints the current dot in the active colour
 * and the rest in a translucent black. restart and the attach and detach callbacks start and stop
 * this loop.
 */
package zalvetix.apps.speakerbooster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.entertainment.bassbooster.R;

public class DotsProgressBar extends View
{
    private float dotRadius;
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Bound to the Looper of the thread that builds the view, so the ticks and invalidate calls
     * run on that thread.
     */
    private Handler handler = new Handler();

    private int currentDot = 0;
    /**
     * In pixels, not dp.
     */
    private int dotSpacing = 4;
    private int dotsCount = 3;
    /**
     * +1 moves the highlight right and -1 left; advanceRunnable flips it at either end.
     */
    private int direction = 1;
    private int measuredWidth;
    private int measuredHeight;

    public DotsProgressBar(Context context)
    {
        super(context);

        init(context, null);
    }

    public DotsProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        int activeColor = Color.BLACK;

        if ( attrs != null )
        {
            TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrs.Styleable.DotsProgressBar);
            activeColor = a.getColor(R.styleable.DotsProgressBar_activeColor, Color.BLACK);
            a.recycle();
        }

        // Black at alpha 0x33, a faint grey behind the active dot.
        int inactiveColor = Color.parseColor("#33000000");

        dotRadius = context.getResources().getDimension(R.dimen.circle_indicator_radius);

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(activeColor);

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(inactiveColor);

        // Starts the 300 ms loop as soon as the view is built. It stops while the view is detached.
        restart();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Removing the pending tick stops the loop, so a detached view does no more redraws.
        handler.removeCallbacks(advanceRunnable);
        super.onDetachedFromWindow();
    }

    public void setDotsCount(int count)
    {
        // No redraw or restart follows; the new count shows from the next tick.
        this.dotsCount = count;
    }

    public void restart()
    {
        // The next tick adds direction to -1. With direction 1 this shows dot 0 first; with
        // direction -1 it gives -2, which the underflow branch turns into dot 1.
        this.currentDot = -1;

        // Removing any pending tick first keeps only one loop running when restart is called
        // repeatedly.
        handler.removeCallbacks(advanceRunnable);
        handler.post(advanceRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the dot diameter plus vertical padding, whatever the parent offers; the
        // width takes the spec's size.
        measuredHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // x of the first dot's centre. Width 100, radius 5, 3 dots and spacing 4 give (100 - 30 -
        // 8) / 2 + 5 = 36. Later dots follow every 14.
        float startPosition = ((measuredWidth - dotRadius * 2 * dotsCount - (dotsCount - 1) * dotSpacing) / 2) + dotRadius;

        // Every dot is centred vertically in the measured height.
        int y = measuredHeight / 2;

        for ( int i = 0; i < dotsCount; i++ )
        {
            if ( i == currentDot )
            {
                canvas.drawCircle(startPosition, y, dotRadius, activePaint);
            } else
            {
                canvas.drawCircle(startPosition, y, dotRadius, inactivePaint);
            }

            startPosition += dotRadius * 2 + dotSpacing;
        }
    }

    // Moves the highlighted dot back and forth every 300 ms.
    private Runnable advanceRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // With 3 dots the highlight goes 0, 1, 2, 1, 0, 1, 2 and so on: overshooting to 3
            // gives 1 with direction -1, and dropping to -1 gives 1 with direction 1.
            currentDot += direction;

            if ( currentDot < 0 )
            {
                currentDot = 1;
                direction = 1;
            } else if ( currentDot > dotsCount - 1 )
            {
                // With fewer than two dots there is no second-to-last dot to bounce back to, so
                // the highlight resets to dot 0 and keeps moving right.
                if ( dotsCount - 2 >= 0 )
                {
                    currentDot = dotsCount - 2;
                    direction = -1;
                } else
                {
                    currentDot = 0;
                    direction = 1;
                }
            }

            invalidate();

            handler.postDelayed(advanceRunnable, 300);
        }
    };

}
