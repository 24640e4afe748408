// Stand-in for evrilio.common.SmartList (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The default {@link List2}, an array list.
 */
public class SmartList<E> extends ArrayList<E> implements List2<E> {

	private static final long serialVersionUID = 1L;

	public SmartList() {
	}

	public SmartList(int initialCapacity) {
		super(initialCapacity);
	}

	public SmartList(Collection<? extends E> c) {
		super(c);
	}

	/**
	 * Adds an element.
	 * @return this list, for chaining
	 */
	public SmartList<E> add2(E e) {
		add(e);
		return this;
	}
}
