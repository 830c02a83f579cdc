/*
 * Maps DrinkTongjiModel objects to rows of one SQLite table for greenDAO. The static methods
 * create and drop the table, the bindValues pair copies fields into insert and update statements,
 * and the read methods build or refill entities from a cursor. The column order in Properties, the
 * CREATE TABLE text, the bind positions and the cursor offsets must all agree, so a new field
 * needs a change in each place.
 */
package com.lantetia.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lantetia.heshui.entity.DrinkTongjiModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRINK_TONGJI_MODEL".
*/
public class DrinkTongjiModelDao extends AbstractDao<DrinkTongjiModel, Long> {

    public static final String TABLENAME = "DRINK_TONGJI_MODEL";

    /**
     * Properties of entity DrinkTongjiModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal: it is the cursor offset, and plus
         * one it is the bind position. For example Zongliiang, ordinal 4, binds at 5 and reads at
         * offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(2, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(3, int.class, "day", false, "DAY");
        public final static Property Zongliiang = new Property(4, int.class, "zongliiang", false, "ZONGLIIANG");
        public final static Property Dabiao = new Property(5, String.class, "dabiao", false, "DABIAO");
        public final static Property MList = new Property(6, String.class, "mList", false, "M_LIST");
    }


    public DrinkTongjiModelDao(DaoConfig config) {
        super(config);
    }
    
    public DrinkTongjiModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_TONGJI_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"YEAR\" INTEGER NOT NULL ," + // 1: year
                "\"MONTH\" INTEGER NOT NULL ," + // 2: month
                "\"DAY\" INTEGER NOT NULL ," + // 3: day
                "\"ZONGLIIANG\" INTEGER NOT NULL ," + // 4: zongliiang
                "\"DABIAO\" TEXT," + // 5: dabiao
                "\"M_LIST\" TEXT);"); // 6: mList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_TONGJI_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkTongjiModel entity) {
        // Statements are reused across rows, so old values are cleared first. A null id or null
        // string is then simply not bound and goes in as NULL, which lets SQLite assign _id
        // through AUTOINCREMENT.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        stmt.bindLong(5, entity.getZongliiang());
 
        String dabiao = entity.getDabiao();
        if (dabiao != null) {
            stmt.bindString(6, dabiao);
        }
 
        String mList = entity.getMList();
        if (mList != null) {
            stmt.bindString(7, mList);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version above, but for the raw Android statement; the
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkTongjiModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        stmt.bindLong(5, entity.getZongliiang());
 
        String dabiao = entity.getDabiao();
        if (dabiao != null) {
            stmt.bindString(6, dabiao);
        }
 
        String mList = entity.getMList();
        if (mList != null) {
            stmt.bindString(7, mList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query. The key
        // is column offset + 0, and null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DrinkTongjiModel readEntity(Cursor cursor, int offset) {
        // Argument order follows the entity constructor, which lists fields in column order. The
        // int columns are NOT NULL, so only id and the two text columns need a null check.
        DrinkTongjiModel entity = new DrinkTongjiModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // year
            cursor.getInt(offset + 2), // month
            cursor.getInt(offset + 3), // day
            cursor.getInt(offset + 4), // zongliiang
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dabiao
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // mList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DrinkTongjiModel entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.getInt(offset + 1));
        entity.setMonth(cursor.getInt(offset + 2));
        entity.setDay(cursor.getInt(offset + 3));
        entity.setZongliiang(cursor.getInt(offset + 4));
        entity.setDabiao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DrinkTongjiModel entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, SQLite's row id is the key itself, so the inserted
        // entity gets its new id here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DrinkTongjiModel entity) {
        // getKey tolerates a null entity and returns null, while hasKey below calls getId directly
        // and needs a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DrinkTongjiModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
