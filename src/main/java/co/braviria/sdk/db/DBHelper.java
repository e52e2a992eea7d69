package co.braviria.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobRuntimeException;
import co.braviria.sdk.activity.model.Activity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Helper class for managing database creation and version management.
 * 
 * <p><b>Usage:</b></p> This class is implemented as singleton.
 * ORMLite implementation of DB connection is not responsible for connections control so this is helper's responsibility.
 * First invocation of {@link #getInstance()} will create (open) database and all of its tables. Each successive invocation
 * will return the already existing helper instance. Note that this class implements counter of its usages that is incremented
 * on each "get" call. On the other side usage of this class's instance is considered finished when calling {@link #close()} on it,
 * which decrements its usage counter. When the usage counter reaches 0, database is closed.
 */
public final class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "internalVMobDB";
	/**
	 * onUpgrade does nothing, so changing this number leaves existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 4;
	private static DBHelper sHelper = null;
	private static volatile int sUsageCounter = 0;

	/**
	 * Get the singleton instance of {@link DBHelper}. If {@link DBHelper} was already instantiated usage counter is incremented
	 * @return singleton instance of {@link DBHelper}
	 */
	public synchronized static DBHelper getInstance() {
		// This method is synchronized on the class, so two threads cannot both see null and each
		// build a helper.
		if (sHelper == null) {
			sHelper = new DBHelper(VMob.getAppContext());
		}
		
		// The counter is raised on every call, including the first, so each getInstance needs its
		// own close.
		sUsageCounter++;
		return sHelper;
	}

	/**
	 * Constructor. Private one to prevent instantiation
	 * @param pContext context used to obtain the application context
	 */
	private DBHelper(Context pContext) {
		// The helper is built on the application context, which outlives any single activity.
		super(pContext.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * On object creation create all required tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		
		try {
			TableUtils.createTable(connectionSource, Activity.class);
		} catch (SQLException ex) {
			throw new VMobRuntimeException("Could not create DB", ex);
		}
	}


	/**
	 * Database upgrade; no upgrade steps are performed
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}
	
	/**
	 * Close database connection if usage counter reached 0
	 */
	@Override
	public void close() {
		synchronized (DBHelper.class) {
			sUsageCounter--;

			// "<=" and the reset to 0 below keep a close call without a matching get from pushing the
			// counter negative.
			if (sUsageCounter <= 0) {
				if (isOpen()) {
					super.close();
					// The singleton is cleared only after a real close, so the next getInstance builds
					// a new helper and reopens the database.
					sHelper = null;
				}
				sUsageCounter = 0;
			}
		}
	}
}
