// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows its steps one after another.
// It remembers under its id in SharedPreferences how far it got, so a finished (or skipped)
// sequence shows only once, until MaterialShowcaseView.resetSingleUse.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence implements MaterialShowcaseView.Listener {
    private static final int FINISHED = -1;

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }

    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final SharedPreferences prefs;
    private final String key;
    private ShowcaseConfig config;
    private OnSequenceItemDismissedListener onItemDismissedListener;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        prefs = activity.getSharedPreferences(MaterialShowcaseView.PREFS, Activity.MODE_PRIVATE);
        key = MaterialShowcaseView.STATUS + sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    public void addSequenceItem(MaterialShowcaseView item) {
        item.listener = this;
        items.add(item);
    }

    public void start() {
        position = prefs.getInt(key, 0);
        showCurrent();
    }

    private void showCurrent() {
        if (position == FINISHED || position >= items.size()) {
            return;
        }
        items.get(position).show(config.delay);
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView view, boolean skipped) {
        if (skipped) {
            position = FINISHED;
        } else {
            onItemDismissedListener.onDismiss(view, position);
            position = position + 1 >= items.size() ? FINISHED : position + 1;
        }
        prefs.edit().putInt(key, position).apply();
        showCurrent();
    }
}
