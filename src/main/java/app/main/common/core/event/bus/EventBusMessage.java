/*
 * Immutable message that carries a single int code, set once in the constructor.
 */
package app.main.common.core.event.bus;

/**
 * EventBus payload: one int code telling the receivers what happened.
 */
public class EventBusMessage {
    private final int code;

    public EventBusMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
