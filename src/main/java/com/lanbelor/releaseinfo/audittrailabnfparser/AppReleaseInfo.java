/*
 * Supplies fixed release metadata for one jar by overriding the ReleaseInfo getters, each
 * returning a private static constant set in this class. The main method builds a
 * JReleaseInfoViewer for this class and calls showInfo by default, or showText when the first
 * argument is "-t".
 */
package com.lanbelor.releaseinfo.audittrailabnfparser;

import com.lanbelor.releaseinfo.ReleaseInfo;

/**
 * <p>
 * Release Info based class for current Jar.
 * </p>
 */
@SuppressWarnings("all")

public class AppReleaseInfo extends ReleaseInfo {

    /* ================================================================================ */

    public AppReleaseInfo() {super();}

    /* ================================================================================ */

    private static java.util.Date buildDate = new java.util.Date(1698660601581L);
    /**
     * The Date is built once, at class load, from a millisecond-since-epoch constant, and every
     * call returns that same instance.
     */
    public java.util.Date getBuildDate() {
	return buildDate;
    }

    /* -------------------------------------------------------------------------------- */

    private static String project = "AuditTrailABNFParser";
    public String getProject() {
	return project;
    }

    /* -------------------------------------------------------------------------------- */

    private static String buildTimeStamp = "2023-10-30T10:04:25Z";
    /**
     * Stored as a preformatted ISO-8601 UTC text, kept apart from the Date that getBuildDate
     * returns.
     */
    public String getBuildTimeStamp() {
	return buildTimeStamp;
    }

    /* -------------------------------------------------------------------------------- */

    private static String copyright = "Example Company Ltd.";
    public String getCopyright() {
	return copyright;
    }

    /* -------------------------------------------------------------------------------- */

    private static String mail = "office@company.example";
    public String getMail() {
	return mail;
    }

    /* -------------------------------------------------------------------------------- */

    private static String version = "6.0.0";
    public String getVersion() {
	return version;
    }

    /* -------------------------------------------------------------------------------- */

    private static String company = "Example Company Ltd.";
    public String getCompany() {
	return company;
    }

    /* -------------------------------------------------------------------------------- */

    private static String buildHost = "build-host.example 203.0.113.10";
    public String getBuildHost() {
	return buildHost;
    }

    /* -------------------------------------------------------------------------------- */

    private static String buildNumber = "1273";
    /**
     * Held as text rather than a number, so callers get it exactly as written and must parse it
     * themselves if they need arithmetic.
     */
    public String getBuildNumber() {
	return buildNumber;
    }

    /* -------------------------------------------------------------------------------- */

    private static String home = "http://www.company.example";
    public String getHome() {
	return home;
    }

    /* ================================================================================ */

    public static void main(String[] args) throws Exception {
	// The length check runs first so an empty array never reaches args[0]; any first argument
	// other than exactly "-t" takes this branch, and later arguments are ignored.
	if ( (args.length == 0) || ! args[0].equals("-t") ) {
	    JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
	    view.showInfo();
	} else {
	    // Same viewer setup as above; only the output call differs.
	    JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
	    view.showText();
	}
    }

}
