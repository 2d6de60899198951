/*
 * Stand-in for JACOB's com.jacob.activeX.ActiveXComponent: creates the stand-in COM server that the program id names
 * (stub.comhost.ComServers); only the members the project calls.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import stub.comhost.ComServers;

public class ActiveXComponent extends Dispatch {

	private final Dispatch server;

	public ActiveXComponent(String programId) {
		server = ComServers.create(programId);
	}

	/** No server runs before the project starts one. */
	public static ActiveXComponent connectToActiveInstance(String programId) {
		return null;
	}

	@Override
	protected Object member(String name, Object[] args) {
		return Dispatch.call(server, name, args).toJavaObject();
	}

	public Variant getProperty(String name) {
		return Dispatch.get(this, name);
	}

	public void setProperty(String name, Variant value) {
		Dispatch.put(this, name, value);
	}

	public Variant invoke(String name) {
		return Dispatch.call(this, name);
	}

	public Variant invoke(String name, Variant... args) {
		return Dispatch.call(this, name, (Object[]) args);
	}

	public void safeRelease() {
	}
}
