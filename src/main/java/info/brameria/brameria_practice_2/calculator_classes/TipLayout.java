/*
 * Tip overlay that inflates the tip layout and swallows clicks so the views underneath don't
 * respond. Its button removes the overlay from its FrameLayout parent, unchecks the intro-tip
 * switch on the settings page and stores startupTips as off. setMainActivity must be called before
 * the button is pressed, because removeTip reads mainActivity.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import info.brameria.brameria_practice_2.MainActivity;
import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.back_end_classes.Database;

public class TipLayout extends ConstraintLayout {

    // MainActivity reference
    //************************************************************************
    private MainActivity mainActivity;




    //************************************************************************
    public TipLayout(Context context) {
        super(context);
        init();
    }



    //************************************************************************
    public TipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    //************************************************************************
    public TipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }




    //************************************************************************
    private void init() {
        // All three constructors end here, so the layout is inflated whichever one is used.
        inflate(getContext(), R.layout.calculator_tips_layout, this);
        // consumes clicks so they do not reach the views underneath
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The lookup works right after inflate because the views were attached to this layout.
        Button tipButton = findViewById(R.id.tipButton);
        tipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeTip();
            }
        });


        tipButton.setText(getResources().getString(R.string.got_it));


        TextView tipTextView = findViewById(R.id.tipTextView);
        tipTextView.setText(getResources().getString(R.string.tip_text_html));

    }


    //************************************************************************
    public void removeTip() {
        // The parent is cast to FrameLayout, so this view must sit in one; a null parent just
        // skips the removal.
        FrameLayout parent = (FrameLayout) getParent();
        if (parent != null) {
            parent.removeView(this);
        }


        // Keeps the settings switch and the stored startupTips value in step.
        mainActivity.settingsPage.displayIntroTipSwitch.setChecked(false);
        Database.setSetting(getContext(), "startupTips", "off");
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
