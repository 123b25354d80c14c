/*
 * Hooks the tip controller uses to decide visibility, to fetch and store popup data, and to report
 * clicks.
 */
package unnamed;

public interface TipPopupCallbacks {
    boolean canShow();
    PopupData getPopupData();
    void setPopupData(PopupData pdata);
    void onPopupClick();
}
