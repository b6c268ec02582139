package com.tencent.ysdk.framework.request;

/**
 * Stand-in for the SDK's server address resolver (not in the tree). This build resolves no
 * domain: the configured YSDK_URL is used as it is.
 */
public class DomainResolver {
    private static final DomainResolver instance = new DomainResolver();

    public static DomainResolver getInstance() {
        return instance;
    }

    public String resolve(String domain) {
        return domain;
    }
}
