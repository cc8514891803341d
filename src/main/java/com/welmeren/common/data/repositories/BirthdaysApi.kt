/*
 * Retrofit interface with two form-encoded POST calls, one uploading an image and one submitting
 * an entry, each returning an RxJava Single.
 */
package com.welmeren.common.data.repositories

import io.reactivex.Single
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionStatus

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BirthdaysApi {

    /**
     * Sends the image as a Base64 string in the form field qqfile, posted to upload-image relative
     * to the base URL.
     */
    @FormUrlEncoded
    @POST("upload-image")
    fun uploadImage(
        @Field("qqfile") base64Image: String
    ): Single<BirthdayImageUploadResponse>


    /**
     * Posts the entry details as URL-encoded form fields; the reply is parsed as
     * CompetitionSubmissionStatus.
     */
    @FormUrlEncoded
    @POST("entry")
    fun submitEntry(
        @Field("name") childName: String,
        @Field("dateOfBirth") dateOfBirth: String,
        @Field("parentsName") parentsName: String,
        @Field("phoneNumber") phoneNumber: String,
        @Field("email") email: String,
        @Field("imageName") imageName: String
    ): Single<CompetitionSubmissionStatus>

}
