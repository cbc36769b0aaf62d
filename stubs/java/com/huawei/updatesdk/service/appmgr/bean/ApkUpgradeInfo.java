// Stand-in for Huawei update SDK's ApkUpgradeInfo (not served here): the update info carried in an intent.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
