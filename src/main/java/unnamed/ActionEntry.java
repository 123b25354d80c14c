/*
 * Wraps a ShareItem as an adapter entry whose perform() forwards to the item's onSelected()
 * callback.
 */
package unnamed;

class ActionEntry extends ActionTag {
    final AppListAdapter adapter;

    final ShareItem action;

    ActionEntry(AppListAdapter adapter, ShareItem action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void perform() {
        action.onSelected();
    }
}
