package zalvetix.apps.speakerbooster;

import com.entertainment.bassbooster.R;

/**
 * The custom view attributes declared in res/values/attrs.xml, each array in ascending id order.
 */
public class ViewAttrs
{
    public static class Styleable
    {
        /**
         * 0 the colour, 1 the ring's stroke width.
         */
        public static final int[] CircleButton = R.styleable.CircleButton;
        /**
         * 0 the active dot's colour.
         */
        public static final int[] DotsProgressBar = R.styleable.DotsProgressBar;
        /**
         * 0 the font's asset path.
         */
        public static final int[] TypefaceTextView = R.styleable.TypefaceTextView;
    }
}
