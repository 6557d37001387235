package com.fenvetra.nammakannadastatus.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MovieService {

    /**
     * Adds number to the count kept for (id, what): what 1 counts shares, 2 reports.
     */
    @FormUrlEncoded
    @POST("updatecount.php")
    Call<String> updateCount(@Field("id") int id, @Field("what") int what, @Field("number") int number);

    /**
     * One page of statuses as JSON: {"total_pages": n, "statuses": [...]}.
     */
    @GET("status.php")
    Call<String> getStatuses(@Query("page") int page);
}
