/*
 * Supplies fixed build and release metadata to the ReleaseInfo base, with one getter for each
 * static field and a main entry point that displays it. All values are constants in the class, so
 * every instance reports the same data. main picks either a text display or an info display, based
 * on its first argument.
 */
package com.lanbelor.releaseinfo.hl7fhirconfiguration;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {
    
    /**
     * Built from a count of milliseconds since the epoch; the getter returns this shared mutable
     * Date itself, so a caller that changes it alters it for every instance.
     */
    private static java.util.Date buildDate = new Date(1698660595252l);

    public java.util.Date getBuildDate(){
        return buildDate;
    }    
    private static String project = "HL7FhirConfiguration";

    public String getProject(){
        return project;
    }    
    private static String buildTimeStamp = "2023-10-30T10:04:25Z";

    public String getBuildTimeStamp(){
        return buildTimeStamp;
    }    
    private static String copyright = "Example Software Corp.";

    public String getCopyright(){
        return copyright;
    }    
    private static String mail = "office@example-software.example";

    public String getMail(){
        return mail;
    }    
    private static String version = "6.0.0";

    public String getVersion(){
        return version;
    }    
    private static String company = "Example Software Corp.";

    public String getCompany(){
        return company;
    }    
    private static String buildHost = "build-host.example 203.0.113.25";

    public String getBuildHost(){
        return buildHost;
    }    
    private static String buildNumber = "1273";

    public String getBuildNumber(){
        return buildNumber;
    }    
    private static String home = "http://www.example-software.example";

    public String getHome(){
        return home;
    }    

    public static void main(String[] args) throws Exception {
        // The length check runs first so that an empty argument array does not throw
        // ArrayIndexOutOfBoundsException; for example, ["-t"] takes the text branch, while [] or
        // ["-x"] reach showInfo.
        if(args.length != 0 && args[0].equals("-t")) {
            JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
            view.showText();
        } else {
            JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
            view.showInfo();
        }
    }
}
