/*
 * Ring buffer of message texts with codes, allocated lazily on first add and freed by clear,
 * returned oldest first.
 */
package com.obvelin.uml.database;

public class MessageRingBuffer {
	/**
	 * 
	 * Constructor for MessageRingBuffer.
	 */
	public MessageRingBuffer() {
		super();
	}
	private static final int CAPACITY = 200;
	private int writeIndex = 0;
	private int readIndex = 0;
	private String[] messages;
	private int[] codes;
	public void clear(){
		messages=null;
		codes=null;
		writeIndex = 0;
		readIndex = 0;
	}
	// stores a message, dropping the oldest one when the buffer is full
	public void add(int code,String message){
		if (messages==null){
			messages = new String[CAPACITY];
			codes = new int[CAPACITY];
		}
		messages[writeIndex] = message;
		codes[writeIndex] = code;
		writeIndex++;
		if (writeIndex >= CAPACITY)
			writeIndex = 0;
		// Indices are equal only when the buffer is empty, so a full write pushes the read index
		// forward. After 200 adds writeIndex wraps to 0, meets readIndex 0 and moves it to 1,
		// dropping the first message; at most 199 are kept.
		if (writeIndex == readIndex) {
			readIndex++;
			if (readIndex >= CAPACITY)
				readIndex = 0;
		}
	}

	public MessageEntry [] toArray(){
		if (isEmpty())
			return new MessageEntry[0];
		// Until the first wrap readIndex stays 0, so the array holds writeIndex entries in
		// insertion order.
		MessageEntry[] results= new MessageEntry[readIndex>writeIndex?CAPACITY:writeIndex];
		int index = readIndex;
		for (int i = 0; i < results.length; i++) {
			results[i] = new MessageEntry(messages[index], codes[index]);
			index++;
			if (index >= CAPACITY)
				index = 0;
		}
		return results;
	}
	public boolean isEmpty(){
		if (writeIndex == readIndex)
			return true;
		else 
			return false;
	}
}
