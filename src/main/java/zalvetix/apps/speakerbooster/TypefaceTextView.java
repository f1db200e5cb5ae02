/*
 * A TextView that sets its typeface from a font asset named in XML. Typefaces are kept in a static
 * map keyed by asset path, so each font file is loaded from assets only once per process, and
 * every instance naming the same path gets the same Typeface object.
 */
package zalvetix.apps.speakerbooster;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.entertainment.bassbooster.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceTextView extends TextView
{

    /**
     * Static and created lazily by the first constructor call, so it is shared by every instance.
     */
    private static Map<String, Typeface> typefaceCache;

    public TypefaceTextView(Context context)
    {
        this(context, null);
    }


    public TypefaceTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public TypefaceTextView(Context context, AttributeSet attrs, int defaultStyle)
    {
        super(context, attrs, defaultStyle);

        if ( typefaceCache == null )
        {
            typefaceCache = new HashMap<>();
        }

        TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrs.Styleable.TypefaceTextView);

        if ( a != null )
        {
            // The typeface attribute is the asset path. When it is absent the default typeface stays.
            String typefaceName = a.getString(R.styleable.TypefaceTextView_typeface);

            if ( typefaceName != null )
            {
                Typeface typeface;

                // On a miss the font is created from assets and stored, so later views with the
                // same path skip loading it.
                if ( typefaceCache.containsKey(typefaceName) )
                {
                    typeface = typefaceCache.get(typefaceName);
                } else
                {
                    AssetManager assets = context.getAssets();
                    typeface = Typeface.createFromAsset(assets, typefaceName);
                    typefaceCache.put(typefaceName, typeface);
                }

                setTypeface(typeface);
            }

            // The TypedArray is recycled only when it was obtained, as the null check above
            // requires.
            a.recycle();
        }
    }

}
