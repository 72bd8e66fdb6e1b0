/*
 * Shows a fixed screen. onCreate sets layout 2131427371, and initViews then sets the title from
 * string resource 2131558526 and makes the back button close the activity; the screen reads no
 * intent extras and returns no result.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

public class InvoiceHelpActivity extends WhiteStatusBarActivity {

    private ImageView backButton;

    public static void start(final Context context) {
        context.startActivity(new Intent(context, InvoiceHelpActivity.class));
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.btn_back);

        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(2131558526);

        // finish ends this screen, and the system shows whichever screen started it.
        this.backButton.setOnClickListener(view -> InvoiceHelpActivity.this.finish());
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427371);
        this.initViews();
    }
}
