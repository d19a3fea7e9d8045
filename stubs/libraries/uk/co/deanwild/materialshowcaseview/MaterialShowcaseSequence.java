// Stand-in for the material showcase library's MaterialShowcaseSequence (not served): shows each item's tip in turn, one dialog per item
// after the configured delay, the next when the dismiss button is pressed; a sequence id already shown is not shown again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private static final String PREFS = "material_showcaseview_prefs";

    private final Activity activity;
    private final String sequenceId;
    private final List<String[]> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /**
     * This stub ignores the target view and shows only the content and dismiss text in a dialog,
     * unlike the library, which draws an overlay that highlights the target.
     */
    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new String[]{content, dismissText});
        return this;
    }

    public void start() {
        if (activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(sequenceId, false)) {
            return;
        }
        showItem(0);
    }

    private void showItem(final int index) {
        if (index >= items.size()) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(sequenceId, true).apply();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(items.get(index)[0])
                        .setPositiveButton(items.get(index)[1], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showItem(index + 1);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }, config.getDelay());
    }
}
