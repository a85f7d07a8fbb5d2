/*
 * Stand-in for the maker's configuration platform (outside this product): the deployer of the main
 * instance, which loads every configuration and starts the services in them.
 *
 * deploy() runs once per JVM (later calls do nothing). It loads every file <Name>.xml of the
 * configuration folder (SUSICfgAccess.configDir(): system property susi.config.dir, default
 * "config"), in name order, through new SUSICfgAccess(<Name>); register the classes of the
 * elements (COBClassModel.addClassDef, or the root's "class" attribute) before. When every file
 * is loaded it starts the services.
 *
 * Service hook: for each loaded configuration it calls SusiResourceImpl.start() on every node,
 * in file order (a parent before its children). start() does nothing by default; a service class
 * (e.g. susi.http.SusiHttpService) overrides it to start itself. A file that does not load or a
 * start() that throws ends deploy() with an IllegalStateException.
 */
package com.lanbelor.codesystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.lanbelor.codesystem.access.CodeObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.SUSICfgAccess;
import com.lanbelor.susi.core.SusiCfgImpl;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public final class COBMainInstanceDeployer {

    private static final Logger LOG = LogManager.getLogger(COBMainInstanceDeployer.class);

    private static boolean deployed;

    private COBMainInstanceDeployer() {
    }

    public static synchronized void deploy() {
        if (deployed) {
            return;
        }
        deployed = true;
        File dir = SUSICfgAccess.configDir();
        String[] names = dir.list((d, n) -> n.endsWith(".xml"));
        if (names == null) {
            LOG.warn("No configuration folder " + dir);
            return;
        }
        Arrays.sort(names);
        List<SusiCfgImpl> loaded = new ArrayList<>();
        for (String file : names) {
            String name = file.substring(0, file.length() - 4);
            try {
                loaded.add((SusiCfgImpl) new SUSICfgAccess(name).cs());
                LOG.info("Loaded configuration " + name);
            } catch (CodeSystemException e) {
                throw new IllegalStateException("Cannot load configuration " + name + ": " + e.getMessage(), e);
            }
        }
        for (SusiCfgImpl cs : loaded) {
            start(cs);
        }
    }

    private static void start(SusiResourceImpl node) {
        try {
            node.start();
        } catch (Throwable e) {
            throw new IllegalStateException("Cannot start " + node.getElemName() + " [" + node.getKey() + "]: " + e.getMessage(), e);
        }
        for (CodeObject child : node.getChilds()) {
            start((SusiResourceImpl) child);
        }
    }
}
