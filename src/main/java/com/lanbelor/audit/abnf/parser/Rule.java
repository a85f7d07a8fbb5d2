/*
 * Parse-tree node that def() fills: spelling holds the matched substring and rules the child
 * nodes; leaves have no children.
 */
package com.lanbelor.audit.abnf.parser;

import java.util.ArrayList;

/**
 * A node of the tree that {@link Parser} builds: the text it matched and its children in order.
 */
public abstract class Rule {

	public String spelling = "";
	public ArrayList<Rule> rules = new ArrayList<Rule>();

	/**
	 * Calls the visitor's visit_ method of this node's class.
	 */
	public abstract Object visit(Visitor visitor);
}
