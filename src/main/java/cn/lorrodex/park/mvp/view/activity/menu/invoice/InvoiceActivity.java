/*
 * Shows the invoice menu screen. onCreate inflates layout 2131427370 and then calls initViews,
 * which makes the back button finish the activity, sets the title from string resource 2131558525,
 * and gives the parking, history and help rows each their own click listener built with this
 * activity. initViews has to run after setContentView because every view it binds is found with
 * findViewById.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

public class InvoiceActivity extends WhiteStatusBarActivity {

    /**
     * The intent carries no extras, so callers pass nothing and get no result back.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, InvoiceActivity.class));
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(2131558525);

        findViewById(R.id.layout_parking).setOnClickListener(new ParkingInvoiceOpenListener(this));
        findViewById(R.id.layout_parking_history).setOnClickListener(new InvoiceHistoryOpenListener(this));
        findViewById(R.id.layout_drive_help).setOnClickListener(new InvoiceHelpOpenListener(this));
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427370);
        this.initViews();
    }
}
