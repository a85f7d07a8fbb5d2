/*
 * Supplies fixed release metadata for the audit client. Each ReleaseInfo getter is overridden to
 * return a private static constant. The main method opens a JReleaseInfoViewer on this class,
 * using showText when the first argument is "-t" and showInfo otherwise.
 */
package com.lanbelor.releaseinfo.rfc5424auditclient;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{

	/*
	 *  --													 
	 *  -- public						(ReleaseInfo)
	 *  --													 
	 */
  
  	@Override
  	public Date getBuildDate()
  		{
  		return(buildDate);
  		};
  		
  	/**
  	 * Built once at class load from a fixed millisecond count, so every call to getBuildDate
  	 * returns this same Date object.
  	 */
  	private static Date buildDate = new Date(1698660647249L);
  		
  	@Override
  	public String getProject()
		{
		return(project);
		};
		
	private static String project = "RFC5424AuditClient";	

	@Override
	public String getBuildTimeStamp()
		{
		return(buildTimeStamp);
		};
		
	/**
	 * Kept as a separate string; nothing here ties it to buildDate.
	 */
	private static String buildTimeStamp = "2023-10-30T10:04:25Z";	
		
  	@Override
  	public String getCopyright()
	  	{
  		return(copyright);
  		};
  		
  	private static String copyright = "Example Vendor Ltd.";

	@Override
	public String getMail()
		{
		return(mail);
		};
		
	private static String mail = "office@vendor.example";
		
	@Override
	public String getVersion()
    	{
		return(version);
		};
		
	private static String version = "6.0.0";	

	@Override
	public String getCompany()
    	{
		return(company);
		};

	private static String company = "Example Vendor Ltd.";	

	@Override
	public String getBuildHost()
		{
		return(buildHost);
		};
		
	private static String buildHost = "buildhost.example 203.0.113.25";
		
	@Override
	public String getBuildNumber()
		{
		return(buildNumber);
		};
		
	private static String buildNumber = "1273";		
	
	@Override
	public String getHome()
    	{
		return(home);
		};

	private static String home = "http://www.vendor.example";

	/*
	 *  --													 
	 *  -- public static (viewer helper)
	 *  --													 
	 */
	
	public static void main(String[] args) throws Exception
		{
		// The length test runs first so args[0] is never read from an empty array. No arguments,
		// or any first argument other than "-t", falls through to showInfo.
		if (args.length != 0 && args[0].equals("-t"))
			{
			// The viewer receives the class object rather than an instance.
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
			}

		else
			{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
			}
		}	
	}
