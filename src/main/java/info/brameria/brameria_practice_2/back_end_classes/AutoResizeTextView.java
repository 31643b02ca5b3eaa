package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import info.brameria.brameria_practice_2.R;

/**
 * Single-line text view that shrinks its font in 2 px steps, from the size set in code down to a
 * minimum, until the text fits.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private static final String mEllipsis = "...";

    public interface OnTextResizeListener
    {
        public void onTextResize(TextView textView, float oldSize, float newSize);
    }

    private OnTextResizeListener mTextResizeListener;


    // Whether the width is also checked when resizing
    private boolean checkWidth = true;
    // Flag for text and/or size changes to force a resize
    private boolean mNeedsResize = false;

    // Text size that is set from code. This acts as a starting point for resizing
    private float mTextSize;

    // Default minimum text size
    public static final float MIN_TEXT_SIZE = 5;

    // Maximum text size
    private float mMaxTextSize = 0;

    // Text size limit.
    private float mMinTextSize = MIN_TEXT_SIZE;

    // Custom text line spacing multiplier
    private float mSpacingMult = 1.0f;

    // Custom text line space add
    private float mSpacingAdd = 0.0f;

    private boolean mAddEllipsis = true;



    public AutoResizeTextView(Context context) {
        this(context, null);

        init();
    }


    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

        // Get the original text size
        mTextSize = getTextSize();
    }

    private void init() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        setMaxLines(1);
        setPadding(4, 0, 4, 0);


        // If the text of this field is changed, reset and resize it
        this.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first layout the measured size is 0, so resizeText returns without
                // changing anything.
                int parentWidth = AutoResizeTextView.this.getMeasuredWidth();
                int parentHeight = AutoResizeTextView.this.getMeasuredHeight();

                parentWidth = parentWidth -
                        AutoResizeTextView.this.getCompoundPaddingLeft() -
                        AutoResizeTextView.this.getCompoundPaddingRight();

                parentHeight = parentHeight -
                        AutoResizeTextView.this.getCompoundPaddingBottom() -
                        AutoResizeTextView.this.getCompoundPaddingTop();

                resizeText(parentWidth, parentHeight);
            }
        });
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Every text change restores the base size first, so a short text can grow back instead of
        // keeping a size shrunk for a longer one.
        mNeedsResize = true;

        // Since this view may be reused, it is good to reset the text size
        resetTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Do nothing if there has been no change in size
        if (w == oldw && h == oldh) {
            return;
        }


        // Do the resize
        mNeedsResize = true;

        resizeText(
                w - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                h - getCompoundPaddingBottom() - getCompoundPaddingTop());
    }

    public void setOnResizeListener(OnTextResizeListener listener){
        mTextResizeListener = listener;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Stored in pixels whatever unit the caller used. For example, setTextSize(26f) is in sp
        // and stores 26 times the scaled density.
        mTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept because the off-screen StaticLayout measurements must use the same spacing as the
        // view.
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    public void setMaxTextSize(float size) {
        mMaxTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setCheckWidth(boolean check) {
        this.checkWidth = check;
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    public void resetTextSize() {
        // A base size of 0 means none was captured, so there is nothing to restore.
        if(mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // This overwrites any value from setMaxTextSize, so that value lasts only until the
            // next text change.
            mMaxTextSize = mTextSize;
        }
    }

    // Resize the text size with default width and height
    public void resizeText() {
        int parentHeight = getHeight();
        parentHeight = parentHeight - getPaddingBottom() - getPaddingTop();

        resizeText(getWidth() - getPaddingLeft() - getPaddingRight(), parentHeight);
    }

    // Resize the text size with specified width and height
    public void resizeText(int width, int height) {

        CharSequence text = getText();

        // Do not resize if the view does not have dimensions or there is no text
        // or if mTextSize has not been initialized
        if(text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0)
            return;

        // Get the transformed text (if there is a transformation method)
        if(getTransformationMethod() != null) {
            // Measures the text as it is displayed, not the raw text.
            text = getTransformationMethod().getTransformation(text,this);
        }

        TextPaint textPaint = this.getPaint();

        // Store the current text size
        float oldTextSize = textPaint.getTextSize();

        // Always starts from the base size rather than the current one, so the text can also get
        // larger again.
        float targetTextSize = mTextSize;

        int textHeight = getTextHeight(text, textPaint, width, targetTextSize);
        int textWidth = getTextWidth(text, textPaint, width, targetTextSize);

        // Until we either fit within our text view or we had reached our min text size, incrementally try smaller sizes
        while (((textHeight > height) || (textWidth > width && checkWidth)) &&
                targetTextSize > mMinTextSize) {
            // Clamped to the minimum. With a base of 40 px and a minimum of 16, it tries 40, 38,
            // ... 16: at most 13 measurements. If the text still does not fit at the minimum, that
            // size is kept.
            targetTextSize = Math.max(targetTextSize - 2, mMinTextSize);
            textHeight = getTextHeight(text, textPaint, width, targetTextSize);
            textWidth = getTextWidth(text, textPaint, width, targetTextSize);
        }

        // Apply the new size and reapply the custom line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        // The size above goes through super so mTextSize stays the base. Changing the size resets
        // line spacing, so the custom values are reapplied.
        setLineSpacing(mSpacingAdd, mSpacingMult);

        // Notify the listener if registered
        if(mTextResizeListener != null) {
            // oldTextSize is the paint size before this pass, not the base size.
            mTextResizeListener.onTextResize(this, oldTextSize, targetTextSize);
        }

        // Reset force resize flag
        mNeedsResize = false;
    }

    // Set the text size of the paint object and use a static layout to render text off-screen to measure
    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        TextPaint textPaint2 = new TextPaint(paint);
        textPaint2.setTextSize(textSize);

        StaticLayout staticLayout = new StaticLayout(source, textPaint2, width,
              Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);

        return staticLayout.getHeight() / staticLayout.getLineCount();
    }

    // Set the text size of the paint object and use a static layout to render text off-screen to measure
    private int getTextWidth(CharSequence source, TextPaint paint, int width, float textSize) {
        TextPaint textPaint2 = new TextPaint(paint);
        textPaint2.setTextSize(textSize);

        StaticLayout staticLayout = new StaticLayout(source, textPaint2, width,
                Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);

        // Layout width times line count. Any wrap makes it exceed the width, e.g. 200 px wrapping
        // to 2 lines gives 400 > 200. A single line equals the width and passes.
        return staticLayout.getWidth() * staticLayout.getLineCount();
    }
}
