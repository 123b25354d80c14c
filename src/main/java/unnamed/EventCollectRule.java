/*
 * Serializable bean with three int fields, start, end and type, each zero until set, plus a
 * toString for logging.
 */
package unnamed;

import java.io.Serializable;

/**
 * Serialization uses the default computed version ID, so adding, removing or renaming fields makes
 * previously serialized instances unreadable.
 */
public class EventCollectRule implements Serializable{
        
    private int start;
    
    private int end;
    
    private int type;

    public EventCollectRule() {
        super();
    }

    @Override
    public String toString() {
        return "EventCollectRuleData [start = " + start + ", end = " + end
                        + ", type = " + type + "]";
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
