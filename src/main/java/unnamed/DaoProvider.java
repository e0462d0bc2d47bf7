package unnamed;

import com.j256.ormlite.dao.Dao;
import com.vallenix.truman.datasource.DbHelper;

import java.sql.SQLException;

/**
 * The DAOs of the key-value tables in the app's database.
 */
public final class DaoProvider {

    private DaoProvider() {
    }

    public static <T> Dao<T, String> getDao(Class<T> table) throws SQLException {
        return DbHelper.getInstance().getDao(table);
    }
}
