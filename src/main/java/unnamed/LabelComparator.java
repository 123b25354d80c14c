/*
 * Orders app entries by label with the collator the chooser returns, which is fetched again on
 * each comparison.
 */
package unnamed;

import com.norbelor.screenlock.AppListExMultiple;

import java.util.Comparator;

public class LabelComparator implements Comparator<AppEntry> {
    final AppListExMultiple chooser;

    public LabelComparator(AppListExMultiple chooser) {
        this.chooser = chooser;
    }

    @Override
    public final int compare(AppEntry a, AppEntry b) {
        return (compareLabels(a, b) );
    }

    public final int compareLabels(AppEntry s1, AppEntry s2) {
        return AppListExMultiple.getCollator(chooser)
                .compare(s1.label, s2.label);
    }
}
