/*
 * Walks a parse tree depth-first and prints the text of its leaves to standard output. Entry goes
 * through visit(Rule), which hands this visitor to the rule. Each grammar-rule method then
 * recurses into the rule's children in order through visitRules, while string and numeric values
 * print their spelling. Nothing separates the pieces, so the leaf spellings run together in tree
 * order, with no trailing newline. Every method returns null.
 */
package com.lanbelor.audit.abnf.parser;

import java.util.ArrayList;

/**
 * Toy example : visitor that prints to stdout every value of the tree.
 */
public class Displayer implements Visitor
	{
	//{{{ displays the tree of a given parse
	public void visit(Rule rule)
		{
		// The rule receives this visitor; whatever its visit call returns is dropped.
		rule.visit(this);
		}
	//}}}
	
  public Object visit_SYSLOG_MSG(Parser.SYSLOG_MSG rule) {
    // Like every rule handler in this class, it prints nothing of its own and only descends into
    // the children. A rule's text therefore appears solely through the leaf values beneath it.
    return visitRules(rule.rules);
  }

  public Object visit_HEADER(Parser.HEADER rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_PRI(Parser.PRI rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_PRIVAL(Parser.PRIVAL rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_VERSION(Parser.VERSION rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_HOSTNAME(Parser.HOSTNAME rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_APP_NAME(Parser.APP_NAME rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_PROCID(Parser.PROCID rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_MSGID(Parser.MSGID rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_TIMESTAMP(Parser.TIMESTAMP rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_FULL_DATE(Parser.FULL_DATE rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_DATE_FULLYEAR(Parser.DATE_FULLYEAR rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_DATE_MONTH(Parser.DATE_MONTH rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_DATE_MDAY(Parser.DATE_MDAY rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_FULL_TIME(Parser.FULL_TIME rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_PARTIAL_TIME(Parser.PARTIAL_TIME rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_TIME_HOUR(Parser.TIME_HOUR rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_TIME_MINUTE(Parser.TIME_MINUTE rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_TIME_SECOND(Parser.TIME_SECOND rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_TIME_SECFRAC(Parser.TIME_SECFRAC rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_TIME_OFFSET(Parser.TIME_OFFSET rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_TIME_NUMOFFSET(Parser.TIME_NUMOFFSET rule) {
    return visitRules(rule.rules);
  }
  
  /**
   * Structured data, its elements and params print only their leaf text, so brackets, quotes and
   * equals signs appear only if the tree holds them as leaves.
   */
  public Object visit_STRUCTURED_DATA(Parser.STRUCTURED_DATA rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_SD_ELEMENT(Parser.SD_ELEMENT rule) {
    return visitRules(rule.rules);
  }

  public Object visit_SD_PARAM(Parser.SD_PARAM rule) {
    return visitRules(rule.rules);
  }

  public Object visit_SD_ID(Parser.SD_ID rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_PARAM_NAME(Parser.PARAM_NAME rule) {
    return visitRules(rule.rules);
  }

  public Object visit_PARAM_VALUE(Parser.PARAM_VALUE rule) {
    return visitRules(rule.rules);
  }
  
  public Object visit_SD_NAME(Parser.SD_NAME rule) {
    return visitRules(rule.rules);
  }

  public Object visit_SD_NAME_M(Parser.SD_NAME_M rule) {
    return visitRules(rule.rules);
  }

	public Object visit_MSG(Parser.MSG rule)
		{
		return visitRules(rule.rules);
		}
	
  public Object visit_MSG_ANY(Parser.MSG_ANY rule) {
    return visitRules(rule.rules);
  }

  public Object visit_MSG_UTF8(Parser.MSG_UTF8 rule) {
    return visitRules(rule.rules);
  }

  public Object visit_BOM(Parser.BOM rule) {
    return visitRules(rule.rules);
  }

  public Object visit_UTF_8_STRING(Parser.UTF_8_STRING rule) {
    return visitRules(rule.rules);
  }

  public Object visit_UTF_8_STRING_M(Parser.UTF_8_STRING_M rule) {
    return visitRules(rule.rules);
  }

  public Object visit_OCTET_M(Parser.OCTET_M rule) {
    return visitRules(rule.rules);
  }

  public Object visit_OCTET(Parser.OCTET rule) {
    return visitRules(rule.rules);
  }
	
  public Object visit_SP(Parser.SP rule) {
    return visitRules(rule.rules);
  }
	
  public Object visit_PRINTUSASCII(Parser.PRINTUSASCII rule) {
    return visitRules(rule.rules);
  }
	
  public Object visit_PRINTUSASCII_M(Parser.PRINTUSASCII_M rule) {
    return visitRules(rule.rules);
  }
	
  public Object visit_NONZERO_DIGIT(Parser.NONZERO_DIGIT rule) {
    return visitRules(rule.rules);
  }
	
  public Object visit_DIGIT(Parser.DIGIT rule) {
    return visitRules(rule.rules);
  }
	
  public Object visit_NILVALUE(Parser.NILVALUE rule) {
    return visitRules(rule.rules);
  }
  
	//{{{ displays string values
	public Object visit_StringValue(Parser.StringValue value)
		{
		// Uses print, not println, so adjacent values join with no space or line break between
		// them.
		System.out.print(value.spelling);
		return null;
		}
	//}}}

	//{{{ displays numerical values
	public Object visit_NumericValue(Parser.NumericValue value)
		{
		// Prints the spelling field, the text form, rather than any numeric conversion of it.
		System.out.print(value.spelling);
		return null;
		}
	//}}}
	
	//{{{ (private) displays a list of rules
	private Object visitRules(ArrayList<Rule> rules)
		{
		// Children are visited in list order, which fixes the printed order; an empty list prints
		// nothing. The results of the child visits are ignored.
		for (Rule rule : rules) {
			rule.visit(this);
		}
		return null;
		}
	//}}}
}
