/*
 * Groups a type value with a factory list and a driver list.
 */
package com.brinerel.android.ikkyuchegjuser.pojo;

import java.util.List;

public class MapListPojo {
    public int type;

    public List<Factory> list1;

    public List<Driver> list2;

}
