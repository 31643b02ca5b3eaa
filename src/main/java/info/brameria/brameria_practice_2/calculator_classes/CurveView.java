/*
 * Draws a normal bell curve with optional shaded tails inside a ConstraintLayout, plus up to four
 * text labels placed by z-score, each with a sublabel. Horizontal guidelines split the height: the
 * inner Curve view ends at the x-axis guideline at 80%, and the labels sit in bands below it. When
 * Curve gets its size, it stores its height as the baseline yOffset and samples the Gaussian into
 * pixel points. Each Curve draw then strokes any label lines, fills the chosen tails and strokes
 * the outline from those points. Each measure of the outer view places the labels, first by
 * z-score and then by pushing overlapping ones apart. showLabel and setFill multiply their
 * z-scores by sToSERatio at call time, so setSToSERatio must be called first.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;
import info.brameria.brameria_practice_2.back_end_classes.Formats;
import info.brameria.brameria_practice_2.back_end_classes.MathFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CurveView extends ConstraintLayout {

    /**
     * dpWidth times density gives the width in pixels, which sets xOffset, xWidth and the stroke
     * width in init.
     */
    float dpWidth;
    float density;

    /**
     * labelsPath collects the stDev and alt lines during one Curve draw and is reset after it.
     * axesPath is rebuilt on each drawCurve. The single paint has its color, width and style set
     * again before every use.
     */
    Path curvePath;
    Path pathToFill;
    Path axesPath;
    Path labelsPath;
    Paint paint;

    Curve curve;
    private Guideline xAxisGuideline;
    private Guideline axisLabelBottomGuideline;
    private Guideline axisSublabelTopGuideline;
    private Guideline axisSublabelBottomGuideline;

    /**
     * allLabels holds all eight views, mainLabels the four main labels and subLabels their
     * partners. positionLabels walks translatingMainLabels, and hideLabel looks labels up in
     * mainLabelsHM by name.
     */
    public List<LabelTextView> allLabels;
    public List<LabelTextView> mainLabels;
    public List<LabelTextView> subLabels;
    public List<LabelTextView> translatingMainLabels;
    public HashMap<String, LabelTextView> mainLabelsHM = new HashMap<>();

    public LabelTextView nullLabel;
    public LabelTextView nullSublabel;
    public LabelTextView stDevLabel;
    public LabelTextView stDevSublabel;
    public LabelTextView alt1Label;
    public LabelTextView alt1Sublabel;
    public LabelTextView alt2Label;
    public LabelTextView alt2Sublabel;

    /**
     * When true, onSizeChanged keeps the caller's yScalar instead of recomputing the default.
     */
    boolean providedYScalar = false;

    String defaultCenterValue;
    /**
     * Number of segments sampled across the z range, so createCurvePoints yields resolution + 1
     * points (251).
     */
    float resolution = 250;

    /**
     * Pixel coordinates in Curve's own space, rebuilt in Curve.onSizeChanged. drawCurve and
     * fillCurve need them built before they run.
     */
    ArrayList<Pair<Float, Float>> points;
    /**
     * Curve's height, which is the pixel row of the x axis; every y is measured up from it.
     */
    float yOffset = 0;
    /**
     * One seventh of the pixel width is left as a margin on each side. For 1080 px, xOffset is
     * about 154.29 and xWidth about 771.43.
     */
    float xOffset = 0;
    float xWidth = 0;
    /**
     * The curve spans z from -2.5 to 2.5. ZtoXCoordinate clamps to this range and the sampling
     * covers it.
     */
    float zMax = 2.5F;
    float zMin = -2.5F;
    float zMinBuffer = (float) -2.35;   //used for labels and fills
    float zMaxBuffer = (float) 2.35;        //used for labels and fills

    float ytoXRatio = (float) 5.5;

    /**
     * NONE draws only the outline. Any other value fills before the outline is stroked.
     */
    FillTailsType fillTailsType = FillTailsType.NONE;

    /**
     * Scales incoming z-scores in showLabel and setFill. It is applied when those are called, so
     * values stored earlier are not rescaled.
     */
    double sToSERatio = 1;
    /**
     * Fill boundaries, already multiplied by sToSERatio in setFill.
     */
    double z1 = 0;
    double z2 = 0;
    /**
     * Fraction of the layout height above the x-axis guideline, where the curve's bottom edge is
     * pinned.
     */
    double curveSpaceRatio = 4./5.;
    double sigma;

    /**
     * Only hasAlt1Label and hasAlt2Label are refreshed here, from shouldBeShowing in
     * avoidLabelCollisions. onSizeChanged reads these flags to choose which labels to re-layout.
     */
    boolean hasNullLabel = false;
    boolean hasNullSublabel = false;
    boolean hasStDevLabel = false;
    boolean hasStDevSublabel = false;
    boolean hasAlt1Label = false;
    boolean hasAlt1Sublabel = false;
    boolean hasAlt2Label = false;
    boolean hasAlt2Sublabel = false;

    boolean rejectHo = false;
    boolean hasAxes;    //draws the x axis and a vertical line at Z = 0.

    /**
     * Pixels per unit of probability density. For xWidth 771.43, the default is 5.5 * 771.43 / 5,
     * about 848.57.
     */
    float yScalar = 0; //amplitude multiplier
    int stDevLabelHeight = 0;
    float labelPadding = 10;
    float labelTextSize = 10;
    float curveStrokeWidth = 10; // set in init() according to screen width
    /**
     * Captures the starting stroke width of 10 so init can switch back to it on wide screens.
     */
    float largeScreencurveStrokeWidth = curveStrokeWidth;
    float smallScreenStrokeWidth = 5;
    /**
     * Subtracted from every curve y, so the curve sits 10 px above the baseline row.
     */
    float curveXAxisLift = 10;

    /**
     * Field initializers run after super(context), so getContext() is already set when these
     * colors are read.
     */
    int curveColor = ContextCompat.getColor(getContext(),R.color.colorPrimaryDark);
    int textColor = ContextCompat.getColor(getContext(),R.color.colorText);

    int rejectHoColor = ContextCompat.getColor(getContext(), R.color.colorReject);
    int doNotRejectColor = ContextCompat.getColor(getContext(), R.color.colorDoNotReject);
    int fillColor = doNotRejectColor;
    int axesColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

    public CurveView(Context context, float dpWidth, float density, double sigma, float yScalarProvided, boolean hasAxes, String defaultCenterValue) {
        super(context);
        this.dpWidth = dpWidth;
        this.density = density;

        // Any nonzero value is kept for good. Zero means the default is derived from the width.
        if (yScalarProvided != 0) {
            this.yScalar = yScalarProvided;
            this.providedYScalar = true;
        } else {
            // init has not yet set xWidth here, so this default is 0 until onSizeChanged
            // recomputes it.
            this.yScalar = getYScalarDefault();
        }

        init(sigma, hasAxes, defaultCenterValue);
    }

    /**
     * Builds the guidelines first, because the Curve and label constraints refer to their ids. It
     * then adds the Curve, creates and adds the labels, and sizes text and strokes from the screen
     * width.
     */
    private void init(double sigma, boolean axes, String centerValue) {
        paint = new Paint();

        curvePath = new Path();
        pathToFill = new Path();
        labelsPath = new Path();

        this.sigma = sigma;
        this.hasAxes = axes;
        this.defaultCenterValue = centerValue;

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_CONSTRAINT);
        //MATCH_CONSTRAINT = 0... as opposed to MATCH_PARENT = -1

        curve = new Curve(getContext());

        // The guidelines sit at fractions of the height: x axis 0.8, label bottom 0.9, sublabel
        // band 0.87 to 0.97.
        xAxisGuideline = new Guideline(getContext());
        addGuidelineToCurveView(xAxisGuideline, (float) curveSpaceRatio);

        axisLabelBottomGuideline = new Guideline(getContext());
        addGuidelineToCurveView(axisLabelBottomGuideline, (float) 0.9);

        axisSublabelTopGuideline = new Guideline(getContext());
        addGuidelineToCurveView(axisSublabelTopGuideline, (float) 0.87);

        axisSublabelBottomGuideline = new Guideline(getContext());
        addGuidelineToCurveView(axisSublabelBottomGuideline, (float) 0.97);

        // The Curve's bottom edge is pinned to the x-axis guideline, so its height becomes
        // yOffset.
        params.bottomToTop = xAxisGuideline.getId();
        params.validate();
        addView(curve, params);

        // Each main label and its sublabel share a name, which is how hideLabel and showLabel find
        // a pair.
        nullLabel = new LabelTextView(getContext(), "null", false);
        nullSublabel = new LabelTextView(getContext(), "null", true);
        nullLabel.setSub(nullSublabel);

        stDevLabel = new LabelTextView(getContext(), "stDev", false);
        stDevSublabel = new LabelTextView(getContext(), "stDev", true);
        stDevLabel.setSub(stDevSublabel);

        alt1Label = new LabelTextView(getContext(), "alt1", false);
        alt1Sublabel = new LabelTextView(getContext(), "alt1", true);
        alt1Label.setSub(alt1Sublabel);

        alt2Label = new LabelTextView(getContext(), "alt2", false);
        alt2Sublabel = new LabelTextView(getContext(), "alt2", true);
        alt2Label.setSub(alt2Sublabel);

        allLabels = new ArrayList<>(Arrays.asList(nullLabel, nullSublabel,
                stDevLabel, stDevSublabel, alt1Label, alt1Sublabel, alt2Label, alt2Sublabel));

        mainLabels = new ArrayList<>(Arrays.asList(nullLabel, stDevLabel, alt1Label, alt2Label));
        subLabels = new ArrayList<>(Arrays.asList(nullSublabel, stDevSublabel, alt1Sublabel, alt2Sublabel));

        translatingMainLabels = new ArrayList<>(Arrays.asList(nullLabel, stDevLabel, alt1Label, alt2Label));

        for (LabelTextView ltv : mainLabels) {
            mainLabelsHM.put(ltv.name, ltv);
        }

        // All labels start hidden. showLabel makes them visible.
        for (LabelTextView ltv : allLabels) {
            ltv.setVisibility(INVISIBLE);
            addView(ltv);
        }

        System.out.println("CurveView init(): dpWidth = " + dpWidth);
        // 320 dp or less gives size 10, up to 480 dp gives 16, and anything wider gives 18.
        if (dpWidth <= 320) {labelTextSize = 10;}
        if (dpWidth > 320 && dpWidth <= 480) {labelTextSize = 16;}
        if (dpWidth > 480) {labelTextSize = 18;}
        // The labels above were built with the starting size.
        for (LabelTextView ltv : allLabels) {ltv.setTextSize(labelTextSize);}

        // Both calls need the guideline ids assigned above.
        setInitialLabelConstraints();
        setInitialSublabelConstraints();

        // For example, 320 dp at density 2 is 640 px, which is not below 500, so the stroke stays
        // at 10.
        if (dpWidth*density < 500) {
            curveStrokeWidth = smallScreenStrokeWidth;
        } else curveStrokeWidth = largeScreencurveStrokeWidth;

        xOffset = (dpWidth * density) / 7;
        xWidth = (dpWidth * density) - xOffset * 2;

        // centerValue must not be null. A non-empty value shows the null label at z 0 with no
        // sublabel and no line.
        if (!this.defaultCenterValue.isEmpty()) {
            showLabel("null", this.defaultCenterValue, 0.0, false, "", false);
        }
    }

    /**
     * Recomputes the auto yScalar from the xWidth set in init and asks the shown labels to lay out
     * again.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!providedYScalar) yScalar = getYScalarDefault();
        if (hasNullLabel) nullLabel.requestLayout();
        if (hasNullSublabel) nullSublabel.requestLayout();
        if (hasAlt1Label) alt1Label.requestLayout();
        if (hasAlt1Sublabel) alt1Sublabel.requestLayout();
        if (hasAlt2Label) alt2Label.requestLayout();
        if (hasAlt2Sublabel) alt2Sublabel.requestLayout();
    }

    /**
     * Reads guideline positions from the latest layout, then repositions every label on each
     * measure pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        System.out.println("CurveView.156: onMeasure(): starting");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spans the band from the x-axis guideline to the label-bottom guideline, which is 10% of
        // the height once laid out.
        stDevLabelHeight = Math.round(axisLabelBottomGuideline.getY() - xAxisGuideline.getY());
        stDevLabel.setHeight(stDevLabelHeight);
        positionLabels();
        System.out.println("CurveView.169: onMeasure(): complete");
    }

    /**
     * Drawing happens in Curve.onDraw, so the child is invalidated too; setFill relies on this to
     * redraw.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        curve.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        System.out.println("CurveView onLayout() reached");
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        System.out.println("CurveView onDraw() reached");
    }

    /**
     * labelName must be one of "null", "stDev", "alt1" or "alt2"; any other name leaves label
     * null. The label only moves at the next measure pass.
     */
    public void showLabel(String labelName, String labelText, Double zScore, boolean sublabelExists, String sublabelText, boolean hasLine) {
        LabelTextView label = null;
        for (LabelTextView l : mainLabels) {
            if (labelName.equals(l.name)) {
                label = l;
                break;
            }
        }
        LabelTextView sublabel = label.getSub();

        // The stDev label ignores the given z. It is then scaled again below, so it lands at -0.45
        // * ratio²; a ratio of 2 gives -1.8.
        if ("stDev".equals(label.name)) {
            zScore = (-0.45 * sToSERatio);
        }
        // setZScore also clamps the result to ±2.35.
        label.setZScore(zScore * sToSERatio);

        label.setText(labelText);
        label.hasLine = hasLine;
        label.shouldBeShowing = true;
        label.setVisibility(VISIBLE);
        // Without a sublabel, its old text stays but it is hidden and skipped by positioning.
        if (sublabelExists) {
            sublabel.setText(sublabelText);
            sublabel.shouldBeShowing = true;
            sublabel.setVisibility(VISIBLE);
        } else {
            sublabel.shouldBeShowing = false;
            sublabel.setVisibility(INVISIBLE);
        }
    }

    /**
     * The name is looked up among the main labels. A sublabel's name resolves to its main label,
     * so the whole pair is hidden. An unknown name gives null, which the catch only logs.
     */
    public void hideLabel(String labelName) {
        LabelTextView ltv = mainLabelsHM.get(labelName);
        try {
            ltv.setVisibility(INVISIBLE);
            ltv.shouldBeShowing = false;
            // Clearing hasLine stops Curve.onDraw from drawing this label's line.
            ltv.hasLine = false;
            ltv.getSub().setVisibility(INVISIBLE);
            ltv.getSub().shouldBeShowing = false;
        } catch (NullPointerException npe) {
            System.out.println("null error hiding a curveView label (" + labelName +") \n");
        }
    }

    /**
     * Sublabels share names with their main labels, so each pair is hidden twice. That has no
     * further effect.
     */
    public void hideAllLabels() {
        for (LabelTextView ltv : allLabels) {
            hideLabel(ltv.name);
        }
    }

    /**
     * An inner class, so it reads labelTextSize, textColor and the z buffers of its CurveView.
     */
    public class LabelTextView extends AutoResizeTextView {
        /**
         * Already scaled and clamped by setZScore.
         */
        private double zScore;
        private LabelTextView sub;
        public String name;
        /**
         * A logical flag that positioning and collision code check, separate from View visibility.
         */
        public boolean shouldBeShowing;
        public boolean sublabelIfTrue;
        /**
         * Read in Curve.onDraw to decide whether to draw a guide line for this label.
         */
        public boolean hasLine = false;

        LabelTextView(Context context, String name, boolean isSublabel) {
            super(context);

            this.name = name;
            this.shouldBeShowing = false;
            this.sublabelIfTrue = isSublabel;

            this.setTextSize(labelTextSize);
            this.setTextColor(textColor);
            this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            this.setLineSpacing(0, (float) 0.75);
            this.setCheckWidth(false);
        }

        public void setShouldBeShowing(boolean showing) {shouldBeShowing = showing;}
        public void setSub(LabelTextView sublabel) {sub = sublabel;}

        /**
         * Clamps to the label buffers, so 3.1 becomes 2.35 and -4 becomes -2.35.
         */
        public void setZScore(double z) {
            z = Math.min(Math.max(z, zMinBuffer), zMaxBuffer);  //sets within buffers
            zScore = z;
        }

        public LabelTextView getSub() {return sub;}
        public double getZScore() {return zScore;}

        /**
         * Passes the measured box to resizeText so the text is fitted to it.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.resizeText(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Draws in its own coordinates, where yOffset is its height.
     */
    private class Curve extends View {

        Curve(Context context) {
            super(context);
        }

        /**
         * Label lines go into labelsPath first and are stroked once. The fill is drawn before the
         * outline so the outline sits on top.
         */
        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            if (stDevLabel.hasLine) {drawStDevLine();}
            if (alt1Label.hasLine) {drawAltLine(alt1Label.getZScore());}
            if (alt2Label.hasLine) {drawAltLine(alt2Label.getZScore());}
            canvas.drawPath(labelsPath, paint);

            if (fillTailsType == FillTailsType.NONE) {
                drawCurve(canvas);
            } else {
                fillCurve(canvas, fillTailsType, z1, z2);
                drawCurve(canvas);
            }
            // All three paths are appended to rather than replaced, so they must be cleared after
            // each draw.
            curvePath.reset();
            pathToFill.reset();
            labelsPath.reset();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // yScalar and xWidth must be current here, because the points are built from them once
            // and reused on every draw.
            yOffset = h;
            points = createCurvePoints(sigma);
        }
    };

    public enum FillTailsType {RIGHT_TAIL, LEFT_TAIL, BOTH_TAILS, BETWEEN_TAILS, NONE}

    /**
     * "R" gives RIGHT_TAIL and "L" gives LEFT_TAIL. "2" gives BOTH_TAILS when hAisNE, otherwise
     * BETWEEN_TAILS. Any other string gives NONE.
     */
    public static FillTailsType fillTypeFromHa(String hA, boolean hAisNE) {
        FillTailsType fillType = FillTailsType.NONE;
        switch (hA) {
            case "R":
                fillType = FillTailsType.RIGHT_TAIL;
                break;
            case "L":
                fillType = FillTailsType.LEFT_TAIL;
                break;
            case "2":
                if (hAisNE) {fillType = FillTailsType.BOTH_TAILS;}
                if (!hAisNE) {fillType = FillTailsType.BETWEEN_TAILS;}
                break;
        }
        return fillType;
    }

    /**
     * A null color keeps the current fillColor. The z values are scaled now and the curve is
     * redrawn.
     */
    public void setFill(FillTailsType fillType, Integer color, double z1, double z2) {
        fillTailsType = fillType;
        if (color != null) {
            setFillColor(color);
        }
        this.z1 = z1 * sToSERatio;
        this.z2 = z2 * sToSERatio;
        this.invalidate();
    }

    /**
     * Only sets the color and flag. The change shows at the next draw.
     */
    public void setRejectHo(boolean reject) {
        if (reject) {
            setFillColor(rejectHoColor);
            rejectHo = true;
        } else {
            setFillColor(doNotRejectColor);
            rejectHo = false;
        }
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setCurveColor(int color) {
        this.curveColor = color;
    }

    /**
     * The default height scale: ytoXRatio times the pixels per unit of z.
     */
    public float getYScalarDefault() {
        return ((ytoXRatio * xWidth) /
                (zMax - zMin));
    }

    /**
     * Each showing label is centered on its z's x position. stDev sits above the curve; the others
     * sit 5 px below the x-axis guideline. Collisions are then resolved.
     */
    private void positionLabels() {
        LabelTextView lstv;
        float newXPosition;
        for (LabelTextView ltv : translatingMainLabels) {
            if (!ltv.shouldBeShowing) {continue;}
            double zScore = ltv.getZScore();
            lstv = ltv.getSub();
            float newYPosition;
            // Measured here so the width and height used for centering are current.
            ltv.measure(getMeasuredWidth(), getMeasuredHeight());
            if ("stDev".equals(ltv.name)) {
                // Curve coordinates are shifted by curve.getY(), so the label's bottom lands 5 px
                // above the curve at z = 1.
                newYPosition = curve.getY() + ZtoYCoordinate((double) 1) - ltv.getMeasuredHeight() - 5F;
            } else {
                newYPosition = xAxisGuideline.getY() + 5F;
            }
            System.out.println("positionLabels():  " + ltv.name + " just set to y = " + newYPosition + " ; ");
            ltv.setY(newYPosition);
            if (lstv != null && lstv.shouldBeShowing) {
                if ("stDev".equals(ltv.name)) {
                    // The stDev sublabel follows its label, 0.75 of the label's height plus 5 px
                    // below the label's top.
                    lstv.setY(newYPosition + (int) (ltv.getMeasuredHeight() * 0.75) + 5F);
                } else {
                    lstv.setY(axisSublabelTopGuideline.getY());
                }
            }
            // For z 0, with xOffset 154.29 and xWidth 771.43, the center is 540; a 100 px label
            // then starts at 490.
            newXPosition = ZtoXCoordinate(zScore) - ltv.getMeasuredWidth() / 2F;
            ltv.setX(newXPosition);
            if (lstv != null && lstv.shouldBeShowing) {lstv.setX(newXPosition);}
            System.out.println("positionLabels(): " + ltv.name + " label x position just set to " + newXPosition +
                    " [label measuredWidth = " + ltv.getMeasuredWidth() + ", zScore = " + Formats.userRounded(zScore, 4) +
                    ", ZtoXCoordinate(zScore) = " + ZtoXCoordinate(zScore) + " \n");
        }
        avoidLabelCollisions();
    }

    /**
     * Collision moves shift only main labels, so each shown sublabel is recentered under its
     * label. A label at 490, 100 wide, puts a 60-wide sublabel at 510.
     */
    private void repinAxisSublabels() {
        for (LabelTextView ltv : mainLabels) {
            if (ltv.shouldBeShowing) {
                float centeredSubX = ltv.getX() + (ltv.getMeasuredWidth() / 2F) - ltv.getSub().getMeasuredWidth() / 2F;
                ltv.getSub().setX(centeredSubX);
            }
        }
    }

    /**
     * The null and alt labels fill the band between the x-axis and label-bottom guidelines. stDev
     * gets no constraints, because positionLabels places it by setY.
     */
    private void setInitialLabelConstraints() {
        for (LabelTextView ltv : mainLabels) {
            if (("alt1".equals(ltv.name)) || ("alt2".equals(ltv.name)) || ("null".equals(ltv.name))) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                params.topToBottom = xAxisGuideline.getId();
                params.bottomToTop = axisLabelBottomGuideline.getId();
                params.validate();
                ltv.setLayoutParams(params);
            }
            if ("stDev".equals(ltv.name)) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params.validate();
                ltv.setLayoutParams(params);
            }
        }
    }

    /**
     * Every sublabel gets the 0.87 to 0.97 band. The stDev sublabel's y is then overridden by
     * positionLabels.
     */
    private void setInitialSublabelConstraints() {
        for (LabelTextView ltv : subLabels) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                params.topToBottom = axisSublabelTopGuideline.getId();
                params.bottomToTop = axisSublabelBottomGuideline.getId();
                params.validate();
                ltv.setLayoutParams(params);
            }
    }

    /**
     * A horizontal line from z = -1 to z = 0, drawn one stroke width above the curve's height at z
     * = -1. The start moves in by half a stroke.
     */
    private void drawStDevLine() {
        float endX = ZtoXCoordinate(0);
        float beginX = ZtoXCoordinate(-1) + curveStrokeWidth/2F;
        float y = ZtoYCoordinate((double) -1) - curveStrokeWidth;
        paint.setColor(axesColor);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        labelsPath.moveTo(endX, y);
        labelsPath.lineTo(beginX, y);
    }

    /**
     * A vertical line from the baseline up to the curve at zScore, stopping half a stroke short of
     * the outline.
     */
    private void drawAltLine(double zScore) {
        float x = ZtoXCoordinate(zScore);
        float beginY = yOffset;
        float endY = ZtoYCoordinate(zScore) - curveStrokeWidth/2F;
        paint.setColor(axesColor);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        labelsPath.moveTo(x, beginY);
        labelsPath.lineTo(x, endY);
    }

    /**
     * Shifting by |zMin| maps -2.5 to xOffset and 2.5 to xOffset + xWidth. With xWidth 771.43, z =
     * 1 gives 154.29 + 154.29 * 3.5, about 694.3.
     */
    private float ZtoXCoordinate(double z) {
        z = Math.min(Math.max(z, zMin), zMax);  //clamps to the curve's z range
        double xZeroZ = Math.abs(zMin);
        System.out.println("CurveView: ZtoXCoordinate(): xOffset = " + xOffset + " xWidth = " + xWidth + " zMax, zMin = " + zMax + ", " + zMin + "\n");
        return xOffset + (float) ((xWidth/(zMax - zMin)) * (z + xZeroZ));
    }

    /**
     * Screen y grows downward, so the scaled density is subtracted. With sigma 1, z = 0, yScalar
     * 848.57 and yOffset 600, the result is 600 - 10 - 338.5 = 251.5.
     */
    private float ZtoYCoordinate(Double z) {
        double yDbl = MathFunctions.gaussPDF(z, 0.0, sigma);
        return yOffset - curveXAxisLift - ((float) yDbl * yScalar);
    }

    /**
     * With the default range and resolution, z steps by 0.02 from -2.5 to 2.5. x steps by xWidth /
     * 250, in lockstep.
     */
    private ArrayList<Pair<Float, Float>> createCurvePoints(double sigma) {
        ArrayList<Pair<Float, Float>> points = new ArrayList<>();
        float zRangeF = zMax - zMin;
        double stepZ = zRangeF/resolution;
        float stepX = xWidth/resolution;
        double z = zMin;
        float pointX = xOffset;
        for (int i = 0; i <= resolution; i++) {
            float pointY = ZtoYCoordinate(z);
            points.add(new Pair<>(pointX, pointY));
            pointX += stepX;
            z += stepZ;
        }
        return points;
    }

    /**
     * The optional axes are a baseline across the curve's width plus a vertical line at the middle
     * sample up to the peak.
     */
    private void drawCurve(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);

        if (hasAxes) {
            paint.setStrokeWidth(3);
            paint.setColor(axesColor);
            axesPath = new Path();
            axesPath.moveTo(points.get(0).first, yOffset);
            axesPath.lineTo(xWidth + xOffset, yOffset); //horizontal

            // 251 / 2 = 125, and sample 125 sits at z = -2.5 + 125 * 0.02 = 0.
            Pair<Float, Float> midpoint = points.get(points.size() / 2);
            axesPath.moveTo(midpoint.first, yOffset);
            axesPath.lineTo(midpoint.first, midpoint.second); //vertical
            canvas.drawPath(axesPath, paint);
        }
        paint.setColor(curveColor);
        paint.setStrokeWidth(curveStrokeWidth);
        // The path starts at the first point, so the loop's first lineTo adds a zero-length
        // segment.
        curvePath.moveTo(points.get(0).first, points.get(0).second);
        for (Pair<Float, Float> pointToDraw : points) {
            curvePath.lineTo(pointToDraw.first, pointToDraw.second);
        }
        canvas.drawPath(curvePath, paint);
    }

    /**
     * Builds a region closed down to the baseline between the curve and the boundary z values, in
     * pixel space.
     */
    private void fillCurve(Canvas canvas, FillTailsType fillType, double z1, double z2) {
        pathToFill.reset();
        paint.setStrokeWidth(1);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // BOTH_TAILS fills the right tail at |z1| here and the left tail through the recursive
        // call below.
        double z = z1;
        if (fillType == FillTailsType.BOTH_TAILS) {
            z = Math.abs(z1); //absolute value of z for both tails
        }
        switch (fillType) {
            case BOTH_TAILS:
            case RIGHT_TAIL:
                // Walks back from the last sample, adding points until one at or left of the
                // boundary is added. It then drops to the baseline at that point. The boundary is
                // capped at 2.35.
                float zxCoordinate = ZtoXCoordinate(Math.min(z, zMaxBuffer));
                float pointXValue;
                int i = points.size() - 1;
                pathToFill.moveTo(points.get(i).first, yOffset);
                do {
                    Pair<Float, Float> pointToDraw = (points.get(i));
                    pathToFill.lineTo(pointToDraw.first, pointToDraw.second);
                    pointXValue = pointToDraw.first;
                    i--;
                    } while (pointXValue > zxCoordinate && i > 0);
                pathToFill.lineTo(points.get(i + 1).first, yOffset);
                break;
            case LEFT_TAIL:
                // The mirror image: walks forward from the first sample until one at or right of
                // the boundary, floored at -2.35.
                zxCoordinate = ZtoXCoordinate(Math.max(z, zMinBuffer));
                i = 0;
                pathToFill.moveTo(xOffset, yOffset);
                do {

                    Pair<Float, Float> pointToDraw = (points.get(i));
                    pathToFill.lineTo(pointToDraw.first, pointToDraw.second);
                    pointXValue = pointToDraw.first;
                    i++;
                } while (pointXValue < zxCoordinate && i < points.size());
                pathToFill.lineTo(points.get(i - 1).first, yOffset);
                break;
            case BETWEEN_TAILS:
                // z1 is clamped to [-2.5, 2.35] and z2 to [-2.35, 2.5]. The scan starts at the
                // first sample at or right of z1 and ends at the first at or right of z2.
                i = -1;
                z1 = Math.min(Math.max(z1, zMin), zMaxBuffer);
                z2 = Math.max(Math.min(z2, zMax), zMinBuffer);
                float zx1Coordinate = ZtoXCoordinate(z1);
                float zx2Coordinate = ZtoXCoordinate(z2);
                do {
                   i++;
                } while (points.get(i).first < zx1Coordinate && i < points.size());
                Pair<Float, Float> beginPair = points.get(i);
                float beginX = beginPair.first;
                pathToFill.moveTo(beginX, yOffset);
                pathToFill.lineTo(beginPair.first, beginPair.second);
                i++;
                do {
                    Pair<Float, Float> pointToDraw = (points.get(i));
                    beginX = pointToDraw.first;
                    pathToFill.lineTo(pointToDraw.first, pointToDraw.second);
                    i++;
                } while (beginX < zx2Coordinate && i < points.size());
                pathToFill.lineTo(beginX, yOffset);
                break;
        }

        canvas.drawPath(pathToFill, paint);

        // Both branches pass -|z1|. The call uses LEFT_TAIL, so it cannot recurse again.
        if (fillType == FillTailsType.BOTH_TAILS) {
            if (z1 >= 0) {fillCurve(canvas, FillTailsType.LEFT_TAIL, -z1, 0.0);}
            if (z1 < 0) {fillCurve(canvas, FillTailsType.LEFT_TAIL, z1, 0.0);}
        }
    }

    /**
     * Order matters: each alt first clears the null label, then the alts clear each other, and
     * only then are the sublabels recentered under the final positions.
     */
    public void avoidLabelCollisions() {
        if (alt1Label != null) {
            hasAlt1Label = alt1Label.shouldBeShowing;
            avoidNull(alt1Label, alt1Label.zScore);
        }
        if (alt2Label != null) {
            hasAlt2Label = alt2Label.shouldBeShowing;
            avoidNull(alt2Label, alt2Label.zScore);
        }
        avoidEachOther();
        repinAxisSublabels();
    }

    /**
     * A negative-z label goes left of the null label and a positive-z one goes right, each
     * labelPadding away. A z of exactly 0, or a hidden null label, leaves it where it is.
     */
    private void avoidNull(TextView altTv, double altScore) {
        // Moves a label only when its edges overlap or touch the null label. A null label at 490
        // to 590 and an 80-wide alt at 440 with negative z puts the alt at 400.
        if (!nullLabel.shouldBeShowing) {return;}
        float altStartX = altTv.getX();
        float altEndX = altStartX + altTv.getMeasuredWidth();
        float nullStartX = nullLabel.getX();
        float nullEndX = nullStartX + nullLabel.getMeasuredWidth();

        if ((altScore < 0) && (altEndX >= nullStartX)) {
            altTv.setX(nullStartX - altTv.getMeasuredWidth() - labelPadding);
        }

        if ((altScore > 0) && (altStartX <= nullEndX)) {
            altTv.setX(nullEndX + labelPadding);
        }
    }

    /**
     * Acts only when both alts show and their midpoints are closer than half the combined width
     * plus padding. For widths 80 and 60 with padding 10, that threshold is 75 px.
     */
    private void avoidEachOther() {
        if (hasAlt1Label && hasAlt2Label) {
            float alt1Width = alt1Label.getMeasuredWidth();
            float alt2Width = alt2Label.getMeasuredWidth();
            float totalWidth = alt1Width + alt2Width + labelPadding;
            float halfTotalWidth = totalWidth/2F;

            float alt1MidpointX = alt1Label.getX() + alt1Width/2F;
            float alt2MidpointX = alt2Label.getX() + alt2Width/2F;
            double alt1Z = alt1Label.getZScore();
            double alt2Z = alt2Label.getZScore();

            double altMinZ = Math.min(alt1Z, alt2Z);
            double altMaxZ = Math.max(alt1Z, alt2Z);
            boolean labelsStraddleNull = (altMinZ <= 0) && (altMaxZ >= 0);
            float distanceApart = Math.abs(alt1MidpointX - alt2MidpointX);

            if (distanceApart < halfTotalWidth) {
                // The pair is laid out as one block of totalWidth, centered on the x of the
                // average z.
                double avgZ = (alt1Z + alt2Z) / 2.0;
                float labelNewStartX = ZtoXCoordinate(avgZ) - halfTotalWidth;
                float labelNewEndX = labelNewStartX + totalWidth;

                if (avgZ > 0) { //sets avoid of null first
                    float nullLineSpacerX = nullLabel.getX() + nullLabel.getMeasuredWidth() + labelPadding;
                    // If the block starts within one padding of the null label's right edge, it is
                    // moved to start exactly there.
                    if (labelNewStartX < nullLineSpacerX) {
                        labelNewStartX = nullLabel.getX() + nullLabel.getMeasuredWidth();
                        labelNewStartX += labelPadding;
                    }
                }
                if (avgZ < 0) {
                    float nullLineSpacerX = nullLabel.getX() - labelPadding;
                    // If the block's end reaches within one padding of the null label, the block
                    // is shifted to end one padding left of it.
                    if (labelNewEndX > nullLineSpacerX) {
                        labelNewStartX = nullLabel.getX() - labelPadding - totalWidth;
                    }
                }

                // The lower z goes left. A pair on both sides of zero is split around the null
                // label instead of using the block.
                if (alt1Z <= alt2Z) {
                    if (labelsStraddleNull) {
                        alt1Label.setX(nullLabel.getX() - alt1Width - labelPadding);
                        alt2Label.setX(nullLabel.getX() + nullLabel.getMeasuredWidth() + labelPadding);
                    } else {
                        //set start  X of left alternative label to labelNewStartX
                        //set endX of right alternative label at labelNewEndX
                        alt1Label.setX(labelNewStartX);
                        alt2Label.setX(labelNewStartX + labelPadding + alt1Width);
                    }
                } else {
                    if (labelsStraddleNull) {
                        alt2Label.setX(nullLabel.getX() - alt2Width - labelPadding);
                        alt1Label.setX(nullLabel.getX() + nullLabel.getMeasuredWidth() + labelPadding);
                    } else {
                        alt2Label.setX(labelNewStartX);
                        alt1Label.setX(labelNewStartX + labelPadding + alt2Width);
                    }
                }
            }
        }
    }

    /**
     * Each guideline gets a generated id so that constraints can refer to it. Its position is a
     * fraction of the layout's height.
     */
    private void addGuidelineToCurveView(Guideline guideline, float percent) {
        guideline.setId(View.generateViewId());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_CONSTRAINT);
        params.guidePercent = percent;
        params.orientation = ConstraintLayout.LayoutParams.HORIZONTAL;
        params.validate();
        guideline.setLayoutParams(params);
        addView(guideline);
    }
    /**
     * Does not redraw or rescale existing labels or fills; it only affects later showLabel and
     * setFill calls.
     */
    public void setSToSERatio(double sToSERatio) {
        this.sToSERatio = sToSERatio;
    }

}
