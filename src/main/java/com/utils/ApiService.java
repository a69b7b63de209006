/*
 * Retrofit GET of a caller-supplied URL, emitting the raw response body.
 */
package com.utils;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @GET
    Observable<ResponseBody> downLoadImage(@Url String fileUrl);
}
