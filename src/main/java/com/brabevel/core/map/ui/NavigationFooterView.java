package com.brabevel.core.map.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.map.interfaces.NavigationFooterEvents;
import com.brabevel.core.map.util.AnimationUtil;

/**
 * Implements the navigation footer stuff
 */
public class NavigationFooterView extends FrameLayout implements NavigationFooterEvents {

    /**
     * Constructor used when the view is created from code
     * @param context the context
     */
    public NavigationFooterView(Context context) {
        this(context, null);
    }

    /**
     * Constructor called when a view is created from the XML tag
     * @param context the context
     * @param attributeSet the attribute set
     */
    public NavigationFooterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Constructor called when a view is created from the XML tag
     * @param context the context
     * @param attributeSet the attribute set
     * @param defStyleAttr the default style attribute
     */
    public NavigationFooterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setBackgroundColor(getBackGroundColor());
        setLayout(context,getLayoutFooterRes());

        // Works only once inflation has placed these ids in the tree.
        poiTitle = (TextView) findViewById(getPoiNameRes());
        poiDescription = (TextView) findViewById(getPoiDescriptionRes());
        startButton = (Button) findViewById(getButtonStartPathfindingRes());
        quitSelectionButton = (ImageButton) findViewById(getButtonQuitPoiSelectionRes());
    }

    /**
     * Inflate the layout onto this view
     * @param context the context
     * @param layout_footer the layout id from the xml
     */

    private void setLayout(Context context, int layout_footer){
        inflate(context, layout_footer,this);
    }

    /**
     * Sets the visibility of the view
     * @param visibility the intended visibility
     */
    @Override
    public void setVisibility(boolean visibility) {
        if (visibility) {
            AnimationUtil.expand(this);
        } else {
            AnimationUtil.collapse(this);
        }
    }

    /**
     * Defines what to do when the start navigation button is pressed
     * @param onClickListener the on click listener
     */
    @Override
    public void onStartPathfindingClicked(View.OnClickListener onClickListener) {
        startButton.setOnClickListener(onClickListener);
    }

    /**
     * Defines what to do when the cancel button is pressed
     * @param onClickListener the on click listener
     */
    @Override
    public void onCancelClicked(View.OnClickListener onClickListener) {
        quitSelectionButton.setOnClickListener(onClickListener);
    }

    /**
     * Sets the pathfinding state (active, not active)
     * @param start the pathfinding state
     */
    @Override
    public void setPathfindingActive(boolean start) {
        // When true the label is action_start and the cancel button shows; when false it is
        // action_end and cancel is GONE.
        startButton.setText(start ? R.string.action_start : R.string.action_end);
        quitSelectionButton.setVisibility(start ? View.VISIBLE : View.GONE);
    }

    /**
     * Set a poi as currently selected
     * @param poi the selected poi
     */
    @Override
    public void setSelectedPoi(POI poi) {
        // The poi must not be null.
        poiTitle.setText(poi.getName());

        String description = poi.getDescription();
        // An empty description is hidden with GONE so it takes no space.
        poiDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        poiDescription.setText(description);
    }

    /**
     * Helper method to return layout resource layout_footer
     * @return layout resource layout_footer
     */
    public int getLayoutFooterRes() {
        return R.layout.layout_footer;
    }

    /**
     * Helper method to return poi name resource
     * @return poi name resource
     */
    public int getPoiNameRes(){
        return R.id.poi_name;
    }

    /**
     * Helper method to return poi description resource
     * @return poi description resource
     */
    public int getPoiDescriptionRes(){
        return R.id.poi_description;
    }

    /**
     * Helper method to return poi start pathfinding button resource
     * @return poi start pathfinding button resource
     */
    public int getButtonStartPathfindingRes(){
        return R.id.button_start_pathfinding;
    }

    /**
     * Helper method to return poi quit selection button
     * @return poi quit selection button
     */
    public int getButtonQuitPoiSelectionRes(){
        return R.id.button_quit_poi_selection;
    }

    /**
     * Helper method to return background color
     * @return background color
     */
    public int getBackGroundColor(){
        // Called from the constructor to set the background.
        return getResources().getColor(R.color.dark_blue);
    }

    protected TextView poiTitle;
    protected TextView poiDescription;
    protected Button startButton;
    protected ImageButton quitSelectionButton;
}
