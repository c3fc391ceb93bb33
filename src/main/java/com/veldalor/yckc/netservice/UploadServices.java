/*
 * Retrofit upload endpoint; the fileupload path resolves against UPLOAD_URL through
 * ReqUtil.getUploadServices.
 */
package com.veldalor.yckc.netservice;

import com.veldalor.yckc.model.res.ResUploadFile;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Each call sends exactly one multipart part.
 */
public interface UploadServices {
    //上传文件
    @Multipart
    @POST("fileupload")
    Call<ResUploadFile> upload(@Part MultipartBody.Part file);
}
