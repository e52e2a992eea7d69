/*
 * Creates text-bearing widgets during layout inflation and gives each a custom typeface.
 * onCreateView looks up a creator by tag name, reads the font attribute from the XML, and may
 * replace the font with an app-wide configured font while keeping the bold/italic suffix from
 * getFontStyle. It then builds the view and applies the typeface from TypeFaceProvider. The
 * four-argument overload passes straight through to the three-argument one, and the static creator
 * table is filled once when the class loads.
 */
package com.selravik.kompis;

import android.content.Context;
import android.content.res.TypedArray;
import android.inputmethodservice.ExtractEditText;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provide a way to set custom font. It creates the supported text views by name,
 * loads the font attributes and then sets the typeface to the created view.
 *
 */
public class FontHelper {
    /**
     * Suffixes that mark a font file's style within a font name; FONT_NORMAL adds nothing.
     */
    private static final String FONT_ITALIC = "_italic";
    private static final String FONT_BOLD = "_bold";
    private static final String FONT_NORMAL = "";
    private static final String FONT_BOLD_ITALIC = "_bold_italic";

    public static final String ATTRIB_TTF = "ttf";

    /**
     * Factory for one supported widget class, called with the inflater's context and XML
     * attributes.
     */
    private interface ViewCreator {
        View create(Context context, AttributeSet attrs);
    }

    /**
     * Keys must match the tag name exactly as the inflater passes it: plain names for
     * android.widget classes, fully qualified names for the others. Filled only by the static
     * block below.
     */
    private static Map<String, ViewCreator> sTextViewAndSons = new HashMap<>();

    static {
        sTextViewAndSons.put("TextView", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new TextView(context, attrs);
            }
        });
        sTextViewAndSons.put("Button", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new Button(context, attrs);
            }
        });
        sTextViewAndSons.put("CheckedTextView", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new CheckedTextView(context, attrs);
            }
        });
        sTextViewAndSons.put("Chronometer", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new Chronometer(context, attrs);
            }
        });
        sTextViewAndSons.put("EditText", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new EditText(context, attrs);
            }
        });
        sTextViewAndSons.put("AutoCompleteTextView", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new AutoCompleteTextView(context, attrs);
            }
        });
        sTextViewAndSons.put("CheckBox", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new CheckBox(context, attrs);
            }
        });
        sTextViewAndSons.put("MultiAutoCompleteTextView", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new MultiAutoCompleteTextView(context, attrs);
            }
        });
        sTextViewAndSons.put("RadioButton", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new RadioButton(context, attrs);
            }
        });
        sTextViewAndSons.put("Switch", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new Switch(context, attrs);
            }
        });
        sTextViewAndSons.put("ToggleButton", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new ToggleButton(context, attrs);
            }
        });
        sTextViewAndSons.put("android.inputmethodservice.ExtractEditText", new ViewCreator() {
            @Override
            public TextView create(Context context, AttributeSet attrs) {
                return new ExtractEditText(context, attrs);
            }
        });
        // Custom view keyed by its full class name, so it is styled like the framework widgets.
        sTextViewAndSons.put("com.selravik.kompis.view.TitleView", new ViewCreator() {
            @Override
            public View create(Context context, AttributeSet attrs) {
                // This tag is inflated as its named class, so its own behaviour is kept when a
                // font is set.
                return new com.selravik.kompis.view.TitleView(context, attrs);
            }
        });
        // Not a TextView, so onCreateView sets its typeface through its own setTypeface call.
        sTextViewAndSons.put("android.support.design.widget.TextInputLayout", new ViewCreator() {
            @Override
            public TextInputLayout create(Context context, AttributeSet attrs) {
                return new TextInputLayout(context, attrs);
            }
        });
    }

    /**
     * to make a particular font as bold, italic, bold italic we have to append some predefined text to the font name
     * while loading the fonts. 
     * @param fontName : Font to check which text to be appended
     * @return the text to be appended 
     */
    private static String getFontStyle(String fontName) {
        // The bold-italic check must come first because "_bold_italic" also contains "_italic" and
        // "_bold". For example "serif_bold_italic" gives "_bold_italic", "serif_italic" gives
        // "_italic" and "serif" gives "".
        String FontStyle = FONT_NORMAL;
        if (fontName.contains(FONT_BOLD_ITALIC)) {
            FontStyle = FONT_BOLD_ITALIC;
        } else if (fontName.contains(FONT_ITALIC)) {
            FontStyle = FONT_ITALIC;
        } else if (fontName.contains(FONT_BOLD)) {
            FontStyle = FONT_BOLD;
        }
        return FontStyle;
    }

    @Nullable
    public static View onCreateView(String name, Context context, AttributeSet attrs) {
        // An unknown tag gives null, which leaves the view to be created by other means.
        ViewCreator creator = sTextViewAndSons.get(name);
        if (creator == null) {
            return null;
        }

        // Reads the first attribute of the FontHelper styleable. The array is recycled straight
        // after that single read, so no other value may be read after the recycle call.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FontHelper);

        String font = array.getString(0);
        array.recycle();

        // With no font attribute, null is returned even for a supported tag, so that view gets no
        // custom typeface here.
        if (!TextUtils.isEmpty(font)) {
            // Check if a font name is configured
            String configfont = AppConfigManager.getInstance().getFontName();
            if (configfont != null) {
                // use the configured font only if its file exists
                if (UiUtil.isFontFileExits(configfont)) {
                    // Keeps the style of the XML font but uses the configured family. For example,
                    // a configured "lato" with an XML font of "roboto_bold" becomes "lato_bold".
                    font = configfont + getFontStyle(font);
                }
            }
            // The view is built only after the font is resolved, and it receives the same attrs,
            // so its other XML attributes still apply.
            View view = creator.create(context, attrs);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(TypeFaceProvider.getTypeFace(context, font));
            } else if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setTypeface(TypeFaceProvider.getTypeFace(context, font));
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Overload with a parent view; the parent is ignored and the result is the same as the
     * three-argument call.
     */
    public static View onCreateView(View v, String name, Context context, AttributeSet attrs) {
        return onCreateView(name, context, attrs);
    }
}
