package com.drateto.widget.object;

import java.util.List;

/**
 * Wrapper for a parent Object to define a list of child objects this parent
 * contains as well as if the parent is initially expanded.
 * 
 * @param <C> the class of the children associated with this parent
 */
public interface Parent<C> {
	/**
	 * Children of this parent, as the list returned here.
	 */
	public List<C> getChildList();

	/**
	 * Whether this parent starts out expanded.
	 */
	public boolean isInitiallyExpanded();
}
