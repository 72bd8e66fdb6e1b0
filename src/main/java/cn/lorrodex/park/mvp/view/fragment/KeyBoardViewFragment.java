/*
 * Inflates one of two keyboard layouts, picked by the integer "type" argument, and forwards taps
 * on its keys to a single listener. newInstance stores the type, onCreateView maps it to a layout,
 * and onActivityCreated walks the inflated tree to attach click handlers. Each handler reads the
 * listener field at tap time, so the listener may be set before or after the view is built.
 */
package cn.lorrodex.park.mvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.lorrodex.park.R;

/**
 * Keyboard fragment whose layout is chosen by the "type" argument: 0 is the province keyboard, 1
 * is letters and digits.
 */
public class KeyBoardViewFragment extends Fragment {

    private ViewGroup rootView;

    private int fragmentType = 0;

    private OnKeyBoardItemClickListener itemClickListener;

    public static KeyBoardViewFragment newInstance(int type) {
        KeyBoardViewFragment instance = new KeyBoardViewFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Recurses through ViewGroups and gives a handler only to views that are not groups, so
     * containers never react; a row of ten keys gets ten handlers.
     */
    private void setClickListeners(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setClickListeners(vg.getChildAt(i));
            }
        } else {
            rootView.setOnClickListener(view -> {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(view);
                }
            });
        }
    }

    /**
     * Keeps one listener; a second call replaces the first.
     */
    public void addOnKeyBoardItemClickListener(OnKeyBoardItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setClickListeners(rootView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bundle.getInt yields 0 for a missing key, so both a missing argument and a "type" of -1
        // leave the default of 0.
        if (null != getArguments() && getArguments().getInt("type") != -1) {
            fragmentType = getArguments().getInt("type");
        }

        int layoutId = -1;

        // Type 0 inflates the letter_number layout and 1 the full_number layout; any other value
        // leaves layoutId at -1 and no view is returned.
        switch (fragmentType) {
            case 0:
                layoutId = R.layout.fragment_keyboard_letter_number;
                break;
            case 1:
                layoutId = R.layout.fragment_keyboard_full_number;
                break;
        }

        if (layoutId == -1) {
            return null;
        }

        rootView = (ViewGroup) inflater.inflate(layoutId, container, false);

        return rootView;
    }

    public interface OnKeyBoardItemClickListener {
        void onItemClick(View view);
    }

}
