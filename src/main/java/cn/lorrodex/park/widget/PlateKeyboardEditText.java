/*
 * An edit text for one plate character. It sets its input type to none and carries a keyboard type
 * plus previous and next links, so an in-app keyboard can move between fields. A delete key event
 * clears the whole field and then notifies the single registered deletion listener.
 */
package cn.lorrodex.park.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class PlateKeyboardEditText extends androidx.appcompat.widget.AppCompatEditText {

    private int keyBoardType;

    private PlateKeyboardEditText prevEditText;
    private PlateKeyboardEditText nextEditText;

    public int getKeyBoardType() {
        return keyBoardType;
    }

    public PlateKeyboardEditText getNext() {
        return nextEditText;
    }

    public PlateKeyboardEditText getPrev() {
        return prevEditText;
    }

    public void setKeyBoardType(int keyBoardType) {
        this.keyBoardType = keyBoardType;
    }

    public void setNext(PlateKeyboardEditText nextEditText) {
        this.nextEditText = nextEditText;
    }

    public void setPrev(PlateKeyboardEditText prevEditText) {
        this.prevEditText = prevEditText;
    }

    public PlateKeyboardEditText(Context context) {
        super(context);
        setInputType(InputType.TYPE_NULL);
        setUpKeyListener();
    }

    public PlateKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setUpKeyListener();
    }

    public PlateKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_NULL);
        setUpKeyListener();
    }

    private void setUpKeyListener() {
        // A key listener receives both the down and the up event, so a delete press clears the
        // field and notifies the listener twice, even when the field was already empty. Returning
        // false lets the framework go on handling the key.
        this.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                setText(null);
                if (textDeletedListener != null) {
                    textDeletedListener.onTextDeleted();
                }
            }
            return false;
        });
    }

    private TextDeletedListener textDeletedListener;

    public void addOnTextDeletedListener(TextDeletedListener l) {
        // Holds one listener; a later call replaces it, and passing null removes it.
        this.textDeletedListener = l;
    }

    public interface TextDeletedListener {
        void onTextDeleted();
    }

}
