/*
 * Shows a static page with just a title and a back button, and holds no state of its own;
 * launching it needs no extras.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

/**
 * 说明: how declaring and sharing a space works, opened from the declaration forms and the share
 * setting.
 */
public class DescriptionActivity extends WhiteStatusBarActivity {

    /**
     * Uses startActivity rather than startActivityForResult, so the forms that open this page get
     * no result back from it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DescriptionActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        ((TextView) findViewById(R.id.title)).setText(R.string.title_illustrate);
        findViewById(R.id.return_back).setOnClickListener(new DescriptionCloseClickListener(this));
    }
}
