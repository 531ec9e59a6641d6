/*
 * Declares a Retrofit multipart POST to user_image_upload.php that sends one image part together
 * with the named text parts in a map, returning a Result-typed call.
 */
package com.evtevio.barberreviewshop;

import com.google.android.gms.common.api.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiServiceEditprofileuser {
    @Multipart
    @POST("user_image_upload.php")
    Call<Result> uploadImage(@Part MultipartBody.Part image, @PartMap() Map<String, RequestBody> partMap);
}
