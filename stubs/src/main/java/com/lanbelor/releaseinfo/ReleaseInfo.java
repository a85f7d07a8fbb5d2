/*
 * Stand-in for the maker's release-info base class (outside this product): the getters every
 * part's AppReleaseInfo overrides, and the viewer that prints them or shows them in a window.
 */
package com.lanbelor.releaseinfo;

import java.awt.GridLayout;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public abstract class ReleaseInfo {

    public abstract Date getBuildDate();
    public abstract String getProject();
    public abstract String getBuildTimeStamp();
    public abstract String getCopyright();
    public abstract String getMail();
    public abstract String getVersion();
    public abstract String getCompany();
    public abstract String getBuildHost();
    public abstract String getBuildNumber();
    public abstract String getHome();

    /** Shows the release info of one ReleaseInfo class as text or in a window. */
    public static class JReleaseInfoViewer {

        private final ReleaseInfo info;

        public JReleaseInfoViewer(Class<? extends ReleaseInfo> infoClass) throws ReflectiveOperationException {
            this.info = infoClass.getDeclaredConstructor().newInstance();
        }

        private Map<String, Object> values() {
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("Project", info.getProject());
            values.put("Version", info.getVersion());
            values.put("Build number", info.getBuildNumber());
            values.put("Build date", info.getBuildDate());
            values.put("Build time stamp", info.getBuildTimeStamp());
            values.put("Build host", info.getBuildHost());
            values.put("Company", info.getCompany());
            values.put("Copyright", info.getCopyright());
            values.put("Mail", info.getMail());
            values.put("Home", info.getHome());
            return values;
        }

        public void showText() {
            values().forEach((name, value) -> System.out.println(name + ": " + value));
        }

        public void showInfo() {
            SwingUtilities.invokeLater(() -> {
                JFrame frame = new JFrame(info.getProject() + " " + info.getVersion());
                JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
                values().forEach((name, value) -> {
                    panel.add(new JLabel(name));
                    panel.add(new JLabel(String.valueOf(value)));
                });
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.add(panel);
                frame.pack();
                frame.setVisible(true);
            });
        }
    }
}
