package cn.lorrodex.park.mvp.view.activity.share;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

/**
 * Each subclass opened for a result closes through this override, whether by back or by an
 * explicit finish().
 */
public abstract class ShareSecondaryPageActivity extends WhiteStatusBarActivity {
    // Always report RESULT_OK so the launching page can close itself as well
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
