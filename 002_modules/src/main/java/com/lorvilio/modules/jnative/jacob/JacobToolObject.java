package com.lorvilio.modules.jnative.jacob;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class JacobToolObject implements JacobConstants {
	/**
	 * Named after the runtime class, so log lines carry the concrete subclass name, not
	 * JacobToolObject.
	 */
	protected Logger			logger	= LoggerFactory.getLogger(getClass());
	static {
		// Runs once, when this class is first loaded, so JacobUtils.initJacob has finished before
		// any subclass reaches loadActiveX or the Dispatch helpers below.
		JacobUtils.initJacob();
	}
	/**
	 * connect or create an ActiveX component
	 * 
	 * @param programId
	 * @return ActiveX component
	 */
	protected static ActiveXComponent loadActiveX(String programId) {
		return JacobUtils.loadActiveX(programId);
	}

	protected static Variant getProperty(ActiveXComponent activeX, JNativeMethod method) {
		// The JNativeMethod overloads pass name() as the COM member name, so each constant must be
		// spelled exactly as the component exposes it.
		return getProperty(activeX, method.name());
	}

	protected static Variant getProperty(ActiveXComponent activeX, String method) {
		return activeX.getProperty(method);
	}

	protected static Variant getProperty(Dispatch dispatch, JNativeMethod method) {
		return Dispatch.get(dispatch, method.name());
	}

	protected static void setProperty(ActiveXComponent activeX, JNativeMethod method, Object value) {
		setProperty(activeX, method.name(), value);
	}

	/**
	 * Set a property value
	 * 
	 * @param activeX
	 * @param method
	 * @param value
	 */
	protected static void setProperty(ActiveXComponent activeX, String method, Object value) {
		activeX.setProperty(method, new Variant(value));
	}

	/**
	 * Calls a method with the given arguments.
	 * 
	 * @param dispatch
	 * @param method
	 * @param args
	 * @return result of the call
	 */
	protected static Variant call(Dispatch dispatch, JNativeMethod method, Object... args) {
		return call(dispatch, method.name(), args);
	}

	/**
	 * Calls a method with the given arguments.
	 * 
	 * @param dispatch
	 * @param method
	 * @param args
	 * @return result of the call
	 */
	protected static Variant call(Dispatch dispatch, String method, Object... args) {
		return Dispatch.call(dispatch, method, args);
	}

	protected static Dispatch callDispatch(Dispatch dispatch, JNativeMethod method, Object... args) {
		return callDispatch(dispatch, method.name(), args);
	}

	protected static Dispatch callDispatch(Dispatch dispatch, String method, Object... args) {
		Variant variant = Dispatch.call(dispatch, method, args);
		// A null result from the call is returned as null rather than converted; callers must
		// check for it.
		if(variant == null)
			return null;
		return variant.toDispatch();
	}

	protected static Variant getField(Dispatch dispatch, String name) {
		return Dispatch.get(dispatch, name);
	}

	protected static Variant getField(Dispatch dispatch, JNativeMethod field) {
		return Dispatch.get(dispatch, field.name());
	}

	protected static void putField(Dispatch dispatch, String name, Object val) {
		Dispatch.put(dispatch, name, val);
	}

	protected static void putField(Dispatch dispatch, JNativeMethod field, Object val) {
		putField(dispatch, field.name(), val);
	}

	protected static Dispatch getDispatch(Dispatch dispatch, JNativeMethod field) {
		return getDispatch(dispatch, field.name());
	}

	protected static Dispatch getDispatch(Dispatch dispatch, String name) {
		// Unlike callDispatch, this converts the property value directly with no null check on the
		// result.
		return Dispatch.get(dispatch, name).toDispatch();
	}

	public abstract void destroy();
}
