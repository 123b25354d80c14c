/*
 * Holds one gesture action as type code, title key and free data, and turns it to and from the
 * comma-joined text of the launcher's settings. equals and hashCode compare only type and title,
 * so actions differing only in data count as equal; the factories give the empty and screen-lock
 * actions.
 */
package unnamed;

import android.content.Context;

public class GestureAction {
       
    public final String actionType, actionData, actionTitle;
    
    public GestureAction(String actionType, String actionData, String actionTitle) {
        super();
        this.actionType = actionType;
        this.actionData = actionData;
        this.actionTitle = actionTitle;
    }

    @Override
    public String toString() {
        // Order is type, title, data, not the constructor's order; parse reads it back the same
        // way.
        return actionType + "," + actionTitle + "," + actionData;
    }
    
    public static GestureAction parse(Context context, String actionUri) {
        // Data is everything after the second comma, so it may hold commas: "1,lock,a,b" gives
        // type "1", title "lock", data "a,b"; fewer than two commas yields null.
        int firstComma = actionUri.indexOf(","), secondComma = actionUri.indexOf(",", firstComma + 1);
        if (firstComma < 0 || secondComma < 0) {
            return null;
        }
        return new GestureAction(actionUri.substring(0, firstComma), actionUri.substring(secondComma + 1), actionUri.substring(firstComma + 1, secondComma));
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((actionTitle == null) ? 0 : actionTitle.hashCode());
        result = prime * result + ((actionType == null) ? 0 : actionType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GestureAction other = (GestureAction) obj;
        if (actionTitle == null) {
            if (other.actionTitle != null)
                return false;
        } else if (!actionTitle.equals(other.actionTitle))
            return false;
        if (actionType == null) {
            if (other.actionType != null)
                return false;
        } else if (!actionType.equals(other.actionType))
            return false;
        return true;
    }

    /**
     * Its text is "0,,".
     */
    public static GestureAction createEmpty() {
        return new GestureAction("0", "", "");
    }
    
    public static GestureAction createScreenLock() {
        return new GestureAction("1", "", "custom_shortcut_action_type_screen_lock");
    }
    
}
