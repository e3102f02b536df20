/*
 * Posts each code and data pair as an Event on EventBus.getDefault(). The single instance holds no
 * state of its own.
 */
package com.evvenix.message;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts coded events on the default EventBus. Subscribers take an EventBusPhiler.Event and
 * look at its code (EventBusCodes).
 */
public class EventBusPhiler {

	private static final EventBusPhiler INSTANCE = new EventBusPhiler();

	/** One posted event: its code and the data that goes with it (may be null). */
	public static class Event {
		private final int code;
		private final Object data;

		public Event(int code, Object data) {
			this.code = code;
			this.data = data;
		}

		public int getCode() {
			return code;
		}

		public Object getData() {
			return data;
		}
	}

	public static EventBusPhiler getInstance() {
		return INSTANCE;
	}

	private EventBusPhiler() {
	}

	public void pushEvent(int code, Object data) {
		// Every subscriber method taking Event receives every code, so each one must check
		// getCode() itself.
		EventBus.getDefault().post(new Event(code, data));
	}
}
