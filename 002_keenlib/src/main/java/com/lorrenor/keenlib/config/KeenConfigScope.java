/*
 * Three config scopes, each with a fixed lowercase suffix; COMMON and SERVER count as server side,
 * CLIENT does not.
 */
package com.lorrenor.keenlib.config;

/** 配置层级，各带一个名后缀。 */
public enum KeenConfigScope {
    CLIENT("client"),
    COMMON("common"),
    SERVER("server");

    private final String suffix;

    KeenConfigScope(String suffix) {
        this.suffix = suffix;
    }

    /** 该层级的名后缀。 */
    public String suffix() {
        return suffix;
    }

    /** 是否为服务端侧层级（除 CLIENT 外都是）。 */
    public boolean serverSide() {
        return this != CLIENT;
    }
}
