/*
 * Feeds the search screen: suggestions and top searches come from the Retrofit search service on
 * the io scheduler, with the retail and language codes read from AppConfigManager at call time,
 * and recent phrases come from a one-table SQLite database. Writes go through saveSearchPhrase and
 * removeSearchPhrase, which then push to mRecentChanged; every list returned by
 * getRecentSearchPhrases reloads on that signal. The single instance is built on the application
 * context.
 */
package com.selravik.kompis.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.search.db.entity.RecentEntity;
import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.SearchSuggestions;
import com.selravik.kompis.search.model.TopSearches;
import com.selravik.kompis.search.network.SearchService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Source of the search screen's data: suggestions and top searches from the catalog search
 * service, and the user's recent search phrases from a local table.
 */
public class SearchRepository {

    private static final String DB_NAME = "search-db";
    private static final String TABLE = "recent";
    private static SearchRepository sInstance;

    private final SQLiteOpenHelper mDb;
    /** Emits after every change of the recent table, so open lists reload. */
    private final PublishSubject<Boolean> mRecentChanged = PublishSubject.create();

    private SearchRepository(Context context) {
        // Version 1, with the table created on first open; the phrase is the primary key, so each
        // phrase is stored once.
        mDb = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (phrase TEXT PRIMARY KEY, time INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls build only one repository and one open helper.
     */
    public static synchronized SearchRepository getInstance() {
        if (sInstance == null) {
            sInstance = new SearchRepository(IkeaApplication.getContext().getApplicationContext());
        }
        return sInstance;
    }

    public Single<List<DisplayItems>> searchSuggestions(String searchPhrase) {
        HashMap<String, String> query = new HashMap<>();
        query.put(SearchService.QUERY_PARAMETER, encode(searchPhrase));
        query.put(SearchService.CATEGORY_ROOT_PARAMETER, SearchService.SEARCH_SCOPE);
        return service().suggestions(cc(), lc(), query)
                .subscribeOn(Schedulers.io())
                .map(response -> body(response).getSortedItems());
    }

    public Single<List<TopSearches.TopSearchPhrases>> getTopSearches() {
        return service().topSearches(cc(), lc(), new HashMap<>())
                .subscribeOn(Schedulers.io())
                .map(response -> body(response).getTopSearchPhrases());
    }

    /**
     * The recent phrases starting with the query (all of them for an empty query), latest first;
     * emits again whenever a phrase is saved or removed.
     */
    public Observable<List<RecentEntity>> getRecentSearchPhrases(String query) {
        // startWith gives each subscriber an immediate load, and every later save or remove
        // reloads. The query is fixed per subscription, so new typed text needs a new call; a null
        // query counts as empty, which matches every phrase.
        return mRecentChanged.startWith(Boolean.TRUE)
                .observeOn(Schedulers.io())
                .map(changed -> loadRecent(query == null ? "" : query));
    }

    public void saveSearchPhrase(String searchPhrase) {
        // Null, empty and blank phrases are ignored and emit nothing.
        if (searchPhrase == null || searchPhrase.trim().isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("phrase", searchPhrase.trim());
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE overwrites the row of an existing phrase: saving "sofa" again keeps one
        // row with a new time, so it moves to the top of the latest-first list. The write runs on
        // the caller's thread.
        mDb.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Emitted after the write, so the reload sees the new row.
        mRecentChanged.onNext(Boolean.TRUE);
    }

    public void removeSearchPhrase(RecentEntity recentEntity) {
        // Matches the stored phrase exactly; the change is signalled even when no row was deleted.
        mDb.getWritableDatabase().delete(TABLE, "phrase = ?", new String[]{recentEntity.getSearchPhrase()});
        mRecentChanged.onNext(Boolean.TRUE);
    }

    private List<RecentEntity> loadRecent(String query) {
        List<RecentEntity> list = new ArrayList<>();
        // LIKE with the query plus "%" is a prefix match, so "so" finds "sofa" and "sofa bed", and
        // SQLite's LIKE ignores ASCII case; an empty query gives "%", which matches all rows.
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor c = mDb.getReadableDatabase().query(TABLE, new String[]{"phrase", "time"},
                "phrase LIKE ?", new String[]{query + "%"}, null, null, "time DESC")) {
            while (c.moveToNext()) {
                list.add(new RecentEntity(c.getString(0), c.getLong(1)));
            }
        }
        return list;
    }

    private static <T> T body(Response<T> response) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            // A missing body can come with a success code, so the code in the message tells the
            // two failures apart.
            throw new Exception("search request failed, response code: " + response.code());
        }
        return response.body();
    }

    private static SearchService service() {
        return RetrofitHelper.getRetrofit().create(SearchService.class);
    }

    private static String cc() {
        return AppConfigManager.getInstance().getRetailCode();
    }

    private static String lc() {
        return AppConfigManager.getInstance().getLanguageCode();
    }

    /** The service's query map is sent as given, so the phrase is encoded here. */
    private static String encode(String value) {
        try {
            // URLEncoder form-encodes, so "bed & sofa" becomes "bed+%26+sofa". Every Java platform
            // must support UTF-8, so the catch only rethrows.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
