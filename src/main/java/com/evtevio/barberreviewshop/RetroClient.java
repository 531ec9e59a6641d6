package com.evtevio.barberreviewshop;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {

    //Root URL of our web service

    //The system property barber.api.url, when set, points both addresses at another server

    private static final String API_SETTING = System.getProperty("barber.api.url");

    private static final String ROOT_URL = API_SETTING != null ? API_SETTING : "http://203.0.113.20/barber_shop/api/";

    //Root URL of the scripts called with AsyncHttpClient

    public static final String API_URL = API_SETTING != null ? API_SETTING : "http://203.0.113.10/barber_shop/api/";

    //Retrofit object
    private static Retrofit getRetroClient() {
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                .build();
    }

    //Creating an object of our api interface
    public static ApiService getApiService() {
        return getRetroClient().create(ApiService.class);
    }

    public static ApiServiceEditprofile getApiServiceeditprofile() {
        return getRetroClient().create(ApiServiceEditprofile.class);
    }

    public static ApiServiceEditprofileuser getApiServiceeditprofileuser() {
        return getRetroClient().create(ApiServiceEditprofileuser.class);
    }

    public static ApiServiceEditcoverphoto getApiServiceeditprofilecovorphoto() {
        return getRetroClient().create(ApiServiceEditcoverphoto.class);
    }

}
