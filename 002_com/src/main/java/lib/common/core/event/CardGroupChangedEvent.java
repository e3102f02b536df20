package lib.common.core.event;

/**
 * EventBus event: a card group was added, edited, imported, deleted or published; the card group
 * lists reload.
 */
public class CardGroupChangedEvent {
}
