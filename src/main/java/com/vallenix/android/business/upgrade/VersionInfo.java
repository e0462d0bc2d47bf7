/*
 * Holds app version details as a plain data object with a shared EMPTY instance; only getUrl
 * transforms what it returns, passing the stored url through LinkUtils.
 */
package com.vallenix.android.business.upgrade;

import com.vallenix.android.common.data.BaseData;

import unnamed.LinkUtils;

public class VersionInfo extends BaseData {
    /**
     * One shared instance whose string fields start null and versionId 0.
     */
    static public VersionInfo EMPTY=new VersionInfo();
    public String url;
    public String currentVersion;
    public String changeLog;
    /**
     * minVersion, warnVersion and versionId have no accessors, so they are read and written
     * directly as public fields.
     */
    public String minVersion;
    public String warnVersion;
    public long versionId;

    public String getChangeLog(){return changeLog;}

    public String getCurrentVersion(){return currentVersion;}

    /**
     * Passes the stored url through LinkUtils.normalize, so the result may differ from what setUrl stored.
     */
    public String getUrl(){return LinkUtils.normalize(url);}

    public void setChangeLog(String value){changeLog=value;}

    public void setCurrentVersion(String value){currentVersion=value;}

    public void setUrl(String value){url=value;}

}
