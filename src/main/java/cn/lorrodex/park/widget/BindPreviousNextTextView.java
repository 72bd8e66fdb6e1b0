/*
 * A text cell that carries a keyboard type and links to a previous and a next cell, forming a
 * doubly linked chain that the plate editor walks when it moves focus. The links and the type are
 * plain fields set from outside. Nothing here keeps the two directions matched, so the caller must
 * set both sides.
 */
package cn.lorrodex.park.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BindPreviousNextTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * 0 selects the province keyboard and 1 the letter and digit keyboard, as read by the plate
     * editor's showKeyboard; the default is 0.
     */
    private int keyBoardType;

    /**
     * Null marks the end of the chain; the editor checks for it before moving focus.
     */
    private BindPreviousNextTextView nextTextView;

    private BindPreviousNextTextView previousTextView;

    /**
     * Both shorter constructors delegate to the three-argument one with no attributes and default
     * style 0.
     */
    public BindPreviousNextTextView(Context context) {
        this(context, null);
    }

    public BindPreviousNextTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindPreviousNextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getKeyBoardType() {
        return keyBoardType;
    }

    public BindPreviousNextTextView getNextTextView() {
        return nextTextView;
    }

    public BindPreviousNextTextView getPreviousTextView() {
        return previousTextView;
    }

    public void setKeyBoardType(int keyBoardType) {
        this.keyBoardType = keyBoardType;
    }

    public void setNextTextView(BindPreviousNextTextView nextTextView) {
        this.nextTextView = nextTextView;
    }

    public void setPreviousTextView(BindPreviousNextTextView previousTextView) {
        this.previousTextView = previousTextView;
    }

}
