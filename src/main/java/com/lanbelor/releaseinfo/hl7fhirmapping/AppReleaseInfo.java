/*
 * Supplies fixed release metadata for the mapping project by overriding each ReleaseInfo getter to
 * return a private static value, so every instance reports the same data. The main method passes
 * the class object to a JReleaseInfoViewer and chooses showText or showInfo from the first
 * command-line argument.
 */
package com.lanbelor.releaseinfo.hl7fhirmapping;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {

    /**
     * The long counts milliseconds since the epoch; the getter returns this same shared Date
     * object on every call rather than a copy.
     */
    private static Date buildDate = new Date(1698660588466L);
    @Override 
    public Date getBuildDate(){
        return buildDate;
    }
    
    private static String project = "HL7FhirMapping";
    @Override 
    public String getProject(){
        return project;
    }
    
    /**
     * Held as a separate string; nothing here derives it from buildDate or keeps the two in step.
     */
    private static String buildTimeStamp = "2023-10-30T10:04:25Z";
    @Override
    public String getBuildTimeStamp(){
        return buildTimeStamp;
    }
    
    
    private static String copyright = "Example Corp.";
    @Override
    public String getCopyright(){
        return copyright;
    }
    
    private static String mail = "office@company.example";
    @Override
    public String getMail(){
        return mail;
    }
    
    private static String version = "6.0.0";
    @Override
    public String getVersion(){
        return version;
    }
    
    private static String company = "Example Corp.";
    @Override
    public String getCompany(){
        return company;
    }
    
    /**
     * Host name and address share one string, separated by a space.
     */
    private static String buildHost = "build-host.example 203.0.113.10";
    @Override
    public String getBuildHost(){
        return buildHost; 
    }
        
    private static String buildNumber = "1273";
    @Override
    public String getBuildNumber(){
        return buildNumber;
    }
    
    private static String home = "http://www.company.example";
    @Override
    public String getHome(){
        return home;
    }
    
    
    
    /**
     * The length check runs first so that no arguments falls to the viewer instead of indexing an
     * empty array; any first argument other than "-t" also opens the viewer.
     */
    public static void main(String [] args ) throws Exception {
            // "-t" prints the release info as text, otherwise it is shown in the viewer
            if (args.length != 0 && args[0].equals("-t") ) {
                JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class );
                view.showText();
            }
            else  {           
                JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class );
                view.showInfo();
            }
    }
    
    
}
