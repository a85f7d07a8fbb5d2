/*
 * Supplies fixed release metadata for the project by overriding each ReleaseInfo getter to return
 * a static field set when the class loads. Because the values live in static fields, every
 * instance reports the same data. The main method hands this class to JReleaseInfoViewer, which
 * shows it as text when the first argument is -t and in its info view otherwise.
 */
package com.lanbelor.releaseinfo.fwdtos;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

/**
 * AppRelease Info
 */
public class AppReleaseInfo extends ReleaseInfo {

    /**
     * BuildDate : GMT / UTC
     */
    private static Date buildDate = new Date(1698660438885L);
    @Override
    public Date getBuildDate() {
        // The same shared Date object is returned on every call.
        return buildDate;
    }

    /**
     * Project
     */
    private static String project = "FWDTOs";
    @Override
    public String getProject() {
        return project;
    }

    /**
     * BuildTimeStamp
     */
    private static String buildTimeStamp = "2023-10-30T10:04:25Z";
    @Override
    public String getBuildTimeStamp() {
        // The timestamp string is stored on its own and is not derived from buildDate.
        return buildTimeStamp;
    }

    /**
     * Copyright
     */
    private static String copyright = "Example Corp.";
    @Override
    public String getCopyright() {
        return copyright;
    }

    /**
     * Mail
     */
    private static String mail = "office@examplecorp.example";
    @Override
    public String getMail() {
        return mail;
    }

    /**
     * Version
     */
    private static String version = "6.0.0";
    @Override
    public String getVersion() {
        return version;
    }

    /**
     * Company
     */
    private static String company = "Example Corp.";
    @Override
    public String getCompany() {
        return company;
    }

    /**
     * BuildHost
     */
    private static String buildHost = "build-host.example 203.0.113.10";
    @Override
    public String getBuildHost() {
        return buildHost;
    }

    /**
     * BuildNumber
     */
    private static String buildNumber = "1273";
    @Override
    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * Home
     */
    private static String home = "http://www.examplecorp.example";
    @Override
    public String getHome() {
        return home;
    }


    public static void main(final String[] args) throws Exception {
		// The length check runs first, so a run with no arguments never reads args[0] and goes to
		// showInfo; equals is case-sensitive, so only an exact "-t" picks text mode, and any other
		// first argument falls to the else branch.
		if (args.length!=0 && args[0].equals("-t")) {
			// The viewer receives the class object rather than an instance.
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		} else {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
	}
}
