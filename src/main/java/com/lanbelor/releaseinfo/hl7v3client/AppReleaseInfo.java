/*
 * Supplies fixed build and release metadata by overriding ReleaseInfo getters, each returning a
 * private static constant, and offers a command-line entry that shows this metadata through
 * JReleaseInfoViewer either as text or through its info display.
 */
package com.lanbelor.releaseinfo.hl7v3client;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {

	/**
	 * The value is milliseconds since the epoch; getBuildDate hands out this one shared mutable
	 * Date, so a caller that changes it alters what every later call returns.
	 */
	private static Date buildDate = new Date(1698660551774L);

	@Override
	public Date getBuildDate() {
		return buildDate;
	}

	private static String project = "HL7V3Client";

	@Override
	public String getProject() {
		return project;
	}

	private static String buildTimeStamp = "2023-10-30T10:04:25Z";

	@Override
	public String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	private static String copyright = "Sample Vendor Inc.";

	@Override
	public String getCopyright() {
		return copyright;
	}

	private static String mail = "office@samplevendor.example";

	@Override
	public String getMail() {
		return mail;
	}

	private static String version = "6.0.0";

	@Override
	public String getVersion() {
		return version;
	}

	private static String company = "Sample Vendor Inc.";

	@Override
	public String getCompany() {
		return company;
	}

	private static String buildHost = "buildhost.example 203.0.113.25";

	@Override
	public String getBuildHost() {
		return buildHost;
	}

	private static String buildNumber = "1273";

	@Override
	public String getBuildNumber() {
		return buildNumber;
	}

	private static String home = "http://www.samplevendor.example";

	@Override
	public String getHome() {
		return home;
	}

	public static void main(String[] args) throws Exception {
		// The length check runs first so an empty array never reaches args[0]; only an exact "-t"
		// first argument selects text output, while no argument or anything else, such as "-T",
		// uses showInfo.
		if (args.length != 0 && args[0].equals("-t")) {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		} else {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
	}
}
