package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

/**
 * Shown for a lot that doesn't share spaces yet. SearchParkPresenter.countNonShareCheck has already
 * counted the look-up for that lot, so this page only tells the user.
 */
public class NonactivatedParkActivity extends WhiteStatusBarActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NonactivatedParkActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonactivated_park);

        ((TextView) findViewById(R.id.title)).setText(R.string.title_nonactivated_park);
        findViewById(R.id.return_back).setOnClickListener(v -> finish());
        findViewById(R.id.button_submit).setOnClickListener(v -> finish());
    }
}
