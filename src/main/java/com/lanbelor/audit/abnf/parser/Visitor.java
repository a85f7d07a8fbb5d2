/*
 * Declares the callbacks a visitor implements to walk a parsed syslog message, one method per node
 * class nested in Parser, each taking that node and returning an untyped Object. Method names and
 * parameter types pair up one to one, so adding a node class to Parser needs a matching method
 * here, and every implementing class must then supply it. Apart from the void visit(Rule), all
 * results are Object, so callers cast whatever an implementation returns.
 */
package com.lanbelor.audit.abnf.parser;

import com.lanbelor.audit.abnf.parser.Parser.*;

/**
 * Visitor's interface use to exploit the results of the parsing of a Syslog Message
 */
public interface Visitor {

    /**
     * Accepts any node through the general Rule type and returns nothing, so a result produced
     * here has to be kept in the implementing visitor's own state.
     */
    public void visit(Rule r);

    /**
     * The methods from here follow the parts of a message in order: header fields, timestamp
     * pieces, structured data and message body, then single characters and digits.
     */
    public Object visit_SYSLOG_MSG(SYSLOG_MSG syslog_msg);

    public Object visit_HEADER(HEADER header);

    public Object visit_PRI(PRI pri);

    public Object visit_PRIVAL(PRIVAL prival);

    public Object visit_VERSION(VERSION version);

    public Object visit_HOSTNAME(HOSTNAME hostname);

    public Object visit_APP_NAME(APP_NAME app_name);

    public Object visit_PROCID(PROCID procid);

    public Object visit_MSGID(MSGID msgid);

    public Object visit_TIMESTAMP(TIMESTAMP timestamp);

    public Object visit_FULL_DATE(FULL_DATE full_date);

    public Object visit_DATE_FULLYEAR(DATE_FULLYEAR date_fullyear);

    public Object visit_DATE_MONTH(DATE_MONTH date_month);

    public Object visit_DATE_MDAY(DATE_MDAY date_mday);

    public Object visit_FULL_TIME(FULL_TIME full_time);

    public Object visit_PARTIAL_TIME(PARTIAL_TIME partial_time);

    public Object visit_TIME_HOUR(TIME_HOUR time_hour);

    public Object visit_TIME_MINUTE(TIME_MINUTE time_minute);

    public Object visit_TIME_SECOND(TIME_SECOND time_second);

    public Object visit_TIME_SECFRAC(TIME_SECFRAC time_secfrac);

    public Object visit_TIME_OFFSET(TIME_OFFSET time_offset);

    public Object visit_TIME_NUMOFFSET(TIME_NUMOFFSET time_numoffset);

    public Object visit_STRUCTURED_DATA(STRUCTURED_DATA structured_data);

    public Object visit_SD_ELEMENT(SD_ELEMENT sd_element);

    public Object visit_SD_PARAM(SD_PARAM sd_param);

    public Object visit_SD_ID(SD_ID sd_id);

    public Object visit_PARAM_NAME(PARAM_NAME param_name);

    public Object visit_PARAM_VALUE(PARAM_VALUE param_value);

    public Object visit_SD_NAME(SD_NAME sd_name);

    public Object visit_SD_NAME_M(SD_NAME_M sd_name_m);

    public Object visit_MSG(MSG msg);

    public Object visit_MSG_ANY(MSG_ANY msg_any);

    public Object visit_MSG_UTF8(MSG_UTF8 msg_utf8);

    public Object visit_BOM(BOM bom);

    public Object visit_UTF_8_STRING(UTF_8_STRING utf_8_string);

    public Object visit_UTF_8_STRING_M(UTF_8_STRING_M utf_8_string_m);

    public Object visit_OCTET_M(OCTET_M octet_m);

    public Object visit_OCTET(OCTET octet);

    public Object visit_SP(SP sp);

    public Object visit_PRINTUSASCII(PRINTUSASCII printusascii);

    public Object visit_PRINTUSASCII_M(PRINTUSASCII_M printusascii_m);

    public Object visit_NONZERO_DIGIT(NONZERO_DIGIT nonzero_digit);

    public Object visit_DIGIT(DIGIT digit);

    public Object visit_NILVALUE(NILVALUE nilvalue);

    /**
     * These two take value classes rather than named grammar rules, but follow the same
     * Object-returning pattern as every method above.
     */
    public Object visit_StringValue(StringValue stringValue);

    public Object visit_NumericValue(NumericValue numericValue);

}
