/*
 * Sends the task-page requests through a Retrofit service, created once from the shared
 * RetrofitClient when the enum's single instance is first used. getReward posts a form to the
 * client's base URL. The form carries the fixed api name "task.getreward" and the device and task
 * values as params[...] fields. It returns a Flowable that yields the server's Result.
 */
package com.pelrodex.user.loltask.ui.net;

import com.evvenix.net.Result;
import com.evvenix.net.RetrofitClient;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the task pages.
 */
public enum TaskHelper {
    INSTANCE;

    interface TaskNetService {
        @FormUrlEncoded
        @POST(".")
        Flowable<Result<String>> getReward(@Field("api") String api, @Field("params[device_type]") String deviceType,
                                           @Field("params[device_id]") String deviceId, @Field("params[task_code]") String taskCode,
                                           @Field("params[task_id]") String taskId, @Field("params[reward_type]") String rewardType);
    }

    /**
     * Created together with the enum constant, so every caller shares this one service.
     */
    private final TaskNetService netService = RetrofitClient.getInstance().getRetrofit().create(TaskNetService.class);

    /**
     * Claims the reward of a finished task; the answer's data is the message shown to the user.
     *
     * @param rewardType "a" or "b", the reward the user picked
     */
    public Flowable<Result<String>> getReward(String deviceType, String deviceId, String taskCode, String taskId, String rewardType) {
        return netService.getReward("task.getreward", deviceType, deviceId, taskCode, taskId, rewardType);
    }
}
