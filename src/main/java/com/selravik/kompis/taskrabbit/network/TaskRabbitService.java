/*
 * Fetches a store's task rabbit settings asynchronously with Retrofit and mirrors the result into
 * TaskRabbitRepository. A usable response is stored, while an unsuccessful HTTP status or an
 * invalid or empty body deletes the store's entry. A transport failure is only logged, so any
 * stored entry is kept. The request path is built from the app config's retail and language codes
 * plus the store id.
 */
package com.selravik.kompis.taskrabbit.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.taskrabbit.TaskRabbitRepository;
import com.selravik.kompis.taskrabbit.db.entity.TaskRabbitEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

public final class TaskRabbitService {

    private TaskRabbitService() {
        // not instantiated
    }

    /**
     * Gets the taskrabbit data.
     */
    public static void getTaskRabbitData(@NonNull Context context, @NonNull String storeId) {

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        // Builds a fresh service proxy from the shared Retrofit instance on every call.
        TaskRabbitNetworkService service = retrofit.create(TaskRabbitNetworkService.class);

        String retailCode = AppConfigManager.getInstance().getRetailCode();
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        // The retail code fills the {cc} segment. For example, retail "se", language "sv" and
        // store "123" give stores/v1/se/sv/settings/123/taskrabbit, resolved against the Retrofit
        // base URL.
        Call<TaskRabbitModel> taskRabbitRespCall = service.getTaskRabbit(retailCode, languageCode, storeId);
        Timber.d("Enqueue url: %s", taskRabbitRespCall.request().url());
        // enqueue returns at once, and the repository is updated later from one of the callbacks
        // below.
        taskRabbitRespCall.enqueue(new Callback<TaskRabbitModel>() {
            @Override
            public void onResponse(Call<TaskRabbitModel> call, Response<TaskRabbitModel> response) {
                if (response.isSuccessful()) {
                    TaskRabbitModel model = response.body();
                    TaskRabbitEntity taskRabbitEntity = TaskRabbitModelMapper.convertModelToEntity(storeId, model);
                    if (taskRabbitEntity != null) {
                        TaskRabbitRepository.getInstance(context).addTaskRabbit(taskRabbitEntity);
                    } else {
                        TaskRabbitRepository.getInstance(context).deleteTaskRabbit(storeId);
                    }
                } else {
                    // A non-2xx response clears the store's entry, just as an unusable body does.
                    TaskRabbitRepository.getInstance(context).deleteTaskRabbit(storeId);
                }
            }

            @Override
            public void onFailure(Call<TaskRabbitModel> call, Throwable t) {
                // Network or parse errors leave the repository untouched, so previously stored
                // data stays visible.
                Timber.w(t, "Unable to get taskrabbit data");
            }
        });
    }

    /**
     * The path is relative, so the base URL from RetrofitHelper decides the host.
     */
    interface TaskRabbitNetworkService {
        @GET("stores/v1/{cc}/{lc}/settings/{storeId}/taskrabbit")
        Call<TaskRabbitModel> getTaskRabbit(@Path("cc") String countryCode, @Path("lc") String languageCode,
            @Path("storeId") String storeId);
    }
}
