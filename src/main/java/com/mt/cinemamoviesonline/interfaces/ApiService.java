/*
 * Declares the backend calls as a Retrofit interface; Retrofit generates the implementation, so
 * each method only maps its arguments onto one request. Relative paths are resolved against the
 * client's base URL, which the messaging service sets to main_url plus "NotiService/".
 * FormUrlEncoded methods send each @Field as a form field, and @Body methods serialize the object
 * through the client's converter. Every method returns an unstarted Call that the caller must run
 * with execute or enqueue.
 */
package com.mt.cinemamoviesonline.interfaces;

import com.google.gson.JsonObject;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.CategoryRedirectionResponse;
import com.mt.cinemamoviesonline.datamodel.DataModelRequest;
import com.mt.cinemamoviesonline.datamodel.HomeNewsResponse;
import com.mt.cinemamoviesonline.datamodel.HomePageDataModel;
import com.mt.cinemamoviesonline.datamodel.ItemSummary;
import com.mt.cinemamoviesonline.datamodel.MediaItem;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.datamodel.Redirection;
import com.mt.cinemamoviesonline.datamodel.Track;
import com.mt.cinemamoviesonline.datamodel.TrackList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Most form calls carry the same four strings: UName and UPass from app resources, NotiRegID
     * for the push token, and CC for the country code.
     */
    @POST(value = "SAppTest")
    @FormUrlEncoded
    Call<Redirection> getPromoRedirection(@Field(value = "UName") String uName,
                                 @Field(value = "UPass") String uPass,
                                 @Field(value = "PackageName") String packageName,
                                 @Field(value = "NotiRegID") String notiId,
                                 @Field(value = "CC") String countryCode
    );

    /**
     * GetCatDataByID is declared three times with the same request body. The caller picks how the
     * returned JSON array is parsed (MediaItem, ItemSummary or NewsItem) by choosing which method
     * to call.
     */
    @POST(value = "GetCatDataByID")
    Call<ArrayList<MediaItem>> getCategoryItems(@Body DataModelRequest cmRequest);

    @POST(value = "GetCatDataByID")
    Call<ArrayList<ItemSummary>> getCategoryDetails(@Body DataModelRequest cmRequest);

    @POST(value = "SearchCall")
    @FormUrlEncoded
    Call<CategoryRedirectionResponse> search(
            @Field(value = "PackageID") String pId,
            @Field(value = "Keyword") String keyWord,
            @Field(value = "CC") String countryCode,
            @Field(value = "UName") String uName,
            @Field(value = "UPass") String uPass,
            @Field(value = "NotiRegID") String notiId
    );

    @POST(value = "APPCatExc")
    @FormUrlEncoded
    Call<String> reportCategoryIssue(
            @Field(value = "UName") String uName,
            @Field(value = "UPass") String uPass,
            @Field(value = "CatID") String catId,
            @Field(value = "NamePackageID") String pId,
            @Field(value = "Issue") String issue,
            @Field(value = "NotiRegID") String notiId,
            @Field(value = "CC") String countryCode
    );

    /**
     * CatID is an int here but a String in reportCategoryIssue. Form encoding sends both as text,
     * so 12 becomes CatID=12 either way.
     */
    @POST(value = "GetCatObjByID")
    @FormUrlEncoded
    Call<ArrayList<Category>> getCategoryObjects(
            @Field(value = "UName") String uName,
            @Field(value = "UPass") String uPass,
            @Field(value = "CatID") int cId,
            @Field(value = "NotiRegID") String notiId,
            @Field(value = "CC") String countryCode
    );

    /**
     * Returns the raw JsonObject, so the caller must pull out and convert the fields it needs from
     * the home-page response.
     */
    @POST(value = "GetDataHomePage")
    Call<JsonObject> getHomePageData(@Body HomePageDataModel pageDataModel);

    @GET
    Call<ArrayList<Track>> searchTracksByUrl(@Url String url);

    @POST(value = "NewNewsWithPromotion")
    @FormUrlEncoded
    Call<HomeNewsResponse> getNewNewsWithPromotion(
            @Field(value = "UName") String uName,
            @Field(value = "UPass") String uPass,
            @Field(value = "OldNewsID") int oldNewsId,
            @Field(value = "NamePackageID") String pId,
            @Field(value = "NotiRegID") String notiId,
            @Field(value = "CC") String countryCode
    );

    @POST(value = "PCategories_ID")
    @FormUrlEncoded
    Call<CategoryRedirectionResponse> getPanelCategories(
            @Field(value = "UName") String uName,
            @Field(value = "UPass") String uPass,
            @Field(value = "PanelID") String panelId,
            @Field(value = "PackageID") String packageId,
            @Field(value = "NotiRegID") String notiId,
            @Field(value = "CC") String cc
    );

    @POST(value = "GetCatDataByID")
    Call<ArrayList<NewsItem>> getCategoryList(@Body DataModelRequest cmRequest);

    /**
     * Unlike the other form calls, this one sends the password as Pass and the token as RegID.
     * onNewToken in the messaging service passes the fresh FCM token here.
     */
    @POST(value = "UserRegisterCC")
    @FormUrlEncoded
    Call<String> registerUser(
            @Field(value = "UName") String uName,
            @Field(value = "Pass") String pass,
            @Field(value = "NamePackageID") String pId,
            @Field(value = "RegID") String regId,
            @Field(value = "CC") String cc
    );

    /**
     * Same absolute-URL rule as searchTracksByUrl, but the response is parsed as a single
     * TrackList.
     */
    @GET
    Call<TrackList> fetchPlaylistByUrl(@Url String url);

    /**
     * Sends the API key together with a free-text reason. The only result is the String body the
     * server returns.
     */
    @POST(value = "YLimitExceedAPIRequest")
    @FormUrlEncoded
    Call<String> reportApiLimitExceeded(
            @Field(value = "UName") String uName,
            @Field(value = "UPass") String uPass,
            @Field(value = "APIKey") String apiKey,
            @Field(value = "Reason") String reason,
            @Field(value = "NotiRegID") String notiId,
            @Field(value = "CC") String cc
    );
}
