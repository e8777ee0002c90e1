/*
 * Declares the server endpoints as a Retrofit interface that ApiClient turns into a proxy. Each
 * method sends its request asynchronously and delivers the result or failure to its Callback
 * argument instead of returning a value. Paths are appended to the base URL given to ApiClient.
 * Most calls post a model object as the request body. Login sends form fields, and the medication
 * list is fetched with GET and a query parameter.
 */
package apps.dms.com.HealthHub.helper;

import apps.dms.com.HealthHub.models.AttechedFileRequest;
import apps.dms.com.HealthHub.models.DiabetesRequest;
import apps.dms.com.HealthHub.models.DiabetesRequestGet;
import apps.dms.com.HealthHub.models.DiabetesResponse;
import apps.dms.com.HealthHub.models.FileRequest;
import apps.dms.com.HealthHub.models.FileResponse;
import apps.dms.com.HealthHub.models.LoginResponse;
import apps.dms.com.HealthHub.models.MedicationRequest;
import apps.dms.com.HealthHub.models.MedicationResponse;
import apps.dms.com.HealthHub.models.Register_obj;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("/patient/login")
    void dologin(@Field("userID") String username,@Field("Password") String password, Callback<LoginResponse> response);

    /**
     * Accept asks the server for a JSON reply; the Register_obj body is serialized by the
     * adapter's converter.
     */
    @Headers({"Accept: application/json",
            "content_type: application/json"})
    @POST("/Patient/Register")
    void doRegister(@Body Register_obj registration,Callback<String> result);

    @Headers({"Accept: application/json",
            "content_type: application/json"})
    @POST("/Archive/GetArchive")
    void GetArchive(@Body FileRequest request,Callback<ArrayList<FileResponse>> result);

    @Headers({"Accept: application/json",
            "content_type: application/json"})
    @POST("/BloodGlucose/save")
    void SaveDiabetes(@Body DiabetesRequest request,Callback<String> result);

    /**
     * Readings are fetched with POST, the filter travelling in the DiabetesRequestGet body.
     */
    @Headers({"Accept: application/json",
            "content_type: application/json"})
    @POST("/BloodGlucose/GetBloodGlucose")
    void GetDiabetes(@Body DiabetesRequestGet request,Callback<ArrayList<DiabetesResponse>> result);

    @Headers({"Accept: application/json",
            "content_type: application/json"})
    @POST("/Archive/Save")
    void SaveArchive(@Body AttechedFileRequest request,Callback<String> result);

    @Headers({"Accept: application/json",
            "content_type: application/json"})
    @POST("/medication/save")
    void SaveMedication(@Body MedicationRequest request,Callback<String> result);

    /**
     * The MR value becomes a query parameter, so MR "123" requests
     * /medication/getmedication?MR=123 on the base URL.
     */
    @GET("/medication/getmedication")
    void GetAllMedications(@Query("MR") String MR,Callback<ArrayList<MedicationResponse>> response);
}
