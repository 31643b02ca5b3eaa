/*
 * Draws a scatter plot of (x, y) pairs with four axis-end labels, outlier colouring, an animated
 * regression line and a y-hat marker. The raw columns come in through setXsAndYs and set the data
 * range and outlier fences. The drawn points are ScatterPoint objects made by addPoint or
 * updateScatterPlotForExampleLoaded. onMeasure fixes the margins and calls adjust, which rescales
 * every point, label, line end and the axes path from the shared min/max and adjust-factor fields.
 * The inner ScatterDrawing view paints everything and first re-runs adjust whenever
 * needsAdjustment is set. setA and setB must supply the intercept and slope before addLine or
 * addYHat uses them.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;
import info.brameria.brameria_practice_2.back_end_classes.Formats;
import info.brameria.brameria_practice_2.back_end_classes.MathFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ScatterPlotView extends FrameLayout {

    // primary class fields
    // ----------------------------------------------------------
    boolean hasTwoDataPoints = false;
    /**
     * Xs and Ys hold the raw columns given to setXsAndYs and drive the axis range and the outlier
     * fences, apart from scatterPoints, which holds what is drawn.
     */
    ArrayList<Double> Xs = new ArrayList<>(), Ys = new ArrayList<>();
    private AxesLabel minXLabel, minYLabel, maxXLabel, maxYLabel;
    /**
     * Data range in plot units; it starts at 0..1 so an empty plot still has a non-zero span and
     * the labels read 0 and 1.
     */
    float minX = 0, maxX = 1, minY = 0, maxY = 1;
    /**
     * Fences on the y values; they stay null until there are more than five points, and while null
     * no point is coloured as an outlier.
     */
    Double outlierUpperCutoff = null, outlierLowerCutoff = null;
    LayoutParams axesLabelParams;


    // needed measurements
    // ----------------------------------------------------------
    // x:y ratio, used for the axes padding
    float xToYAspectRatio = 1f;
    /**
     * Outer margins, one eighth of the measured width and height, set in onMeasure.
     */
    float xPadding = 0, yPadding = 0;
    /**
     * Pixels per data unit on each axis, recomputed in adjust and multiplied in by convertXToPoint
     * and convertYToPoint.
     */
    float adjustFactorX = 1, adjustFactorY = 1;
    float plotWidth, plotHeight;
    /**
     * True once createLabels has added the labels as children; reset clears it so the next
     * addPoint adds new ones.
     */
    boolean maxAndMinEstablished = false;
    /**
     * Set whenever the range or the points change; onDraw runs adjust first while it is true.
     */
    boolean needsAdjustment = false;
    /**
     * Extra inset inside the margins: zero when the matching minimum is exactly 0, otherwise about
     * half the x margin (see adjust).
     */
    float axesXPadding = 0, axesYPadding = 0;

    // regression line
    // ----------------------------------------------------------
    boolean needsLine = false;
    /**
     * Becomes true once the animation has reached maxX; after that the line is drawn straight to
     * lineEnd.
     */
    boolean hasLine = false;
    ScatterPoint lineStart, lineEnd;
    /**
     * Line y = intercept + slope * x, set by setA and setB.
     */
    float slope, intercept;

    // y-hat marker on the regression line
    // ----------------------------------------------------------
    boolean needsYHat = false;
    ScatterPoint yHatPoint;


    // selection of points by user
    // ----------------------------------------------------------
    ScatterPoint selectedPoint;


    // drawing sizes
    // ----------------------------------------------------------
    float density = getResources().getDisplayMetrics().density;
    /**
     * Sizes are in dp times the screen density, e.g. 2.2 dp becomes 4.4 px at density 2.
     */
    float axesStrokeWidth = density * 2.2f;
    float regressionLineStrokeWidth = density * 4.4f;
    float selectedPointRadius = density * 9.4f;
    float normalPointRadius = density * 3f;
    float yHatMarkerStrokeWidth = density * 3f;
    /**
     * A divisor, not a length: the y-hat cross is plotWidth divided by this value.
     */
    float yHatMarkerWidthProp = density * 5.4f;


    // colors
    // ----------------------------------------------------------
    int lineColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
    int axesColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
    int pointColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
    int outlierColor = ContextCompat.getColor(getContext(), R.color.colorInvalid);
    int selectColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
    int yHatMarkerColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);



    // the main point and line drawing class, object created in the constructor
    // ----------------------------------------------------------
    ScatterDrawing scatterDrawing;

    // the points plotted
    // ----------------------------------------------------------
    ArrayList<ScatterPoint> scatterPoints;


    /**
     * The drawing view is added first, so labels added later by createLabels sit above it. The
     * four labels made here are not added as children; createLabels, run on the first addPoint,
     * replaces them with labels that are.
     */
    public ScatterPlotView(Context nContext) {
        super(nContext);
        scatterDrawing = new ScatterDrawing(getContext());
        addView(scatterDrawing, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scatterPoints = new ArrayList<>();
        minXLabel = new AxesLabel(getContext(), "x", 0);
        minYLabel = new AxesLabel(getContext(), "y", 0);
        maxXLabel = new AxesLabel(getContext(), "x", 1);
        maxYLabel = new AxesLabel(getContext(), "y", 1);
    }

    // checks for labels, adds point, and indicates if it should be redrawn
    public void addPoint(float x, float y, boolean adjustLabels) {
        // The first point after construction or reset adds the label views.
        if (!maxAndMinEstablished) {
            createLabels();
        }
        ScatterPoint scatterPoint = new ScatterPoint(x, y);
        scatterPoints.add(scatterPoint);
        countAndSetHasTwoDataPoints();
        // The range is read from Xs and Ys, not from x and y, so the new point only widens the
        // axes if it is already in those lists.
        updateMaxesAndMins();
        // Fences change only with more than five points; with fewer, the previous fences stay.
        setUpperAndLowerOutlierCutoffs();
        // A new point makes the fitted line out of date, so the line and y-hat stay hidden until
        // addLine is called again.
        needsLine = false;
        needsYHat = false;

        // Without adjustLabels the point is stored, but nothing is redrawn until another call
        // posts an invalidate.
        if (adjustLabels) {
            scatterDrawing.postInvalidate();
        }

    }

    /**
     * Changes only the raw value and the pixel position of this point; the range, Xs and Ys stay
     * as they are, while the line and y-hat are hidden.
     */
    public void updatePoint(ScatterPoint point, float value, boolean isX) {
        if (point != null) {
            point.updateValue(value, isX);
            removeLineAndYHat();
        }
    }

    /**
     * pos must be a valid index, because remove(int) throws otherwise.
     */
    public void removePoint(int pos) {
        scatterPoints.remove(pos);
        countAndSetHasTwoDataPoints();
        // As when adding, fences need more than five points; otherwise outlier colouring is
        // turned off. The remaining points get fences of their own.
        if(getPointsCount() <= 5) {
            outlierUpperCutoff = null;
            outlierLowerCutoff = null;
        } else {
            setUpperAndLowerOutlierCutoffs();
        }
        removeLineAndYHat();
        updateMaxesAndMins();
        // Makes onDraw rescale every point to the new range.
        needsAdjustment = true;
        scatterDrawing.postInvalidate();
    }

    /**
     * A null pos clears the selection; otherwise the point at pos is drawn with a larger accent
     * disc under it.
     */
    public void selectPoint(Integer pos) {
        if (pos != null) {
            selectedPoint = scatterPoints.contains(scatterPoints.get(pos)) ? scatterPoints.get(pos) : null;
        } else {
            selectedPoint = null;
        }
        scatterDrawing.postInvalidate();
    }


    // adds a regression line
    public void addLine() {
        // needsLine also makes adjust re-run plotLine, so the line ends follow each rescale;
        // plotLine restarts the animation from minX.
        needsLine = true;
        plotLine();
        scatterDrawing.postInvalidate();
    }


    public void removeLineAndYHat() {
        hasLine = false;
        needsLine = false;
        needsYHat = false;
        scatterDrawing.postInvalidate();
    }

    public void removeYHat() {
        needsYHat = false;
        scatterDrawing.postInvalidate();
    }

    /**
     * Uses the current intercept and slope, and posts no redraw, so the marker shows on the next
     * draw.
     */
    public void addYHat(float tempX) {
        yHatPoint = new ScatterPoint(tempX, calcYHatOnLine(tempX));
        needsYHat = true;
    }


    /**
     * Example: intercept 1, slope 2 and x 3 give 7.
     */
    public float calcYHatOnLine(float tempX) {
        return intercept + (slope * tempX);
    }



    /**
     * removeAllViews also drops the labels, so maxAndMinEstablished is cleared below and the next
     * addPoint creates new ones.
     */
    public void reset() {
        // remove the regression line and y-hat
        removeLineAndYHat();

        // remove all descendant views
        removeAllViews();

        // reset arrays
        scatterPoints.clear();
        Xs.clear();
        Ys.clear();

        // reset labels
        minXLabel.setValue(0);
        minYLabel.setValue(0);
        maxXLabel.setValue(1);
        maxYLabel.setValue(1);

        // reset boolean checks
        hasTwoDataPoints = false;
        needsLine = false;
        hasLine = false;
        needsYHat = false;
        minX = 0;
        minY = 0;
        maxX = 1;
        maxY = 1;
        outlierUpperCutoff = null;
        outlierLowerCutoff = null;
        maxAndMinEstablished = false;

        // create a new scatterDrawing object
        // (views at the end of the array are on top)
        scatterDrawing = new ScatterDrawing(getContext());
        addView(scatterDrawing, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Only widens the range, never shrinks it, and posts no redraw; e.g. from 0..1 an entry (5,
     * -2) sets maxX to 5 and minY to -2 and flags a rescale for the next draw.
     */
    public void checkIfOneEntryIsMoreExtremeThanCurrentMaxesAndMins(float tempX, float tempY) {
        if (!maxAndMinEstablished)  createLabels();

        if(tempX > maxX) {
            maxX = tempX;
            maxXLabel.setValue(tempX);
            needsAdjustment = true;
        }
        if (tempX < minX) {
            minX = tempX;
            minXLabel.setValue(tempX);
            needsAdjustment = true;
        }
        if(tempY > maxY) {
            maxY = tempY;
            maxYLabel.setValue(tempY);
            needsAdjustment = true;
        }
        if (tempY < minY) {
            minY = tempY;
            minYLabel.setValue(tempY);
            needsAdjustment = true;
        }
    }

    /**
     * Builds one point per index of Xs and reads the same index from Ys, so Ys needs at least as
     * many entries; it then adds labels and sets the range and fences, without posting a redraw.
     */
    public void updateScatterPlotForExampleLoaded() {
        for(int i=0; i<Xs.size(); i++) {
            ScatterPoint scatterPoint = new ScatterPoint(Xs.get(i).floatValue(), Ys.get(i).floatValue());
            scatterPoints.add(scatterPoint);
        }
        createLabels();
        countAndSetHasTwoDataPoints();
        updateMaxesAndMins();
        setUpperAndLowerOutlierCutoffs();

        needsAdjustment = true;
    }

    public int getPointsCount() {
        return scatterPoints.size();
    }

    public ScatterPoint getPoint(int pos) {
        // Returns null on an empty list; otherwise pos must be in range.
        return scatterPoints.isEmpty() ? null : scatterPoints.get(pos);
    }
    public ArrayList<ScatterPoint> getScatterPoints() {
        return scatterPoints;
    }

    public boolean hasTwoDataPoints() {
        return hasTwoDataPoints;
    }

    /**
     * Keeps the caller's list objects, so later edits to them are seen here. Mismatched sizes hide
     * the line because the pairs no longer match up, and an empty Xs drops all drawn points.
     */
    public void setXsAndYs(ArrayList<Double> tempXs, ArrayList<Double> tempYs) {
        Xs = tempXs;
        Ys = tempYs;
        if (Xs.size() != Ys.size()) {
            removeLineAndYHat();
        }
        if(Xs.size() == 0) {
            scatterPoints.clear();
        }
        countAndSetHasTwoDataPoints();
        updateMaxesAndMins();
    }

    public void updateMaxesAndMins() {
        // Nothing changes while the lists are empty or of different lengths.
        if (Xs.size()>0 && Xs.size() == Ys.size()) {
            // hasTwoDataPoints counts scatterPoints, not Xs. With one point the range is stretched
            // to include 0, e.g. (3, -2) gives x 0..3 and y -2..0, so the span is non-zero unless
            // the point is the origin. From two points on, the range is the plain min and max of
            // each list.
            if(!hasTwoDataPoints) {
                minX = Math.min(Xs.get(0).floatValue(), 0f);
                maxX = Math.max(Xs.get(0).floatValue(), 0f);
                minY = Math.min(Ys.get(0).floatValue(), 0f);
                maxY = Math.max(Ys.get(0).floatValue(), 0f);
            } if (hasTwoDataPoints){
                minX = Collections.min(Xs).floatValue();
                maxX = Collections.max(Xs).floatValue();
                minY = Collections.min(Ys).floatValue();
                maxY = Collections.max(Ys).floatValue();
            }
            minXLabel.setValue(minX);
            maxXLabel.setValue(maxX);
            minYLabel.setValue(minY);
            maxYLabel.setValue(maxY);
            needsAdjustment = true;
        }
    }


    /**
     * a is the intercept and b the slope of y = a + b x.
     */
    public void setA(float tempA) {
        intercept = tempA;
    }

    public void setB(float tempB) {
        slope = tempB;
    }

    /**
     * Fences lie 1.5 interquartile ranges beyond the quartiles of Ys, e.g. q1 2 and q3 6 give -4
     * and 12. The count comes from scatterPoints, but the quartiles come from Ys.
     */
    public void setUpperAndLowerOutlierCutoffs() {
        if(getPointsCount() > 5){
            HashMap<String, Double> q1Andq3 = MathFunctions.q1Andq3(Ys);

            Double q1 = q1Andq3.get("q1");
            Double q3 = q1Andq3.get("q3");

            outlierUpperCutoff = q3 + ((q3 - q1) * 1.5);
            outlierLowerCutoff = q1 - ((q3 - q1) * 1.5);
        }
    }



    /**
     * Text label for one end of an axis; type "x" places it under the x axis at its value, and any
     * other type places it beside the y axis.
     */
    private class AxesLabel extends AutoResizeTextView {
        private String type;
        private float value;

        private AxesLabel (Context context, String tempType, float tempValue) {
            super (context);
            type = tempType;
            setTextSize(24);
            setMaxLines(1);
            setValue(tempValue);
            if ("x".equals(type)) setGravity(Gravity.CENTER | Gravity.TOP);
            else setGravity(Gravity.END);
        }

        private void setValue(float tempValue) {
            value = tempValue;
            // Whole values get 0 decimals and others get 1, e.g. 2.0 uses 0 and 2.35 uses 1.
            int rounding = value%1 == 0 ? 0 : 1;
            setText(Formats.userRounded(value, rounding));
            // adjust reads the other labels. When the ScatterPlotView constructor builds its first
            // label, minYLabel is still unassigned, which throws the caught exception; the label
            // is placed again by the next adjust pass.
            try {
                adjust();
            } catch (NullPointerException e) {
                System.out.println("ScatterPlotView: setValue(): adjust() call found null");
            }
        }

        /**
         * x labels are centred horizontally on their value and sit just under the x axis. That
         * axis is at the bottom margin when minY is non-negative; otherwise it is at y = 0,
         * clamped to the top of the view.
         */
        private void adjust() {
            if ("x".equals(type)) {
                setX(convertXToPoint(value) - getMeasuredWidth()/2f);
                setY((minYLabel.value >= 0 ? plotHeight - yPadding : Math.max(convertYToPoint(0), 0)) + yPadding/16);
            } else {
                // y labels are centred vertically on their value and right-aligned left of the y
                // axis. That axis is the left margin when minX is non-negative; otherwise it is x
                // = 0, capped at plotWidth - xPadding. The label then moves a further xPadding/8
                // to the left.
                setY(convertYToPoint(value) - getMeasuredHeight()/2f);
                float labelXOffSet = minXLabel.value >= 0 ? xPadding - getMeasuredWidth(): Math.min(convertXToPoint(0) - getMeasuredWidth(), plotWidth - xPadding);
                setX(labelXOffSet - xPadding/8);
            }
        }
    }


    /**
     * Holds a data value and its pixel position. The pixel position is computed from the current
     * scale fields at construction and refreshed only by adjust, so it lags a rescale until the
     * view's adjust runs.
     */
    public class ScatterPoint {
        private float x, y,
                adjustedX, adjustedY;

        private ScatterPoint(float tempX, float tempY) {
            x = tempX;
            y = tempY;
            adjust();
        }

        private void adjust() {
            adjustedX = convertXToPoint(x);
            adjustedY = convertYToPoint(y);
        }

        @Override
        public String toString() {
            return "( " + x + " | " + y + " ) ( "+ adjustedX +" | "+adjustedY+" ) ";
        }

        /**
         * Changes one coordinate and recomputes the pixel position with the current scale.
         */
        public void updateValue(float tempVal, boolean isX) {
            if (isX) {
                x = tempVal;
            } else {
                y = tempVal;
            }
            adjust();
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }



    /**
     * Example: 800 by 400 gives xPadding 100, yPadding 50 and an aspect ratio of 2.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure the plot area
        // ----------------------------------------------------------
        plotWidth = getMeasuredWidth();
        plotHeight = getMeasuredHeight();

        // x:y ratio
        // ----------------------------------------------------------
        xToYAspectRatio = plotWidth / plotHeight;

        // get the padding size
        // ----------------------------------------------------------
        xPadding = plotWidth * .125f;
        yPadding = plotHeight * .125f;

        // do adjustments necessary based on measurements (also called after new points added)
        // ----------------------------------------------------------
        adjust();
    }

    // used when points are added/removed or new data is set
    // ----------------------------------------------------------
    private void countAndSetHasTwoDataPoints() {
        // True from two points in scatterPoints; the line and y-hat are drawn only while it is
        // set.
        hasTwoDataPoints = getPointsCount() > 1;
    }

    // ----------------------------------------------------------
    private void adjust() {
        // With no points needsAdjustment stays set, so onDraw calls this again on each draw until
        // a point exists.
        if (scatterPoints.size() > 0) {

            // data ranges
            // ----------------------------------------------------------
            float tempMaxX = maxX;
            float tempMinX = minX;
            float tempMaxY = maxY;
            float tempMinY = minY;

            float xRange = tempMaxX - tempMinX;
            float yRange = tempMaxY - tempMinY;

            // padding for axes drawing
            // ----------------------------------------------------------

            axesXPadding = tempMinX == 0 ? 0 : xPadding / 2;
            // The width/height factor makes this equal half the x margin in pixels: at 800 by 400,
            // (50 / 2) * 2 = 50, the same as xPadding / 2.
            axesYPadding = tempMinY == 0 ? 0 : (yPadding / 2) * xToYAspectRatio;


            // reset the width and height dimensions that will be used for drawing (including padding)
            // ----------------------------------------------------------
            float viewWidthIndentedByXPadding = plotWidth - xPadding * 2 - (axesXPadding * 2);
            // Example: 800 by 400 with both minimums non-zero gives width 800 - 200 - 100 = 500
            // and height 400 - 100 - 100 = 200.
            float viewHeightIndentedByYPadding = plotHeight - yPadding * 2 - (axesYPadding * 2);


            // reset the adjust factors for points (a range of 0, as for one point at x = 0 or
            // points that share one y, puts them all at the low end)
            // ----------------------------------------------------------
            adjustFactorX = viewWidthIndentedByXPadding / (xRange == 0 ? 1 : xRange);
            adjustFactorY = viewHeightIndentedByYPadding / (yRange == 0 ? 1 : yRange);


            // reset the points
            // ----------------------------------------------------------
            for (ScatterPoint point : scatterPoints) {
                point.adjust();
            }


            // adjust the max/min labels for new view size and axes interpolated padding
            // ----------------------------------------------------------
            maxXLabel.adjust();
            minXLabel.adjust();
            maxYLabel.adjust();
            minYLabel.adjust();


            // it's been adjusted
            // ----------------------------------------------------------
            needsAdjustment = false;
        }
        // if the graph could use a line, plot it again
        if (needsLine) plotLine();

        // The axes path is rebuilt even with no points, so an empty plot still shows axes at the
        // margins.
        scatterDrawing.setAxesPath();
    }



    /**
     * Labels are sized from xPadding at the time of the call, 75% by 50% of it (75 by 50 px for
     * xPadding 100), and keep that size on later measures. They show 0 and 1 until
     * updateMaxesAndMins sets real values.
     */
    private void createLabels() {
        int w = (int) (xPadding*.75);
        int h = (int) (xPadding*.5);
        axesLabelParams = new LayoutParams(w, h);
        maxXLabel = new AxesLabel(getContext(), "x", 1);
        addView(maxXLabel, axesLabelParams);
        minXLabel = new AxesLabel(getContext(), "x", 0);
        addView(minXLabel, axesLabelParams);

        maxYLabel = new AxesLabel(getContext(), "y", 1);
        addView(maxYLabel, axesLabelParams);

        minYLabel = new AxesLabel(getContext(), "y", 0);
        addView(minYLabel, axesLabelParams);

        maxAndMinEstablished = true;
        needsAdjustment = true;
    }



    // converts X value to coordinate
    // ----------------------------------------------------------
    private float convertXToPoint(float tempX) {
        // minX maps to the left margin plus axesXPadding, and each unit adds adjustFactorX pixels.
        return (xPadding + axesXPadding + ((tempX-minX) * adjustFactorX));
    }

    // converts Y value to coordinate
    // ----------------------------------------------------------
    private float convertYToPoint(float tempY) {
        // Screen y grows downward, so the value is subtracted from the bottom: minY lands at
        // plotHeight - yPadding - axesYPadding and maxY at yPadding + axesYPadding.
        return plotHeight - yPadding - axesYPadding - ((tempY-minY) * adjustFactorY);
    }


    // sets the regression line end points and restarts the line animation
    // ----------------------------------------------------------
    private void plotLine() {
        // The ends span minX to maxX on the fitted line, so their y can lie outside the data
        // range.
        lineStart = new ScatterPoint(minX, calcYHatOnLine(minX));
        lineEnd = new ScatterPoint(maxX, calcYHatOnLine(maxX));
        // xStep splits the x range into 30 frames and margX starts at minX, so each draw extends
        // the line by one step.
        scatterDrawing.setXStep();
        scatterDrawing.setMargX();
    }

    /**
     * Judged on y only; with fences -4 and 12, a y of 13 or -5 is an outlier. Returns false while
     * either fence is null.
     */
    private boolean pointIsOutlier (ScatterPoint scatterPoint) {
        if (outlierUpperCutoff != null && outlierLowerCutoff != null) {
            double yVal = scatterPoint.getY();
            return yVal > outlierUpperCutoff || yVal < outlierLowerCutoff;
        } else return false;
    }



    // This class does the drawing of the ScatterPlotView: the axes, the points, the animated
    // regression line and the y-hat marker.
    // ----------------------------------------------------------
    private class ScatterDrawing extends View {

        Path linePath, axesPath, yHatHoriz, yHatVert;
        /**
         * One Paint is shared by every drawing step, so each step sets its style, colour and width
         * before drawing.
         */
        Paint paint;
        ScatterDrawing(Context context) {
            super(context);
            linePath = new Path();
            axesPath = new Path();
            yHatVert = new Path();
            yHatHoriz = new Path();
            paint = new Paint();
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        /**
         * The x the line animation has reached so far, and how much it grows per frame.
         */
        float xStep;
        float margX;
        int framesPerSec = 30;
        float framesPerAnimation = framesPerSec;
        int secondsPerFrame = 1/framesPerSec;

        public void setXStep () {
            xStep = (maxX - minX) / framesPerAnimation;
        }
        public void setMargX() {
            margX = minX;
        }


        /**
         * Same formula as calcYHatOnLine, returned as a point so that its pixel position comes
         * with it.
         */
        private ScatterPoint getPointOnLine(float tempX) {
            float tempY = intercept + (slope * tempX);
            return new ScatterPoint(tempX, tempY);
        }


        @Override
        protected void onDraw(Canvas canvas) {

            // adjusts the drawing, recalculating the adjust factors (based on the measurements)
            // ----------------------------------------------------------
            if (needsAdjustment) {
                // Rescales before drawing, so points added since the last measure use the current
                // range.
                adjust();
            }

            // always draw the axes
            // ----------------------------------------------------------
            paint.setColor(axesColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(axesStrokeWidth);
            canvas.drawPath(axesPath, paint);

            // draw the data points
            // ----------------------------------------------------------
            for (ScatterPoint singlePoint : scatterPoints) {
                paint.setStyle(Paint.Style.FILL);
                // The selected point gets a large accent disc first, and the normal dot is drawn
                // over it in its own colour.
                if (selectedPoint != null && singlePoint == selectedPoint) {
                    paint.setColor(selectColor);
                    canvas.drawCircle(singlePoint.adjustedX, singlePoint.adjustedY, selectedPointRadius, paint);
                    paint.setColor(pointColor);
                }

                // Points beyond the fences use the outlier colour.
                paint.setColor(pointIsOutlier(singlePoint) ? outlierColor : pointColor);
                canvas.drawCircle(singlePoint.adjustedX, singlePoint.adjustedY, normalPointRadius, paint);
            }

            // draw the regression line on top, if necessary
            // ----------------------------------------------------------
            if (needsLine && hasTwoDataPoints) {
                linePath.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(lineColor);
                paint.setStrokeWidth(regressionLineStrokeWidth);
                linePath.moveTo(lineStart.adjustedX, lineStart.adjustedY);
                // Until hasLine is set, the line reaches only margX, which grows by one step per
                // draw; e.g. x from 0 to 6 grows by 0.2 each frame over about 30 frames.
                if (hasLine) {
                    linePath.lineTo(lineEnd.adjustedX, lineEnd.adjustedY);
                } else {
                    ScatterPoint tempPoint = getPointOnLine(margX);
                    linePath.lineTo(tempPoint.adjustedX, tempPoint.adjustedY);
                }
                canvas.drawPath(linePath, paint);
                margX += xStep;
            }

            // add an y-hat (if necessary)
            // ----------------------------------------------------------
            if (needsYHat && hasTwoDataPoints) {
                yHatVert.reset();
                yHatHoriz.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(yHatMarkerColor);
                paint.setStrokeWidth(yHatMarkerStrokeWidth);
                // Example: plotWidth 1080 at density 2 gives 1080 / 10.8 = 100 px.
                float markerLength = plotWidth/yHatMarkerWidthProp;
                // A vertical and a horizontal stroke centred on the y-hat point form a plus sign.
                yHatVert.moveTo(yHatPoint.adjustedX, yHatPoint.adjustedY - markerLength/2);
                yHatVert.lineTo(yHatPoint.adjustedX, yHatPoint.adjustedY + markerLength/2);
                canvas.drawPath(yHatVert, paint);

                yHatHoriz.moveTo(yHatPoint.adjustedX - markerLength/2, yHatPoint.adjustedY);
                yHatHoriz.lineTo(yHatPoint.adjustedX + markerLength/2, yHatPoint.adjustedY);
                canvas.drawPath(yHatHoriz, paint);
            }


            // Requests another frame until margX passes maxX, then marks the line complete so
            // later draws go straight to lineEnd.
            if (hasTwoDataPoints && needsLine) {
                if (margX < maxX) {
                    postInvalidateDelayed(secondsPerFrame);
                } else {
                    hasLine = true;
                }
            }

        }

        // sets the axes path for drawing (takes into consideration whether min for x or y cross
        // zero and draws the corresponding axis line in those positions)
        // ----------------------------------------------------------
        private void setAxesPath() {
            axesPath.reset();
            float xPos, yPos;
            // The y axis goes at x = 0 when minX is negative, but no further right than the right
            // margin, as when all x are negative; otherwise it goes at the left margin. The x axis
            // likewise goes at y = 0 when minY is negative, but no higher than the top margin.
            xPos = minXLabel.value < 0 ? Math.min(convertXToPoint(0), (getWidth() - xPadding)) : xPadding;
            yPos = minYLabel.value < 0 ? Math.max(convertYToPoint(0), yPadding) : plotHeight - yPadding;

            // draw the Y-axis
            axesPath.moveTo(xPos, yPadding);
            axesPath.lineTo(xPos, plotHeight - yPadding);


            // draw the X-axis
            axesPath.moveTo(xPadding, yPos);
            axesPath.lineTo(plotWidth - xPadding, yPos);

        }

    }

}
