/*
 * Part of the stand-in COM servers behind the JACOB stand-in: a COM object whose members one function answers by name.
 */
package stub.comhost;

import com.jacob.com.Dispatch;

class Com extends Dispatch {

	interface Members {
		Object answer(String name, Object[] args) throws Exception;
	}

	private final Members members;

	Com(Members members) {
		this.members = members;
	}

	@Override
	protected Object member(String name, Object[] args) {
		try {
			return members.answer(name, args);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			// Checked failures become IllegalStateException here, while JACOB raises
			// ComFailException.
			throw new IllegalStateException(name + ": " + e, e);
		}
	}

	static IllegalArgumentException unknown(String name) {
		return new IllegalArgumentException("Unknown member: " + name);
	}
}
