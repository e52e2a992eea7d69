/*
 * Builds a coloured header in code that shows turn-by-turn guidance: an icon on the left, centred
 * vertically, a larger line for the current direction to its right and a smaller line below it for
 * the following direction. Both lines show a loading placeholder until updateNextDirection
 * receives a direction list. The boolean setVisibility turns the header on or off. The child views
 * get runtime ids because the RelativeLayout rules place siblings by referring to those ids.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.core.R;
import com.brabevel.core.map.interfaces.TurnByTurnEvents;
import com.brabevel.core.map.util.UnitUtil;
import com.brabevel.core.pathfinding.directions.PathDirection;

import java.util.List;

/**
 * Header view showing the current and next turn by turn directions
 */

public class TurnByTurnHeaderView extends RelativeLayout implements TurnByTurnEvents {

    /**
     * The icon is set once in the constructor to a fixed drawable and is not changed by the
     * direction updates.
     */
    private ImageView directionView;
    /**
     * Protected, unlike the other two views, so subclasses can restyle or rewrite the
     * current-direction line.
     */
    protected TextView currentDirectionText;
    private TextView nextDirectionText;

    public TurnByTurnHeaderView(Context context) {
        this(context, null);
    }

    public TurnByTurnHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All children are built here, and the two shorter constructors delegate to this one, so every
     * constructor gives the same layout.
     */
    public TurnByTurnHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.dark_blue));

        // Margins are converted from dp to pixels, so at 320 dpi the 16dp space becomes 32 px and
        // the 4dp space becomes 8 px.
        int space = (int) UnitUtil.convertDpToPixel(16f, context);
        int smallSpace = (int) UnitUtil.convertDpToPixel(4f, context);

        LayoutParams lpDirection = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpDirection.setMargins(space, space, space, space);
        lpDirection.addRule(RelativeLayout.CENTER_VERTICAL);
        directionView = new ImageView(context);
        directionView.setImageResource(R.drawable.pointr_mark);
        // The id is generated before the texts are laid out because their END_OF rules must name
        // the icon by id.
        int directionViewId = View.generateViewId();
        directionView.setId(directionViewId);
        addView(directionView, lpDirection);

        currentDirectionText = new TextView(context);
        LayoutParams lpCurrentDirection = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCurrentDirection.topMargin = space;
        lpCurrentDirection.addRule(RelativeLayout.END_OF, directionViewId);
        currentDirectionText.setTextColor(getResources().getColor(R.color.light_blue));
        currentDirectionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        currentDirectionText.setText("(Loading)");
        int currentDirectionId = View.generateViewId();
        currentDirectionText.setId(currentDirectionId);
        addView(currentDirectionText, lpCurrentDirection);

        nextDirectionText = new TextView(context);
        LayoutParams lpNextDirection = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpNextDirection.bottomMargin = space;
        lpNextDirection.topMargin = smallSpace;
        // The BELOW rule and the END_OF rule keep this line under the current one and in the same
        // column. It gets no id because no other rule refers to it.
        lpNextDirection.addRule(RelativeLayout.BELOW, currentDirectionId);
        lpNextDirection.addRule(RelativeLayout.END_OF, directionViewId);
        nextDirectionText.setTextColor(getResources().getColor(R.color.transparent_white));
        nextDirectionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        nextDirectionText.setText("(Loading)");
        addView(nextDirectionText, lpNextDirection);
    }

    @Override
    public void setVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so the parent lays out as if the header were absent.
        setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void updateNextDirection(List<PathDirection> directions) {
        // An empty list changes nothing, so the previous texts stay, including the placeholders on
        // a first call.
        if (directions.size() == 0) return;

        PathDirection currentDirection = directions.get(0);
        currentDirectionText.setText(currentDirection.getMessage());

        PathDirection nextDirection = null;
        if (directions.size() > 1)
            nextDirection = directions.get(1);

        // With a single direction the second line is blanked rather than left stale. For example,
        // [A, B] shows A and B, and a later [A] shows A and an empty line.
        String nextMessage = nextDirection == null ? "" : nextDirection.getMessage();
        nextDirectionText.setText(nextMessage);
    }
}
