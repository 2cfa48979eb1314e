/*
 * Keeps a list of PopupType values that are currently held.
 */
package com.weldano.tad.sdk;

import java.util.ArrayList;

public final class TicketPool {
	private ArrayList tickets = new ArrayList(); 

	public final boolean takeTicket(com.weldano.tad.sdk.activity.PopupType ticket) {
		Logger.logInfo("*Try To Take An Ticket:" + ticket);
		// Returns true only when the ticket was not already held, since ArrayList.add always
		// returns true; a duplicate returns false and is not added again.
		return tickets.contains(ticket) ? false : tickets.add(ticket);
	}
	
	/**
	 * A null or unheld ticket is ignored.
	 */
	public final void releaseTicket(com.weldano.tad.sdk.activity.PopupType ticket) {
		if(ticket != null) {
			Logger.logInfo("*Release Ticket:"+ticket);
			if(tickets.contains(ticket))
				tickets.remove(ticket);
		}
	}
}
