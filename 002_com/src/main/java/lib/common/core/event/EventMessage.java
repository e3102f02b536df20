package lib.common.core.event;

/**
 * EventBus message carrying a type code.
 */
public class EventMessage {

    private final int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
