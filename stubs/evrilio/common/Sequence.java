// Stand-in for evrilio.common.Sequence (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.util.Collection;

/**
 * A collection with a first element.
 */
public interface Sequence<E> extends Collection<E> {

	/**
	 * @return the first element (NoSuchElementException if empty)
	 */
	default E getFirst() {
		return iterator().next();
	}
}
