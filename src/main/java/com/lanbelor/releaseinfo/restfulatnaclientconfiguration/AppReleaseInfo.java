/*
 * Supplies fixed build metadata for one project by overriding each ReleaseInfo getter to return a
 * static field. It also has a command-line entry point that hands this class to JReleaseInfoViewer
 * and chooses which of its two output methods to call.
 */
package com.lanbelor.releaseinfo.restfulatnaclientconfiguration;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{
	/**
	 * Static fields are shared, so every instance reports the same values; the date is stored as
	 * epoch milliseconds.
	 */
	private static Date buildDate = new Date(1698660639573L);
	@Override
	public Date getBuildDate()
	{
		return buildDate;
	}

	private static String project = "RESTFulAtnaClientConfiguration";
	@Override
	public String getProject() { return project; }

	/**
	 * This ISO-8601 UTC string is set separately from buildDate; neither value is computed from
	 * the other.
	 */
	private static String buildTimeStamp = "2023-10-30T10:04:25Z";
	@Override
	public String getBuildTimeStamp()
	{
		return buildTimeStamp;
	}

	private static String copyright = "ExampleSoft GmbH.";
	@Override
	public String getCopyright() { return copyright; }

	private static String mail = "office@examplesoft.example";
	@Override
	public String getMail() { return mail; }

	private static String version = "6.0.0";
	@Override
	public String getVersion() { return version; }

	private static String company = "ExampleSoft GmbH.";
	@Override
	public String getCompany() { return company; }

	private static String buildHost = "build-host.example 203.0.113.14";
	@Override
	public String getBuildHost() { return buildHost; }

	private static String buildNumber = "1273";
	@Override
	public String getBuildNumber() { return buildNumber; }

	private static String home = "http://www.examplesoft.example";
	@Override
	public String getHome() { return home; }

	public static void main(String[] args) throws Exception {
		// Only an exact first argument "-t" selects showText; no arguments, or any other first
		// argument, leads to showInfo.
		if (args.length == 0 || !args[0].equals("-t")) {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		} else {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		}
	}
}
