/*
 * Wraps the strings found in a JSON object's tags array, one Tag per entry, and prints them in
 * bracketed text form. If the key is absent or is not an array, createByJson leaves the list null,
 * and toString prints that case as empty brackets.
 */
package com.brinerel.android.ikkyuchegjuser.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlipayAlias {
    private List<Tag> tagses;

    public List<Tag> getTagses() {
        return tagses;
    }

    public void setTagses(List<Tag> tagses) {
        this.tagses = tagses;
    }

    public static AlipayAlias createByJson(JSONObject jsonObj) {
        AlipayAlias alipayAlias = new AlipayAlias();
        JSONArray tags = jsonObj.optJSONArray("tags");
        if (tags != null) {
            List<Tag> tagsList = new ArrayList<>();
            // One Tag is added for every index, so the list size always equals the array length.
            for (int i = 0; i < tags.length(); i++) {
                String s = tags.optString(i);
                Tag tag = new Tag(s);
                tagsList.add(tag);
            }
            alipayAlias.setTagses(tagsList);
        }
        return alipayAlias;
    }

    @Override
    public String toString() {
        // Tags are appended with no separator. For example, tags a and b print as
        // ["tag":a"tag":b], and a null list prints as [].
        StringBuffer str = new StringBuffer();
        str.append("[");
        if (getTagses() != null) {
            for (Tag tag : getTagses()) {
                str.append(tag.toString());
            }
        }
        str.append("]");
        return str.toString();
    }

    public static class Tag {
        private String tag;

        public Tag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            // Prints the value without quotes, so a tag x gives "tag":x.
            return "\"tag\":" + tag;
        }
    }
}
