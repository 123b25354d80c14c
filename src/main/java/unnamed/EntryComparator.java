package unnamed;

import java.text.Collator;
import java.util.Comparator;

final class EntryComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((ListItem) o1, (ListItem) o2);
    }

    public final int compareItems(ListItem item1, ListItem item2) {
        // Lower order values come first. Equal orders fall back to locale collation of the labels.
        return item1.order != item2.order ? Integer.compare(item1.order, item2.order) : collator.compare(item1.label, item2.label);
    }
}
