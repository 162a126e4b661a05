/*
 * Sorts by the sortLetters string: equal letters tie, "#" goes after every other value, and the
 * rest compare lexically, so A < B < … < Z < #.
 */
package com.brinerel.weexsdk.component.choosecartype;

import java.util.Comparator;

/**
 * Orders brands by their section letter, with "#" after the letters.
 */
public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        // This is checked first so that two "#" entries compare as equal rather than each claiming
        // to be greater.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
