package event.lscs.card.group;

/**
 * EventBus event: the card group editor closes.
 */
public class CloseMakeCardEvent {
}
