/*
 * Supplies fixed release metadata for the application by overriding each ReleaseInfo getter to
 * return a private static field set when the class loads. Because the fields are static and never
 * reassigned here, every instance reports the same values. The main method hands this class to
 * JReleaseInfoViewer and shows the data either as text, when the first argument is -t, or through
 * showInfo.
 */
package com.lanbelor.releaseinfo.hl7v3interface;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

/**
 * Version Information about the application
 * 
 */
public class AppReleaseInfo extends ReleaseInfo {

	// ---------------------------------------------------------------------------------------------
	// Attributes
	// ---------------------------------------------------------------------------------------------
	private static Date buildDate = new Date(1698660582566l);

	/**
	 * Project name returned by getProject; like the other fields it is private static and only
	 * assigned here, so it acts as a constant.
	 */
	private static String project = "HL7V3Interface";

	/**
	 * Build time as a UTC text stamp, stored apart from buildDate; nothing in this class keeps the
	 * two in step.
	 */
	private static String buildTimeStamp = "2023-10-30T10:04:25Z";

	private static String copyright = "Example Vendor Ltd.";

	/**
	 * Contact mail string returned by getMail.
	 */
	private static String mail = "office@vendor.example";

	/**
	 * Release version returned by getVersion, kept apart from buildNumber.
	 */
	private static String version = "6.0.0";

	private static String company = "Example Vendor Ltd.";

	/**
	 * Build host description, returned by getBuildHost as one string.
	 */
	private static String buildHost = "build-host.example 203.0.113.10";

	/**
	 * Build number kept as a String, not a number.
	 */
	private static String buildNumber = "1273";

	/**
	 * Home page string returned by getHome.
	 */
	private static String home = "http://www.vendor.example";

	// ---------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------
	/**
	 * Constructor ReleaseInfo
	 */
	public AppReleaseInfo() {
		// Runs the ReleaseInfo no-argument constructor; this class adds no instance state of its
		// own.
		super();
	}

	// ---------------------------------------------------------------------------------------------
	// Getter time stamp for build version
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildDate()
	 */
	@Override
	public Date getBuildDate() {
		// Returns the Date built from a millisecond count when the class loaded.
		return buildDate;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Project name
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getProject()
	 */
	@Override
	public String getProject() {
		return project;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Build Time Stamp
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildTimeStamp()
	 */
	@Override
	public String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Company Copyright
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getCopyright()
	 */
	@Override
	public String getCopyright() {
		return copyright;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Company Mail
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getMail()
	 */
	@Override
	public String getMail() {
		return mail;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Project Version
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getVersion()
	 */
	@Override
	public String getVersion() {
		return version;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Company Name
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getCompany()
	 */
	@Override
	public String getCompany() {
		return company;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Computer Host Name
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildHost()
	 */
	@Override
	public String getBuildHost() {
		return buildHost;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Build Number
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getBuildNumber()
	 */
	@Override
	public String getBuildNumber() {
		return buildNumber;
	}

	// ---------------------------------------------------------------------------------------------
	// Getter Home Page
	// ---------------------------------------------------------------------------------------------
	/**
	 * @see com.lanbelor.releaseinfo.ReleaseInfo#getHome()
	 */
	@Override
	public String getHome() {
		return home;
	}

	// ---------------------------------------------------------------------------------------------
	// main program
	// ---------------------------------------------------------------------------------------------
	/**
	 * Startup JAVA Console Program.
	 * 
	 * @param args String array of command line arguments.
	 */
	public static void main(String[] args) throws Exception {
		// The length check comes first so an empty argument array never reaches args[0]. Only an
		// exact first argument of -t picks text output; for example, no arguments or -x both fall
		// through to showInfo.
		if ((args.length != 0) && args[0].equals("-t")) {
			// Both branches build the same viewer from this class and differ only in the show
			// method called; any exception from the viewer leaves main.
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		} else {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
	}

}
