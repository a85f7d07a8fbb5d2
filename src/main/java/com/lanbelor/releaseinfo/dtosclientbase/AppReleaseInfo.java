/*
 * Supplies fixed release metadata for one project by overriding each ReleaseInfo getter to return
 * a static value set when the class loads. Its main method passes this class to
 * JReleaseInfoViewer, which shows the values either as text or through showInfo.
 */
package com.lanbelor.releaseinfo.dtosclientbase;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {
	/**
	 * Milliseconds since the epoch, held apart from the buildTimeStamp string; nothing here keeps
	 * the two in step.
	 */
	private static Date buildDate= new Date(1698660424748L);
	@Override
	public Date getBuildDate() {
		return buildDate;
	}
	private static String project="DtosClientBase";
	@Override
	public String getProject() {
		return project;
	}
	private static String buildTimeStamp="2023-10-30T10:04:25Z";
	@Override
	public String getBuildTimeStamp() {
		return buildTimeStamp;
	}
	private static String copyright="Example Corp.";
	@Override
	public String getCopyright() {
		return copyright;
	}
	private static String mail="office@company.example";
	@Override
	public String getMail() {
		return mail;
	}
	private static String version="6.0.0";
	@Override
	public String getVersion() {
		return version;
	}
	private static String company="Example Corp.";
	@Override
	public String getCompany() {
		return company;
	}
	private static String buildHost="build-host.example 203.0.113.10";
	@Override
	public String getBuildHost() {
		return buildHost;
	}
	private static String buildNumber="1273";
	@Override
	public String getBuildNumber() {
		return buildNumber;
	}
	private static String home="http://www.company.example";
	@Override
	public String getHome() {
		return home;
	}
	
	/**
	 * Any exception from the viewer propagates out of main.
	 */
	public static void main(String[] args) throws Exception {
		// The length check stops args[0] from throwing on an empty array. Only "-t" as the first
		// argument selects text output; any other or no argument falls to showInfo.
		if(args.length!=0 && args[0].equals("-t"))
		{
			JReleaseInfoViewer view=new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		}	
		else
		{
			JReleaseInfoViewer view=new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
	}
}
