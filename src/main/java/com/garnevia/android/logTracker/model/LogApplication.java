/*
 * Sends one LogPacket off the calling thread. Each send() starts a new Thread that runs
 * LogTracker.send, so its network retries never block the caller.
 */
package com.garnevia.android.logTracker.model;

public class LogApplication {
	LogPacket packet;
	
	private Runnable task = new Runnable(){
		public void run(){
			LogTracker.send(packet);
		}
	};
	
	
	public LogApplication(LogPacket packet) {
		this.packet = packet;
	}

	/**
	 * Each call starts a separate thread, so calling it twice posts the same packet twice.
	 */
	public void send(){
		new Thread(task).start();
	}
}
