/*
 * Retrofit interface for the two package endpoints. The paths resolve against the base URL set in
 * PackInitHttp, and each call sends a PackInitBean as its JSON body.
 */
package com.bravito.http;

import com.bravito.bean.InitBean;
import com.bravito.bean.PackInitBean;
import com.bravito.bean.QueryPackageConfigRespBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PackService {

    /**
     * Returns a Call that stays idle until it is enqueued or executed, which PackInitHttp does
     * with enqueue.
     */
    @Headers("Content-Type:application/json")
    @POST("pack/init")
    Call<InitBean> packInit(
            @Body PackInitBean body);

    @Headers("Content-Type:application/json")
    @POST("pack/queryPackageConfig")
    Call<QueryPackageConfigRespBean> queryPackageConfig(@Body PackInitBean body);

}
