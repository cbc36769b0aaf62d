/*
 * Hands out notification ids from a fixed pool of MAX_MSG values, 1 to 5. Once all five are used,
 * the oldest id is reused first.
 */
package com.bravito.push;

import java.util.ArrayList;
import java.util.List;

public class FCMNoticeListManager {
    private static final int MAX_MSG = 5;

    private static final FCMNoticeListManager mFCMNoticeListManager = new FCMNoticeListManager();
    private List<Integer> mNoticeList;

    public static FCMNoticeListManager getInstance() {
        return mFCMNoticeListManager;
    }

    public int generateNoticeId() {
        if (mNoticeList == null) {
            mNoticeList = new ArrayList<>();
        }
        int noticeId;
        // The first five calls return 1 to 5. The sixth returns 1 and leaves the list as
        // [2,3,4,5,1], and the seventh returns 2.
        if (mNoticeList.size() <= MAX_MSG - 1) {
            noticeId = mNoticeList.size() + 1;
            mNoticeList.add(noticeId);
        } else {
            // reuse the oldest id: move it from the front to the end
            noticeId = mNoticeList.get(0);
            mNoticeList.remove(0);
            mNoticeList.add(noticeId);
        }
        return noticeId;
    }
}
