/*
 * Shows one map level as a 40dp square, transparent-background button whose text is the level
 * number and whose text colour marks it as active or inactive.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brabevel.core.R;
import com.brabevel.core.map.util.UnitUtil;

public class LevelSelectorButton extends Button {

    private final int semiGray;
    private final int semiBlue;
    /**
     * Stays 0 until setLevel, which also updates the label.
     */
    protected int level;

    public LevelSelectorButton(Context context) {
        this(context, null);
    }

    public LevelSelectorButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.borderlessButtonStyle);
    }

    public LevelSelectorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int dp40 = (int) UnitUtil.convertDpToPixel(40, getContext());
        setLayoutParams(new LinearLayout.LayoutParams(dp40, dp40));

        Resources res = getResources();
        semiGray = res.getColor(R.color.dark_gray);
        semiBlue = res.getColor(R.color.blue);
        this.setBackgroundColor(res.getColor(android.R.color.transparent));
        // setActive reads both colour fields, so it can only run after they are assigned.
        setActive(false);
    }

    public void setActive(boolean active) {
        // Only the text colour changes; active is blue, inactive dark gray.
        setTextColor(active ? semiBlue : semiGray);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        setText(String.valueOf(level));
    }

}
