/*
 * Builds a two-page record screen: a ViewPager holding a ShareRecordFragment and a
 * TemporaryRecordFragment, with two tab labels and two indicator views above it. onCreate inflates
 * the layout, looks up the views, fills and wires the pager, then attaches click listeners, in
 * that order, because each later step uses views found by initViews. Tab taps go through the tab
 * click listeners to the pager, and page changes come back through TabPageChangeListener, which
 * restyles the tabs. All three listeners reach the views through the package-private fields.
 */
package cn.lorrodex.park.mvp.view.activity.menu.myrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import cn.lorrodex.park.R;
import androidx.viewpager.widget.ViewPager;

import cn.lorrodex.park.adapter.ViewPagerAdapter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.mvp.view.fragment.record.ShareRecordFragment;
import cn.lorrodex.park.mvp.view.fragment.record.TemporaryRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class MyRecordActivity extends WhiteStatusBarActivity {

    /**
     * Package-private so the tab click listeners and TabPageChangeListener in this package can
     * drive it and read it.
     */
    ViewPager viewPager;

    TextView firstTab;
    TextView secondTab;
    View firstIndicator;
    View secondIndicator;

    private ImageView backButton;

    /**
     * Pager pages in order: index 0 is the share records, index 1 the temporary records, matching
     * the indexes the tab listeners select.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void bindListeners() {
        backButton.setOnClickListener((v) -> finish());

        firstTab.setOnClickListener(new FirstTabClickListener(this));

        secondTab.setOnClickListener(new SecondTabClickListener(this));
    }

    private void initViews() {
        viewPager = this.findViewById(2131231369);
        backButton = this.findViewById(2131230810);

        TextView titleText = this.findViewById(R.id.title);
        titleText.setText(2131558546);

        firstTab = this.findViewById(2131230996);
        secondTab = this.findViewById(2131231194);

        firstIndicator = this.findViewById(2131230997);
        secondIndicator = this.findViewById(2131231195);
    }

    private void initPager() {
        fragments.add(ShareRecordFragment.newInstance());
        fragments.add(TemporaryRecordFragment.newInstance());

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // The page change listener is added only after this call, so it does not react to this
        // first selection; the tabs keep their starting look until the page changes.
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive off screen, so switching tabs does not recreate
        // either fragment's view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427376);

        // initViews must run before initPager and bindListeners, which dereference the views it
        // assigns.
        initViews();
        initPager();
        bindListeners();
    }

    /**
     * Launches this screen from any Context with an explicit Intent and no extras.
     */
    public static void start(Context content) {
        Intent intent = new Intent(content, MyRecordActivity.class);
        content.startActivity(intent);
    }
}
