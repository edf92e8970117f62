/*
 * Collects request strings through setters only; there are no getters, and a field never set stays
 * null.
 */
package com.mt.cinemamoviesonline.datamodel;

public class HomePageDataModel {

    /**
     * Field names keep their capitalisation, which a name-based serializer uses unchanged as keys.
     */
    String Pass;
    String PCID;
    String UName;
    String PNo;
    String CC;
    String NotiRegID;
    String VersionCode;

    public void setCC(String CC) {
        this.CC = CC;
    }

    public void setNotiRegID(String notiRegID) {
        NotiRegID = notiRegID;
    }

    public void setPCID(String PCID) {
        this.PCID = PCID;
    }

    public void setPNo(String PNo) {
        this.PNo = PNo;
    }

    public void setPass(String pass) {
        Pass = pass;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }
}
