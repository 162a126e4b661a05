/*
 * Response that adds a DesignatedRecord list, rtInfo, to BaseResp's code and message.
 */
package com.brinerel.android.ikkyuchegjuser.resp;

import com.brinerel.android.ikkyuchegjuser.pojo.DesignatedRecord;

import java.util.List;

public class RunningTrackResp extends BaseResp {
    public List<DesignatedRecord> rtInfo;
}
