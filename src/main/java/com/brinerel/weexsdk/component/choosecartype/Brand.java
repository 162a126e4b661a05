/*
 * Plain holder pairing a brand's display name with its image URL.
 */
package com.brinerel.weexsdk.component.choosecartype;

public class Brand {
    public String name;
    public String img;
}
