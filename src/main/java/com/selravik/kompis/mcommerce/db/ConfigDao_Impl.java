/*
 * Implements ConfigDao on a RoomDatabase. Each MComConfigHolder maps to one Config row of sixteen
 * columns: list and object fields become strings through converter classes, booleans are stored as
 * 0 or 1, and the optional PostalCodeHelp is split into two nullable columns. Each write runs in
 * its own transaction, and setTransactionSuccessful is reached only if the statement did not
 * throw. The read returns LiveData that re-runs the query on the database's query executor
 * whenever the invalidation tracker reports a change to Config, so writes made through this
 * database reach observers.
 */
package com.selravik.kompis.mcommerce.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selravik.kompis.mcommerce.config.ReassuranceHolder;
import com.selravik.kompis.mcommerce.config.network.UserDetailsFieldModel;

import java.util.ArrayList;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ConfigDao_Impl implements ConfigDao {
  /**
   * Shared by the adapters and statements; every write and the query run against it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement that save uses.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMComConfigHolder;

  /**
   * Binds the two key columns for delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMComConfigHolder;

  /**
   * Reusable UPDATE statement. Each acquire must be paired with a release so the statement can be
   * handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckoutTimerValue;

  /**
   * Creates the adapters and the shared statement once per DAO. Each holds its SQL text and binds
   * values on every call.
   */
  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMComConfigHolder = new EntityInsertionAdapter<MComConfigHolder>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose key already exists is replaced by a new row with all
        // sixteen values. Fields not set on the holder overwrite the stored ones instead of
        // keeping them.
        return "INSERT OR REPLACE INTO `Config`(`RetailCode`,`LanguageCode`,`CustomerSupportNumber`,`PaymentMethods`,`Reassurances`,`GoogleGeocodeCityKey`,`UserDetailFields`,`IsLocationServiceEnabled`,`CheckoutTimeoutInMillis`,`DeliveryPriceTimeoutInMillis`,`TermsAndConditionsUrl`,`DiscountCodeEnabled`,`DiscountFamilyEnabled`,`ShowVat`,`PostalCodeHelpText`,`PostalCodeHelpUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MComConfigHolder value) {
        // Placeholders are numbered from 1 in the column order of the INSERT. A null string must
        // use bindNull, because bindString does not accept null.
        if (value.getRetailCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRetailCode());
        }
        if (value.getLanguageCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageCode());
        }
        if (value.getCustomerSupportNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomerSupportNumber());
        }
        final String _tmp;
        // List and object columns are stored in the converter's string form; a null result becomes
        // SQL NULL.
        _tmp = StringListConverters.fromArrayList(value.getPaymentMethods());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = ReassuranceConverter.reassuranceHolderToString(value.getReassurances());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getGoogleGeocodeCityKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGoogleGeocodeCityKey());
        }
        final String _tmp_2;
        _tmp_2 = UserDetailsFieldConverter.userDetailsFieldModelToString(value.getUserDetailFields());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final int _tmp_3;
        // Booleans are stored as 1 or 0. For example, location service enabled binds 1 at position
        // 8.
        _tmp_3 = value.isLocationServiceEnabled() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        // Timeouts are stored as raw long milliseconds with no conversion.
        stmt.bindLong(9, value.getCheckoutTimeoutInMillis());
        stmt.bindLong(10, value.getDeliveryPriceTimeoutInMillis());
        if (value.getTermsAndConditionsUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTermsAndConditionsUrl());
        }
        final int _tmp_4;
        _tmp_4 = value.isDiscountCodeEnabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDiscountFamilyEnabled() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isShowVat() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        // PostalCodeHelp is flattened. A null object writes NULL to both columns 15 and 16;
        // otherwise each part is bound on its own and may itself be null.
        final PostalCodeHelp _tmpPostalCodeHelp;
        _tmpPostalCodeHelp = value.getPostalCodeHelp();
        if (_tmpPostalCodeHelp != null) {
          if (_tmpPostalCodeHelp.getPostalCodeHelpText() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpPostalCodeHelp.getPostalCodeHelpText());
          }
          if (_tmpPostalCodeHelp.getPostalCodeHelpUrl() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpPostalCodeHelp.getPostalCodeHelpUrl());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__deletionAdapterOfMComConfigHolder = new EntityDeletionOrUpdateAdapter<MComConfigHolder>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by retail code and language, so the holder's other fields do not
        // affect which row is removed.
        return "DELETE FROM `Config` WHERE `RetailCode` = ? AND `LanguageCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MComConfigHolder value) {
        // A null key binds NULL. Because NULL = NULL is not true in SQL, such a holder matches no
        // row.
        if (value.getRetailCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRetailCode());
        }
        if (value.getLanguageCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageCode());
        }
      }
    };
    this.__preparedStmtOfUpdateCheckoutTimerValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only CheckoutTimeoutInMillis changes; rows with other retail codes or languages are
        // untouched.
        final String _query = "UPDATE Config SET CheckoutTimeoutInMillis=? WHERE RetailCode = ? AND LanguageCode = ?";
        return _query;
      }
    };
  }

  @Override
  public void save(MComConfigHolder configHolder) {
    // The insert runs in its own transaction. If it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMComConfigHolder.insert(configHolder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MComConfigHolder configHolder) {
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE. A key that matches no row removes nothing and
      // raises no error.
      __deletionAdapterOfMComConfigHolder.handle(configHolder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCheckoutTimerValue(String retailCode, String language,
      long checkoutTimerValue) {
    // The shared statement is taken before the transaction and released in finally, after
    // endTransaction, so it is returned even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckoutTimerValue.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Arguments follow the order of the SQL: timeout first, then retail code, then language.
      _stmt.bindLong(_argIndex, checkoutTimerValue);
      _argIndex = 2;
      if (retailCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, retailCode);
      }
      _argIndex = 3;
      if (language == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, language);
      }
      // When no row matches the key, the update changes nothing and creates no row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCheckoutTimerValue.release(_stmt);
    }
  }

  @Override
  public LiveData<MComConfigHolder> get(String retailCode, String language) {
    final String _sql = "SELECT * FROM Config WHERE RetailCode = ? AND LanguageCode = ?";
    // Takes a pooled query with two arguments and binds them once here. The LiveData reuses this
    // query for every recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (retailCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, retailCode);
    }
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    // compute runs on the query executor, not on the calling thread, when the LiveData becomes
    // active and after each invalidate.
    return new ComputableLiveData<MComConfigHolder>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected MComConfigHolder compute() {
        // The observer is created on the first compute and registered weakly, so the tracker does
        // not keep this LiveData alive. Any change to Config calls invalidate, which schedules
        // another compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Config") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in finally, even if mapping a column throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column
          // this mapping expects.
          final int _cursorIndexOfRetailCode = _cursor.getColumnIndexOrThrow("RetailCode");
          final int _cursorIndexOfLanguageCode = _cursor.getColumnIndexOrThrow("LanguageCode");
          final int _cursorIndexOfCustomerSupportNumber = _cursor.getColumnIndexOrThrow("CustomerSupportNumber");
          final int _cursorIndexOfPaymentMethods = _cursor.getColumnIndexOrThrow("PaymentMethods");
          final int _cursorIndexOfReassurances = _cursor.getColumnIndexOrThrow("Reassurances");
          final int _cursorIndexOfGoogleGeocodeCityKey = _cursor.getColumnIndexOrThrow("GoogleGeocodeCityKey");
          final int _cursorIndexOfUserDetailFields = _cursor.getColumnIndexOrThrow("UserDetailFields");
          final int _cursorIndexOfIsLocationServiceEnabled = _cursor.getColumnIndexOrThrow("IsLocationServiceEnabled");
          final int _cursorIndexOfCheckoutTimeoutInMillis = _cursor.getColumnIndexOrThrow("CheckoutTimeoutInMillis");
          final int _cursorIndexOfDeliveryPriceTimeoutInMillis = _cursor.getColumnIndexOrThrow("DeliveryPriceTimeoutInMillis");
          final int _cursorIndexOfTermsAndConditionsUrl = _cursor.getColumnIndexOrThrow("TermsAndConditionsUrl");
          final int _cursorIndexOfDiscountCodeEnabled = _cursor.getColumnIndexOrThrow("DiscountCodeEnabled");
          final int _cursorIndexOfDiscountFamilyEnabled = _cursor.getColumnIndexOrThrow("DiscountFamilyEnabled");
          final int _cursorIndexOfShowVat = _cursor.getColumnIndexOrThrow("ShowVat");
          final int _cursorIndexOfPostalCodeHelpText = _cursor.getColumnIndexOrThrow("PostalCodeHelpText");
          final int _cursorIndexOfPostalCodeHelpUrl = _cursor.getColumnIndexOrThrow("PostalCodeHelpUrl");
          final MComConfigHolder _result;
          // Only the first matching row is mapped. An empty result emits null to observers.
          if(_cursor.moveToFirst()) {
            final String _tmpRetailCode;
            _tmpRetailCode = _cursor.getString(_cursorIndexOfRetailCode);
            final String _tmpLanguageCode;
            _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
            final String _tmpCustomerSupportNumber;
            _tmpCustomerSupportNumber = _cursor.getString(_cursorIndexOfCustomerSupportNumber);
            final ArrayList<String> _tmpPaymentMethods;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPaymentMethods);
            _tmpPaymentMethods = StringListConverters.fromString(_tmp);
            final String _tmpGoogleGeocodeCityKey;
            _tmpGoogleGeocodeCityKey = _cursor.getString(_cursorIndexOfGoogleGeocodeCityKey);
            final ArrayList<UserDetailsFieldModel> _tmpUserDetailFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserDetailFields);
            _tmpUserDetailFields = UserDetailsFieldConverter.stringToUserDetailsFieldModel(_tmp_1);
            final boolean _tmpIsLocationServiceEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocationServiceEnabled);
            // Any non-zero integer reads as true: 1 gives true and 0 gives false.
            _tmpIsLocationServiceEnabled = _tmp_2 != 0;
            final long _tmpCheckoutTimeoutInMillis;
            _tmpCheckoutTimeoutInMillis = _cursor.getLong(_cursorIndexOfCheckoutTimeoutInMillis);
            final long _tmpDeliveryPriceTimeoutInMillis;
            _tmpDeliveryPriceTimeoutInMillis = _cursor.getLong(_cursorIndexOfDeliveryPriceTimeoutInMillis);
            final String _tmpTermsAndConditionsUrl;
            _tmpTermsAndConditionsUrl = _cursor.getString(_cursorIndexOfTermsAndConditionsUrl);
            final boolean _tmpIsDiscountCodeEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDiscountCodeEnabled);
            _tmpIsDiscountCodeEnabled = _tmp_3 != 0;
            final boolean _tmpIsDiscountFamilyEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDiscountFamilyEnabled);
            _tmpIsDiscountFamilyEnabled = _tmp_4 != 0;
            final boolean _tmpShowVat;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfShowVat);
            _tmpShowVat = _tmp_5 != 0;
            final PostalCodeHelp _tmpPostalCodeHelp;
            // PostalCodeHelp is rebuilt when at least one of its two columns is non-null, which
            // matches how bind writes a null holder. Example: text "x" with a NULL url gives an
            // object whose url is null, while both NULL gives a null object.
            if (!(_cursor.isNull(_cursorIndexOfPostalCodeHelpText) && _cursor.isNull(_cursorIndexOfPostalCodeHelpUrl))) {
              final String _tmpPostalCodeHelpText;
              _tmpPostalCodeHelpText = _cursor.getString(_cursorIndexOfPostalCodeHelpText);
              final String _tmpPostalCodeHelpUrl;
              _tmpPostalCodeHelpUrl = _cursor.getString(_cursorIndexOfPostalCodeHelpUrl);
              _tmpPostalCodeHelp = new PostalCodeHelp(_tmpPostalCodeHelpText,_tmpPostalCodeHelpUrl);
            } else  {
              _tmpPostalCodeHelp = null;
            }
            // Reassurances is not a constructor argument, so it is read and applied through
            // setReassurances after construction.
            _result = new MComConfigHolder(_tmpRetailCode,_tmpLanguageCode,_tmpCustomerSupportNumber,_tmpPaymentMethods,_tmpGoogleGeocodeCityKey,_tmpUserDetailFields,_tmpTermsAndConditionsUrl,_tmpIsLocationServiceEnabled,_tmpCheckoutTimeoutInMillis,_tmpDeliveryPriceTimeoutInMillis,_tmpIsDiscountCodeEnabled,_tmpIsDiscountFamilyEnabled,_tmpShowVat,_tmpPostalCodeHelp);
            final ArrayList<ReassuranceHolder> _tmpReassurances;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReassurances);
            _tmpReassurances = ReassuranceConverter.stringToReassuranceHolder(_tmp_6);
            _result.setReassurances(_tmpReassurances);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when this LiveData object is finalized by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
