// Stand-in for evrilio.common.model.LabelModel (tscommon 2.2.1, the maker's shared library).
package evrilio.common.model;

/**
 * Something that gives a text.
 */
public interface LabelModel {

	String getLabel();
}
