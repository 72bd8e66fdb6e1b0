/*
 * Shows a waiting page whose title and hint depend on the WAITING_TYPE extra. The primary button
 * is handled by ReserveWaitingNavigateListener, and back finishes the page, which through
 * ShareSecondaryPageActivity returns RESULT_OK to the caller.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

public class ReserveWaitingActivity extends ShareSecondaryPageActivity {
    private TextView titleText;
    private TextView hintText;
    private Button primaryButton;
    private Button backButton;

    public static void start(Activity activity, int waitingType) {
        Intent intent = new Intent(activity, ReserveWaitingActivity.class);
        intent.putExtra("WAITING_TYPE", waitingType);
        // Request code 666 matches the code SharePageNavigateActivity checks before it finishes
        // itself.
        activity.startActivityForResult(intent, 666);
    }

    private void initViews() {
        titleText = findViewById(R.id.title);
        hintText = findViewById(R.id.comments_publish);
        primaryButton = findViewById(R.id.project_info_layout);
        backButton = findViewById(R.id.fourth_title_back_img);
    }

    private void bindViews() {
        // A missing extra defaults to 8. Any type other than 8 or 9 matches no case and keeps the
        // texts from the layout.
        int type = getIntent().getIntExtra("WAITING_TYPE", 8);
        switch (type) {
            case 8:
                titleText.setText(2131558715);
                hintText.setText(2131558613);
                break;
            case 9:
                titleText.setText(2131558745);
                hintText.setText(2131558623);
                break;
        }
        primaryButton.setOnClickListener(new ReserveWaitingNavigateListener(this));
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427394);
        initViews();
        bindViews();
    }
}
