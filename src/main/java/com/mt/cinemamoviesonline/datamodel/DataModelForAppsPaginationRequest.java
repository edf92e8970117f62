/*
 * Groups four package-private string fields for a paginated apps request, with no accessors.
 */
package com.mt.cinemamoviesonline.datamodel;

public class DataModelForAppsPaginationRequest {
    String PackageID;
    String UserName;
    String Password;
    String PageNo;

}
