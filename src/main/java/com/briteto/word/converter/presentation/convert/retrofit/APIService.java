/*
 * Describes the conversion server's HTTP API as a Retrofit interface whose calls each return a
 * single-result RxJava Single. getAccessToken trades a secret for a DeviceRoot that carries the
 * access token. Every upload and the queue lookup pass that token in the AuthorizationApi header.
 * Uploads are multipart and answer with ConvertStatus, getFileConverted polls a queue entry by id,
 * and downloadFile fetches any absolute URL without the token.
 */
package com.briteto.word.converter.presentation.convert.retrofit;

import com.briteto.word.converter.presentation.convert.model.device.DeviceRoot;
import com.briteto.word.converter.presentation.convert.model.queue.Queue;
import com.briteto.word.converter.presentation.convert.model.status.ConvertStatus;

import io.reactivex.rxjava3.core.Single;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIService {

    /**
     * The secret goes as a form-encoded field, and the paths start with "/", so Retrofit resolves
     * them from the host root of the base URL.
     */
    @FormUrlEncoded
    @POST("/api/v1/auth/device")
    @Headers("Accept: application/json")
    Single<DeviceRoot> getAccessToken(@Field("secret") String secret);

    /**
     * Each upload takes one file part; the four upload endpoints share the same header and return
     * shape and differ only in path.
     */
    @Multipart
    @POST("/api/v1/converter/convert-to-pdf")
    @Headers("Accept: application/json")
    Single<ConvertStatus> convert2PDF(@Header("AuthorizationApi") String token, @Part MultipartBody.Part file);

    @Multipart
    @POST("/api/v1/converter/convert-pdf-to-docx")
    @Headers("Accept: application/json")
    Single<ConvertStatus> convertPDF2Docx(@Header("AuthorizationApi") String token, @Part MultipartBody.Part file);

    @Multipart
    @POST("/api/v1/converter/convert-image-to-docx")
    @Headers("Accept: application/json")
    Single<ConvertStatus> convertImage2Docx(@Header("AuthorizationApi") String token, @Part MultipartBody.Part file);

    @Multipart
    @POST("/api/v1/converter/convert-image-to-table")
    @Headers("Accept: application/json")
    Single<ConvertStatus> convertImage2Xls(@Header("AuthorizationApi") String token, @Part MultipartBody.Part file);

    /**
     * The id is inserted into the path; the result is a Queue object.
     */
    @GET("/api/v1/queues-convert/{id}")
    @Headers("Accept: application/json")
    Single<Queue> getFileConverted(@Header("AuthorizationApi") String token, @Path("id") String queueId);

    @Streaming
    @GET
    Single<ResponseBody> downloadFile(@Url String fileUrl);

}
