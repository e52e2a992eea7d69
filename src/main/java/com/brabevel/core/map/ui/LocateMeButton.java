/*
 * Floating button that recenters the map on the user's current position and shows or hides itself
 * depending on where the position pin is. setMap links it to a map: it registers with the map's
 * animation manager for the first position fix and, when the pin view can detect this, for pin
 * enter/exit events. The first fix shows the button. Each pin event records the boundary and,
 * while detection is on, hides the button when the pin is inside the screen. onClick reads the
 * current position and slides there, so setMap must be called before the button is clicked.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.brabevel.core.R;
import com.brabevel.core.map.interfaces.FirstPositionUpdateListener;
import com.brabevel.core.map.interfaces.LocatorEvents;
import com.brabevel.core.map.interfaces.PinPositionDetector;
import com.brabevel.core.map.interfaces.PinScreenInteractions;
import com.brabevel.core.positioning.model.Position;

public class LocateMeButton extends FloatingActionButton implements View.OnClickListener, FirstPositionUpdateListener, LocatorEvents, PinScreenInteractions {

    private BasePointrMapView map;
    /**
     * Last boundary reported by the pin view; it starts as OUT, so the pin counts as off-screen
     * until told otherwise.
     */
    private PinView.PinScreenBoundary pinScreenBoundary = PinView.PinScreenBoundary.OUT;
    /**
     * When false, pin events still update pinScreenBoundary but no longer change the button's
     * visibility.
     */
    private boolean detectable = true;

    public LocateMeButton(Context context) {
        this(context, null);
    }

    public LocateMeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocateMeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.ic_crosshair);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window lifecycle: attach adds the first-update listener and
        // detach removes it, but only once a map has been set.
        if (map != null) map.getAnimationManager().addFirstUpdateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (map != null) map.getAnimationManager().removeFirstUpdateListener(this);
    }

    @Override
    public void setMap(BasePointrMapView map) {
        this.map = map;
        map.getAnimationManager().addFirstUpdateListener(this);
        // Pin boundary events arrive only when the map's pin view implements PinPositionDetector;
        // otherwise onPinEnterOrExit is never called from here.
        if (map.getPinView() instanceof PinPositionDetector) {
            ((PinPositionDetector) map.getPinView()).setPinScreenBoundaryChangeListener(this);
        }
    }

    @Override
    public void detectPositionOnScreen(boolean detect) {
        this.detectable = detect;
    }

    @Override
    public PinView.PinScreenBoundary getPinScreenStatus() {
        return pinScreenBoundary;
    }

    /**
     * Boolean overload used by the map-side interfaces; it maps to the FloatingActionButton
     * show/hide animations rather than View.setVisibility(int).
     */
    @Override
    public void setVisibility(boolean visibility) {
        if (visibility) show();
        else hide();
    }

    @Override
    public void onClick(View v) {
        Position pos = map.getAnimationManager().getCurrentPosition();
        // With no position known yet the click does nothing; otherwise the pin's level is
        // previewed first, so the map slides on the right floor.
        if (pos != null) {
            map.previewLevel(pos.getLevel());
            map.slideToAndCenterWithScale(pos.getX(), pos.getY(), getHalfZoomValue());
        }
    }

    private float getHalfZoomValue() {
        // Midpoint of the map's zoom range, e.g. min 0.5 and max 2.0 give 1.25.
        return (map.getMaxZoomScale() + map.getMinZoomScale()) / 2;
    }

    @Override
    public void onPinEnterOrExit(PinView.PinScreenBoundary pinScreenBoundary) {
        this.pinScreenBoundary = pinScreenBoundary;
        // Any boundary other than IN shows the button, including boundaries other than OUT.
        if (detectable) setVisibility(pinScreenBoundary != PinView.PinScreenBoundary.IN);
    }

    @Override
    public void onFirstPositionUpdate(Position position) {
        show();
    }
}
