/*
 * Holds fixed release metadata for the application in static fields and exposes each value through
 * a getter. The main method displays this metadata with JReleaseInfoViewer, either as text or in
 * its default view.
 */
package com.lanbelor.releaseinfo.spiritqedmfhir;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{
  /**
   * Build date given as epoch milliseconds.
   */
  private static Date buildDate = new Date( 1698660691624L );
  public Date getBuildDate() { return buildDate; }

  private static String project = "SpiritQEDMFhir";
  public String getProject() { return project; }

  private static String buildTimeStamp = "2023-10-30T10:11:20Z";
  public String getBuildTimeStamp() { return buildTimeStamp; }

  private static String copyright = "Example Software GmbH.";
  public String getCopyright() { return copyright; }

  private static String mail = "office@company.example";
  public String getMail() { return mail; }

  private static String version = "6.0.0";
  public String getVersion() { return version; }

  private static String company = "Example Software GmbH.";
  public String getCompany() { return company; }

  private static String buildHost = "build-host.example 203.0.113.10";
  public String getBuildHost() { return buildHost; }

  private static String buildNumber = "35";
  public String getBuildNumber() { return buildNumber; }

  private static String home = "http://www.company.example";
  public String getHome() { return home; }

  public static void main( String[] args ) throws Exception {
    // With no arguments, or a first argument other than "-t", showInfo is called. A first argument
    // of "-t" selects showText, and any further arguments are ignored.
    if( args.length == 0 || !args[0].equals( "-t" ) ) {
      JReleaseInfoViewer view = new JReleaseInfoViewer( AppReleaseInfo.class );
      view.showInfo();
    } else {
      JReleaseInfoViewer view = new JReleaseInfoViewer( AppReleaseInfo.class );
      view.showText();
    }
  }
}
