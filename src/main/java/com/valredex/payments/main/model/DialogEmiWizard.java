/*
 * Shows a dialog fragment that cannot be cancelled and holds a three-page image carousel about
 * EMI, with a row of dots that marks the current page. onCreateView fills the heading texts, sets
 * up the pager and adapter, then builds the dots; onPageSelected moves the highlighted dot. The
 * close icon runs saveSetting, which updates a user setting on a background thread behind a
 * spinner, then refreshes settings through SyncOptionService and dismisses. The adapter reads both
 * mImageResources and heading, so heading must be filled before setAdapter.
 */
package com.valredex.payments.main.model;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.model.LoggedInMerchant;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DialogEmiWizard extends DialogFragment implements ViewPager.OnPageChangeListener {
    protected View view;
    /**
     * The length of this array sets the page count. heading needs at least as many entries,
     * because instantiateItem indexes both arrays by position.
     */
    private int[] mImageResources = {
            R.drawable.emi_one,
            R.drawable.emi_two,
            R.drawable.emi_three
    };
    private ViewPager intro_images;
    private ViewPagerAdapter mAdapter;

    /**
     * No arguments are bundled, so the dialog carries no state into a re-created instance.
     */
    public static DialogEmiWizard newInstance() {
        return new DialogEmiWizard();
    }

    private LinearLayout pager_indicator;
    /**
     * dotsCount and dots are filled once in setUiPageViewController and read again on every page
     * change.
     */
    private int dotsCount;
    private ImageView[] dots;
    private ProgressView progressDialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both flags off means the close icon, through saveSetting, is the only way out of the
        // dialog. The fragment's own flag is set, since DialogFragment applies it to the dialog.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private String [] heading;
    private String [] description;

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists once super.onStart has run, so it can be sized here. Casting
        // truncates: a 1080x1920 display gives 918x1632.
        Display display =getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        //Set dialog width and height to 85% of the device screen
        getDialog().getWindow().setLayout((int)(width*0.85), (int)(height*0.85));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_emi_wizard, container);
        ButterKnife.bind(getActivity());
        intro_images = (ViewPager) view.findViewById(R.id.viewPager);
        pager_indicator = view.findViewById(R.id.viewPagerCountDots);
        intro_images.setPadding(0,0,0,0);
        // With three pages, a limit of 2 keeps every page alive from any position, so normal
        // swiping does not destroy pages.
        intro_images.setOffscreenPageLimit(2);
        // Entry i is shown under image i, so the order must match mImageResources.
        heading =  new String[]{"Introducing the\n" +
                "EMI (Equated Monthly Installment)\n" +
                "feature on Tillway's Point of Sale Dashboard", "Get different plans provided by\n" +
                "the banks, instantly.", "Get the full amount to your account,\n" +
                "and let the bank worry about the EMI."};


        // Cancelling is disabled, so this listener is the user's only way to close the dialog.
        view.findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSetting();
            }
        });

        mAdapter = new ViewPagerAdapter();
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.addOnPageChangeListener(this);
        setUiPageViewController();
        return view;
    }

    /**
     * Writes the setting on the io scheduler, then, on the main thread, hides the spinner and, while
     * still attached, refreshes settings and dismisses.
     */
    private void saveSetting(){
        // The spinner appears on the main thread before the background work is subscribed.
        displayLoading();
        // fromCallable does not run the update until subscribe, and subscribeOn moves that run
        // onto the io scheduler.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LoggedInMerchant merchant = new LoggedInMerchant();
                UserSettingDataSource userSettingDataSource =  UserSettingDataSource.getInstance(ValredexApplication.getInstance());
                ContentValues cv =  new ContentValues();
                // Matching rows get status 0 and setting_value "1". The selection arguments are
                // strings, so the ids are turned into text by concatenation.
                cv.put("status", 0);
                cv.put("setting_value", "1");
                userSettingDataSource.updateSettings(cv, "setting_name= ? and merchant_id= ? and user_id = ?","emiPaymentOptionEnabled",""+merchant.getMerchantId(), ""+merchant.getUserId());
                // Only the emission matters to the subscriber; the value is ignored.
                return "";
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        hideLoading();
                        // The fragment may have detached while the update ran; getActivity() is
                        // null then. A screen left in the meantime has saved its state already.
                        if (getActivity() != null) {
                            SyncOptionService.updateSettings(getActivity());
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    public void displayLoading() {
        // A new spinner is built only when none is showing, so repeated taps on close do not stack
        // spinners.
        if (progressDialog == null || !progressDialog.isShowing()) {
            // A detached fragment has no activity; nothing is shown then, and hideLoading later
            // finds nothing to dismiss.
            if (getActivity() != null) {
                progressDialog = ProgressView.create(getActivity())
                        .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                        .setLabel("Please wait...")
                        .setDimAmount(0.5f)
                        .setCancellable(false);
                progressDialog.show();
            }

        }
    }

    public void hideLoading() {
        // Does nothing if no spinner was ever created or it was already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * An inner class, so it reads the outer fragment's image and heading arrays directly.
     */
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Each instantiateItem overwrites these, so they hold only the most recently created
         * page's views.
         */
        private RelativeLayout realemi;
        private TextView txtHeading;
        private ImageView imageView;
        private int height, width;

        public ViewPagerAdapter(){
        };

        @Override
        public int getCount() {
            return mImageResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for a page is its root view, returned by instantiateItem. The cast
            // requires fragment_emi_wizard's root to be a RelativeLayout.
            return view == (RelativeLayout)object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false, and the view is added to the container below, as PagerAdapter
            // expects of instantiateItem.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_emi_wizard,
                    container, false);
            realemi = (RelativeLayout)view.findViewById(R.id.realemi);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            txtHeading = view.findViewById(R.id.txtHeading);
            imageView.setImageResource(mImageResources[position]);
            txtHeading.setText(heading[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added for this position.
            container.removeView((RelativeLayout)object);

        }
    }

    /**
     * Must run after mAdapter exists, since the dot count comes from it. Margins are in pixels, so
     * each dot gets 18 px on both sides.
     */
    private void setUiPageViewController() {
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(18, 0, 18, 0);
            pager_indicator.addView(dots[i], params);

        }
        // Highlighting dot 0 matches setCurrentItem(0) in onCreateView.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset first, so exactly one is highlighted afterwards; position is always
        // between 0 and dotsCount-1.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
