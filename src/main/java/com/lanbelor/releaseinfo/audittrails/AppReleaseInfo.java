/*
 * Supplies fixed release metadata for the audit trails application by overriding each ReleaseInfo
 * getter to return a private static field. It also has a command-line entry point that passes this
 * class to JReleaseInfoViewer and picks showInfo or showText from the first argument.
 */
package com.lanbelor.releaseinfo.audittrails;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

/**
 * Each getter reads a static field, so every instance reports the same values.
 */
public class AppReleaseInfo extends ReleaseInfo { 

	/**
	 * The long is milliseconds since the epoch, as the Date(long) constructor expects.
	 */
	private static Date buildDate = new Date(1698660607954L);
	@Override
	public Date getBuildDate() { return buildDate ; }

	private static String project = "AuditTrails";
	@Override
	public String getProject() { return project ; }

	private static String buildTimeStamp = "2023-10-30T10:04:25Z";
	@Override
	public String getBuildTimeStamp() { return buildTimeStamp ; }

	private static String copyright = "Example Software GmbH.";
	@Override
	public String getCopyright() { return copyright ; }

	private static String mail = "office@example-software.example";
	@Override
	public String getMail() { return mail ; }

	private static String version = "6.0.0";
	@Override
	public String getVersion() { return version ; }

	private static String company = "Example Software GmbH.";
	@Override
	public String getCompany() { return company ; }

	private static String buildHost = "build-host.example 203.0.113.25";
	@Override
	public String getBuildHost() { return buildHost ; }

	private static String buildNumber = "1273";
	@Override
	public String getBuildNumber() { return buildNumber ; }

	private static String home = "http://www.example-software.example";
	@Override
	public String getHome() { return home ; }

	public static void main(String[] args) throws Exception {
		// The match is exact and case-sensitive: no arguments, "-T" or "-text" all reach showInfo,
		// only "-t" reaches showText, and arguments after the first are ignored.
		if (args.length == 0 || !args[0].equals("-t")) {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		} else {
			// The viewer receives the class object rather than an instance.
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		}
	}
}
