/*
 * Builds the grammar once, in the constructor, as a map from rule name to matcher closures made of
 * small combinators: sequence, longest choice, bounded repetition, literal and single code point.
 * Every matcher takes a start position and a list to add nodes to, and returns the end position or
 * -1; a failed matcher leaves the list as it found it. The input, the trace flag and the furthest
 * failure position are instance state that parse() resets and the closures read, so a Parser runs
 * one parse at a time.
 */
package com.lanbelor.audit.abnf.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Recursive-descent parser of the RFC 5424 (section 6) syslog grammar. parse() returns the tree
 * of the named rule: one node per rule matched, and one StringValue (literal text) or
 * NumericValue (%d value) leaf per terminal, so the leaves spell the whole input.
 * A choice takes its longest match (the first on a tie), so "-x" is a HOSTNAME and "-" its
 * NILVALUE; a repetition takes as many as it can. The text is a decoded Java String: OCTET is
 * any character and BOM is U+FEFF.
 */
public class Parser {

	private static final Logger logger = LogManager.getLogger(Parser.class);
	/**
	 * Upper bound for the ABNF '*' repetitions, which have no limit.
	 */
	private static final int MANY = Integer.MAX_VALUE;

	/** Matches from position i, adding its nodes to out; returns the end position, or -1. */
	private interface Expr {
		/**
		 * i counts chars of text, not code points; out receives nodes only when the match
		 * succeeds.
		 */
		int match(int i, List<Rule> out);
	}

	/**
	 * Maps a rule name to its matcher; every entry is a def wrapper, so looking up a name yields a
	 * matcher that produces a node.
	 */
	private final HashMap<String, Expr> grammar = new HashMap<String, Expr>();
	private String text;
	private boolean trace;
	/**
	 * Largest position at which a literal or single-character test failed; it is reported because
	 * the end position alone would be -1 or would only show where the last success ended.
	 */
	private int furthest;

	public Parser() {
		// The rep(0, 1, ...) returns its start position when there is no SP MSG, so a message
		// without MSG still matches.
		def("SYSLOG-MSG", SYSLOG_MSG::new, seq(r("HEADER"), r("SP"), r("STRUCTURED-DATA"), rep(0, 1, seq(r("SP"), r("MSG")))));
		def("HEADER", HEADER::new, seq(r("PRI"), r("VERSION"), r("SP"), r("TIMESTAMP"), r("SP"), r("HOSTNAME"),
				r("SP"), r("APP-NAME"), r("SP"), r("PROCID"), r("SP"), r("MSGID")));
		def("PRI", PRI::new, seq(lit("<"), r("PRIVAL"), lit(">")));
		// Greedy up to three digits: in "<134>" PRIVAL takes 134, and the '>' literal follows.
		def("PRIVAL", PRIVAL::new, rep(1, 3, r("DIGIT")));
		def("VERSION", VERSION::new, seq(r("NONZERO-DIGIT"), rep(0, 2, r("DIGIT"))));
		// On a lone "-" both choices end one character on, and the tie keeps NILVALUE because only
		// a strictly longer match replaces the first.
		def("HOSTNAME", HOSTNAME::new, alt(r("NILVALUE"), rep(1, 255, r("PRINTUSASCII"))));
		def("APP-NAME", APP_NAME::new, alt(r("NILVALUE"), rep(1, 48, r("PRINTUSASCII"))));
		def("PROCID", PROCID::new, alt(r("NILVALUE"), rep(1, 128, r("PRINTUSASCII"))));
		def("MSGID", MSGID::new, alt(r("NILVALUE"), rep(1, 32, r("PRINTUSASCII"))));
		def("TIMESTAMP", TIMESTAMP::new, alt(r("NILVALUE"), seq(r("FULL-DATE"), lit("T"), r("FULL-TIME"))));
		def("FULL-DATE", FULL_DATE::new, seq(r("DATE-FULLYEAR"), lit("-"), r("DATE-MONTH"), lit("-"), r("DATE-MDAY")));
		def("DATE-FULLYEAR", DATE_FULLYEAR::new, rep(4, 4, r("DIGIT")));
		def("DATE-MONTH", DATE_MONTH::new, rep(2, 2, r("DIGIT")));
		def("DATE-MDAY", DATE_MDAY::new, rep(2, 2, r("DIGIT")));
		def("FULL-TIME", FULL_TIME::new, seq(r("PARTIAL-TIME"), r("TIME-OFFSET")));
		def("PARTIAL-TIME", PARTIAL_TIME::new, seq(r("TIME-HOUR"), lit(":"), r("TIME-MINUTE"), lit(":"), r("TIME-SECOND"),
				rep(0, 1, r("TIME-SECFRAC"))));
		def("TIME-HOUR", TIME_HOUR::new, rep(2, 2, r("DIGIT")));
		def("TIME-MINUTE", TIME_MINUTE::new, rep(2, 2, r("DIGIT")));
		def("TIME-SECOND", TIME_SECOND::new, rep(2, 2, r("DIGIT")));
		def("TIME-SECFRAC", TIME_SECFRAC::new, seq(lit("."), rep(1, 6, r("DIGIT"))));
		def("TIME-OFFSET", TIME_OFFSET::new, alt(lit("Z"), r("TIME-NUMOFFSET")));
		def("TIME-NUMOFFSET", TIME_NUMOFFSET::new, seq(alt(lit("+"), lit("-")), r("TIME-HOUR"), lit(":"), r("TIME-MINUTE")));
		// A run of SD-ELEMENTs must start with '[', so a lone "-" only matches NILVALUE.
		def("STRUCTURED-DATA", STRUCTURED_DATA::new, alt(r("NILVALUE"), rep(1, MANY, r("SD-ELEMENT"))));
		def("SD-ELEMENT", SD_ELEMENT::new, seq(lit("["), r("SD-ID"), rep(0, MANY, seq(r("SP"), r("SD-PARAM"))), lit("]")));
		def("SD-PARAM", SD_PARAM::new, seq(r("PARAM-NAME"), lit("="), num(c -> c == '"'), r("PARAM-VALUE"), num(c -> c == '"')));
		def("SD-ID", SD_ID::new, r("SD-NAME-M"));
		def("PARAM-NAME", PARAM_NAME::new, r("SD-NAME-M"));
		def("PARAM-VALUE", PARAM_VALUE::new, r("UTF-8-STRING-M"));
		def("SD-NAME", SD_NAME::new, rep(1, 32, r("PRINTUSASCII")));
		// SD-NAME as the RFC's comment restricts it: no '=', SP, ']' or '"'
		def("SD-NAME-M", SD_NAME_M::new, rep(1, 32, r("PRINTUSASCII-M")));
		def("MSG", MSG::new, alt(r("MSG-ANY"), r("MSG-UTF8")));
		// MSG-ANY does not start with a BOM
		def("MSG-ANY", MSG_ANY::new, seq((i, out) -> i < text.length() && text.charAt(i) == '\uFEFF' ? fail(i) : i,
				rep(0, MANY, r("OCTET"))));
		def("MSG-UTF8", MSG_UTF8::new, seq(r("BOM"), r("UTF-8-STRING")));
		def("BOM", BOM::new, num(c -> c == '\uFEFF'));
		def("UTF-8-STRING", UTF_8_STRING::new, rep(0, MANY, r("OCTET")));
		// PARAM-VALUE's characters: '"', '\' and ']' only escaped by '\'
		def("UTF-8-STRING-M", UTF_8_STRING_M::new, rep(0, MANY, r("OCTET-M")));
		// For a backslash the first choice consumes two characters and the second fails; the four
		// characters a, backslash, quote, b give three OCTET-M nodes: a, backslash-quote and b.
		def("OCTET-M", OCTET_M::new, alt(seq(lit("\\"), r("OCTET")), num(c -> c != '"' && c != '\\' && c != ']')));
		// Any single code point, so a character outside the BMP counts as one OCTET.
		def("OCTET", OCTET::new, num(c -> true));
		def("SP", SP::new, num(c -> c == ' '));
		def("PRINTUSASCII", PRINTUSASCII::new, num(c -> c >= 33 && c <= 126));
		def("PRINTUSASCII-M", PRINTUSASCII_M::new, num(c -> c >= 33 && c <= 126 && c != '=' && c != ']' && c != '"'));
		def("NONZERO-DIGIT", NONZERO_DIGIT::new, num(c -> c >= '1' && c <= '9'));
		def("DIGIT", DIGIT::new, alt(num(c -> c == '0'), r("NONZERO-DIGIT")));
		def("NILVALUE", NILVALUE::new, lit("-"));
	}

	/**
	 * Parses the whole text as the named rule (an RFC 5424 ABNF name such as "SYSLOG-MSG").
	 * @param trace logs each rule attempt at debug level
	 * @throws IllegalArgumentException for an unknown rule name
	 * @throws ParserException when the rule does not match the whole text
	 */
	public Rule parse(String rulename, String text, boolean trace) throws ParserException {
		Expr rule = grammar.get(rulename);
		if (rule == null) {
			throw new IllegalArgumentException("Unknown rule: " + rulename);
		}
		this.text = text;
		this.trace = trace;
		this.furthest = 0;
		ArrayList<Rule> out = new ArrayList<Rule>();
		int end = rule.match(0, out);
		// Both -1 and a match that stops short count as failure; a rule that matches 5 of 8
		// characters, with a test failed at 6, reports position 6.
		if (end != text.length()) {
			throw new ParserException("Rule " + rulename + " failed at position " + Math.max(end, furthest));
		}
		// The rule's def wrapper adds exactly one node to out when it succeeds, and that node is
		// the tree's root.
		return out.get(0);
	}

	/**
	 * Wraps a rule body so that each attempt gets a fresh node from the supplier and collects the
	 * body's nodes as that node's children. The node, with its matched substring as spelling, is
	 * added to the caller's list only on success; a failed attempt's node is dropped.
	 */
	private void def(String name, Supplier<Rule> node, Expr body) {
		grammar.put(name, (i, out) -> {
			Rule rule = node.get();
			int end = body.match(i, rule.rules);
			if (trace && logger.isDebugEnabled()) {
				logger.debug(name + " at " + i + (end < 0 ? ": no match" : ": matched to " + end));
			}
			if (end >= 0) {
				rule.spelling = text.substring(i, end);
				out.add(rule);
			}
			return end;
		});
	}

	/**
	 * Looks the name up on every match rather than once, because at construction time the named
	 * rule may not be in the map yet.
	 */
	private Expr r(String name) {
		return (i, out) -> grammar.get(name).match(i, out);
	}

	/**
	 * Records where a terminal failed before returning -1; only lit, num and the BOM check call
	 * it, so furthest tracks where characters, not whole rules, stopped matching.
	 */
	private int fail(int i) {
		furthest = Math.max(furthest, i);
		return -1;
	}

	/**
	 * Runs the parts in order, each starting where the last ended; on the first failure it removes
	 * the nodes the earlier parts added, so a failed matcher still leaves out unchanged.
	 */
	private Expr seq(Expr... parts) {
		return (i, out) -> {
			int size = out.size();
			for (Expr part : parts) {
				i = part.match(i, out);
				if (i < 0) {
					out.subList(size, out.size()).clear();
					return -1;
				}
			}
			return i;
		};
	}

	/**
	 * Matches every choice from the same position into its own list and keeps the list of the one
	 * that ends furthest; only that list is copied into out. The choice is made here and never
	 * revisited, so a shorter alternative is not retried if what follows fails.
	 */
	private Expr alt(Expr... choices) {
		return (i, out) -> {
			int best = -1;
			List<Rule> bestOut = null;
			for (Expr choice : choices) {
				List<Rule> o = new ArrayList<Rule>();
				int end = choice.match(i, o);
				if (end > best) {
					best = end;
					bestOut = o;
				}
			}
			if (best >= 0) {
				out.addAll(bestOut);
			}
			return best;
		};
	}

	/**
	 * Greedy: matches item up to max times, each from where the previous ended, and never gives
	 * items back; fewer than min matches undoes all of them. For example, rep(2, 2, DIGIT) on "7a"
	 * matches once, then clears that DIGIT node and fails.
	 */
	private Expr rep(int min, int max, Expr item) {
		return (i, out) -> {
			int size = out.size();
			int count = 0;
			for (int end; count < max && (end = item.match(i, out)) >= 0; count++) {
				i = end;
			}
			if (count < min) {
				out.subList(size, out.size()).clear();
				return -1;
			}
			return i;
		};
	}

	/**
	 * Matches s exactly as written and adds a StringValue leaf spelled s.
	 */
	private Expr lit(String s) {
		return (i, out) -> {
			if (!text.startsWith(s, i)) {
				return fail(i);
			}
			out.add(leaf(new StringValue(), s));
			return i + s.length();
		};
	}

	/** One character (a whole code point) that the test accepts. */
	private Expr num(IntPredicate test) {
		return (i, out) -> {
			// Tests the whole code point at i; reaching the end of the text counts as a failure at
			// i.
			if (i >= text.length() || !test.test(text.codePointAt(i))) {
				return fail(i);
			}
			// A surrogate pair advances two chars, so end is i + 2 for such a character and i + 1
			// otherwise.
			int end = text.offsetByCodePoints(i, 1);
			out.add(leaf(new NumericValue(), text.substring(i, end)));
			return end;
		};
	}

	private static Rule leaf(Rule rule, String spelling) {
		rule.spelling = spelling;
		return rule;
	}

	/**
	 * There is one node class per grammar rule, named after it with '-' as '_'; each visit calls
	 * the Visitor method of the same name, giving double dispatch over the tree.
	 */
	public static class SYSLOG_MSG extends Rule { public Object visit(Visitor v) { return v.visit_SYSLOG_MSG(this); } }
	public static class HEADER extends Rule { public Object visit(Visitor v) { return v.visit_HEADER(this); } }
	public static class PRI extends Rule { public Object visit(Visitor v) { return v.visit_PRI(this); } }
	public static class PRIVAL extends Rule { public Object visit(Visitor v) { return v.visit_PRIVAL(this); } }
	public static class VERSION extends Rule { public Object visit(Visitor v) { return v.visit_VERSION(this); } }
	public static class HOSTNAME extends Rule { public Object visit(Visitor v) { return v.visit_HOSTNAME(this); } }
	public static class APP_NAME extends Rule { public Object visit(Visitor v) { return v.visit_APP_NAME(this); } }
	public static class PROCID extends Rule { public Object visit(Visitor v) { return v.visit_PROCID(this); } }
	public static class MSGID extends Rule { public Object visit(Visitor v) { return v.visit_MSGID(this); } }
	public static class TIMESTAMP extends Rule { public Object visit(Visitor v) { return v.visit_TIMESTAMP(this); } }
	public static class FULL_DATE extends Rule { public Object visit(Visitor v) { return v.visit_FULL_DATE(this); } }
	public static class DATE_FULLYEAR extends Rule { public Object visit(Visitor v) { return v.visit_DATE_FULLYEAR(this); } }
	public static class DATE_MONTH extends Rule { public Object visit(Visitor v) { return v.visit_DATE_MONTH(this); } }
	public static class DATE_MDAY extends Rule { public Object visit(Visitor v) { return v.visit_DATE_MDAY(this); } }
	public static class FULL_TIME extends Rule { public Object visit(Visitor v) { return v.visit_FULL_TIME(this); } }
	public static class PARTIAL_TIME extends Rule { public Object visit(Visitor v) { return v.visit_PARTIAL_TIME(this); } }
	public static class TIME_HOUR extends Rule { public Object visit(Visitor v) { return v.visit_TIME_HOUR(this); } }
	public static class TIME_MINUTE extends Rule { public Object visit(Visitor v) { return v.visit_TIME_MINUTE(this); } }
	public static class TIME_SECOND extends Rule { public Object visit(Visitor v) { return v.visit_TIME_SECOND(this); } }
	public static class TIME_SECFRAC extends Rule { public Object visit(Visitor v) { return v.visit_TIME_SECFRAC(this); } }
	public static class TIME_OFFSET extends Rule { public Object visit(Visitor v) { return v.visit_TIME_OFFSET(this); } }
	public static class TIME_NUMOFFSET extends Rule { public Object visit(Visitor v) { return v.visit_TIME_NUMOFFSET(this); } }
	public static class STRUCTURED_DATA extends Rule { public Object visit(Visitor v) { return v.visit_STRUCTURED_DATA(this); } }
	public static class SD_ELEMENT extends Rule { public Object visit(Visitor v) { return v.visit_SD_ELEMENT(this); } }
	public static class SD_PARAM extends Rule { public Object visit(Visitor v) { return v.visit_SD_PARAM(this); } }
	public static class SD_ID extends Rule { public Object visit(Visitor v) { return v.visit_SD_ID(this); } }
	public static class PARAM_NAME extends Rule { public Object visit(Visitor v) { return v.visit_PARAM_NAME(this); } }
	public static class PARAM_VALUE extends Rule { public Object visit(Visitor v) { return v.visit_PARAM_VALUE(this); } }
	public static class SD_NAME extends Rule { public Object visit(Visitor v) { return v.visit_SD_NAME(this); } }
	public static class SD_NAME_M extends Rule { public Object visit(Visitor v) { return v.visit_SD_NAME_M(this); } }
	public static class MSG extends Rule { public Object visit(Visitor v) { return v.visit_MSG(this); } }
	public static class MSG_ANY extends Rule { public Object visit(Visitor v) { return v.visit_MSG_ANY(this); } }
	public static class MSG_UTF8 extends Rule { public Object visit(Visitor v) { return v.visit_MSG_UTF8(this); } }
	public static class BOM extends Rule { public Object visit(Visitor v) { return v.visit_BOM(this); } }
	public static class UTF_8_STRING extends Rule { public Object visit(Visitor v) { return v.visit_UTF_8_STRING(this); } }
	public static class UTF_8_STRING_M extends Rule { public Object visit(Visitor v) { return v.visit_UTF_8_STRING_M(this); } }
	public static class OCTET_M extends Rule { public Object visit(Visitor v) { return v.visit_OCTET_M(this); } }
	public static class OCTET extends Rule { public Object visit(Visitor v) { return v.visit_OCTET(this); } }
	public static class SP extends Rule { public Object visit(Visitor v) { return v.visit_SP(this); } }
	public static class PRINTUSASCII extends Rule { public Object visit(Visitor v) { return v.visit_PRINTUSASCII(this); } }
	public static class PRINTUSASCII_M extends Rule { public Object visit(Visitor v) { return v.visit_PRINTUSASCII_M(this); } }
	public static class NONZERO_DIGIT extends Rule { public Object visit(Visitor v) { return v.visit_NONZERO_DIGIT(this); } }
	public static class DIGIT extends Rule { public Object visit(Visitor v) { return v.visit_DIGIT(this); } }
	public static class NILVALUE extends Rule { public Object visit(Visitor v) { return v.visit_NILVALUE(this); } }
	public static class StringValue extends Rule { public Object visit(Visitor v) { return v.visit_StringValue(this); } }
	public static class NumericValue extends Rule { public Object visit(Visitor v) { return v.visit_NumericValue(this); } }
}
