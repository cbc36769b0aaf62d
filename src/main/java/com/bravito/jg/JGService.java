/*
 * Extends JPush's JCommonService without adding or overriding anything.
 */
package com.bravito.jg;

import cn.jpush.android.service.JCommonService;

public class JGService extends JCommonService {
}
