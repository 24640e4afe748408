// Stand-in for evrilio.common.List2 (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.util.List;

/**
 * A list with first/last accessors and array adding.
 */
public interface List2<E> extends List<E>, Sequence<E> {

	/**
	 * @return the last element
	 */
	default E getLast() {
		return get(size() - 1);
	}

	/**
	 * Adds every element of an array.
	 */
	default void addAll(E[] array) {
		for (E e : array) {
			add(e);
		}
	}
}
