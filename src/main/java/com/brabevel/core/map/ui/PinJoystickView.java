/*
 * Draws a circular joystick and, while a finger is down, steps a shared Position every 100 ms
 * toward the touch's offset from the view centre, reporting each step to the position manager. A
 * touch down starts a self-repeating handler task. Moves update the drawn touch point. Lifting or
 * cancelling stops the task and returns the point to the centre. The position starts at (0.5, 0.5)
 * on the first level from the map manager, with an accuracy taken from configuration. setPosition
 * and setPositionListener report the position immediately. Measuring sets the centre that both
 * drawing and the step calculation use.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.management.MapManager;
import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.management.PositionManagerImpl;
import com.brabevel.core.positioning.model.Position;

import java.util.ArrayList;
import java.util.List;

public class PinJoystickView extends View {
    private static final String TAG = PinJoystickView.class.getSimpleName();
    /**
     * Per-tick step scale. In a square view, a knob held at the right edge of the circle gives an
     * offset ratio of 0.75, so x grows by 0.75 * 0.0025 = 0.001875 each tick.
     */
    private static final float BASE_SPEED = 0.0025F;
    private int viewWidth;
    private int viewHeight;
    private Handler touchHandler = new Handler();
    private PointF touch = new PointF();
    private Point center = new Point();
    private int joystickRadius;
    private final Paint touchPaint;
    private final Paint bgPaint;
    /**
     * getPosition hands out this same object, and PinControlView changes its level in place.
     */
    private Position current = new Position(0.5F, 0.5F, 0, 0);
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself before it works, so ticks continue every 100 ms until
            // removeCallbacks stops them.
            touchHandler.postDelayed(this, 100);
            Position newCoordinates = getNewCoordinates();
            if (positionManager != null)
                positionManager.onPositionCalculated(newCoordinates);
        }
    };
    @Nullable
    private PositionManagerImpl positionManager;
    private PositionManager.Listener positionListener;

    public PinJoystickView(Context context) {
        this(context, null);
    }

    public PinJoystickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinJoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setStyle(Paint.Style.FILL);
        touchPaint.setColor(0x55101010);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0x55101010);

        if (!isInEditMode()) {
            positionManager = (PositionManagerImpl) Pointr.getPointr().getPositionManager();
            CoreConfiguration coreConfig = Injector.findObjectForClass(CoreConfiguration.class);
            // The configured minimum radius is truncated to an int and scaled; a radius of 10
            // gives an accuracy of 0.15.
            current.setAccuracy(coreConfig.getPositionManagerConfig().getMinAccuracyCircleRadius().intValue() * 0.015F);
            MapManager mapManager = Pointr.getPointr().getMapManager();

            List<Integer> levels;

            if (mapManager != null) {
                levels = mapManager.getLevelList();
            } else {
                levels = new ArrayList<>(0);
            }

            // With no levels known, the pin goes to level 0.
            int levelToBeSet = 0;
            if (levels.size() > 0) {
                levelToBeSet = levels.get(0);
            }
            current.setLevel(levelToBeSet);
        }
    }

    public Position getPosition() {
        return current;
    }

    public void setPosition(Position current) {
        this.current = current;
        if (positionManager != null) {
            positionManager.onPositionCalculated(current);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean bRet = true;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                // Removing before posting keeps repeated downs from running two loops at once.
                touchHandler.removeCallbacks(handlerRunnable);
                touchHandler.post(handlerRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // The raw point can lie outside the circle; onDraw clamps it before it is drawn.
                touch.set(ev.getX(), ev.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                touchHandler.removeCallbacks(handlerRunnable);
                // Snapping back to the centre redraws the knob at rest.
                touch.set(viewWidth / 2, viewHeight / 2);
                invalidate();
                break;
            default:
                bRet = super.onTouchEvent(ev);
        }
        return bRet;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int smaller = Math.min(w, h);
        // smaller / 2 is integer division done before the scaling; a 201 px side gives 100 * 0.75
        // = 75 px.
        joystickRadius = (int) (smaller / 2 * 0.75);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        viewWidth = resolveSizeAndState(minw, widthMeasureSpec, 1);

        int minh = getSuggestedMinimumHeight() + getPaddingBottom() + getPaddingTop();
        viewHeight = resolveSizeAndState(minh, heightMeasureSpec, 1);

        // Measuring also recentres the touch point, so the knob rests at the centre after each
        // measure pass.
        center.set(viewWidth / 2, viewHeight / 2);
        touch.set(center.x, center.y);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, joystickRadius, bgPaint);
        normalizeTouch();
        // The knob radius is a fixed 50 px and does not scale with density.
        canvas.drawCircle(touch.x, touch.y, 50, touchPaint);
    }

    // Keeps the touch point inside the joystick circle.
    @SuppressWarnings("SuspiciousNameCombination")
    private void normalizeTouch() {
        double d = Math.sqrt((touch.x - center.x) * (touch.x - center.x) +
                (touch.y - center.y) * (touch.y - center.y));
        if (d > joystickRadius) {
            // Scales the offset down to the radius; with the centre at (100, 100), radius 75 and
            // touch (200, 100), d is 100, so x becomes 100 * 75 / 100 + 100 = 175.
            touch.x = (float) ((touch.x - center.x) * joystickRadius / d + center.x);
            touch.y = (float) ((touch.y - center.y) * joystickRadius / d + center.y);
        }
    }

    public PositionManager.Listener getPositionListener() {
        return positionListener;
    }

    public void setPositionListener(PositionManager.Listener positionListener) {
        if (positionListener == null) {
            if (positionManager != null) {
                // A null argument removes the listener stored earlier, not the argument itself.
                positionManager.removeListener(this.positionListener);
            }
        } else {
            if (positionManager != null) {
                positionManager.addListener(positionListener);
                // Reports at once, so the new listener receives the current position without
                // waiting for a touch.
                positionManager.onPositionCalculated(current);
            }
        }
        this.positionListener = positionListener;
    }

    private Position getNewCoordinates() {
        float currentX = current.getX();
        float currentY = current.getY();

        // The offset is divided by the centre coordinate (half the view size), so the step depends
        // on how far the knob sits from the centre rather than on pixel size. Screen y grows
        // downward, so dragging down increases y.
        float x = currentX + ((touch.x - center.x) / center.x) * BASE_SPEED;
        float y = currentY + ((touch.y - center.y) / center.y) * BASE_SPEED;
        float deltaX = touch.x - center.x;
        float deltaY = touch.y - center.y;
        if (deltaX == 0 && deltaY == 0) {
            // A centred knob leaves the position, its orientation and its timestamp unchanged.
            return current;
        } else {
            current.setX(x);
            current.setY(y);
            // Heading in degrees, 0 pointing up and increasing clockwise
            current.setOrientation((int) (Math.toDegrees(Math.atan2(deltaY, deltaX)) + 360 + 90) % 360);
            current.setTimeStamp(System.currentTimeMillis());
            return current;
        }
    }
}
