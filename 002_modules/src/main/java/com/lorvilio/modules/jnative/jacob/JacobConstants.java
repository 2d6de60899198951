/*
 * Package-private shared JACOB Variant constants, so classes in this package reuse single boolean
 * and optional-argument instances instead of building new ones.
 */
package com.lorvilio.modules.jnative.jacob;

import com.jacob.com.Variant;

interface JacobConstants {
	public static final Variant	True			= new Variant(true);
	public static final Variant	False			= new Variant(false);
	public static final short	VarNull			= 1;
	public static final Variant	VarOptional		= Variant.DEFAULT;
}
