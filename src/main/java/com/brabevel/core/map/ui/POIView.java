/*
 * Map marker that shows a pin icon with an optional name label on its left, right or bottom. All
 * four children are created up front, and each label holds the same text. The labels are toggled
 * between VISIBLE and INVISIBLE, never GONE, so they keep their space, and the icon stays in the
 * same place whichever label is shown. onMeasure writes MarkerLayout anchors so that the icon's
 * bottom center lands on the marker coordinate. getPivotPoint and the hit-rect helpers return
 * points and rectangles in the parent's coordinates, for placement and touch testing.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.core.R;
import com.qozix.tileview.markers.MarkerLayout;

public class POIView extends RelativeLayout {

    private TextView leftLabel;
    private ImageView iconView;
    private TextView bottomLabel;
    private TextView rightLabel;


    /**
     * Tracks which label is showing; labelVisible is true exactly when this is not none, since
     * both setLabelVisible and setLabelInvisible update them together.
     */
    private Location labelLocation = Location.none;

    public boolean iconVisible = false;

    public boolean labelVisible =false;

    public POIView(Context context) {
        this(context, null);
    }

    public POIView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        leftLabel = new TextView(context);
        leftLabel.setVisibility(INVISIBLE);
        leftLabel.setId(View.generateViewId());
        LayoutParams lpLabel = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left label is pinned to the top, and the icon is placed right of it, so the left label's
        // width pushes the icon to the right.
        lpLabel.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        leftLabel.setLayoutParams(lpLabel);
        addView(leftLabel);

        iconView = new ImageView(context);
        iconView.setVisibility(INVISIBLE);
        iconView.setId(View.generateViewId());
        LayoutParams lpIcon = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpIcon.addRule(RIGHT_OF, leftLabel.getId());
        iconView.setImageResource(R.drawable.ic_map_marker);
        iconView.setLayoutParams(lpIcon);
        addView(iconView);

        bottomLabel = new TextView(context);
        bottomLabel.setVisibility(INVISIBLE);
        bottomLabel.setId(View.generateViewId());
        LayoutParams lpLabel1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom label is centered across the whole view and sits under the icon.
        lpLabel1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpLabel1.addRule(RelativeLayout.BELOW, iconView.getId());
        bottomLabel.setLayoutParams(lpLabel1);
        addView(bottomLabel);

        rightLabel = new TextView(context);
        rightLabel.setVisibility(INVISIBLE);
        rightLabel.setId(View.generateViewId());
        LayoutParams lpLabel2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpLabel2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpLabel2.addRule(RIGHT_OF, iconView.getId());
        rightLabel.setLayoutParams(lpLabel2);
        addView(rightLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Assumes the view sits in a TileView MarkerLayout; the cast fails for any other parent.
        MarkerLayout.LayoutParams lp = (MarkerLayout.LayoutParams) getLayoutParams();
        int iconHeight = iconView.getMeasuredHeight();
        int viewHeight = getMeasuredHeight();

        // The anchors are fractions of the measured size: -0.5 shifts the view left by half its
        // width, and the Y anchor shifts it up by the icon's height. For example, a 48px icon in
        // an 80px-tall view gives -0.6, moving it up 48px so the icon's bottom edge touches the
        // point.
        lp.anchorX = -0.5f;
        lp.anchorY = -(float) iconHeight / viewHeight;
    }

    public void setLabelVisible(Location location) {
        labelVisible = location != Location.none;
        // Exactly one label, or none, ends up visible; the other two are always made INVISIBLE, so
        // calling this again with a different side switches cleanly.
        switch (location) {
            case none:
                bottomLabel.setVisibility(INVISIBLE);
                rightLabel.setVisibility(INVISIBLE);
                leftLabel.setVisibility(INVISIBLE);
                break;

            case bottom:
                bottomLabel.setVisibility(VISIBLE);
                rightLabel.setVisibility(INVISIBLE);
                leftLabel.setVisibility(INVISIBLE);
                break;

            case left:
                leftLabel.setVisibility(VISIBLE);
                rightLabel.setVisibility(INVISIBLE);
                bottomLabel.setVisibility(INVISIBLE);
                break;

            case right:
                rightLabel.setVisibility(VISIBLE);
                bottomLabel.setVisibility(INVISIBLE);
                leftLabel.setVisibility(INVISIBLE);
                break;
        }
        labelLocation = location;
    }

    public void setLabelInvisible(){
        // Skipped when no label is showing; this also keeps getLabelView() from being asked for
        // the none location, which maps to no view.
        if(labelVisible) {
            labelVisible=false;
            getLabelView().setVisibility(INVISIBLE);
            labelLocation=Location.none;
        }
    }

    public void setIconVisible(){
        iconVisible=true;
        iconView.setVisibility(VISIBLE);
        // Showing or hiding the icon also shows or hides the whole marker, and hiding it also
        // clears any label.
        setVisibility(VISIBLE);
    }

    public void setIconInvisible(){
        iconVisible=false;
        iconView.setVisibility(INVISIBLE);
        setVisibility(INVISIBLE);
        setLabelInvisible();
    }

    public void setLabelText(String name) {
        bottomLabel.setText(name);
        rightLabel.setText(name);
        leftLabel.setText(name);
    }

    public String getLabelText(){
        // Only checked when assertions are enabled; it compares the CharSequence references, not
        // their contents.
        assert bottomLabel.getText()==leftLabel.getText() && bottomLabel.getText()==rightLabel.getText();

        // A label with no text gives back an empty string rather than null.
        if(bottomLabel.getText()!=null){
            return bottomLabel.getText()+"";
        }
        return "";
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIconViewImage(int resID){
        // A resource id of 0 leaves the current image unchanged.
        if(resID!=0) {
            iconView.setImageResource(resID);
        }
    }

    public void setIconDimensions(int width, int height){
        // Changes the icon's size, which in turn changes the anchor computed in the next
        // onMeasure.
        LayoutParams params = (LayoutParams)iconView.getLayoutParams();
        params.width=width;
        params.height=height;
        iconView.setLayoutParams(params);
    }

    public TextView getLabelView() {
        return getLabelView(labelLocation);
    }

    public TextView getLabelView(Location location) {
        TextView labelView = null;
        // The none location matches no case, so the method returns null for it.
        switch (location) {
            case bottom:
                labelView = bottomLabel;
                break;
            case left:
                labelView = leftLabel;
                break;
            case right:
                labelView = rightLabel;
                break;
        }
        return labelView;
    }

    public Location getLabelLocation() {
        return labelLocation;
    }

    public Point getPivotPoint() {
        // Horizontal center of the view and the bottom of the icon, in parent coordinates; this is
        // the same point the anchors place on the marker's map position.
        int x = getLeft() + getWidth() / 2;
        int y = getTop() + iconView.getHeight();
        return new Point(x, y);
    }

    public Rect getIconHitRect() {
        Rect iconRect = new Rect();
        iconView.getHitRect(iconRect);
        // getHitRect gives the child's bounds relative to this view; offsetting by this view's
        // left and top moves them into the parent's coordinates.
        iconRect.offset(getLeft(), getTop());
        return iconRect;
    }

    public Rect getLabelHitRect(Location location) {
        Rect labelRect = new Rect();
        TextView view = getLabelView(location);
        view.getHitRect(labelRect);
        labelRect.offset(getLeft(), getTop());
        return labelRect;
    }

    public enum Location {
        bottom,
        left,
        right,
        none
    }
}
