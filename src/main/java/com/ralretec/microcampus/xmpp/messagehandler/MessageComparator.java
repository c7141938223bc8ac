/*
 * Orders Smack messages by their state property, passing both states to
 * TutorMessageNotifier.compareSequenceKeys and reducing its result to -1, 0 or 1.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import org.jivesoftware.smack.packet.Message;

import com.ralretec.microcampus.util.TutorMessageNotifier;

import java.util.Comparator;

class MessageComparator implements Comparator <Message>{
	final QueueMessageHandler handler;
	MessageComparator(QueueMessageHandler xmppHandler){
		handler=xmppHandler;
	}
	@Override
	public int compare(Message message1, Message message2) {
		return compareStates(message1, message2);
	}
	public int compareStates(Message message1,Message message2){
		// Concatenating with an empty string turns a missing property into the text null instead
		// of throwing.
		String state1 = ("" + message1.getProperty("state")).trim();
		String state2 = ("" + message2.getProperty("state")).trim();
		long nums = TutorMessageNotifier.compareSequenceKeys(state1, state2);
		// Long.MIN_VALUE counts as equal, and in a TreeSet an equal result means the second
		// message is not added.
		if(nums==Long.MIN_VALUE||nums==0){
			return 0;
		}else{
			return nums>0?1:-1;
		}
	}
}
