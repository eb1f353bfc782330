/*
 * Declares each endpoint with its method, relative path and parameters. HttpUtils builds the
 * implementation, and its call adapter makes every method a blocking call that returns the parsed
 * envelope. The view models run these calls on AppExecutors and check isSuccess before they read
 * data.
 */
package com.tallero.smarttalk.net;

import com.tallero.smarttalk.net.data.DataResponse;
import com.tallero.smarttalk.net.req.CreateOrderReq;
import com.tallero.smarttalk.net.req.LoginReq;
import com.tallero.smarttalk.net.res.ConfigRes;
import com.tallero.smarttalk.net.res.CreateOrderRes;
import com.tallero.smarttalk.net.res.LoginRes;
import com.tallero.smarttalk.net.res.OrderStatus;
import com.tallero.smarttalk.net.res.ProductRes;
import com.tallero.smarttalk.net.res.QueryCsItemContentRes;
import com.tallero.smarttalk.net.res.QueryCsItemRes;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The API. Every call blocks until its answer, so it runs off the main thread; a network failure
 * comes back as a failed DataResponse.
 */
public interface HttpApiService {

    @GET("config")
    DataResponse<ConfigRes> findConfig();

    @POST("login")
    DataResponse<LoginRes> login(@Body LoginReq req);

    @GET("items")
    DataResponse<QueryCsItemRes> queryCsItem(@Query("id") String id);

    /**
     * All four values go as query parameters. MainActivity asks for page 1 with 10 per page and an
     * empty content.
     */
    @GET("contents")
    DataResponse<QueryCsItemContentRes> queryCsItemContent(@Query("id") String id, @Query("content") String content,
                                                           @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("products")
    DataResponse<ProductRes> queryProduct();

    @POST("order")
    DataResponse<CreateOrderRes> createOrder(@Body CreateOrderReq req);

    /**
     * Retrofit leaves a null query value out of the URL, so a null id sends the request without an
     * id.
     */
    @GET("order/status")
    DataResponse<OrderStatus> queryOrderStatus(@Query("id") Long id);
}
