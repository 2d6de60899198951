/*
 * Wraps one COM Dispatch so subclasses call its members by name or by JNativeMethod without
 * passing the target each time.
 */
package com.lorvilio.modules.document.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.lorvilio.modules.jnative.jacob.JNativeMethod;
import com.lorvilio.modules.jnative.jacob.JacobToolObject;

abstract class BaseElement extends JacobToolObject implements OfficeConstants
{
	/**
	 * Set once in the constructor and the target of every helper call.
	 */
	protected final Dispatch base;

	public BaseElement(Dispatch base)
	{
		this.base = base;
	}

	protected Variant call(JNativeMethod method, Object... args)
	{
		return call(base, method, args);
	}

	protected Variant call(String method, Object... args)
	{
		return call(base, method, args);
	}

	protected Dispatch callDispatch(JNativeMethod method, Object... args)
	{
		return callDispatch(base, method.name(), args);
	}

	/**
	 * Goes straight to Dispatch.call and converts the returned Variant to a Dispatch, for members
	 * that return another COM object.
	 */
	protected Dispatch callDispatch(String method, Object... args)
	{
		return Dispatch.call(base, method, args).toDispatch();
	}

	protected Dispatch getDispatch(JNativeMethod method)
	{
		return getDispatch(base, method);
	}

	protected Dispatch getDispatch(String method)
	{
		return getDispatch(base, method);
	}

	/**
	 * Left empty, so the wrapped base is not released here.
	 */
	@Override
	public void destroy()
	{
	}
}
