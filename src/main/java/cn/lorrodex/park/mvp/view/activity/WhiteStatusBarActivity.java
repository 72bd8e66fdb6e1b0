/*
 * Sets up the status bar in onCreate, right after the superclass call, so each subclass gets it
 * just by calling super.onCreate before setContentView.
 */
package cn.lorrodex.park.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: a white status bar with dark icons.
 */
public abstract class WhiteStatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor only takes effect once the window draws the system bar backgrounds, so
        // this flag has to be added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        // LIGHT_STATUS_BAR makes the icons dark so they stay visible on white; this call replaces
        // any other system UI flags already set on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
