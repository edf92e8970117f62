/*
 * Holds request values in private fields with no getters, so outside the class they are reachable
 * only through reflection.
 */
package com.mt.cinemamoviesonline.datamodel;

public class DataModelRequest {
    private String UName;
    private String UPass;
    private int CatID;
    private String NotiRegID;

    /**
     * Sets five fields; the rest stay null or 0.
     */
    public DataModelRequest(String UName, String UPass, int catID, String notiRegID, String CC) {
        this.UName = UName;
        this.UPass = UPass;
        CatID = catID;
        NotiRegID = notiRegID;
        this.CC = CC;
    }

    private String CC;

    public DataModelRequest() {
    }

    private String PackageName;
    private String FullName;
    private String Type;


    private String Password;
    private String PhoneNumber;
    private String Email;
    private String CategoryDataID;
    private int UserID;


}
