/*
 * Draws a range circle of a given radius in kilometres on the map fragment's GoogleMap, restyles
 * it as filled or outlined, and animates the camera to frame it. addRangeCircle stores the centre
 * and creates the circle, and it must run first: rangeCircle stays null until then, and the style
 * and update methods use it directly. updateRangeCircle resizes the existing circle and re-frames
 * the camera only at some radii. The colour setters change only the stored values, which the next
 * call to a style method applies.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.graphics.Color;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class RangeCircleComponent {
    private static final int CIRCLE_FOCUS_PADDING = 50;
    private static final int ANIMATION_LENGTH = 700;

    private static final int FILLED_CIRCLE_STROKE_WIDTH = 2;
    private static final int EMPTY_CIRCLE_STROKE_WITH = 3;
    private static final int KILOMETERS_SMOOTH_FACTOR = 20;
    private static final int METERS_PER_KILOMETER = 1000;
    /**
     * Approximate ground distance of one degree of latitude, used to turn a radius in kilometres
     * into a latitude offset.
     */
    private static final float KILOMETERS_PER_LATITUDE_DEGREE = 110.54f;

    private HotelMapFragment map;
    private Circle rangeCircle;
    private int circleFillColor;
    private int circleStrokeColor;
    private Context context;
    private LatLng circleCenter;

    public RangeCircleComponent(HotelMapFragment map, int circleFillColor, int circleStrokeColor) {
        this.map = map;
        this.circleFillColor = circleFillColor;
        this.circleStrokeColor = circleStrokeColor;
        context = map.getActivity().getApplicationContext();
    }

    public void addRangeCircle(final int radiusInKm, LatLng circleCenter) {
        this.circleCenter = circleCenter;
        // Circle radius is in metres, so a radius of 5 km becomes 5000.
        rangeCircle = drawRangeCircleInMap(radiusInKm * METERS_PER_KILOMETER);
        setSolidFillColorToCircle();
        moveCameraToCircle(radiusInKm);
    }

    private Circle drawRangeCircleInMap(int radiusInMeters) {
        CircleOptions rangeCircleOptions = new CircleOptions();
        rangeCircleOptions.center(circleCenter);
        rangeCircleOptions.radius(radiusInMeters);
        rangeCircleOptions.visible(true);
        return map.getGoogleMap().addCircle(rangeCircleOptions);
    }

    public void setSolidFillColorToCircle() {
        rangeCircle.setFillColor(circleFillColor);
        rangeCircle.setStrokeColor(circleStrokeColor);
        rangeCircle.setStrokeWidth(FILLED_CIRCLE_STROKE_WIDTH);
    }

    private void moveCameraToCircle(int radiusInKm) {
        LatLngBounds.Builder circleBoundsBuilder = createCircleBoundsBuilder(radiusInKm);
        LatLngBounds circleBounds = circleBoundsBuilder.build();
        // The bounds are fitted with fixed padding and a 700 ms animation, with no completion
        // callback.
        map.getGoogleMap().animateCamera(
                CameraUpdateFactory.newLatLngBounds(circleBounds, ScreenUtils.convertPixelsToDp(CIRCLE_FOCUS_PADDING, context)),
                ANIMATION_LENGTH, null);
    }

    /**
     * Only the northernmost and southernmost points at the centre's longitude are included, so the
     * bounds cover the circle's north-south span but not its east-west width.
     */
    private LatLngBounds.Builder createCircleBoundsBuilder(int radiusInKm) {
        LatLngBounds.Builder circleBoundsBuilder = new LatLngBounds.Builder();
        circleBoundsBuilder.include(calculateLatLngForCircleTop(radiusInKm));
        circleBoundsBuilder.include(calculateLatLngForCicleBottom(radiusInKm));
        return circleBoundsBuilder;
    }

    private LatLng calculateLatLngForCircleTop(int radius) {
        // An int divided by a float gives a float, so fractions survive: 20 km / 110.54 ≈ 0.181
        // degrees north of centre.
        double circleTopLat = circleCenter.latitude + radius / KILOMETERS_PER_LATITUDE_DEGREE;
        return new LatLng(circleTopLat, circleCenter.longitude);
    }

    private LatLng calculateLatLngForCicleBottom(int radius) {
        // Mirror of the top point, offset south by the same number of degrees.
        double circleBottomLat = circleCenter.latitude - radius / KILOMETERS_PER_LATITUDE_DEGREE;
        return new LatLng(circleBottomLat, circleCenter.longitude);
    }

    /**
     * Outline-only style: the fill is cleared and the stroke is drawn slightly thicker than in the
     * filled style.
     */
    public void setTransparentFillColorToCircle() {
        rangeCircle.setFillColor(Color.TRANSPARENT);
        rangeCircle.setStrokeColor(circleStrokeColor);
        rangeCircle.setStrokeWidth(EMPTY_CIRCLE_STROKE_WITH);
    }

    public void updateRangeCircle(final int radiusInKm) {
        rangeCircle.setRadius(radiusInKm * METERS_PER_KILOMETER);
        smoothlyMoveCameraToCircle(radiusInKm);
    }

    private void smoothlyMoveCameraToCircle(int radiusInKm) {
        // Re-frames only when the radius is a multiple of 20 km (0, 20, 40…), so 40 moves the
        // camera and 41 does not. Any running animation is stopped first so the new one replaces
        // it.
        if (radiusInKm % KILOMETERS_SMOOTH_FACTOR == 0) {
            map.stopCameraAnimation();
            moveCameraToCircle(radiusInKm);
        }
    }

    public void setCircleFillColor(int circleFillColor) {
        this.circleFillColor = circleFillColor;
    }

    public void setCircleStrokeColor(int circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
    }

    public boolean isCircleDrawn() {
        // Stays false until addRangeCircle has run.
        return rangeCircle != null;
    }
}
