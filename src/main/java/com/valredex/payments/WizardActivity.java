/*
 * Builds three pages from TITLES with an inline PagerAdapter, and a page listener relabels the
 * Next button. Next on the last page and Skip both end in done(). done() reads the "launch"
 * preference and then writes it, so its decision uses the value from before this run.
 */
package com.valredex.payments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valredex.payments.login.view.LoginActivity;

/**
 * The walkthrough of what the app does. Finishing it on the first launch marks the first launch as
 * done ("launch".firstLaunch) and goes on to the login screen; opened from help or the login
 * screen's "learn more", it just closes.
 */
public class WizardActivity extends AppCompatActivity {

    /**
     * The page count, the last-page test and the adapter all come from this array, so adding a
     * title adds a page.
     */
    private static final int[] TITLES = {R.string.ring_up_sales_in_seconds, R.string.accept_every_kind_of_payment,
            R.string.manage_your_products_and_stock};

    private ViewPager viewPager;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);
        ValredexApplication.getInstance().trackScreenView("Wizard Screen");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btnNext = (Button) findViewById(R.id.btnNext);
        TextView txtSkip = (TextView) findViewById(R.id.txtSkip);
        // Set here because onPageSelected is not called for the first page.
        btnNext.setText(R.string.next);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(WizardActivity.this).inflate(R.layout.wizard_page, container, false);
                ((TextView) page.findViewById(R.id.txtWizardTitle)).setText(TITLES[position]);
                // The adapter must add the page to the container itself; returning it alone would
                // show nothing.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three titles, page index 2 shows "get started" and indexes 0 and 1 show
                // "next".
                btnNext.setText(position == TITLES.length - 1 ? R.string.get_started : R.string.next);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next moves one page on; on the last page it finishes the walkthrough instead.
                if (viewPager.getCurrentItem() < TITLES.length - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    done();
                }
            }
        });
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
    }

    private void done() {
        // The stored flag becomes true once the walkthrough has been finished, so firstLaunch is
        // true only while the flag is unset or false.
        boolean firstLaunch = !getSharedPreferences("launch", MODE_PRIVATE).getBoolean("firstLaunch", false);
        // Written before the check below, so every later run reads it as true.
        getSharedPreferences("launch", MODE_PRIVATE).edit().putBoolean("firstLaunch", true).apply();
        // With the flag unset and no help extra, the login screen opens. With the flag already
        // true, or the extra true, the activity only closes.
        if (firstLaunch && !getIntent().getBooleanExtra("activityStartedFromHelp", false)) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
