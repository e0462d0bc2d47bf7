/*
 * Reads places from the Place table as a tree keyed by parent id: a parent id of 0 marks a
 * province, and cities and counties hang below their parent's id. Every query goes through dao(),
 * which fills an empty table from the asset before use, so the first call may read and insert the
 * whole file. Lookups by name return the first matching place of the right level, and a city is
 * recognised by its parent being a province.
 */
package com.vallenix.android.uni.logic;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.storage.table.Place;
import com.vallenix.truman.datasource.DbHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, cities and counties from the local place table. An empty table is filled once from
 * the app's asset "place.json" (an array of {id, name, parentId}).
 */
public class CityLogic {
    private static final String PLACE_ASSET = "place.json";

    private static CityLogic instance;

    public static CityLogic getInstance() {
        if (instance == null) {
            synchronized (CityLogic.class) {
                if (instance == null) {
                    instance = new CityLogic();
                }
            }
        }
        return instance;
    }

    private RuntimeExceptionDao<Place, Integer> dao() {
        RuntimeExceptionDao<Place, Integer> dao = DbHelper.getInstance().getRuntimeExceptionDao(Place.class);
        // Checking the count on each call lets a table that is still empty, for instance after a
        // failed read of the asset, be filled on a later call.
        if (dao.countOf() == 0) {
            importAsset(dao);
        }
        return dao;
    }

    private void importAsset(RuntimeExceptionDao<Place, Integer> dao) {
        try (Reader in = new InputStreamReader(FbApplication.getInstance().getAssets().open(PLACE_ASSET),
                StandardCharsets.UTF_8)) {
            Place[] places = JsonMapper.getDeserializer().fromJson(in, Place[].class);
            if (places != null) {
                for (Place place : places) {
                    // createOrUpdate keys on the place id, so a duplicate id in the file leaves
                    // only its last entry.
                    dao.createOrUpdate(place);
                }
            }
        } catch (IOException e) {
            L.e(this, e);
        }
    }

    private List<Place> children(int parentId) {
        try {
            // Sorted by id ascending; a database error yields an empty list rather than an
            // exception.
            return dao().queryBuilder().orderBy("id", true).where().eq(Place.COLUMN_PARENT_ID, parentId).query();
        } catch (SQLException e) {
            L.e(this, e);
            return new ArrayList<Place>();
        }
    }

    public List<Place> getProvinces() {
        return children(0);
    }

    public List<Place> getCities(int provinceId) {
        return children(provinceId);
    }

    public List<Place> getCountries(int cityId) {
        return children(cityId);
    }

    /**
     * The province of that name, or null.
     */
    public Place getProvince(String name) {
        for (Place place : named(name)) {
            if (place.getParentId() == 0) {
                return place;
            }
        }
        return null;
    }

    /**
     * The city of that name (a place whose parent is a province), or null.
     */
    public Place getCity(String name) {
        RuntimeExceptionDao<Place, Integer> dao = dao();
        for (Place place : named(name)) {
            if (place.getParentId() != 0) {
                // Each candidate costs one more query for its parent; a place whose parent is
                // itself below a province, such as a county, is skipped.
                Place parent = dao.queryForId(place.getParentId());
                if (parent != null && parent.getParentId() == 0) {
                    return place;
                }
            }
        }
        return null;
    }

    private List<Place> named(String name) {
        if (name == null) {
            return new ArrayList<Place>();
        }
        return dao().queryForEq(Place.COLUMN_NAME, name);
    }
}
