/*
 * Stand-in for the maker's configuration platform (outside this product): the registration of the generic
 * elements: endpoints TCP and UDP, SSLConfig, KeyStore, TrustStore and ThreadPool.
 */
package com.lanbelor.susi.core;

import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.susi.core.config.KeyStoreCfgImpl;
import com.lanbelor.susi.core.config.SSLConfigImpl;
import com.lanbelor.susi.core.config.TCPEImpl;
import com.lanbelor.susi.core.config.TrustStoreCfgImpl;
import com.lanbelor.susi.core.config.UDPEImpl;
import com.lanbelor.susi.core.service.threadpool.SusiDynamicThreadPool;

public final class COBClassModelSusi {

    static {
        COBClassModel.instance().addClassDef("TCP", TCPEImpl.class, "TCP endpoint");
        COBClassModel.instance().addClassDef("UDP", UDPEImpl.class, "UDP endpoint");
        COBClassModel.instance().addClassDef("SSLConfig", SSLConfigImpl.class, "SSL configuration of an endpoint");
        COBClassModel.instance().addClassDef("KeyStore", KeyStoreCfgImpl.class, "key store");
        COBClassModel.instance().addClassDef("TrustStore", TrustStoreCfgImpl.class, "trust store");
        COBClassModel.instance().addClassDef("ThreadPool", SusiDynamicThreadPool.class, "dynamic thread pool");
    }

    private COBClassModelSusi() {
    }

    /** Runs the registration above (once). */
    public static void init() {
    }
}
