/*
 * A single-line, auto-resizing main-menu entry that passes itself to its MainMenu's
 * makeMenuSelection when clicked. setMainMenu must be called before the first click, because the
 * click handler dereferences mainMenu.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import info.brameria.brameria_practice_2.MainMenu;

public class MainMenuOption extends AutoResizeTextView {

    //----------------- attributes
    private MainMenu mainMenu;

    //END- ------------attributes



    //----------------- setters
    public void setMainMenu(MainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }


    //END___________ ___________setters



    //---------------- constructors

    public MainMenuOption(Context context, AttributeSet attrs) {
        super(context, attrs);


        this.setLines(1);


        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked view is this option, so the cast always succeeds.
                mainMenu.makeMenuSelection((MainMenuOption) v);

            }
        });


        this.setOnResizeListener(new AutoResizeTextView.OnTextResizeListener() {
            @Override
            public void onTextResize(TextView textView, float oldSize, float newSize) {

            }

        });


    }


    //END----------------- constructors





}
