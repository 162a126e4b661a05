/* Stand-in for the Weex SDK: a page element, here just its ref. */
package com.taobao.weex.dom;

public class WXDomObject {
    private final String ref;

    public WXDomObject(String ref, String type) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }
}
