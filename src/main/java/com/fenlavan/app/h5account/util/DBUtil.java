/*
 * Wraps the xUtils DbManager for the healthy.db database with save, query, delete and update
 * helpers. Every helper catches DbException, prints it and carries on, so callers see a failure
 * only as a null result or a write that did not happen. Each instance opens its handle through
 * x.getDb in the constructor, using the shared config, which turns on write-ahead logging when the
 * database opens. HttpUtil creates one per call to look up ServiceInfo rows by service_name.
 */
package com.fenlavan.app.h5account.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBUtil {
    /**
     * The version is 1 and the upgrade listener is empty, so raising the version number would run
     * no migration steps.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("healthy.db")
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });
    /**
     * Set once by the constructor and shared by every method below.
     */
    DbManager db = null;

    public DBUtil() {
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Round-trips the JSON through its string form and parses it into the runtime class of obj.
     * obj only supplies the target type; its own field values are not saved.
     */
    public <T> void saveObjByJSON(JSONObject jsonObject,  Object obj) {
        Object entity = JSON.parseObject(jsonObject.toJSONString(),
                obj.getClass());
        try {
            db.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
    //    insert
    public void saveObj(Object obj) {

        try {
            db.save(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the entities one at a time with no transaction around them, so a failing entity is
     * logged and the rest are still saved.
     */
    public <T> void saveAllObj(List<T> entities) {

        for (T entity : entities) {
            try {
                db.save(entity);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    //    query
    public <T> Object findObj(Class<T> clz, String columnName,
                              String op, Object value) {
        // Returns the first row matching columnName op value, e.g. ("service_name", "=", name), or
        // null when no row matches or the query throws.
        Object retObj = null;
        try {
            retObj = db.selector(clz).where(columnName, op, value).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return retObj;
    }

    public <T> Object findById(Class<T> clz, Object idValue) {
        Object obj = null;
        try {
            obj = db.findById(clz, idValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return obj;
    }

    //    查询ALL
    public <T> List<T> findAll(Class<T> clz) {
        // Stays null if the query throws.
        List<T> list = null;
        try {
            list = db.findAll(clz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> List<T> findAll(Class<T> clz, String columnName,
                               String op, Object value) {
        List<T> list = null;
        try {
            list = db.selector(clz).where(columnName, op, value).findAll();

        } catch (DbException e) {

            e.printStackTrace();
        }
        return list;
    }

    //    删除All
    public <T> void deleteAll(Class<T> clz) {
        try {
            // Deletes every row of the table mapped to clz.
            db.delete(clz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public <T> void deleteAll(Class<T> clz, String columnName,
                              String op, Object value) {
        try {
            // Deletes only the rows matching the single condition built by WhereBuilder.
            db.delete(clz, WhereBuilder.b(columnName, op, value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //    删除
    public void deleteObj(Object entity) {
        try {
            db.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //    更新
    public void updateObj(Object obj) {
        try {
            db.update(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
