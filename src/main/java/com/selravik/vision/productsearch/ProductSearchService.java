/*
 * Talks to a visual-search backend to upload an image, search for products in an uploaded image,
 * and log which result a user opened, using a bearer token cached in default shared preferences.
 * The public entry points first ask getValidToken for an unexpired cached token. If there is one,
 * they go straight to the matching WithToken method. Otherwise a getTokenAnd method fetches a
 * token, stores it with its expiration, and then calls that same WithToken method. Request
 * building runs on AsyncTask.SERIAL_EXECUTOR one task at a time, while the requests are enqueued
 * with Retrofit and answer asynchronously through the caller's ServiceCallback.
 */
package com.selravik.vision.productsearch;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.config.LocalVisionCloudConfig;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.network.VisualSearchRetroFitHelper;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class ProductSearchService {

  private static final String MEDIA_TYPE_APPLICATION_JSON = "application/json";
  private static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
  private static final String TOKEN_BEARER_PREFIX = "Bearer ";
  /**
   * Shared-preference keys for the cached token and its expiration in epoch seconds. They are
   * written only after a successful token reply and read by getValidToken and logInteraction.
   */
  private static final String GROKSTYLE_ACCESS_TOKEN = "grokstyle_access_token";
  private static final String GROKSTYLE_TOKEN_EXPIRATION = "grokstyle_token_expiration";
  /**
   * Multipart field names used by the upload and search forms.
   */
  private static final String FORM_DATA_IMAGE_FILE = "image_file";
  private static final String FORM_DATA_CORPUS = "corpus";
  private static final String FORM_DATA_MAX_RESULTS = "max_results";

  /**
   * Only static methods exist, so no instance is ever created.
   */
  private ProductSearchService() {
  }

  /**
   * contextBundle and its context must be non-null; ProductSearchManager checks both, and a
   * non-empty image_key, before calling this.
   */
  static void searchProducts(ServiceCallback<ProductSearchResponses> callback, Pair<Context, Bundle> contextBundle) {
    Context context = contextBundle.first;
    String token = getValidToken(context);
    if (!StringUtil.isEmpty(token)) {
      searchWithToken(callback, token, contextBundle);
    } else {
      getTokenAndSearch(callback, contextBundle);
    }
  }

  /**
   * Failures mostly call back with an empty ImageUploadResponse whose key and URL read as "", so
   * callers can test getImageKey for emptiness.
   */
  public static void uploadProductImage(ServiceCallback<ImageUploadResponse> callback, Context context, Uri originalImageUri) {
    String token = getValidToken(context);
    if (!StringUtil.isEmpty(token)) {
      uploadProductImageWithToken(callback, token, context, originalImageUri);
    } else {
      getTokenAndUploadProductImage(callback, context, originalImageUri);
    }
  }

  /**
   * Returns "" when no token is stored or it has expired. For example, an expiration of 0, the
   * default when the key is absent, becomes 0 ms, which is never later than the current time, so
   * the token counts as expired.
   */
  private static String getValidToken(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    String token = sharedPreferences.getString(GROKSTYLE_ACCESS_TOKEN, "");
    long expirationSec = sharedPreferences.getLong(GROKSTYLE_TOKEN_EXPIRATION, 0);
    // The stored value is treated as epoch seconds and converted to milliseconds for the
    // comparison; because of <=, a token counts as expired from its exact expiry millisecond on.
    if (StringUtil.isEmpty(token) || TimeUnit.SECONDS.toMillis(expirationSec) <= System.currentTimeMillis()) {
      return "";
    }
    return token;
  }

  private static void uploadProductImageWithToken(ServiceCallback<ImageUploadResponse> callback, String token, Context context, Uri originalImageUri) {
    LocalVisionCloudConfig visionCloudConfig = AppConfigManager.getInstance().getVisualSearchConfig();
    // An invalid config or a null URI ends at once with an empty response and no exception, before
    // any work is queued.
    if (!visionCloudConfig.isValid() || originalImageUri == null) {
      Timber.e(new IllegalStateException(), "Grokstyle config or image not set");
      callback.callbackDone(new ImageUploadResponse(), null);
      return;
    }

    // Building the client and reading or copying the image both run on the serial executor rather
    // than the calling thread.
    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      VisualSearchRetroFitHelper retroFitHelper = new VisualSearchRetroFitHelper();
      retroFitHelper.setBaseUrl(visionCloudConfig.getVisionCloudConfig().getBackendUrl());
      retroFitHelper.init(TOKEN_BEARER_PREFIX + token);
      ProductSearchNetworkService service = retroFitHelper.getRetroFit().create(ProductSearchNetworkService.class);
      RequestBody requestBody = getImageUploadRequestBody(context, originalImageUri);

      // A null body means the URI had no path or the image could not be copied into the cache
      // file.
      if (requestBody == null) {
        Timber.d("Failed to create request body for image upload");
        callback.callbackDone(new ImageUploadResponse(), null);
        return;
      }

      Call<ImageUploadResponse> uploadResponseCall = service.uploadImage(requestBody);
      Timber.d("REQUEST %s", uploadResponseCall.request().toString());
      uploadResponseCall.enqueue(new Callback<ImageUploadResponse>() {
        @Override
        public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
          Timber.d("Response from Grokstyle: %s", response.toString());
          // Only status 200 passes the parsed body through. Any other code, like a transport
          // failure, yields an empty response with a null exception, so the status is not
          // reported.
          callback.callbackDone(response.code() == 200 ? response.body() : new ImageUploadResponse(), null);
        }

        @Override
        public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
          callback.callbackDone(new ImageUploadResponse(), null);
        }
      });
    });
  }

  /**
   * Returns null when the URI has no path or the copy fails; the caller turns that into an empty
   * response.
   */
  private static RequestBody getImageUploadRequestBody(Context context, Uri imageUri) {
    String imageUriPath = imageUri.getPath();
    if (StringUtil.isEmpty(imageUriPath)) {
      return null;
    }

    File uploadFile = null;

    // A path that already contains the cache file name is taken as that file, so it is uploaded
    // without being decoded and re-encoded.
    if (imageUriPath.contains("vision_tmp.jpg")) {
      uploadFile = new File(imageUriPath);
    } else {
      // Copy the picked image into the temporary cache file
      try {
        // Any other URI is decoded into a full bitmap and saved under the cache name; an
        // IOException here leaves uploadFile null.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        ImageUtil.saveBitMap(context, bitmap, "vision_tmp.jpg");
        uploadFile = ImageUtil.getImageFile(context, "vision_tmp.jpg");
      } catch (IOException e) {
        Timber.e("Failed to create cache file from  uri: %s", imageUriPath);
      }
    }

    if (uploadFile == null) {
      return null;
    }

    Timber.d("Image upload size: %s", uploadFile.length());

    // The extension comes from the file URI: "vision_tmp.jpg" gives "jpg", which maps to
    // image/jpeg. When the map has no type for the extension, image/jpeg is used.
    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(uploadFile).toString());
    String mimeType = JavaUtil.safeValue(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US)), MIME_TYPE_IMAGE_JPEG);
    // The file is sent as a single form part named image_file, carrying the file's own name.
    return new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart(FORM_DATA_IMAGE_FILE, uploadFile.getName(), RequestBody.create(MediaType.parse(mimeType), uploadFile)).build();
  }

  /**
   * Preferences and the JSON body are prepared on the calling thread; only building and enqueuing
   * the call run on the executor. Country and language codes fill the URL path and fall back to ""
   * when the config has none.
   */
  private static void getTokenAndSearch(ServiceCallback<ProductSearchResponses> callback, Pair<Context, Bundle> contextBundle) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contextBundle.first.getApplicationContext());
    ProductSearchNetworkService service = RetrofitHelper.getRetrofit().create(ProductSearchNetworkService.class);
    RequestBody requestBody = getTokenRequestBody(contextBundle.first);

    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      Call<TokenResponse> getTokenResponseCall = service.getToken(JavaUtil.safeValue(AppConfigManager.getInstance().getCountryCode(), ""),
          JavaUtil.safeValue(AppConfigManager.getInstance().getLanguageCode(), ""), requestBody);
      Timber.d("REQUEST %s", getTokenResponseCall.request().toString());
      getTokenResponseCall.enqueue(new Callback<TokenResponse>() {
        @Override
        public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
          // A non-200 status reports an empty response plus an exception naming the code, for
          // example "error 401".
          if (response.code() == 200) {
            TokenResponse body = response.body();
            if (body != null) {
              String token = body.getAccessToken();
              long expiration = body.getExpiration();
              // Storing the token and its expiration lets later calls skip this request until
              // getValidToken finds it expired.
              sharedPreferences.edit().putString(GROKSTYLE_ACCESS_TOKEN, token).apply();
              sharedPreferences.edit().putLong(GROKSTYLE_TOKEN_EXPIRATION, expiration).apply();
              // The search continues with the fresh token through the same callback, so the caller
              // still gets one callbackDone for the whole chain.
              searchWithToken(callback, token, contextBundle);
            } else {
              callback.callbackDone(new ProductSearchResponses(), new NetworkErrorException());
            }
          } else {
            callback.callbackDone(new ProductSearchResponses(), new NetworkErrorException(String.format(Locale.getDefault(), "error %d", response.code())));
          }
        }

        @Override
        public void onFailure(Call<TokenResponse> call, Throwable t) {
          Timber.d("Token Response from Grokstyle onFailure:%s", t.getMessage());
          // A transport failure reports an empty response with no exception; ProductSearchManager
          // turns that into a null result either way.
          callback.callbackDone(new ProductSearchResponses(), null);
        }
      });
    });


  }

  /**
   * Follows the same steps as getTokenAndSearch, but here every token failure, including a
   * transport failure, carries a NetworkErrorException.
   */
  private static void getTokenAndUploadProductImage(ServiceCallback<ImageUploadResponse> callback, Context context, Uri originalImageUri) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    ProductSearchNetworkService service = RetrofitHelper.getRetrofit().create(ProductSearchNetworkService.class);
    RequestBody requestBody = getTokenRequestBody(context);

    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      Call<TokenResponse> getTokenResponseCall = service.getToken(JavaUtil.safeValue(AppConfigManager.getInstance().getCountryCode(), ""),
          JavaUtil.safeValue(AppConfigManager.getInstance().getLanguageCode(), ""), requestBody);
      Timber.d("REQUEST %s", getTokenResponseCall.request().toString());
      getTokenResponseCall.enqueue(new Callback<TokenResponse>() {
        @Override
        public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
          if (response.code() == 200) {
            TokenResponse body = response.body();
            if (body != null) {
              String token = body.getAccessToken();
              long expiration = body.getExpiration();
              sharedPreferences.edit().putString(GROKSTYLE_ACCESS_TOKEN, token).apply();
              sharedPreferences.edit().putLong(GROKSTYLE_TOKEN_EXPIRATION, expiration).apply();
              // The upload restarts with the stored token, so its config and URI checks run again.
              uploadProductImageWithToken(callback, token, context, originalImageUri);
            } else {
              callback.callbackDone(new ImageUploadResponse(), new NetworkErrorException());
            }
          } else {
            callback.callbackDone(new ImageUploadResponse(), new NetworkErrorException(String.format(Locale.getDefault(), "error %d", response.code())));
          }
        }

        @Override
        public void onFailure(Call<TokenResponse> call, Throwable t) {
          callback.callbackDone(new ImageUploadResponse(), new NetworkErrorException());
        }
      });
    });

  }

  /**
   * The body identifies the user by the analytics customer id and the app by its version name.
   * HTML escaping is off, so characters such as '<' or '=' are written into the JSON as they are.
   */
  private static RequestBody getTokenRequestBody(Context context) {
    String uuidString = Analytics.getInstance().getAnalyticsCustomerId();
    String versionName = Util.getAppVersionName(context);
    TokenRequest tokenRequest = new TokenRequest(uuidString, versionName);
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    String json = gson.toJson(tokenRequest);
    return RequestBody.create(MediaType.parse(MEDIA_TYPE_APPLICATION_JSON), json);
  }

  /**
   * An invalid config ends with an empty response and no exception. The token is not checked here,
   * so callers pass one from getValidToken or from a fresh token reply.
   */
  private static void searchWithToken(ServiceCallback<ProductSearchResponses> callback, String token, Pair<Context, Bundle> contextBundle) {
    LocalVisionCloudConfig visionCloudConfig = AppConfigManager.getInstance().getVisualSearchConfig();
    if (!visionCloudConfig.isValid()) {
      Timber.e(new IllegalStateException(), "Grokstyle Vision Config not set");
      callback.callbackDone(new ProductSearchResponses(), null);
      return;
    }

    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      VisualSearchRetroFitHelper retroFitHelper = new VisualSearchRetroFitHelper();
      retroFitHelper.setBaseUrl(visionCloudConfig.getVisionCloudConfig().getBackendUrl());
      retroFitHelper.init(TOKEN_BEARER_PREFIX + token);
      ProductSearchNetworkService service = retroFitHelper.getRetroFit().create(ProductSearchNetworkService.class);
      RequestBody requestBody = getProductsRequestBody(contextBundle, visionCloudConfig);
      Call<ProductSearchResponses> searchResponsesCall = service.search(requestBody);
      Timber.d("REQUEST %s", searchResponsesCall.request().toString());
      searchResponsesCall.enqueue(new Callback<ProductSearchResponses>() {
        @Override
        public void onResponse(Call<ProductSearchResponses> call, Response<ProductSearchResponses> response) {
          Timber.d("Response from Grokstyle: %s", response.toString());
          if (response.code() == 200) {
            ProductSearchResponses results = response.body();
            if (results != null) {
              // add response id
              List<ProductSearchProduct> products = results.getProductSearchProducts();
              // Each product is tagged with the reply's response id and its list position, which
              // logInteraction callers and compareTo use. ProductSearchProduct does not override
              // equals, so indexOf finds each product at its own position: the first gets rank 0,
              // the second 1.
              String responseId = results.getResponseId();
              for (ProductSearchProduct product : products) {
                product.setResponseId(responseId);
                product.setRank(products.indexOf(product));
              }
            }
            // A 200 reply without a body reaches the callback as null results with a null
            // exception.
            callback.callbackDone(results, null);
          } else {
            // A non-200 status gives an empty response plus an exception naming the code.
            callback.callbackDone(new ProductSearchResponses(), new NetworkErrorException(String.format(Locale.getDefault(), "error %d", response.code())));
          }
        }

        @Override
        public void onFailure(Call<ProductSearchResponses> call, Throwable t) {
          // A transport failure gives an empty response and a null exception.
          callback.callbackDone(new ProductSearchResponses(), null);
        }
      });
    });

  }

  /**
   * max_results is the configured count as text, and corpus is the configured preferred locale.
   * Missing box edges default to 0 for x0 and y0 and to 1 for x1 and y1, so a bundle holding only
   * image_key sends 0.0, 1.0, 0.0 and 1.0.
   */
  private static RequestBody getProductsRequestBody(Pair<Context, Bundle> contextBundle, LocalVisionCloudConfig visionCloudConfig) {
    String maxResults = String.valueOf(visionCloudConfig.getVisionCloudConfig().getMaxResults());
    String corpus = visionCloudConfig.getPreferredLocale();
    Bundle bundle = contextBundle.second;

    // @formatter:off
    return new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("image_key", bundle.getString("image_key", ""))
        .addFormDataPart(FORM_DATA_MAX_RESULTS, maxResults)
        .addFormDataPart(FORM_DATA_CORPUS, corpus)
        .addFormDataPart("bbox.rect_x0", String.valueOf(bundle.getFloat("bbox.rect_x0", 0)))
        .addFormDataPart("bbox.rect_x1", String.valueOf(bundle.getFloat("bbox.rect_x1", 1)))
        .addFormDataPart("bbox.rect_y0", String.valueOf(bundle.getFloat("bbox.rect_y0", 0)))
        .addFormDataPart("bbox.rect_y1", String.valueOf(bundle.getFloat("bbox.rect_y1", 1)))
        .build();
    // @formatter:on
  }

  /**
   * The outcome is only logged and nothing is called back. The stored token is used without an
   * expiry check, and the request is skipped when the config is invalid or no token was ever
   * stored.
   */
  public static void logInteraction(Context context, String responseId, String productId, int productIndex) {
    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      LocalVisionCloudConfig visionCloudConfig = AppConfigManager.getInstance().getVisualSearchConfig();
      if (!visionCloudConfig.isValid()) {
        Timber.e(new IllegalStateException(), "Grokstyle Vision Config not set");
        return;
      }

      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
      String token = sharedPreferences.getString(GROKSTYLE_ACCESS_TOKEN, "");
      if (TextUtils.isEmpty(token)) {
        return;
      }
      VisualSearchRetroFitHelper retroFitHelper = new VisualSearchRetroFitHelper();
      retroFitHelper.setBaseUrl(visionCloudConfig.getVisionCloudConfig().getBackendUrl());
      retroFitHelper.init(TOKEN_BEARER_PREFIX + token);
      ProductSearchNetworkService service = retroFitHelper.getRetroFit().create(ProductSearchNetworkService.class);
      Call<LogInteractionResponse> logInteractionResponseCall = service.logInteraction(getLogInteractionRequestBody(responseId, productId, productIndex));
      Timber.d("REQUEST %s", logInteractionResponseCall.request().toString());
      logInteractionResponseCall.enqueue(new Callback<LogInteractionResponse>() {
        @Override
        public void onResponse(Call<LogInteractionResponse> call, Response<LogInteractionResponse> response) {
          if (response.code() == 200) {
            LogInteractionResponse responseObj = response.body();
            // A missing body counts as not logged.
            boolean isLogged = responseObj != null && responseObj.isLogged();
            Timber.d("isLogged: %b", isLogged);
          } else {
            Timber.w("onFailure from Grokstyle, code: %s", response.code());
          }
        }

        @Override
        public void onFailure(Call<LogInteractionResponse> call, Throwable t) {
          Timber.w("onFailure from Grokstyle: %s", t.getMessage());
        }
      });

    });
  }

  /**
   * Builds a form with the response id, the product id, the fixed action value "V" and the display
   * index as decimal text.
   */
  private static RequestBody getLogInteractionRequestBody(String responseId, String productId, int productIndex) {
    return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("response_id", responseId)
        .addFormDataPart("product_id", productId).addFormDataPart("action", "V")
        .addFormDataPart("product_display_index", String.valueOf(productIndex)).build();
  }

  /**
   * getToken goes through the shared RetrofitHelper client, with country and language in the path.
   * The other three endpoints resolve against the configured vision backend URL through a
   * VisualSearchRetroFitHelper built for each call.
   */
  public interface ProductSearchNetworkService {

    @POST("customer/v1/{cc}/{lc}/grokstyle/token")
    Call<TokenResponse> getToken(@Path("cc") String countryCode, @Path("lc") String languageCode, @Body RequestBody requestBody);

    @POST("get_products")
    Call<ProductSearchResponses> search(@Body RequestBody requestBody);

    @POST("upload")
    Call<ImageUploadResponse> uploadImage(@Body RequestBody requestBody);

    @POST("log_interaction")
    Call<LogInteractionResponse> logInteraction(@Body RequestBody requestBody);
  }
}
