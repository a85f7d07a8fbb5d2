/*
 * Supplies fixed release metadata for the AuditClientConfiguration build. Each getter overrides
 * ReleaseInfo and returns a private static field set when the class loads, and main lets the class
 * be run directly to display those values.
 */
package com.lanbelor.releaseinfo.auditclientconfiguration;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{

    /**
     * Built from a fixed count of milliseconds since the epoch. The same Date object is returned
     * on every call, so a caller that changes it changes it for all later callers.
     */
    private static Date buildDate = new Date(1698660621687L);

    @Override
    public Date getBuildDate()
    {
        return buildDate;
    }

    private static String project = "AuditClientConfiguration";

    @Override
    public String getProject()
    {
        return project;
    }

    private static String buildTimeStamp = "2023-10-30T10:04:25Z";

    @Override
    public String getBuildTimeStamp()
    {
        return buildTimeStamp;
    }

    private static String copyright = "Example Vendor GmbH.";

    @Override
    public String getCopyright()
    {
        return copyright;
    }

    private static String mail = "office@vendor.example";

    @Override
    public String getMail()
    {
        return mail;
    }

    private static String version = "6.0.0";

    @Override
    public String getVersion()
    {
        return version;
    }

    private static String company = "Example Vendor GmbH.";

    @Override
    public String getCompany()
    {
        return company;
    }

    private static String buildHost = "buildhost.example 203.0.113.10";

    @Override
    public String getBuildHost()
    {
        return buildHost;
    }

    private static String buildNumber = "1273";

    @Override
    public String getBuildNumber()
    {
        return buildNumber;
    }

    private static String home = "http://www.vendor.example";

    @Override
    public String getHome()
    {
        return home;
    }

    /**
     *  Shows the release info; with "-t" as first argument it is shown as text.
     */
    public static void main(String[] args) throws Exception
    {
        // A run with no arguments, or whose first argument is anything other than exactly -t,
        // takes this branch and calls showInfo. Only -t as the first argument leads to showText,
        // and any later arguments are ignored.
        if (args.length == 0 || ! args[0].equals("-t"))
        {
            JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
            view.showInfo();
        }
        else
        {
            JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
            view.showText();
        }
    }
}
