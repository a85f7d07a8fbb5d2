package com.lanbelor.releaseinfo.restfulatnautils;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

/**
 * Contains generated information about the application.
 */
public class AppReleaseInfo extends ReleaseInfo {

    /**
     * These values are static, so every instance returns the same data through its getters.
     */
    private static Date buildDate = new Date(1698660629124L);
    /**
     * Returns the build date.
     *
     * @return the build date.
     */
    public Date getBuildDate(){
          return buildDate;
    }



    private static String project = "RESTFulATNAUtils";
    /**
     * Returns the project name.
     *
     * @return the project name.
     */
    public String getProject(){
        return project;
    }



    /**
     * The timestamp is stored as text apart from buildDate; nothing keeps the two in step, so
     * changing one leaves the other as it was.
     */
    private static String buildTimeStamp = "2023-10-30T10:04:25Z";
    /**
     * Returns the build timestamp.
     *
     * @return the build timestamp.
     */
    public String getBuildTimeStamp(){
        return buildTimeStamp;
    }



    private static String copyright = "Example Vendor GmbH.";
    /**
     * Returns the copyright owner.
     *
     * @return the copyright owner.
     */
    public String getCopyright(){
        return copyright;
    }



    private static String mail = "office@vendor.example";
    /**
     * Returns the mail address of the application vendor.
     *
     * @return the mail address of the application vendor.
     */
    public String getMail(){
        return mail;
    }


    private static String version = "6.0.0";
    /**
     * Returns the version information of the application.
     *
     * @return the version information of the application.
     */
    public String getVersion(){
        return version;
    }

    private static String company = "Example Vendor GmbH.";
    /**
     * Returns the vendor of the application.
     *
     * @return the vendor of the application.
     */
    public String getCompany(){
        return company;
    }

    private static String buildHost = "build-host.example 203.0.113.14";
    /**
     * Returns the host name and ip address.
     *
     * @return the host name and ip address of the build machine.
     */
    public String getBuildHost(){
        return buildHost;
    }


    /**
     * The build number is kept as a string, like version, not as a number.
     */
    private static String buildNumber = "1273";
    /**
     * Returns the build number
     *
     * @return the build number.
     */
    public String getBuildNumber(){
        return buildNumber;
    }


    private static String home = "http://www.vendor.example";
    /**
     * Returns the homepage of the application.
     *
     * @return the homepage of the application.
     */
    public String getHome(){
        return home;
    }




    /**
       * Main that displays the generated information.
       *
       * @param args[0]  -t display textmode.
       */
      public static void main(String[] args) throws Exception {
          // Only an exact first argument "-t" selects text output; no argument or any other value
          // shows the info view, and later arguments are ignored. The length test must run first
          // so args[0] is never read from an empty array.
          if(args.length == 0 || !args[0].equals("-t")) {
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
