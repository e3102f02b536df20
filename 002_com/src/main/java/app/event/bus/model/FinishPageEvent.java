package app.event.bus.model;

/**
 * EventBus event: the pages registered for it close themselves.
 */
public class FinishPageEvent {
}
